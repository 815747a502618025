/*
 * Follows the browsing screens: categories into a series list, the most-viewed and by-year lists,
 * device favourites, and the series detail with its votes and problem reports. It also covers the
 * seasons screen, whose episode options sheet starts each player. Lists are read from their
 * AdapterSerieRec's filtered list once an adapter is attached, so search assertions see what the
 * adapter has filtered. Favourites and saved progress go to the device database through
 * BancoController. Server-side effects are checked against counts read before each action.
 */
package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tv.velnevan.teladedesenhos.Activity.PlaybackTest;
import tv.velnevan.teladedesenhos.Adapters.AdapterSerieRec;
import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Fragments.DialogErrosFragment;
import tv.velnevan.teladedesenhos.Fragments.DialogOpcFragment;
import tv.velnevan.teladedesenhos.Fragments.EpisodiosFragment;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.libraryVideo.VideoPlayer;

/** Categories, series lists, search, favourites, detail, seasons and episode options. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() {
        Host.server();
    }

    /** The series as the server's lists give it. */
    static Series series(String id) {
        return new Gson().fromJson(Host.item("series", "idSerie", id), Series.class);
    }

    /** The names a series list shows, once the server has answered. */
    static List<String> names(RecyclerView list) {
        // Waits for an adapter because the list is filled only when the server answers. It then
        // reads listaFiltrada, the list after any search, not the full one.
        Host.await(() -> list.getAdapter() != null);
        return ((AdapterSerieRec) list.getAdapter()).listaFiltrada.stream().map(Series::getNomeSerie).collect(Collectors.toList());
    }

    /**
     * Takes the next start recorded on the application, or null when none is queued.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void categoryOpensItsSeriesWithSearchAndFavouritesButton() {
        CategoriaActivity categorias = Robolectric.buildActivity(CategoriaActivity.class).setup().get();
        RecyclerView categoryList = categorias.findViewById(R.id.recyclerCategoria);
        // The first category row is "Clássicos". Tapping it starts an intent carrying idCategoria
        // 1, which is then handed to SeriesActivity.
        assertEquals("Clássicos", ((TextView) Host.row(categoryList, 0).findViewById(R.id.txtNomeCategoria)).getText().toString());
        Host.row(categoryList, 0).performClick();
        Intent open = started();
        assertEquals(1, open.getIntExtra("idCategoria", 0));

        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerSeries);
        // Category 1's three series appear in the server's order. The first row is labelled
        // "RECOMENDADO" and the second "NOVOS EPISÓDIOS".
        assertEquals(List.of("Dragões do Vale", "Turma do Pomar", "Robôs de Papel"), names(list));
        assertEquals(List.of("1983", "2019", "2019"), Host.texts(list, R.id.txtYear));
        assertEquals("RECOMENDADO", ((TextView) Host.row(list, 0).findViewById(R.id.novoStatus)).getText().toString());
        assertEquals("NOVOS EPISÓDIOS", ((TextView) Host.row(list, 1).findViewById(R.id.novoStatus)).getText().toString());

        EditText search = activity.findViewById(R.id.edtPesquisar);
        // Search ignores case: "TURMA" keeps only "Turma do Pomar", and clearing the box brings
        // back all 3.
        search.setText("TURMA");
        assertEquals(List.of("Turma do Pomar"), names(list));
        search.setText("");
        assertEquals(3, names(list).size());

        // The adapter's own filter ignores case. Its worker-thread half leaves the shown list to
        // the main thread (Robolectric runs both halves in one call, so the first is called alone).
        android.widget.Filter filter = activity.mAdapter.getFilter();
        // performFiltering alone computes results but changes nothing shown, so the count stays 3.
        // filter() then runs both halves and narrows the list to one series.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "ROBÔS"));
        assertEquals(3, activity.mAdapter.getItemCount());
        filter.filter("ROBÔS");
        assertEquals(List.of("Robôs de Papel"), names(list));

        // The favourites button opens FavoritosActivity and finishes this screen.
        activity.findViewById(R.id.floatFavorito).performClick();
        assertEquals(FavoritosActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mostViewedFromHomeComesMostViewsFirstWithSearchAndHomeButton() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the starts queued while the home screen was set up, so the next start read is the
        // one the button caused.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btnMaisVistos).performClick();
        PegandoFogoActivity activity = Robolectric.buildActivity(PegandoFogoActivity.class, started()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerSeries);

        List<JsonElement> seed = new ArrayList<>();
        Host.server().dados().getAsJsonArray("series").forEach(seed::add);
        // Builds the expected order from the server's seed. Views are stored as strings, parsed
        // and sorted largest first, so 120 views comes before 45.
        seed.sort((a, b) -> Integer.parseInt(b.getAsJsonObject().get("views").getAsString()) - Integer.parseInt(a.getAsJsonObject().get("views").getAsString()));
        assertEquals(seed.stream().map(s -> s.getAsJsonObject().get("nomeSerie").getAsString()).collect(Collectors.toList()), names(list));

        ((EditText) activity.findViewById(R.id.edtPesquisar)).setText("gato");
        // "gato" finds "Gato Espacial", again ignoring case.
        assertEquals(List.of("Gato Espacial"), names(list));

        activity.findViewById(R.id.floatFavorito).performClick();
        // On this screen the floating button opens MainActivity rather than favourites.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void nostalgiaShowsOnlyTheChosenYear() {
        NostalgiaActivity activity = Robolectric.buildActivity(NostalgiaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerDesenhos);
        TextView year = activity.findViewById(R.id.txtAno);
        // Once loaded the year reads 2019, and the list shows that year's two series.
        Host.await(() -> "2019".equals(year.getText().toString()));
        assertEquals(List.of("Turma do Pomar", "Robôs de Papel"), names(list));

        ((SeekBar) activity.findViewById(R.id.seekAno)).setProgress(83);
        // Seek progress 83 shows 1983 and leaves only that year's series.
        assertEquals("1983", year.getText().toString());
        assertEquals(List.of("Dragões do Vale"), names(list));
    }

    @Test
    public void favouritesListTheSeriesSavedOnTheDevice() {
        BancoController banco = new BancoController(RuntimeEnvironment.getApplication());
        // Series 4 is saved before series 2, yet the list shows series 2, "Dragões do Vale",
        // first.
        banco.insereSerie(series("4"));
        banco.insereSerie(series("2"));
        FavoritosActivity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerSeries);
        assertEquals(List.of("Dragões do Vale", "Robôs de Papel"), names(list));

        ((EditText) activity.findViewById(R.id.edtPesquisar)).setText("rob");
        // "rob" matches "Robôs de Papel" regardless of case.
        assertEquals(List.of("Robôs de Papel"), names(list));

        activity.findViewById(R.id.floatFavorito).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Returns only once the activity's quantidade field has been set.
     */
    private static DetalheSerieActivity detail(String id) {
        DetalheSerieActivity activity = Robolectric.buildActivity(DetalheSerieActivity.class, new Intent().putExtra("obj", series(id))).setup().get();
        Host.await(() -> activity.quantidade != null);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheServersSeriesAverageAndPercentWatchedAndCountsAView() {
        Episodio watched = new Episodio();
        watched.setIdEpisodio("101");
        watched.setIdTemporada("11");
        watched.setIdSerie("1");
        // Episode 101 is saved as watched, which is 1 of series 1's 3 episodes. The detail screen
        // shows this as the whole percent "33 %".
        new BancoController(RuntimeEnvironment.getApplication()).insereEpisodio(watched);
        // Likes and dislikes are read as doubles so the expected average avoids integer division.
        // The view count is read to check that the visit adds one.
        double likes = Host.count("series", "idSerie", "1", "likes");
        double dislikes = Host.count("series", "idSerie", "1", "deslikes");
        int views = Host.count("series", "idSerie", "1", "views");

        DetalheSerieActivity activity = detail("1");
        assertEquals("Capitão Nuvem", text(activity, R.id.nomeS2));
        assertEquals("2005", text(activity, R.id.txtAnoDesenho));
        assertEquals("Um piloto de nuvens protege a cidade das tempestades.", text(activity, R.id.txtDescricao));
        // The average weighs a like as 5 and a dislike as 1. For example, 3 likes and 1 dislike
        // give (15 + 1) / 4 = 4.0, formatted as "4.0".
        assertEquals(new DecimalFormat("0.0").format((likes * 5 + dislikes) / (likes + dislikes)), text(activity, R.id.txtMedia));
        assertEquals("33 % Concluído", text(activity, R.id.txtValorPorcentagem));
        Host.await(() -> Host.count("series", "idSerie", "1", "views") == views + 1);
    }

    @Test
    public void detailCountsOneVotePerVisitAndSharesTheInvitation() {
        int likes = Host.count("series", "idSerie", "5", "likes");
        int dislikes = Host.count("series", "idSerie", "5", "deslikes");
        DetalheSerieActivity activity = detail("5");
        // Only one vote counts per visit: the like shows a message and adds one like on the
        // server, and a later dislike is refused with the server's dislikes unchanged.
        activity.findViewById(R.id.imgLike).performClick();
        Host.await(() -> Host.shows(activity.getWindow().getDecorView(), "Você curtiu Gato Espacial"));
        Host.await(() -> Host.count("series", "idSerie", "5", "likes") == likes + 1);

        activity.findViewById(R.id.imgDeslike).performClick();
        Host.await(() -> Host.shows(activity.getWindow().getDecorView(), "Você ja votou nesse conteúdo."));
        assertEquals(dislikes, Host.count("series", "idSerie", "5", "deslikes"));

        // Share starts an ACTION_SEND whose text begins with the invitation naming the series.
        activity.findViewById(R.id.img_compartilhar).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Convite para assistir Gato Espacial!"));
    }

    @Test
    public void heartSavesTheSeriesAndASecondTapRemovesIt() {
        DetalheSerieActivity activity = detail("2");
        BancoController banco = new BancoController(RuntimeEnvironment.getApplication());
        // The database row is checked right after the tap, with no waiting, while the message is
        // awaited. The second tap deletes the row.
        activity.findViewById(R.id.imgFavoritar).performClick();
        assertEquals(1, (int) banco.verificaSerie("2"));
        Host.await(() -> Host.shows(activity.getWindow().getDecorView(), "Adicionado aos Favoritos <3"));
        activity.findViewById(R.id.imgFavoritar).performClick();
        assertEquals(0, (int) banco.verificaSerie("2"));
    }

    @Test
    public void problemsSheetSendsOnlyAText() {
        DetalheSerieActivity activity = detail("3");
        activity.findViewById(R.id.txtProblemas).performClick();
        // The problems sheet is a DialogErrosFragment added with tag "tag". Its view exists only
        // after the transaction runs, hence the second await.
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogErrosFragment sheet = (DialogErrosFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        Host.await(() -> sheet.getView() != null);
        int suggestions = Host.server().dados().getAsJsonArray("sugestoes").size();

        // Sending an empty text leaves the sheet in place a second later. With text, the sheet
        // dismisses itself and the server gets exactly one more suggestion.
        sheet.getView().findViewById(R.id.btnEnviarSugestao).performClick();
        Host.idle(java.time.Duration.ofSeconds(1));
        assertTrue(sheet.isAdded());

        ((EditText) sheet.getView().findViewById(R.id.edtSugestao)).setText("O episódio 301 não abre");
        sheet.getView().findViewById(R.id.btnEnviarSugestao).performClick();
        Host.await(() -> !sheet.isAdded());
        assertEquals(suggestions + 1, Host.server().dados().getAsJsonArray("sugestoes").size());
    }

    @Test
    public void episodesButtonOpensTheSeasons() {
        DetalheSerieActivity activity = detail("1");
        // The episodes button hands the same series on as "obj" to EpisodioActivity.
        activity.findViewById(R.id.btnAbrirEpisodios).performClick();
        Intent seasons = started();
        assertEquals(EpisodioActivity.class.getName(), seasons.getComponent().getClassName());
        assertEquals("1", ((Series) seasons.getSerializableExtra("obj")).getIdSerie());
    }

    static List<String> episodeNames(EpisodioActivity activity) {
        // The fragment in screem_area lists the selected season's episodes, and its listaEpisodio
        // supplies the names.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.screem_area);
        return ((EpisodiosFragment) fragment).listaEpisodio.stream().map(Episodio::getNomeEpisodio).collect(Collectors.toList());
    }

    static EpisodioActivity seasons(String idSerie) {
        // Returns only once a fragment is attached to screem_area.
        EpisodioActivity activity = Robolectric.buildActivity(EpisodioActivity.class, new Intent().putExtra("obj", series(idSerie))).setup().get();
        Host.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.screem_area) != null);
        return activity;
    }

    /** Taps an episode of the season shown and gives the options sheet it opens. */
    static DialogOpcFragment options(EpisodioActivity activity, int position) {
        // The sheet's view and both of its ads must be ready before its buttons are clicked, so
        // the helper waits for all three.
        EpisodiosFragment fragment = (EpisodiosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screem_area);
        Host.await(() -> fragment.getView() != null);
        Host.row(fragment.recyclerView, position).performClick();
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("opcoes") != null);
        DialogOpcFragment sheet = (DialogOpcFragment) activity.getSupportFragmentManager().findFragmentByTag("opcoes");
        Host.await(() -> sheet.getView() != null && sheet.rewardedVideoAd.isLoaded() && sheet.playerInterstitialAd.isLoaded());
        return sheet;
    }

    @Test
    public void seasonsShowTheSelectedSeasonsEpisodes() {
        EpisodioActivity activity = seasons("1");
        RecyclerView seasonList = activity.findViewById(R.id.recyclerTemporadas);
        // Series 1 has two seasons, and the first is selected at start with its two episodes.
        assertEquals(List.of("Temporada 1", "Temporada 2"), Host.texts(seasonList, R.id.txtNomeTemporada));
        assertEquals(List.of("A primeira tempestade", "Relâmpago perdido"), episodeNames(activity));

        // Selecting season 2 swaps the episode list and recolours the rows: white text on the
        // selected season, black on the other.
        Host.row(seasonList, 1).performClick();
        Host.await(() -> episodeNames(activity).equals(List.of("O céu de inverno")));
        assertEquals(Color.WHITE, ((TextView) Host.row(seasonList, 1).findViewById(R.id.txtNomeTemporada)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) Host.row(seasonList, 0).findViewById(R.id.txtNomeTemporada)).getCurrentTextColor());

        // The sheet holds the tapped episode and only the shown season's episodes, here a single
        // one.
        DialogOpcFragment sheet = options(activity, 0);
        assertEquals("103", sheet.episodio.getIdEpisodio());
        assertEquals(1, sheet.episodeList.size());
    }

    @Test
    public void episodeOptionsOpenEachWay() {
        Host.installViewer();
        EpisodioActivity activity = seasons("1");

        // linearAssistir starts StreamingActivity with the tapped episode, 102.
        options(activity, 1).getView().findViewById(R.id.linearAssistir).performClick();
        Intent streaming = started();
        assertEquals(StreamingActivity.class.getName(), streaming.getComponent().getClassName());
        assertEquals("102", ((Episodio) streaming.getSerializableExtra("episodio")).getIdEpisodio());

        // Each option is opened from a fresh sheet, after waiting for the previous sheet to be
        // removed.
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("opcoes") == null);
        // linearAssistir2 starts nothing at once but shows a toast. VideoPlayer starts later, so
        // the loop polls up to 20 times 50 ms, one second in all. It carries positionIndex 1 and
        // the season's two episodes.
        options(activity, 1).getView().findViewById(R.id.linearAssistir2).performClick();
        assertNull(started());
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent player = null;
        for (int i = 0; i < 20 && player == null; i++) {
            Host.idle(java.time.Duration.ofMillis(50));
            player = started();
        }
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("positionIndex", -1));
        assertEquals(2, ((List<?>) player.getSerializableExtra("listaEpisodio")).size());

        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("opcoes") == null);
        // Download opens the episode's file URL as a plain ACTION_VIEW with no MIME type.
        options(activity, 0).getView().findViewById(R.id.linearDownload).performClick();
        Host.idle(java.time.Duration.ofMillis(100));
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://media.example/capitao-nuvem/101.mp4", download.getDataString());
        assertNull(download.getType());

        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("opcoes") == null);
        options(activity, 0).getView().findViewById(R.id.linearCast).performClick();
        // The rewarded reload after the reward fails; the dismissed sheet opens nothing more.
        Host.offline();
        Host.idle(java.time.Duration.ofMillis(100));
        Intent cast = started();
        // Cast, unlike download, sets the type "video/mp4" along with a non-empty data URL.
        assertEquals("video/mp4", cast.getType());
        assertFalse(cast.getDataString().isEmpty());
        // A further 100 ms passes with nothing else started.
        Host.idle(java.time.Duration.ofMillis(100));
        assertNull(started());
    }

    @Test
    public void watchingAgainFromTheSeasonsResumesWhereItStopped() {
        // Streams 101 from the options sheet and leaves it at 65000 after 10 s.
        options(seasons("1"), 0).getView().findViewById(R.id.linearAssistir).performClick();
        PlaybackTest.stream((Episodio) started().getSerializableExtra("episodio"), Duration.ofSeconds(10), 65000);

        // A new seasons screen reads the saved progress. The season's other episode, 102, still
        // has pause 0, while watching 101 again hands on pause 65000.
        DialogOpcFragment sheet = options(seasons("1"), 0);
        assertEquals(0, sheet.episodeList.get(1).getPause());
        sheet.getView().findViewById(R.id.linearAssistir).performClick();
        Episodio again = (Episodio) started().getSerializableExtra("episodio");
        assertEquals("101", again.getIdEpisodio());
        assertEquals(65000, again.getPause());
        // stream itself asserts that playback resumes at the handed-on 65000.
        PlaybackTest.stream(again, Duration.ofSeconds(1), 70000);
    }
}
