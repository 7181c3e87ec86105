/*
 * Binder interface for one cross-process call, involkStoreMethod, which takes a method name, an
 * int version and a parameter string and returns a string. Stub is the receiving side: asInterface
 * hands back the local object in the same process and otherwise wraps the binder in Proxy. Proxy
 * writes the arguments into a Parcel and sends them as transaction 1. The write order in Proxy and
 * the read order in onTransact must match: string, int, string, then a string result.
 */
package com.nd.vrhome.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVrHallService extends IInterface {
	public abstract static class Stub extends Binder implements IVrHallService {

		private static final String DESCRIPTOR = "com.nd.vrhome.api.IVrHallService";
		/**
		 * Transaction code shared by Proxy and onTransact; changing it on one side only breaks the
		 * call.
		 */
		static final int TRANSACTION_involkStoreMethod = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IVrHallService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IVrHallService) {
				return ((IVrHallService) iface);
			} else {
				return new Proxy(binder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_involkStoreMethod: {
				// Rejects parcels whose interface token is not DESCRIPTOR, the token Proxy writes
				// with writeInterfaceToken.
				data.enforceInterface(DESCRIPTOR);

				String method_name = data.readString();
				int version = data.readInt();
				String param = data.readString();
				String res = this.involkStoreMethod( method_name, version, param);
				// writeNoException must precede the result because Proxy calls readException
				// before readString.
				reply.writeNoException();
				reply.writeString(res);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IVrHallService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String involkStoreMethod(String methodName, int methodVersion,
					String params) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(methodName);
					_data.writeInt(methodVersion);
					_data.writeString(params);

					// Flags 0 make the call synchronous, blocking until the reply arrives.
					remote.transact(TRANSACTION_involkStoreMethod, _data,
							_reply, 0);

					_reply.readException();
					_result = _reply.readString();
				} finally {
					// Both parcels go back to the pool in finally, even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

	}

	String involkStoreMethod(String sdk, int version, String param)
			throws RemoteException;
}
