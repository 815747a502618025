/*
 * Tests the first-run path under Robolectric: LoadingActivity fetching the configuration from
 * Host's local server and copying ad unit ids into Propaganda, then the update notice, then
 * LoginActivity's visitor and sign-in choices. The server is shared by all tests, so tests that
 * change its data or key restore them in a finally block and later tests see the seed values
 * again.
 */
package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.velnevan.teladedesenhos.Models.Configuracao;
import tv.velnevan.teladedesenhos.Models.Propaganda;

/** Configuration, update notice and login, as a new user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Host.server();
        // Puts a known value in the banner slot, so a test can tell whether a loaded configuration
        // overwrote it.
        Propaganda.setBannerA("antes");
    }

    /**
     * Reads the status line in which the loading screen reports connection and access errors.
     */
    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtVerificaInternet)).getText().toString();
    }

    @Test
    public void configurationFillsTheAdsAndCloses() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The tests take the activity finishing itself as the point where the configuration reply
        // has been handled.
        Host.await(activity::isFinishing);
        assertEquals("ca-app-pub-1111111111111111/1000000001", Propaganda.getBannerA());
        assertEquals("ca-app-pub-1111111111111111/1000000007", Propaganda.getPremiado());
        // With the seed's update flag off, no other screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateFlagOpensTheNoticeOnce() {
        // muda edits the server's live data; setting "att" to "1" makes the configuration ask for
        // an update.
        Host.server().muda(dados -> dados.getAsJsonObject("configuracao").addProperty("att", "1"));
        try {
            LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Host.await(activity::isFinishing);
            Intent notice = shadowOf(activity).getNextStartedActivity();
            assertEquals(AtualizacaoActivity.class.getName(), notice.getComponent().getClassName());
            assertEquals("Uma nova versão está disponível!", ((Configuracao) notice.getSerializableExtra("obj")).getMensagem());
            // Runs one more second of main-looper time; a second notice started in that time would
            // show up as another queued intent.
            Host.idle(java.time.Duration.ofSeconds(1));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            Host.server().muda(dados -> dados.getAsJsonObject("configuracao").addProperty("att", "0"));
        }
    }

    @Test
    public void refusedKeySaysSo() {
        // With a different key on the server, the app's request is refused and the banner keeps
        // the value from setUp.
        Host.server().key = "outra-chave";
        try {
            LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Host.await(activity::isFinishing);
            assertEquals("Acesso recusado!", status(activity));
            assertEquals("antes", Propaganda.getBannerA());
        } finally {
            Host.server().key = "API123KEY";
        }
    }

    @Test
    public void serverDownUsesBuiltInValues() {
        // withServerDown stops the server for the check and restarts it on the same port, so the
        // api.baseUrl already set still reaches it afterwards.
        Host.withServerDown(() -> {
            LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Host.await(() -> "Problemas de internet e/ou servidor!!".equals(ShadowToast.getTextOfLatestToast()));
            // With no reply, the built-in ad unit ids are kept.
            assertEquals("YOUR_BANNER_A_AD_UNIT_ID", Propaganda.getBannerA());
            assertTrue(activity.isFinishing());
        });
    }

    @Test
    public void noNetworkSaysSo() {
        Host.offline();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Read right after setup with no await: without an active network, the status is already
        // set when setup returns.
        assertEquals("Sem internet!", status(activity));
    }

    @Test
    public void updateNoticeShowsTheMessageAndHandsTheLinkOn() {
        // Registers an activity for VIEW intents on http and https links, so the link intent the
        // notice starts has an app to resolve to.
        Host.installViewer();
        Configuracao configuracao = new Configuracao();
        configuracao.setMensagem("Atualize já");
        configuracao.setLink("https://loja.example/app");
        AtualizacaoActivity activity = Robolectric.buildActivity(AtualizacaoActivity.class,
                new Intent().putExtra("obj", configuracao)).setup().get();
        assertEquals("Atualize já", ((TextView) activity.findViewById(R.id.txtAtualiza)).getText().toString());

        activity.findViewById(R.id.btnAtualizacao).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://loja.example/app", view.getDataString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void visitorIsStoredAndLoginCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnVisitante).performClick();
        // Visitor login writes a fixed email and name at once, so nothing is awaited here.
        assertEquals("Visitante@visitante.example", Host.user().getString("email", null));
        assertEquals("Visitante", Host.user().getString("nome", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleAccountIsStoredAndRegistered() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnLogin).performClick();
        // The login button starts the Google sign-in intent. The test answers it through
        // receiveResult with email, name and photo extras it builds itself.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("email", "dani@teste.example").putExtra("name", "Dani").putExtra("photo", "https://fotos.example/dani.png"));
        // Waits for "cadastro" to become 1 before checking the stored profile and the new account
        // in the server's "usuarios" table.
        Host.await(() -> Host.user().getInt("cadastro", 0) == 1);
        assertEquals("dani@teste.example", Host.user().getString("email", null));
        assertEquals("https://fotos.example/dani.png", Host.user().getString("foto", null));
        assertEquals("Dani", Host.item("usuarios", "email", "dani@teste.example").get("nome").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInKeepsTheUserOnTheScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A second of looper time lets any follow-up work run before checking that the screen
        // stays open and no email is stored.
        Host.idle(java.time.Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertNull(Host.user().getString("email", null));
    }
}
