/*
 * Drives the loading, update, login, series-info, episode-info, external-link and bonus screens
 * under Robolectric against the server in Host. Each test checks what a screen shows and what it
 * writes to the device database, the user preferences or the server's data. It also checks which
 * activity the screen starts next. Every screen is built with the Intent extras it reads ("obj",
 * "objSerie", "position"). The seriesInfo and episodeInfo helpers wait until that screen's
 * asynchronous server reply has filled it. Started intents come from the application's shadow
 * queue, so each started() call takes the next one in the order the clicks started them.
 */
package tv.velnevan.teladedesenhos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.EpisodioActivity;
import tv.velnevan.teladedesenhos.Host;
import tv.velnevan.teladedesenhos.Models.Configuracao;
import tv.velnevan.teladedesenhos.Models.ControlaAdsense;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.adapter.CommentAdapter;

/** The screens of the other version, each opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    /**
     * Runs before each test. The ad bonus starts off so screens take their ad path. The download
     * flag starts at "0", the value configurationFillsTheAdsAndCloses still expects after loading.
     */
    @Before
    public void setUp() {
        Host.server();
        ControlaAdsense.setAtivo(false);
        Propaganda.setDownload("0");
    }

    /**
     * Reads a TextView's current text by id; a view of any other type makes the cast throw
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity start recorded on the application, whichever activity made it;
     * returns null when none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a Series from the server's own record with that "idSerie", so screens receive the
     * same fields the server lists.
     */
    static Series series(String id) {
        return new Gson().fromJson(Host.item("series", "idSerie", id), Series.class);
    }

    @Test
    public void configurationFillsTheAdsAndCloses() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // LoadingActivity fetches the configuration on setup and finishes when done. Waiting for
        // isFinishing lets the reply fill Propaganda before its fields are read.
        Host.await(activity::isFinishing);
        assertEquals("ca-app-pub-1111111111111111/1000000005", Propaganda.getInterD());
        assertEquals("0", Propaganda.getDownload());
    }

    @Test
    public void refusedOrFailedConfigurationSaysSo() {
        // A key the server does not accept makes it refuse the configuration request, and the
        // screen writes the refusal into txtVerificaInternet.
        Host.server().key = "outra-chave";
        try {
            LoadingActivity refused = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Host.await(refused::isFinishing);
            assertEquals("Acesso recusado!", text(refused, R.id.txtVerificaInternet));
        } finally {
            // Restoring the accepted key in finally means a failed assertion cannot leave the
            // server refusing the rest of this test's requests.
            Host.server().key = "API123KEY";
        }
        // With the server unreachable, the screen shows a toast, puts built-in ad unit ids into
        // Propaganda and still finishes. The awaited toast marks that this failure path has run.
        Host.withServerDown(() -> {
            LoadingActivity failed = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("ca-app-pub-0000000000000000/1111111111", Propaganda.getBannerA());
            assertTrue(failed.isFinishing());
        });
    }

    @Test
    public void updateNoticeShowsTheMessageAndHandsTheLinkOn() {
        Host.installViewer();
        Configuracao configuracao = new Configuracao();
        configuracao.setMensagem("Nova versão");
        configuracao.setLink("https://loja.example/app");
        // The Configuracao passed as "obj" supplies both the message shown in txtAtualiza and the
        // link the button sends as a VIEW intent's data.
        AtualizacaoActivity activity = Robolectric.buildActivity(AtualizacaoActivity.class, new Intent().putExtra("obj", configuracao)).setup().get();
        assertEquals("Nova versão", text(activity, R.id.txtAtualiza));
        activity.findViewById(R.id.btnAtualizacao).performClick();
        assertEquals("https://loja.example/app", started().getDataString());
    }

    @Test
    public void loginAsGuestOrWithGoogleAndPolicyLink() {
        Host.installViewer();
        LoginActivity guest = Robolectric.buildActivity(LoginActivity.class).setup().get();
        guest.findViewById(R.id.txtPoliticas).performClick();
        assertEquals("https://policies.example/privacy.html", started().getDataString());
        // The guest button stores a fixed guest email in the user preferences and finishes the
        // screen without any account sign-in.
        guest.findViewById(R.id.btnLoginEmail).performClick();
        assertEquals("Visitante@guest.example", Host.user().getString("email", null));
        assertTrue(guest.isFinishing());

        // A second LoginActivity is built for the sign-in path because the first one is already
        // finishing.
        LoginActivity google = Robolectric.buildActivity(LoginActivity.class).setup().get();
        google.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = started();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        // The sign-in result goes straight to the activity through its shadow, with email, name
        // and photo extras. The screen then registers the user on the server and sets the
        // "cadastro" preference to 1, which the await watches for.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("email", "eva@teste.example").putExtra("name", "Eva").putExtra("photo", "https://fotos.example/eva.png"));
        Host.await(() -> Host.user().getInt("cadastro", 0) == 1);
        assertEquals("eva@teste.example", Host.user().getString("email", null));
        // The server's "usuarios" record for that email carries the name from the result, so the
        // registration reached the server.
        assertEquals("Eva", Host.item("usuarios", "email", "eva@teste.example").get("nome").getAsString());
    }

    @Test
    public void accountWithoutAPhotoSignsInAndTheSpinnerShowsOnlyWhileSigningIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loading = activity.findViewById(R.id.prg_login);
        // The progress bar starts INVISIBLE and turns VISIBLE only once the sign-in button starts
        // signing in.
        assertEquals(View.INVISIBLE, loading.getVisibility());
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("email", "rui@teste.example").putExtra("name", "Rui"));
        Host.await(() -> Host.user().getInt("cadastro", 0) == 1);
        // With no "photo" extra the screen writes no "foto" preference at all, yet still registers
        // the user and finishes.
        assertFalse(Host.user().contains("foto"));
        assertTrue(activity.isFinishing());
        assertEquals("Rui", Host.item("usuarios", "email", "rui@teste.example").get("nome").getAsString());
    }

    /**
     * Returns only once txtQtdEpisodiosS ends with "EPISÓDIOS", the sign that the episode count
     * from the server has been written.
     */
    static InformacaoDesenhoActivity seriesInfo(String id) {
        InformacaoDesenhoActivity activity = Robolectric.buildActivity(InformacaoDesenhoActivity.class,
                new Intent().putExtra("obj", series(id))).setup().get();
        Host.await(() -> text(activity, R.id.txtQtdEpisodiosS).endsWith("EPISÓDIOS"));
        return activity;
    }

    @Test
    public void seriesInfoShowsTheServersSeriesCommentsAndProgress() {
        Episodio watched = new Episodio();
        watched.setIdEpisodio("103");
        watched.setIdTemporada("12");
        watched.setIdSerie("1");
        // One of series 1's three episodes is saved on the device as watched. That gives 1 / 3,
        // shown with one decimal as "33.3%".
        new BancoController(RuntimeEnvironment.getApplication()).insereEpisodio(watched);

        InformacaoDesenhoActivity activity = seriesInfo("1");
        assertEquals("Capitão Nuvem", text(activity, R.id.nomeS2));
        assertEquals("Um piloto de nuvens protege a cidade das tempestades.", text(activity, R.id.txtDescricao));
        assertEquals("3 EPISÓDIOS", text(activity, R.id.txtQtdEpisodiosS));
        assertEquals("33.3%", text(activity, R.id.txtValorPorcentagem));
        RecyclerView comments = activity.findViewById(R.id.RecyclerComentarios);
        // The first comment row comes from the server's comments for series 1.
        assertEquals("Muito bom!", ((TextView) Host.row(comments, 0).findViewById(R.id.txtTextoComentario)).getText().toString());
    }

    @Test
    public void commentsNeedATextAndReloadWithTheNewOne() {
        // The comment's author is read from the "nome" preference, so it is set before the screen
        // opens.
        Host.user().edit().putString("nome", "Fábio").commit();
        InformacaoDesenhoActivity activity = seriesInfo("3");
        // An empty comment box is refused with a toast before anything is sent.
        activity.findViewById(R.id.imgComentar).performClick();
        assertEquals("Verifique o comentário", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.txtComentarioItem)).setText("Adorei a maçã");
        activity.findViewById(R.id.imgComentar).performClick();
        RecyclerView comments = activity.findViewById(R.id.RecyclerComentarios);
        // After posting, the screen reloads its comments. The check reads the current adapter's
        // comments until the new text appears, then reads the author.
        Host.await(() -> comments.getAdapter() != null
                && ((CommentAdapter) comments.getAdapter()).comments.stream().anyMatch(c -> "Adorei a maçã".equals(c.getComentario())));
        assertEquals("Fábio", Host.texts(comments, R.id.txtAutorComentario).get(0));
    }

    @Test
    public void seriesInfoVotesOnceTogglesFavouriteSharesAndOpensEpisodes() {
        InformacaoDesenhoActivity activity = seriesInfo("4");
        // The like count is read from the server before the click, so the expected value is
        // relative rather than fixed.
        int likes = Host.count("series", "idSerie", "4", "likes");
        activity.findViewById(R.id.imgLike).performClick();
        // A like raises both the shown count and the server's count by exactly one.
        Host.await(() -> String.valueOf(likes + 1).equals(text(activity, R.id.txtLike)));
        assertEquals(likes + 1, Host.count("series", "idSerie", "4", "likes"));
        // After a like, a dislike is turned down with a message found in the window's views, and
        // txtDeslike stays "0".
        activity.findViewById(R.id.imgDeslike).performClick();
        Host.await(() -> Host.shows(activity.getWindow().getDecorView(), "Você ja votou nesse conteúdo."));
        assertEquals("0", text(activity, R.id.txtDeslike));

        BancoController banco = new BancoController(RuntimeEnvironment.getApplication());
        // Each tap on imgFavoritar toggles the series' row in the device database. The first tap
        // gives 1 and the label "Desmarcar"; the second gives 0.
        activity.findViewById(R.id.imgFavoritar).performClick();
        assertEquals(1, (int) banco.verificaSerie("4"));
        assertEquals("Desmarcar", text(activity, R.id.txt_favoritar_remover));
        activity.findViewById(R.id.imgFavoritar).performClick();
        assertEquals(0, (int) banco.verificaSerie("4"));

        // Sharing sends an invitation text naming the series. The episodes button hands the same
        // series on as "obj" to EpisodioActivity.
        activity.findViewById(R.id.img_compartilhar).performClick();
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).startsWith("Convite para assistir Robôs de Papel!"));
        activity.findViewById(R.id.btnAbrirEpisodios).performClick();
        Intent episodes = started();
        assertEquals(EpisodioActivity.class.getName(), episodes.getComponent().getClassName());
        assertEquals("4", ((Series) episodes.getSerializableExtra("obj")).getIdSerie());
    }

    /**
     * Opens episode info with the episode, its series and its index among that series' episodes.
     * It returns only after the episode list is loaded and the rewarded ad has loaded, and the
     * tests click only after both.
     */
    static InformacaoEpisodioActivity episodeInfo(String idEpisodio, String idSerie, int position) {
        Episodio episodio = PlaybackTest.episode(idEpisodio);
        InformacaoEpisodioActivity activity = Robolectric.buildActivity(InformacaoEpisodioActivity.class, new Intent()
                .putExtra("obj", episodio).putExtra("objSerie", series(idSerie)).putExtra("position", position)).setup().get();
        Host.await(() -> !activity.episodes.isEmpty() && activity.rewardedAd.isLoaded());
        return activity;
    }

    @Test
    public void episodeInfoWalksTheSeriesEpisodes() {
        // Index 0 of series 1 walks across the season boundary: 101, then 102, then 103, "O céu de
        // inverno", which belongs to the second season.
        InformacaoEpisodioActivity activity = episodeInfo("101", "1", 0);
        assertEquals("A primeira tempestade", text(activity, R.id.txt_Nome_Episodio));
        activity.findViewById(R.id.img_proximo).performClick();
        activity.findViewById(R.id.img_proximo).performClick();
        assertEquals("O céu de inverno", text(activity, R.id.txt_Nome_Episodio));
        // At the last episode, next shows a toast and leaves the title unchanged. At index 0,
        // previous does the same with its own toast.
        activity.findViewById(R.id.img_proximo).performClick();
        assertEquals("Não há proximo episódio.", ShadowToast.getTextOfLatestToast());
        assertEquals("O céu de inverno", text(activity, R.id.txt_Nome_Episodio));

        activity.findViewById(R.id.img_anterior).performClick();
        activity.findViewById(R.id.img_anterior).performClick();
        assertEquals("A primeira tempestade", text(activity, R.id.txt_Nome_Episodio));
        activity.findViewById(R.id.img_anterior).performClick();
        assertEquals("Este é o primeiro episódio.", ShadowToast.getTextOfLatestToast());
        assertEquals("A primeira tempestade", text(activity, R.id.txt_Nome_Episodio));
    }

    @Test
    public void errorReportIsSentOnce() {
        // The server's error count is read before the screen opens, so a single report must raise
        // it by exactly one.
        int reports = Host.server().dados().getAsJsonArray("erros").size();
        InformacaoEpisodioActivity activity = episodeInfo("401", "4", 0);
        activity.findViewById(R.id.btnNotificar).performClick();
        Host.await(() -> "Desenvolvedor notificado sobre erro.".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap is answered with a message and sends nothing more, leaving the count at
        // reports + 1.
        activity.findViewById(R.id.btnNotificar).performClick();
        Host.await(() -> Host.shows(activity.getWindow().getDecorView(), "Você ja notificou o desenvolvedor"));
        assertEquals(reports + 1, Host.server().dados().getAsJsonArray("erros").size());
    }

    @Test
    public void episodeInfoOpensThePlayersDownloadAndAds() {
        InformacaoEpisodioActivity activity = episodeInfo("201", "2", 0);
        activity.findViewById(R.id.img_play).performClick();
        Intent player = started();
        assertEquals(ContinuaPlayerActivity.class.getName(), player.getComponent().getClassName());
        // With no saved progress for episode 201, the player receives it with pause 0.
        assertEquals(0, ((Episodio) player.getSerializableExtra("obj")).getPause());

        // With the download flag "0", the external screen starts only after the looper has run for
        // 100 ms. With "1" it starts within the click itself.
        activity.findViewById(R.id.cardDownload).performClick();
        Host.idle(Duration.ofMillis(100));
        assertEquals(ExternoActivity.class.getName(), started().getComponent().getClassName());
        Propaganda.setDownload("1");
        activity.findViewById(R.id.cardDownload).performClick();
        assertEquals(ExternoActivity.class.getName(), started().getComponent().getClassName());

        activity.findViewById(R.id.btnAds).performClick();
        assertEquals(AdsenseActivity.class.getName(), started().getComponent().getClassName());

        // At index 1 of series 2, episode 202 hides its download card and its play button opens
        // ExternoActivity. Stepping back to index 0 (201) shows and enables the card again.
        InformacaoEpisodioActivity youtube = episodeInfo("202", "2", 1);
        assertEquals(View.INVISIBLE, youtube.findViewById(R.id.cardDownload).getVisibility());
        youtube.findViewById(R.id.btnPlay).performClick();
        Intent external = started();
        assertEquals(ExternoActivity.class.getName(), external.getComponent().getClassName());
        youtube.findViewById(R.id.img_anterior).performClick();
        assertEquals(View.VISIBLE, youtube.findViewById(R.id.cardDownload).getVisibility());
        assertTrue(youtube.findViewById(R.id.cardDownload).isEnabled());

        Host.installViewer();
        ((android.widget.ViewFlipper) youtube.findViewById(R.id.viewFlipper)).getChildAt(0).performClick();
        // The ViewFlipper's first child opens a page link as VIEW data.
        assertEquals("https://facebook.com/PaginaExemplo", started().getDataString());
        // ExternoActivity, built from the intent the play button produced, passes the episode's
        // link on as a VIEW intent and finishes at once.
        ExternoActivity externo = Robolectric.buildActivity(ExternoActivity.class, external).setup().get();
        assertEquals("https://www.youtube.com/watch?v=dragoes202", started().getDataString());
        assertTrue(externo.isFinishing());
    }

    static void setBonus(int bonus) {
        // Rewrites the server's adsense "bonus" counter, the number of daily bonuses already used.
        // The limit is 3, as txtPlacar's "0 / 3" shows.
        Host.server().muda(dados -> dados.getAsJsonObject("adsense").addProperty("bonus", bonus));
    }

    @Test
    public void tappingTheBannerTurnsTheBonusOn() {
        setBonus(0);
        AdsenseActivity activity = Robolectric.buildActivity(AdsenseActivity.class).setup().get();
        // The status reads "Propaganda" once the banner has loaded, and the score shows used /
        // limit.
        Host.await(() -> "Propaganda".equals(text(activity, R.id.txtStatusAnuncio)));
        assertEquals("0 / 3", text(activity, R.id.txtPlacar));

        ((LinearLayout) activity.findViewById(R.id.layout_admob)).getChildAt(0).performClick();
        // A tap on the loaded banner turns the bonus on locally at once and raises the server
        // counter from 0 to 1.
        assertTrue(ControlaAdsense.isAtivo());
        Host.await(() -> "Você já está com o bônus Ativo!".equals(text(activity, R.id.txtStatusAnuncio)));
        assertEquals(1, Host.server().dados().getAsJsonObject("adsense").get("bonus").getAsInt());
    }

    @Test
    public void bannerThatFailedToLoadAnswersNoTap() {
        setBonus(0);
        // Going offline makes the banner fail to load. After the tap and 200 ms of looper time,
        // neither the local flag nor the server counter has changed.
        Host.offline();
        AdsenseActivity activity = Robolectric.buildActivity(AdsenseActivity.class).setup().get();
        Host.await(() -> "Falha ao carrecar propaganda!".equals(text(activity, R.id.txtStatusAnuncio)));
        ((LinearLayout) activity.findViewById(R.id.layout_admob)).getChildAt(0).performClick();
        Host.idle(Duration.ofMillis(200));
        assertFalse(ControlaAdsense.isAtivo());
        assertEquals(0, Host.server().dados().getAsJsonObject("adsense").get("bonus").getAsInt());
    }

    @Test
    public void bonusAtItsLimitOrAlreadyOnSaysSo() {
        // At 3 of 3 the screen says the daily limit is reached and adds no banner to layout_admob.
        setBonus(3);
        AdsenseActivity atLimit = Robolectric.buildActivity(AdsenseActivity.class).setup().get();
        Host.await(() -> "O Bônus diário atingiu o limite diário.".equals(text(atLimit, R.id.txtStatusAnuncio)));
        assertEquals(0, ((LinearLayout) atLimit.findViewById(R.id.layout_admob)).getChildCount());

        setBonus(1);
        // With the bonus already on and 1 of 3 used, the status says it is active and the score is
        // still filled in.
        ControlaAdsense.setAtivo(true);
        AdsenseActivity active = Robolectric.buildActivity(AdsenseActivity.class).setup().get();
        Host.await(() -> "Você já está com o bônus Ativo!".equals(text(active, R.id.txtStatusAnuncio)));
        assertFalse(text(active, R.id.txtPlacar).isEmpty());
    }
}
