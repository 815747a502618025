/*
 * Shows a three-column grid of series from the obterMaisVistos API call and lets the user narrow
 * it by name. onCreate binds the views, wires the back, search and home listeners, sets up the
 * grid and starts CarregaLista, then loads a banner ad. The asynchronous response stores the full
 * list in listSeries, builds the adapter and hides the loading animation. Typing in the search
 * field either restores the full list or filters it by name through onQueryTextChange. mAdapter
 * stays null until the first response.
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

public class PegandoFogoActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    // variaveis primarias
    public Context context;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public FloatingActionButton homeFab;
    public AdapterSerieRec mAdapter;
    public List<Series> listSeries = new ArrayList<Series>();
    public GifView loadingGif;
    public EditText searchEditText;
    // metodos

    private void bannerLoad() {
        AdView mTopAdView = new AdView(this.context);
        mTopAdView.setAdUnitId(Propaganda.getBannerA());
        mTopAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout containerTop = findViewById(R.id.layout_admob);
        containerTop.addView(mTopAdView);
        AdRequest adTopRequest = new AdRequest.Builder().build();
        mTopAdView.loadAd(adTopRequest);
    }
    /**
     * Keeps series whose name contains the query, both lower-cased, so a query of ana keeps every
     * name containing Ana. Any exception, such as a null name, empties the whole result.
     */
    private List<Series> filter(List<Series> models, String query) {
        final List<Series> filteredModelList = new ArrayList<>();
        try {
            query = query.toLowerCase();

            for (final Series model : models) {
                final String nome = model.getNomeSerie().toLowerCase();
                if (nome.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
            filteredModelList.clear();
        }
        return filteredModelList;
    }
    public void CarregaLista(){
        try{
            ApiInterface services = ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<Series>> obterMaisVistos = services.obterMaisVistos("API123KEY");
            obterMaisVistos.enqueue(new Callback<List<Series>>() {
                @Override
                public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {
                    // On a non-200 status listSeries stays as it was, the empty list from
                    // onCreate, so the grid shows nothing.
                    if(response.code() == 200){
                        listSeries = response.body();
                    }
                    mAdapter = new AdapterSerieRec(listSeries,context);
                    recyclerView.setAdapter(mAdapter);
                    // The loading animation is hidden on both success and failure.
                    loadingGif.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onFailure(Call<List<Series>> call, Throwable t) {
                    Toast.makeText(context, "Erro ao buscar dados. ", Toast.LENGTH_LONG).show();
                    loadingGif.setVisibility(View.INVISIBLE);
                }
            });
        }catch (Exception e){}
    }
    public void listenersBotoes(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Empty text restores the full list directly. Before the first response
                    // mAdapter is null and the exception is caught, so typing then has no effect.
                    if(searchEditText.getText().toString().equals("")){
                        mAdapter.setFilter(listSeries);
                    }else{
                        String text = searchEditText.getText().toString();
                        onQueryTextChange(text);
                    }
                }catch (Exception e){}
            }
        });
        homeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed finishes this screen first, then a new MainActivity is started.
                onBackPressed();
                Intent intent = new Intent(context,MainActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_series);
        Intent intent = getIntent();
        int idCategoria =  intent.getIntExtra("idCategoria", 0);
        // context is set before the listeners and callbacks that use it for toasts, the adapter
        // and the home intent.
        this.context = this;
        referenciaXML();
        listenersBotoes();
        // The floating button bound from the floatFavorito view gets a home icon here.
        homeFab.setImageResource(R.drawable.ic_home);

        recyclerView = findViewById(R.id.recyclerSeries);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // Starting empty means a failed fetch leaves an empty grid.
        listSeries.clear();
        CarregaLista();
        // The banner needs only context, which is already set; it loads while the fetch is still
        // pending.
        bannerLoad();
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        try{
            final List<Series> filteredModelList = filter( listSeries, newText);
            mAdapter.setFilter(filteredModelList);
        }catch (Exception e){}
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to default handling; search here happens as the text
        // changes.
        return false;
    }
    public void referenciaXML() {
        // atribui seus componentes a essas variaveis
        backButton = findViewById(R.id.btnVoltar);
        loadingGif = findViewById(R.id.progressLoading);
        searchEditText = findViewById(R.id.edtPesquisar);
        homeFab = findViewById(R.id.floatFavorito);
    }
}
