/*
 * Binder interface for three calls across processes: getUid, getMainAppTaskId and
 * onPageDestroy(page, param). On the serving side, a Stub subclass implements the methods, and
 * onTransact turns each incoming transaction code back into a method call. On the calling side,
 * asInterface returns the local object or a Proxy that writes the arguments into a Parcel and
 * sends them. The Proxy and onTransact must use the same codes, the same interface token and the
 * same order of writes and reads. The process-wide default implementation stands in when the
 * remote side does not handle a code.
 */
package com.valvonor.bizhewan.gamesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppConnection extends IInterface {

    abstract class Stub extends Binder implements IAppConnection {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process get it directly with no Parcel work.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process is cast and used directly. Any
         * other binder is wrapped in a Proxy.
         */
        public static IAppConnection asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAppConnection))) {
                return ((IAppConnection) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getUid: {
                    // Checks the token the Proxy wrote with writeInterfaceToken. A caller using a
                    // different descriptor is rejected before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUid();
                    // The no-exception header goes before the result, because the Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMainAppTaskId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMainAppTaskId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onPageDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    final String _arg0;
                    // page is read before param, matching the order the Proxy writes them.
                    // Changing the order on one side only swaps the two arguments.
                    _arg0 = data.readString();
                    final String _arg1;
                    _arg1 = data.readString();
                    this.onPageDestroy(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAppConnection {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side does not handle the code. Then
                    // the default implementation answers, if one is set. Otherwise the reply is
                    // read as usual.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getUid, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUid();
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMainAppTaskId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMainAppTaskId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMainAppTaskId();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onPageDestroy(String page, String param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(page);
                    _data.writeString(param);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPageDestroy, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPageDestroy(page, param);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so a single fallback serves every Proxy in the process.
             */
            public static IAppConnection sDefaultImpl;
        }

        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2, i.e. 1, 2 and 3. A new method
         * should take the next number, so the existing codes still match on both sides.
         */
        static final int TRANSACTION_getUid = (FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getMainAppTaskId = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onPageDestroy = (FIRST_CALL_TRANSACTION + 2);

        /**
         * The same name serves as the local-interface key, the token written by the Proxy and the
         * value checked by onTransact.
         */
        private static final String DESCRIPTOR = "com.valvonor.bizhewan.gamesdk.IAppConnection";

        /**
         * The fallback can be set only once. For example, setDefaultImpl(a) returns true, and any
         * later call throws, even with null. A null argument before any fallback is set returns
         * false and stores nothing.
         */
        public static boolean setDefaultImpl(IAppConnection impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IAppConnection getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Placeholder implementation: it returns null and 0, ignores page events and has no binder.
     */
    class Default implements IAppConnection {
        @Override
        public String getUid() throws RemoteException {
            return null;
        }


        @Override
        public int getMainAppTaskId() throws RemoteException {
            return 0;
        }

        @Override
        public void onPageDestroy(String page, String param) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public String getUid() throws RemoteException;
    public int getMainAppTaskId() throws RemoteException;
    public void onPageDestroy(String page, String param) throws RemoteException;
}
