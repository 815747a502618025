// Stand-in for ExoPlayer r1 (not served by any registry here): reads a URI for one user agent.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {
    private final Context context;
    private final DefaultBandwidthMeter bandwidthMeter;
    private final String userAgent;

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;
        this.userAgent = userAgent;
    }
}
