/*
 * Plays episodes in StreamingActivity, ContinuaPlayerActivity and VideoPlayer under Robolectric.
 * Each test checks where playback starts, which toasts appear, and what is saved on the device and
 * counted on the server after the player is left. The tests fire the captured OnPreparedListener
 * by hand, move the position with seekTo and drive the lifecycle down to destroy. The saved
 * position is then read back through BancoController. Other browse tests reuse episode and stream
 * to check that saved progress is resumed.
 */
package tv.velnevan.teladedesenhos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Host;
import tv.velnevan.teladedesenhos.Models.ControlaAdsense;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.StreamingActivity;
import tv.velnevan.teladedesenhos.libraryVideo.ExpandedControlsActivity;
import tv.velnevan.teladedesenhos.libraryVideo.VideoPlayer;

/** The players, and the progress they save on the device. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The bonus is switched off before each test so the interstitial path is taken, unless a test
     * turns the bonus on itself.
     */
    @Before
    public void setUp() {
        Host.server();
        ControlaAdsense.setAtivo(false);
    }

    /** The episode as the server's lists give it. */
    static Episodio episode(String id) {
        return new Gson().fromJson(Host.item("episodios", "idEpisodio", id), Episodio.class);
    }

    /**
     * Returns the first saved row for that episode id from the device database, or null when
     * nothing has been saved.
     */
    static Episodio saved(String id) {
        List<Episodio> rows = new BancoController(RuntimeEnvironment.getApplication()).findByEpisodeId(id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Plays an episode in StreamingActivity, moves it to a position and leaves with Back. */
    public static StreamingActivity stream(Episodio episodio, Duration watching, int position) {
        ActivityController<StreamingActivity> controller = Robolectric.buildActivity(StreamingActivity.class,
                new Intent().putExtra("episodio", episodio)).setup();
        VideoView video = controller.get().findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(episodio.getLinkEpisodio(), shadow.getVideoURIString());
        // Firing onPrepared is what makes the activity seek to the episode's pause, which the next
        // assertion checks.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(episodio.getPause(), video.getCurrentPosition());
        // The looper advances by the watching time while the video is open, and the points rule
        // depends on it. seekTo then sets the position that leaving will save.
        Host.idle(watching);
        video.seekTo(position);
        controller.get().onBackPressed();
        // On a device Back ends in the activity's own finish(); Robolectric's Back skips it.
        controller.get().finish();
        controller.pause().stop().destroy();
        return controller.get();
    }

    @Test
    public void streamingResumesFromThePauseAndSavesItOnLeaving() {
        // The view count is read before playing, so the check expects exactly one more view.
        int views = Host.count("episodios", "idEpisodio", "301", "vizualizacoes");
        Episodio episodio = episode("301");
        // Playback resumes at the 5000 set here. Leaving at 65000 saves that position and
        // announces it with a toast.
        episodio.setPause(5000);
        stream(episodio, Duration.ofSeconds(10), 65000);
        assertEquals("Salvamos a duração do vídeo para que você possa continuar depois.", ShadowToast.getTextOfLatestToast());
        assertEquals(65000, saved("301").getPause());
        Host.await(() -> Host.count("episodios", "idEpisodio", "301", "vizualizacoes") == views + 1);

        // Clearing the toast lets the next check see only the second run. That run updates the
        // saved row to 80000 and shows no toast.
        ShadowToast.reset();
        stream(episode("301"), Duration.ofSeconds(10), 80000);
        assertEquals(80000, saved("301").getPause());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamingGivesPointsOnlyAfterFourMinutes() {
        // Points go to the user whose email is stored in preferences.
        Host.user().edit().putString("email", "ana@teste.example").commit();
        int points = Host.count("usuarios", "email", "ana@teste.example", "pontos");
        // After 3 minutes of watching, plus a further second for any request, the points are
        // unchanged. After 4 minutes 1 second they rise by 10 with a toast.
        stream(episode("401"), Duration.ofMinutes(3), 1000);
        Host.idle(Duration.ofSeconds(1));
        assertEquals(points, Host.count("usuarios", "email", "ana@teste.example", "pontos"));

        stream(episode("401"), Duration.ofMinutes(4).plusSeconds(1), 1000);
        Host.await(() -> "Você ganhou pontos!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(points + 10, Host.count("usuarios", "email", "ana@teste.example", "pontos"));
    }

    @Test
    public void videoPlayerPlaysTheSeasonOnToItsEnd() {
        ArrayList<Episodio> season = new ArrayList<>(List.of(episode("101"), episode("102")));
        for (Episodio episodio : season) {
            // Each link is registered with ShadowMediaPlayer as 1000 ms long, so the player can
            // prepare and reach the end of each episode.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episodio.getLinkEpisodio()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, new Intent().putExtra("episodio", season.get(0))
                .putExtra("listaEpisodio", season).putExtra("positionIndex", 0)).setup().get();
        // No "proximo" fragment exists while the first episode plays. When it ends, positionIndex
        // becomes 1, episode 102 loads and the fragment appears. After the last episode the
        // activity finishes.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("proximo"));
        Host.await(() -> player.positionIndex == 1);
        assertEquals("102", player.episodio.getIdEpisodio());
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("proximo"));
        Host.await(player::isFinishing);
    }

    @Test
    public void continuingPlaysFromThePauseShowsTheAdAndSavesProgress() {
        Episodio episodio = episode("201");
        episodio.setPause(7000);
        ActivityController<ContinuaPlayerActivity> controller = Robolectric.buildActivity(ContinuaPlayerActivity.class,
                new Intent().putExtra("obj", episodio)).setup();
        ContinuaPlayerActivity activity = controller.get();
        // The interstitial is loaded after setup and is consumed once the video is prepared, which
        // also resumes playback at 7000.
        assertTrue(activity.interstitialA.isLoaded());
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(7000, activity.videoView.getCurrentPosition());
        assertFalse(activity.interstitialA.isLoaded());

        activity.videoView.seekTo(9000);
        // Back at 9000, followed by the lifecycle down to destroy, saves 9000 and shows the
        // progress toast.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals("Progresso atualizado!", ShadowToast.getTextOfLatestToast());
        assertEquals(9000, saved("201").getPause());
    }

    @Test
    public void playersWithoutALinkSaySoAndSaveNothing() {
        int views = Host.count("episodios", "idEpisodio", "201", "vizualizacoes");
        Episodio noLink = episode("201");
        noLink.setLinkEpisodio(null);
        // Covers four cases: a null link and no extra at all, for each of the two players. Each
        // one shows the connection toast and is finishing right after setup.
        List<ActivityController<?>> players = List.of(
                Robolectric.buildActivity(ContinuaPlayerActivity.class, new Intent().putExtra("obj", noLink)),
                Robolectric.buildActivity(ContinuaPlayerActivity.class),
                Robolectric.buildActivity(StreamingActivity.class, new Intent().putExtra("episodio", noLink)),
                Robolectric.buildActivity(StreamingActivity.class));
        for (ActivityController<?> controller : players) {
            controller.setup();
            assertEquals("Oops! Não estou conseguindo me conectar ao servidor, tente novamente.", ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
        // None of the four saves a row. After a second of idle time, none has added a view on the
        // server.
        assertNull(saved("201"));
        Host.idle(Duration.ofSeconds(1));
        assertEquals(views, Host.count("episodios", "idEpisodio", "201", "vizualizacoes"));
    }

    @Test
    public void activeBonusSkipsTheAd() {
        // With the bonus on, preparing the video leaves the interstitial loaded and unshown.
        // controleVisualizacoes is then 1.
        ControlaAdsense.setAtivo(true);
        ContinuaPlayerActivity activity = Robolectric.buildActivity(ContinuaPlayerActivity.class,
                new Intent().putExtra("obj", episode("201"))).setup().get();
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(activity.interstitialA.isLoaded());
        assertEquals(1, ControlaAdsense.controleVisualizacoes);
    }

    @Test
    public void savedProgressIsWhatTheEpisodeScreenResumes() {
        // Streaming 102 and leaving at 4000 saves the progress that the episode screen reads.
        stream(episode("102"), Duration.ofSeconds(5), 4000);
        Series series = new Gson().fromJson(Host.item("series", "idSerie", "1"), Series.class);
        InformacaoEpisodioActivity activity = Robolectric.buildActivity(InformacaoEpisodioActivity.class,
                new Intent().putExtra("obj", episode("102")).putExtra("objSerie", series).putExtra("position", 1)).setup().get();
        // An alpha of 0.7 on img_visto marks that the episode has saved progress.
        assertEquals(0.7f, activity.findViewById(R.id.img_visto).getAlpha(), 0.001f);

        // Play asks in a dialog. The negative button resumes at the saved 4000 with the same link;
        // the positive one starts from 0. The looper runs 10 ms before each start is read.
        activity.findViewById(R.id.btnPlay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(Duration.ofMillis(10));
        Intent resume = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContinuaPlayerActivity.class.getName(), resume.getComponent().getClassName());
        Episodio resumed = (Episodio) resume.getSerializableExtra("obj");
        assertEquals(4000, resumed.getPause());
        assertEquals(episode("102").getLinkEpisodio(), resumed.getLinkEpisodio());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(Duration.ofMillis(10));
        assertEquals(0, ((Episodio) shadowOf(activity).getNextStartedActivity().getSerializableExtra("obj")).getPause());
    }

    @Test
    public void expandedControlsOpen() {
        // ExpandedControlsActivity gets through setup without finishing.
        assertFalse(Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get().isFinishing());
    }
}
