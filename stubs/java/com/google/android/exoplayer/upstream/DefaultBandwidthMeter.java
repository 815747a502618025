// Stand-in for ExoPlayer r1 (not served by any registry here). The event listener is unused: nothing here listens to bandwidth.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter {
    private final Handler eventHandler;

    public DefaultBandwidthMeter(Handler eventHandler, Object eventListener) {
        this.eventHandler = eventHandler;
    }
}
