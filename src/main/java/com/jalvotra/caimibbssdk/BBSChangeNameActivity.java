package com.jalvotra.caimibbssdk;

/**
 * The nickname page of the forum (from_url: editNickname.action); its web fragment closes the
 * page as soon as the page navigates elsewhere, i.e. once the name is saved.
 */
public class BBSChangeNameActivity extends BBSBrowseActivity {
}
