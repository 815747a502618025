// Plays the host's part for one run of the app: starts the API stand-in on a free 127.0.0.1
// port, points the app at it, launches MainActivity under Robolectric, prints what the first
// screen shows and writes a picture of it to target/main-activity.png. Run it with
//   mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package apistub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tv.velnevan.teladedesenhos.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(ApiServer.SEED, 0);
        System.setProperty("api.baseUrl", server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tela = activity.getWindow().getDecorView();
            System.out.println("MainActivity (API at " + server.baseUrl() + ") shows:");
            imprime(tela);

            tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            tela.layout(0, 0, 480, 800);
            Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            tela.draw(new Canvas(imagem));
            try (FileOutputStream saida = new FileOutputStream("target/main-activity.png")) {
                imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
            System.out.println("Picture: target/main-activity.png");
        } finally {
            server.stop();
        }
    }

    private static void imprime(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprime(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
