package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in the tests: one API stand-in server for the whole run, on a free
 * 127.0.0.1 port, with the address setting pointing the app at it; an outside app that views
 * links; and the main looper's clock.
 */
public final class Host {
    private static ApiServer server;

    private Host() {
    }

    public static synchronized ApiServer server() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (server == null) {
            // Images are not fetched in the tests: nothing outside this machine is called.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                @Override
                public Response load(Request request) throws IOException {
                    throw new IOException("no image is fetched in the tests: " + request.url());
                }

                @Override
                public void shutdown() {
                }
            }).build());
            server = start(0);
            System.setProperty("api.baseUrl", server.baseUrl());
        }
        return server;
    }

    private static ApiServer start(int port) {
        try {
            return new ApiServer(ApiServer.SEED, port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the check with the server down, then brings it back on the same port. */
    public static synchronized void withServerDown(Runnable check) {
        int port = server().port();
        server.stop();
        try {
            check.run();
        } finally {
            server = start(port);
        }
    }

    public static JsonObject item(String table, String field, String value) {
        for (var element : server().dados().getAsJsonArray(table)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static int count(String table, String field, String value, String counter) {
        return Integer.parseInt(item(table, field, value).get(counter).getAsString());
    }

    /** Runs the main looper, moving its clock, until the condition holds or five seconds pass. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Takes the device's network away. */
    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    public static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Usuario", Context.MODE_PRIVATE);
    }

    /** Installs an outside app that views web links and videos. */
    public static void installViewer() {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        var packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter links = new IntentFilter("android.intent.action.VIEW");
        links.addCategory("android.intent.category.DEFAULT");
        links.addDataScheme("http");
        links.addDataScheme("https");
        packageManager.addIntentFilterForActivity(viewer, links);
        IntentFilter videos = new IntentFilter(links);
        try {
            videos.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packageManager.addIntentFilterForActivity(viewer, videos);
    }

    /** The view of one row of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the views with this id in each row of a list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Whether a shown view under root has this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
