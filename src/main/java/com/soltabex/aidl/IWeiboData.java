package com.soltabex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the OAuth data of one platform: its type number and the key, redirect page
 * and scope that a weibo-style sign-in is built with (as the old LoginActivity builds its weibo login).
 */
public interface IWeiboData extends IInterface {

    int getType() throws RemoteException;

    String getAppKey() throws RemoteException;

    String getRedirectUrl() throws RemoteException;

    String getScope() throws RemoteException;

    abstract class Stub extends Binder implements IWeiboData {
        private static final String DESCRIPTOR = "com.soltabex.aidl.IWeiboData";
        static final int TRANSACTION_getType = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getAppKey = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRedirectUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getScope = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeiboData asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWeiboData) {
                return (IWeiboData) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getType:
                    data.enforceInterface(DESCRIPTOR);
                    int type = getType();
                    reply.writeNoException();
                    reply.writeInt(type);
                    return true;
                case TRANSACTION_getAppKey:
                case TRANSACTION_getRedirectUrl:
                case TRANSACTION_getScope:
                    data.enforceInterface(DESCRIPTOR);
                    String value = code == TRANSACTION_getAppKey ? getAppKey()
                            : code == TRANSACTION_getRedirectUrl ? getRedirectUrl() : getScope();
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWeiboData {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getType, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppKey() throws RemoteException {
                return readString(TRANSACTION_getAppKey);
            }

            @Override
            public String getRedirectUrl() throws RemoteException {
                return readString(TRANSACTION_getRedirectUrl);
            }

            @Override
            public String getScope() throws RemoteException {
                return readString(TRANSACTION_getScope);
            }

            private String readString(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
