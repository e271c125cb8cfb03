/*
 * Declares a three-operation Binder interface whose calls each return a boolean, plus a
 * calling-side proxy that turns each call into a Parcel transaction. Proxy2 wraps a remote
 * IBinder. Each method writes the interface token and its arguments, sends a transaction with its
 * own code, rethrows any exception the reply carries, and then reads an int where nonzero means
 * true. A RemoteException escapes unchecked, and both parcels are recycled on every path.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.support.customtabs.ICustomTabsCallback;

public interface CustomTabsService extends IInterface
{
	boolean bindCallbackAndUri(final ICustomTabsCallback callback, final Uri uri);
	
	boolean registerCallback(final ICustomTabsCallback.Stub callback);
	
	boolean warmupService();
	
	abstract static class Stub extends Binder implements CustomTabsService
	{
		public static final int FIRST_TRANSACTION = 0;
		
		/**
		 * Holds the remote binder. The token written first in every request lets the receiving
		 * side check that the call is meant for this interface.
		 */
		public static final class Proxy2 implements CustomTabsService {
			public IBinder remote;
			
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			
			public Proxy2(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public final boolean bindCallbackAndUri(final ICustomTabsCallback callback, final Uri uri) {
				final Parcel obtain = Parcel.obtain();
				final Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					// A non-null callback must be an ICustomTabsCallback.Stub. Any other implementation
					// fails this cast.
					obtain.writeStrongBinder(callback != null ? (ICustomTabsCallback.Stub)callback : null);
					// A presence flag of 1 or 0 comes before the Uri so the receiver knows whether
					// one follows. A null uri sends only the 0.
					if (uri != null) {
						obtain.writeInt(1);
						uri.writeToParcel(obtain, 0);
					}
					else {
						obtain.writeInt(0);
					}
					// no extras bundle and no other likely bundles
					obtain.writeInt(0);
					obtain.writeTypedList(null);
					// Code 4 picks this method on the receiving side. Flag 0 makes the call wait,
					// so the reply parcel is filled when transact returns.
					remote.transact(4, obtain, obtain2, 0);
					// This must run before readInt, because the reply begins with an exception
					// header. A failure on the remote side is rethrown here rather than misread as
					// the result.
					obtain2.readException();
					return obtain2.readInt() != 0;
				}
				catch (RemoteException e) {
					throw sneakyThrow(e);
				}
				finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					obtain2.recycle();
					obtain.recycle();
				}
			}
			
			@Override
			public final boolean warmupService() {
				final Parcel obtain = Parcel.obtain();
				final Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					obtain.writeLong(0L);
					remote.transact(2, obtain, obtain2, 0);
					obtain2.readException();
					return obtain2.readInt() != 0;
				}
				catch (RemoteException e) {
					throw sneakyThrow(e);
				}
				finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}
			
			@Override
			public final boolean registerCallback(final ICustomTabsCallback.Stub customTabsCallback) {
				final Parcel obtain = Parcel.obtain();
				final Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					obtain.writeStrongBinder(customTabsCallback);
					remote.transact(3, obtain, obtain2, 0);
					obtain2.readException();
					return obtain2.readInt() != 0;
				}
				catch (RemoteException e) {
					throw sneakyThrow(e);
				}
				finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}
			
			// rethrows a checked exception without declaring it
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
				throw (T) throwable;
			}
		}
	}
}
