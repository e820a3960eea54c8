package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.AppFlags;

/** The account signed in on the old web site: its address is kept in flag 8 at sign-in. */
public class UserData {
    public static int getBindUserCount() {
        String name = getLoginedName();
        return name == null || name.length() == 0 ? 0 : 1;
    }

    public static String getLoginedName() {
        return AppFlags.getString(8);
    }
}
