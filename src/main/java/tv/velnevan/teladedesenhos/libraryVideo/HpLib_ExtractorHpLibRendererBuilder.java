/*
 * Builds an ExoPlayer video and audio renderer pair for a single URI and passes both straight to
 * the given VideoPlayer. A single extractor-based sample source reads and demuxes the stream, and
 * both renderers pull from it, so they share one download and one buffer pool. All work finishes
 * inside buildRenderers, which leaves nothing pending for cancel to stop.
 */
package tv.velnevan.teladedesenhos.libraryVideo;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class HpLib_ExtractorHpLibRendererBuilder implements HpLib_RendererBuilder{

    public static final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * Segments are 64 KiB (65,536 bytes); with 256 of them the buffer target is 256 × 65,536 =
     * 16,777,216 bytes, or 16 MiB.
     */
    public static final int BUFFER_SEGMENT_SIZE = 64 * 1024;

    public final Context context;
    public final String userAgent;
    public final Uri uri;

    public HpLib_ExtractorHpLibRendererBuilder(Context context, String userAgent, Uri uri){
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        // Build the video and audio renderers.
        DataSource dataSource = new DefaultUriDataSource(context, new DefaultBandwidthMeter(player.mainHandler, null) , userAgent);
        // The bandwidth meter above posts to the player's mainHandler with no listener; the last
        // argument here caps buffered data at BUFFER_SEGMENT_COUNT × BUFFER_SEGMENT_SIZE bytes.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
        // Scales video to fit the surface and allows up to 5000 ms to join playback that is
        // already under way.
        TrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000);
        // No DRM session manager is passed, and the true flag lets clear samples play without
        // keys.
        TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT,
                null, true);

        // Invoke the callback: video renderer first, audio renderer second.
        TrackRenderer[] renderers = new TrackRenderer[2];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        player.onRenderers(renderers);
    }
    /**
     * Left empty because buildRenderers hands the renderers over before it returns.
     */
    @Override
    public void cancel() {

    }
}
