/*
 * When run, reads the service's zzce flag, passes a message containing it to
 * CastRemoteDisplayLocalService.a, and, if the flag is false, passes another message to b and
 * calls stopSelf on the service.
 */
package com.google.android.gms.cast;

/**
 * Task to stop the service if not started after a delay
 */

public final class zzw implements Runnable {
	public final CastRemoteDisplayLocalService zzcj;

	public zzw(CastRemoteDisplayLocalService service) {
		this.zzcj = service;
	}

	@Override
	public final void run() {
    CastRemoteDisplayLocalService.a(this.zzcj, "onCreate after delay. The local service been started: " + this.zzcj.zzce);
    boolean started = this.zzcj.zzce;
    if (!started) {
        CastRemoteDisplayLocalService.b(this.zzcj, "The local service has not been been started, stopping it");
        this.zzcj.stopSelf();
		}
	}
}
