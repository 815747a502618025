// Stand-in for ExoPlayer r1 (not served by any registry here): the player plays its sample source's URI with android.media.MediaPlayer.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void sendMessage(TrackRenderer target, int messageType, Object message);

    void setPlayWhenReady(boolean playWhenReady);

    void release();

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new MediaPlayerExoPlayer();
        }
    }
}
