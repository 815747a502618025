/*
 * Wraps a remote IBinder for raw transactions. zza() starts a request Parcel marked with the
 * interface token zzb. a(i, parcel) sends that request as transaction code i and rethrows any
 * exception the reply carries. It then returns the reply, which the caller owns.
 */
package com.google.android.gms.internal.flags;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
	public final IBinder zza;
	public final String zzb;

	public zza(IBinder remoteBinder, String typePrefix) {
		this.zza = remoteBinder;
		zzb = typePrefix;
	}

	@Override
	public IBinder asBinder() {
		return zza;
	}

	public final Parcel zza() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(zzb);
		return parcel;
	}

	public final Parcel a(int i, Parcel parcel) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			zza.transact(i, parcel, obtain, 0);
			obtain.readException();
			return obtain;
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			// The request is recycled on every path, so callers must not reuse the Parcel they
			// pass in.
			parcel.recycle();
		}
	}
}
