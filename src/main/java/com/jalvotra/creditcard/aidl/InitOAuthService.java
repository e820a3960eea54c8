/*
 * Bound service whose binder turns a numeric platform code into a new BaseWeiboData subclass and
 * returns it to the client through the IInitOAuthInfo interface. Each init call builds a fresh
 * object. Only codes 1, 2, 6, 8, 12 and 13 are mapped; any other code gives null, which callers
 * must handle.
 */
package com.jalvotra.creditcard.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltabex.aidl.IInitOAuthInfo;
import com.soltabex.aidl.IWeiboData;

import unnamed.BaseWeiboData;
import unnamed.WeiboDataType1;
import unnamed.WeiboDataType12;
import unnamed.WeiboDataType13;
import unnamed.WeiboDataType2;
import unnamed.WeiboDataType6;
import unnamed.WeiboDataType8;

public class InitOAuthService extends Service {

    /**
     * One stub is created per service instance and returned by every onBind. init reads and writes
     * no fields, so separate calls share no state.
     */
    private IInitOAuthInfo.Stub binder = new IInitOAuthInfo.Stub() {
        // Returns the OAuth data implementation for the given platform type, or null if unsupported
        @Override
        public IWeiboData init(final int type) {

            BaseWeiboData data;

            switch (type) {
                case 1:
                    data = new WeiboDataType1();
                    break;
                case 2:
                    data = new WeiboDataType2();
                    break;
                case 6:
                    data = new WeiboDataType6();
                    break;
                case 8:
                    data = new WeiboDataType8();
                    break;
                case 12:
                    data = new WeiboDataType12();
                    break;
                case 13:
                    data = new WeiboDataType13();
                    break;
                // Unmapped codes, such as 3 or 7, return null instead of throwing.
                default:
                    data = null;
                    break;
            }

            return data;
        }

    };


    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

}
