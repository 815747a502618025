// Stand-in for ExoPlayer r1 (not served by any registry here).
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
