/*
 * Robolectric tests that drive PedidosActivity, PerfilActivity, ObterMoedasActivity and
 * MyFirebaseMessagingService against the data Host.server() exposes. They check screen text,
 * toasts, started activities and the server data after each action. Answers arrive asynchronously,
 * so the tests wait on a condition with Host.await before asserting, and use Host.idle to give a
 * refused or repeated send time before checking that nothing was stored. Counts are read before
 * acting, so checks hold whatever rows already exist, and texts made unique with System.nanoTime
 * keep sends from matching earlier ones.
 */
package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import tv.velnevan.teladedesenhos.Adapters.AdapterPedidos;
import tv.velnevan.teladedesenhos.Auxiliares.MyFirebaseMessagingService;

/** Requests, profile and ranking, coins and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Runs before each test, so Host.server() is reached before any activity is built.
     */
    @Before
    public void setUp() {
        Host.server();
    }

    /**
     * Counts rows in the server's "pedidos" array, the number that the total label and the repeat
     * check are compared with.
     */
    private static int requests() {
        return Host.server().dados().getAsJsonArray("pedidos").size();
    }

    /**
     * Types into the request field and then clicks send, the same path a user takes.
     */
    private static void send(PedidosActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.txtPedido)).setText(text);
        activity.findViewById(R.id.btnEnviarPedido).performClick();
    }

    @Test
    public void requestsAreListedAndANewOneIsStoredOnce() {
        PedidosActivity activity = Robolectric.buildActivity(PedidosActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.txtTotalPedidos);
        int before = requests();
        // The total label changes only once the list answer arrives, so the test waits for it
        // before counting the rows.
        Host.await(() -> ("Total de pedidos: " + before).equals(total.getText().toString()));
        assertEquals(before, Host.texts(activity.findViewById(R.id.recyclerPedidos), R.id.txtStatusPedido).size());

        // Whitespace-only text is refused with the "Verifique seu pedido" toast.
        send(activity, "   ");
        assertEquals("Verifique seu pedido", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so the later match cannot hit a request stored by
        // another run.
        String text = "Robôs de Papel - filme " + System.nanoTime();
        send(activity, text);
        RecyclerView list = activity.findViewById(R.id.recyclerPedidos);
        // The total and the adapter list must both show the new request, which proves the list was
        // loaded again after the insert.
        Host.await(() -> ("Total de pedidos: " + (before + 1)).equals(total.getText().toString())
                && ((AdapterPedidos) list.getAdapter()).listPedidos.stream().anyMatch(p -> text.equals(p.getNomePedido())));
        assertTrue(ShadowToast.showedToast("Pedido enviado com sucesso!"));
        assertEquals("", ((EditText) activity.findViewById(R.id.txtPedido)).getText().toString());

        // Sending the same text again must not add a row: after a second of idling the count is
        // still before + 1.
        send(activity, text);
        Host.idle(java.time.Duration.ofSeconds(1));
        assertEquals(before + 1, requests());
    }

    @Test
    public void fifthRequestOfAVisitIsRefused() {
        PedidosActivity activity = Robolectric.buildActivity(PedidosActivity.class).setup().get();
        // Four sends go through in one visit, and the fifth must be refused with a toast
        // containing "muitas mensagens".
        for (int i = 0; i < 4; i++) {
            send(activity, "Pedido " + i + " " + System.nanoTime());
        }
        String fifth = "Pedido a mais " + System.nanoTime();
        send(activity, fifth);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("muitas mensagens"));
        Host.idle(java.time.Duration.ofSeconds(1));
        // A null item shows that the refused text never reached the server data.
        assertNull(Host.item("pedidos", "nomePedido", fifth));
    }

    private static String text(PerfilActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndTogglesTheRanking() {
        // The profile takes the signed-in email from the user preferences, so the email is set
        // before the activity is built.
        Host.user().edit().putString("email", "beto@teste.example").commit();
        PerfilActivity activity = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        Host.await(() -> !text(activity, R.id.txtPontos).isEmpty());
        assertEquals("Beto", text(activity, R.id.txtNomeUsuario));
        // Expected points are read from the server data, so the label is checked against whatever
        // the data holds.
        assertEquals("Pontos: " + Host.count("usuarios", "email", "beto@teste.example", "pontos"), text(activity, R.id.txtPontos));
        assertEquals("0", text(activity, R.id.txtDcoin));
        // The label offers to switch the ranking off, so the user starts out in the ranking.
        assertEquals("Desativar Ranking", text(activity, R.id.txtParticiparRanking));
        RecyclerView ranking = activity.findViewById(R.id.recyclerRanking);
        Host.await(() -> ranking.getAdapter() != null);
        List<String> names = Host.texts(ranking, R.id.txtNomeRanking);
        assertTrue(names.contains("Beto"));
        // Beto must be in the ranking list and Caio left out of it.
        assertTrue(!names.contains("Caio"));
        assertEquals("1º", ((TextView) Host.row(ranking, 0).findViewById(R.id.txtPosicao)).getText().toString());

        // Tapping the toggle must turn the label into "Ativar Ranking" once the server answers,
        // with "0" stored as Beto's rankingStatus.
        activity.findViewById(R.id.txtParticiparRanking).performClick();
        Host.await(() -> "Ativar Ranking".equals(text(activity, R.id.txtParticiparRanking)));
        assertEquals("0", Host.item("usuarios", "email", "beto@teste.example").get("rankingStatus").getAsString());
    }

    @Test
    public void guestProfileOpensWithTheRanking() {
        // A guest email still loads the ranking, but the points label stays empty even after a
        // second of idling.
        Host.user().edit().putString("email", "Visitante@guest.example").commit();
        PerfilActivity activity = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        RecyclerView ranking = activity.findViewById(R.id.recyclerRanking);
        Host.await(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() > 0);
        Host.idle(java.time.Duration.ofSeconds(1));
        assertEquals("", text(activity, R.id.txtPontos));
    }

    @Test
    public void profileMenuRefreshesAndSignsOut() {
        Host.user().edit().putString("email", "caio@teste.example").putString("nome", "Caio").commit();
        // Signs in to FirebaseAuth so the sign-out step has a current user to clear; the
        // credential token is built from the email and the name.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                android.util.Base64.encodeToString("caio@teste.example\nCaio\n".getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE), null));
        PerfilActivity activity = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        Host.await(() -> !text(activity, R.id.txtPontos).isEmpty());

        activity.findViewById(R.id.imgMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The server data changes after the screen has loaded, so only a refresh can bring 321 to
        // the label.
        Host.server().muda(dados -> dados.getAsJsonArray("usuarios").forEach(u -> {
            if (u.getAsJsonObject().get("email").getAsString().equals("caio@teste.example")) {
                u.getAsJsonObject().addProperty("pontos", "321");
            }
        }));
        // performIdentifierAction fires the menu item as a tap would.
        menu.getMenu().performIdentifierAction(R.id.menu_atualizar, 0);
        Host.await(() -> "Pontos: 321".equals(text(activity, R.id.txtPontos)));

        // Signing out must clear the stored email and the Firebase user, start LoginActivity and
        // finish the profile.
        menu.getMenu().performIdentifierAction(R.id.menu_sair, 0);
        assertNull(Host.user().getString("email", null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardedVideoGivesCoins() {
        Host.user().edit().putString("email", "caio@teste.example").commit();
        // Coins are read first so the check is relative: one rewarded video adds exactly one
        // dcoin.
        int coins = Host.count("usuarios", "email", "caio@teste.example", "dcoins");
        ObterMoedasActivity activity = Robolectric.buildActivity(ObterMoedasActivity.class).setup().get();
        // The click does anything only once the ad has loaded, so the test waits for isLoaded
        // first.
        Host.await(() -> activity.rewardedVideoAd.isLoaded());
        activity.findViewById(R.id.layoutAssistirVideo).performClick();
        Host.await(() -> "Você ganhou dcoins!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins + 1, Host.count("usuarios", "email", "caio@teste.example", "dcoins"));
    }

    @Test
    public void failedVideoLoadSaysSo() {
        // With the host offline the video cannot load, and the screen has to say so in a toast.
        Host.offline();
        Robolectric.buildActivity(ObterMoedasActivity.class).setup();
        Host.await(() -> "Não foi possível carregar o vídeo no momento!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushMessagesPostNotifications() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // Four messages cover the paths: a notification payload, a data payload of tipo WEB whose
        // tap opens the link, one of tipo APP whose tap opens MainActivity, and a notification
        // with no title.
        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("Novo episódio", "Assista agora")));
        assertEquals("Assista agora", notification(manager, "Novo episódio").extras.getString(Notification.EXTRA_TEXT));

        service.onMessageReceived(new RemoteMessage(Map.of("title", "Site", "body", "Veja", "tipo", "WEB", "link", "https://site.example/novidade"), null));
        Intent web = shadowOf(notification(manager, "Site").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://site.example/novidade", web.getDataString());

        service.onMessageReceived(new RemoteMessage(Map.of("title", "App", "body", "Abra", "tipo", "APP"), null));
        Intent app = shadowOf(notification(manager, "App").contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification(null, "Sem título")));
        // Four posted notifications mean the untitled message was posted too and none replaced
        // another.
        assertEquals(4, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Finds the first posted notification whose title extra matches; get() throws when none does,
     * which fails the test.
     */
    private static Notification notification(NotificationManager manager, String title) {
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
    }
}
