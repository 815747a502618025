/*
 * Packs a service and a boolean into a Runnable whose run passes both to
 * CastRemoteDisplayLocalService.a, so the call can be handed off and made later.
 */
package com.google.android.gms.cast;

public final class zzy implements Runnable {
	public final CastRemoteDisplayLocalService zzcj;
	public final boolean zzck;

	public zzy(CastRemoteDisplayLocalService service, boolean flag) {
		this.zzcj = service;
		this.zzck = flag;
	}

	@Override
	public final void run() {
		CastRemoteDisplayLocalService.a(this.zzcj, this.zzck);
	}
}
