// Stand-in for ExoPlayer r1 (not served by any registry here): a renderer reads the sample source it was built with.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class TrackRenderer {
    final ExtractorSampleSource source;

    TrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }
}
