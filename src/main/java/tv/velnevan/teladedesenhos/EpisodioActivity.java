/*
 * Shows the seasons of one series in a horizontal list, loaded from the remote API by the id of
 * the series passed in through the launching intent. onCreate blocks screen capture, sets up the
 * RecyclerView, reads the series, starts an asynchronous Retrofit request and adds an ad banner.
 * When the request returns HTTP 200, the seasons are appended to listaTemporadas and handed to
 * AdapterTemporada together with the episode list. The loading gif is hidden after a 200 response
 * or a failed call; other status codes leave it showing. The public fields are shared between
 * onCreate, the helper methods and the network callback.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.AdapterTemporada;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.Models.Temporada;
import tv.velnevan.teladedesenhos.Models.TemporadaJoinEpisodio;

public class EpisodioActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public AdapterTemporada mAdapter;
    public GifView loadingGif;
    public Context context;
    public ImageButton backButton;

    /**
     * This default instance is replaced in intentPegaSerie by the extra "obj";
     * getSerializableExtra returns null when that extra is absent.
     */
    public Series series = new Series();

    /**
     * addAll appends to this list and the shown code never clears it, so each successful response
     * adds its seasons after any already present.
     */
    public List<Temporada> listaTemporadas = new ArrayList<>();
    public String apiKey = "API123KEY";



    /**
     * Holds the last successful response body; the adapter takes its episode list from here.
     */
    public TemporadaJoinEpisodio temporadaEpisodioData;


    /**
     * Builds the AdView in code so its ad unit id can come from Propaganda's static value, which
     * LoadingActivity sets from the server configuration or from its built-in values. The view is
     * added to layout_admob before the request is made.
     */
    private void bannerLoad() {
        AdView adView = new AdView(context);
        adView.setAdUnitId(Propaganda.getBannerA());
        adView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout linearLayout = findViewById(R.id.layout_admob);
        linearLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodio);
        //Configuração Inicial

        //Evitar Screen Capture
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        );
        // Stored so the anonymous callback and bannerLoad can use the activity as a Context.
        context = this;
        //Configurando RecyclerView
        recyclerView = findViewById(R.id.recyclerTemporadas);
        // Horizontal orientation without reversal, so the seasons scroll left to right in server
        // order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // Order matters: intentPegaSerie must run before CarregaLista, which reads
        // series.getIdSerie(), and referenciaXML must run before listenersBotoes and the callback,
        // which use backButton and loadingGif.
        referenciaXML();
        intentPegaSerie();
        CarregaLista();
        listenersBotoes();
        bannerLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void referenciaXML() {
        backButton = findViewById(R.id.btnVoltar);
        loadingGif = findViewById(R.id.progressLoading);
    }

    //Recuperar série na intent da outra Activity
    private void intentPegaSerie() {
        // The sender must put a Series under the key "obj"; a different type makes this cast
        // throw.
        series = (Series) getIntent().getSerializableExtra("obj");
    }

    public void CarregaLista() {

        try {
            Retrofit retrofit = ApiClient.getApiClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // The request carries the apiKey field and the series id. enqueue runs it off the main
            // thread, and on Android Retrofit delivers the callbacks on the main thread, so the
            // views can be touched inside them.
            Call<TemporadaJoinEpisodio> call = apiInterface.obterTemporadasJoinEpisodio(apiKey, series.getIdSerie());
            call.enqueue(new Callback<TemporadaJoinEpisodio>() {
                @Override
                public void onResponse(Call<TemporadaJoinEpisodio> call, Response<TemporadaJoinEpisodio> response) {
                    // Only 200 is handled; any other code leaves the list without an adapter and
                    // the loading gif visible.
                    if (response.code() == 200) {

                        temporadaEpisodioData = response.body();

                        listaTemporadas.addAll(temporadaEpisodioData.getTemporadas());
                        // The adapter is created only once data arrives, so until then the
                        // RecyclerView has no adapter and shows nothing.
                        mAdapter = new AdapterTemporada(listaTemporadas, temporadaEpisodioData.getEpisodios(), context);
                        recyclerView.setAdapter(mAdapter);

                        //Esconder Loading
                        loadingGif.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<TemporadaJoinEpisodio> call, Throwable t) {
                    // On failure the throwable's message is shown and the loading gif hidden.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    loadingGif.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
        }

    }


    public void listenersBotoes() {
        //Voltar
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the system back behaviour, which by default finishes this activity and
                // returns to the previous screen.
                onBackPressed();
            }
        });
    }

}
