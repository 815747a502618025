// Stand-in for ExoPlayer r1 (not served by any registry here): the one player, on android.media.MediaPlayer.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MediaPlayerExoPlayer implements ExoPlayer {
    private final List<Listener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (surface != null) {
                mp.setSurface(surface);
            }
            if (playWhenReady) {
                mp.start();
            }
            report(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> report(STATE_ENDED));
        // A playback error is reported to listeners as STATE_IDLE, whereas ExoPlayer r1 reports
        // failures through its listener's onPlayerError.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            report(STATE_IDLE);
            return true;
        });
        try {
            // Only the first renderer's source URI is played, and MediaPlayer decodes every track
            // of it. ExoPlayer r1 instead lets each renderer play its own track.
            mediaPlayer.setDataSource(renderers[0].source.uri.toString());
            mediaPlayer.prepareAsync();
            report(STATE_PREPARING);
        } catch (IOException e) {
            report(STATE_IDLE);
        }
    }

    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        if (messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            surface = (Surface) message;
            if (prepared) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady) {
            mediaPlayer.start();
        } else if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void report(int playbackState) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
