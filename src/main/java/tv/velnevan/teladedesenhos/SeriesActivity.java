/*
 * Shows a three-column grid of series for the category passed in the "idCategoria" extra, with a
 * search box, a favorites button and a banner ad. CarregaLista loads the series from the API into
 * listSeries, which stays the full, unfiltered list. Each change to the search text goes through
 * onQueryTextChange, which filters listSeries and hands the result to the adapter's setFilter.
 * Clearing the text hands the adapter the full list again.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.AdapterSerieRec;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;

public class SeriesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public ImageButton btnVoltar;
    public GifView progressBar;
    public EditText edtPesquisar;
    public FloatingActionButton floatFavorito;

    public Context context;
    /**
     * Sent to the API to select the series; it is 0 when the extra is absent.
     */
    public int idCategoria;
    public RecyclerView recyclerView;
    /**
     * Null until the first API reply, so a search typed earlier throws inside the try blocks and
     * does nothing.
     */
    public AdapterSerieRec mAdapter;
    /**
     * Filtering builds new lists and never changes this one.
     */
    public List<Series> listSeries = new ArrayList<>();

    /*Função para carregar banner do Admob*/
    private void bannerLoad() {

        AdView mAdView;

        /*Banner*/
        mAdView = new AdView(context);
        // The AdView is created in code and added to the layout_admob container; SMART_BANNER
        // sizes it to the screen width.
        mAdView.setAdUnitId(Propaganda.getBannerA());
        mAdView.setAdSize(AdSize.SMART_BANNER);

        LinearLayout layout = findViewById(R.id.layout_admob);
        layout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    /*Filtra a lista pelo texto pesquisado*/
    private List<Series> filter(List<Series> listaSerie, String query) {

        final List<Series> listaSeries = new ArrayList<>();

        try {
            // The match ignores case and looks for the text anywhere in the name, so the query
            // "ben" keeps a series named "Ben 10".
            String textoMinusculo = query.toLowerCase();

            for (Series serie : listaSerie) {
                final String nome = serie.getNomeSerie().toLowerCase();
                if (nome.contains(textoMinusculo)) {
                    listaSeries.add(serie);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null name, empties the result, so no partial list is
            // returned.
            listaSeries.clear();
        }

        return listaSeries;
    }

    /*Preenche o RecyclerView com dados da API*/
    public void CarregaLista() {

        try {
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<Series>> call = apiInterface.obterSeries("API123KEY", idCategoria);
            call.enqueue(new Callback<List<Series>>() {
                @Override
                public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {
                    // Only the assignment depends on the 200 check. A non-200 reply still builds
                    // the adapter from the current, initially empty, list.
                    if (response.code() == 200)
                        listSeries = response.body();
                    mAdapter = new AdapterSerieRec(listSeries, context);
                    recyclerView.setAdapter(mAdapter);
                    // The loading animation is hidden on both success and failure.
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<List<Series>> call, Throwable t) {
                    Toast.makeText(context, "Erro ao buscar dados. ", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }

    /*Configura o botão de voltar, a pesquisa por palavra-chave e o botão de favoritos*/
    public void listenersBotoes() {

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edtPesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Empty text restores the full list; any other text is filtered through
                    // onQueryTextChange.
                    if (edtPesquisar.getText().toString().equals("")) {
                        mAdapter.setFilter(listSeries);
                    } else {
                        onQueryTextChange(edtPesquisar.getText().toString());
                    }
                } catch (Exception e) {

                }
            }
        });

        floatFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back closes this screen before favorites opens, so leaving favorites does not
                // return here.
                onBackPressed();
                Intent favoritoIntent = new Intent(context, FavoritosActivity.class);
                startActivity(favoritoIntent);

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_series);

        idCategoria = getIntent().getIntExtra("idCategoria", 0);
        context = this;

        // The views must be bound before listenersBotoes attaches listeners to them.
        referenciaXML();
        listenersBotoes();
        recyclerView = findViewById(R.id.recyclerSeries);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        listSeries.clear();
        CarregaLista();
        bannerLoad();


    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    /*Filtra a lista de grade da serie*/
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Always filters from the full listSeries, so deleting characters widens the results
            // again.
            final List<Series> filtroModelList = filter(listSeries, newText);
            mAdapter.setFilter(filtroModelList);
        } catch (Exception e) {

        }
        // Returning true marks the text change as handled.
        return true;
    }

    /*Referência aos atributos XML*/
    public void referenciaXML() {
        btnVoltar = findViewById(R.id.btnVoltar);
        progressBar = findViewById(R.id.progressLoading);
        edtPesquisar = findViewById(R.id.edtPesquisar);
        floatFavorito = findViewById(R.id.floatFavorito);
    }
}
