/*
 * Drives MainActivity under Robolectric against the local API server from Host. The tests cover
 * which screens it opens on launch with and without a stored email, which activity each menu
 * button starts, and the random-pick dialog. Each test builds a fresh activity with setup(), then
 * pops the intents it started, in order, from its shadow.
 */
package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import tv.velnevan.teladedesenhos.Fragments.AleatorioDialog;
import tv.velnevan.teladedesenhos.Models.Series;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void launcherShowsItsEntriesAndOpensConfigurationAndLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String entry : List.of("Categorias", "Mais vistos", "Nostalgia", "Favoritos", "Aleatório", "Pedidos", "Perfil", "Obter moedas")) {
            assertTrue(entry, Host.shows(activity.getWindow().getDecorView(), entry));
        }
        ShadowActivity shadow = shadowOf(activity);
        // With no email stored, launch starts LoadingActivity first and then LoginActivity.
        // getNextStartedActivity returns intents in start order, so swapping these two checks
        // fails.
        assertEquals(LoadingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserIsNotAskedToLogIn() {
        Host.user().edit().putString("email", "ana@teste.example").commit();
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(LoadingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the loading intent started during setup, so each getNextStartedActivity in the
        // loop returns the intent from that loop's click.
        shadow.clearNextStartedActivities();
        Map<Integer, Class<?>> entries = Map.of(R.id.btnCategorias, CategoriaActivity.class, R.id.btnMaisVistos, PegandoFogoActivity.class,
                R.id.btnNostalgia, NostalgiaActivity.class, R.id.btnFavoritos, FavoritosActivity.class, R.id.btnPedidos, PedidosActivity.class,
                R.id.btnPerfil, PerfilActivity.class, R.id.btnMoedas, ObterMoedasActivity.class);
        // Map.of gives no iteration order. That is harmless here because each click's intent is
        // checked before the next button is pressed.
        entries.forEach((button, screen) -> {
            activity.findViewById(button).performClick();
            assertEquals(screen.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void randomEntryOffersThreeMostViewedSeriesToTheStoredName() {
        Host.user().edit().putString("email", "ana@teste.example").putString("nome", "Ana").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnAleatorio).performClick();
        // The dialog can be found by its "aleatorio" tag only after the main looper runs, and its
        // view appears later still, so both are awaited.
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("aleatorio") != null);
        AleatorioDialog dialog = (AleatorioDialog) activity.getSupportFragmentManager().findFragmentByTag("aleatorio");
        Host.await(() -> dialog.getView() != null);

        assertEquals("ESPECIALMENTE PARA VOCÊ ANA", ((TextView) dialog.getView().findViewById(R.id.txtAleatorio)).getText().toString());
        assertEquals(3, dialog.seriesList.size());
        for (Series series : dialog.seriesList) {
            // Each offered series must exist in the server's "series" table under the same name.
            // Host.item returns null for an unknown idSerie, which fails here with an exception.
            assertEquals(series.getNomeSerie(), Host.item("series", "idSerie", series.getIdSerie()).get("nomeSerie").getAsString());
        }

        RecyclerView list = dialog.getView().findViewById(R.id.recyclerAleatorio);
        // Host.row waits until the adapter holds the row and lays the list out at 480 by 2000
        // pixels, so the row's view exists to be clicked.
        Host.row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalheSerieActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked Series as the serializable extra "obj".
        assertEquals(dialog.seriesList.get(0).getIdSerie(), ((Series) detail.getSerializableExtra("obj")).getIdSerie());
    }
}
