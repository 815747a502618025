/*
 * On create it stores itself as context, starts LoginActivity when the Usuario preferences hold no
 * email, then starts LoadingActivity. After that it wires each home button through abreTela to its
 * screen. The random button fetches the most viewed list through ApiClient and ApiInterface,
 * shuffles a copy and hands three picks to AleatorioDialog.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Fragments.AleatorioDialog;
import tv.velnevan.teladedesenhos.Models.Series;

/**
 * Home screen. It opens the configuration screen and, while no user is stored in the "Usuario"
 * preferences, the login screen. Each entry opens one of the app's screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set to the activity in onCreate; the click listeners and the Toast use it, so it is null
     * before onCreate runs.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        SharedPreferences prefs = getSharedPreferences("Usuario", MODE_PRIVATE);
        // Only a missing email opens login; any stored value, even an empty one, counts as signed
        // in.
        if (prefs.getString("email", null) == null) {
            startActivity(new Intent(context, LoginActivity.class));
        }
        // Started last so the configuration screen is on top until it closes itself.
        startActivity(new Intent(context, LoadingActivity.class));

        abreTela(R.id.btnCategorias, CategoriaActivity.class);
        abreTela(R.id.btnMaisVistos, PegandoFogoActivity.class);
        abreTela(R.id.btnNostalgia, NostalgiaActivity.class);
        abreTela(R.id.btnFavoritos, FavoritosActivity.class);
        abreTela(R.id.btnPedidos, PedidosActivity.class);
        abreTela(R.id.btnPerfil, PerfilActivity.class);
        abreTela(R.id.btnMoedas, ObterMoedasActivity.class);
        findViewById(R.id.btnAleatorio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sorteiaSeries();
            }
        });
    }

    /**
     * Each call binds one view id to one Activity class; tela is final so the anonymous listener
     * can capture it.
     */
    public void abreTela(int idBotao, final Class<?> tela) {
        findViewById(idBotao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, tela));
            }
        });
    }

    /**
     * Shows AleatorioDialog with three series drawn at random from the most viewed list.
     */
    public void sorteiaSeries() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The key goes as a form field, as in every ApiInterface call except obterSerie.
        Call<List<Series>> call = apiInterface.obterMaisVistos("API123KEY");
        call.enqueue(new Callback<List<Series>>() {
            @Override
            public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {
                // The status check comes first, so body() is only read on a 200; any other status
                // or an empty list shows nothing.
                if (response.code() == 200 && !response.body().isEmpty()) {
                    // Copied before shuffling so the response's own list keeps its order.
                    List<Series> sorteio = new ArrayList<>(response.body());
                    Collections.shuffle(sorteio);
                    Bundle args = new Bundle();
                    // A list shorter than three repeats its series.
                    for (int i = 0; i < 3; i++) {
                        // With two series [A, B]: i=0 gives A, i=1 gives B, and i=2 uses 2 % 2 =
                        // 0, giving A again, stored as serie1, serie2 and serie3.
                        args.putSerializable("serie" + (i + 1), sorteio.get(i % sorteio.size()));
                    }
                    AleatorioDialog dialog = AleatorioDialog.newInstance();
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "aleatorio");
                }
            }

            @Override
            public void onFailure(Call<List<Series>> call, Throwable t) {
                // Only network, request or parsing failures land here; HTTP error codes still go
                // to onResponse.
                Toast.makeText(context, "Erro ao buscar dados. ", Toast.LENGTH_LONG).show();
            }
        });
    }
}
