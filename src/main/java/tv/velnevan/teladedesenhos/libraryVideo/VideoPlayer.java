/*
 * onCreate reads the three extras, makes an ExoPlayer with two renderer slots and registers itself
 * as its listener. tocaEpisodio hands this activity to HpLib_ExtractorHpLibRendererBuilder for the
 * current episode's link, and onRenderers takes the renderers produced, prepares the player,
 * attaches the surface and starts playback. onPlayerStateChanged reacts only to the ended state,
 * moving positionIndex and episodio forward together.
 */
package tv.velnevan.teladedesenhos.libraryVideo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import java.util.ArrayList;

import tv.velnevan.teladedesenhos.Fragments.ProximoEpisodioFragment;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.R;

/**
 * Plays "episodio", position "positionIndex" of the season "listaEpisodio". When an episode ends
 * it shows ProximoEpisodioFragment and plays the next one; after the last one it closes.
 */
public class VideoPlayer extends AppCompatActivity implements ExoPlayer.Listener {
    public Handler mainHandler;
    public ExoPlayer player;
    public SurfaceView surfaceView;
    public Episodio episodio;
    public ArrayList<Episodio> listaEpisodio;
    public int positionIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        mainHandler = new Handler();
        surfaceView = findViewById(R.id.surfaceView);
        episodio = (Episodio) getIntent().getSerializableExtra("episodio");
        listaEpisodio = (ArrayList<Episodio>) getIntent().getSerializableExtra("listaEpisodio");
        // Defaults to 0 when the extra is absent, which makes the player assume the first episode
        // of the list.
        positionIndex = getIntent().getIntExtra("positionIndex", 0);

        // The argument is the number of renderers the player is created for.
        player = ExoPlayer.Factory.newInstance(2);
        player.addListener(this);
        tocaEpisodio();
    }

    public void tocaEpisodio() {
        HpLib_RendererBuilder rendererBuilder = new HpLib_ExtractorHpLibRendererBuilder(this, "TelaDeDesenhos", Uri.parse(episodio.getLinkEpisodio()));
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Receives the renderers the builder made, video first, and plays them.
     */
    public void onRenderers(TrackRenderer[] renderers) {
        player.prepare(renderers);
        // The surface message goes to renderers[0], so the video renderer must be first; without a
        // surface the video has nothing to draw on.
        player.sendMessage(renderers[0], MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering, ready and idle changes pass through untouched.
        if (playbackState != ExoPlayer.STATE_ENDED) {
            return;
        }
        // With three episodes, ending at index 1 gives 2 < 3, so index 2 plays next; ending at
        // index 2 gives 3 < 3, false, so the activity finishes.
        if (positionIndex + 1 < listaEpisodio.size()) {
            ProximoEpisodioFragment.newInstance().show(getSupportFragmentManager(), "proximo");
            positionIndex++;
            episodio = listaEpisodio.get(positionIndex);
            // The same player is reused: tocaEpisodio builds new renderers and onRenderers
            // prepares the player again.
            tocaEpisodio();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Release frees the player's resources, after which it cannot be used again.
        player.release();
        super.onDestroy();
    }
}
