/*
 * Shows a three-column grid of series fetched from the API and narrows it by year with a seek bar.
 * onCreate binds the views, wires the back button, loads a banner ad, sets up the grid and the
 * seek bar listener, then starts the fetch in carregaLista. When the response arrives, the adapter
 * is built over listSeries and the bar is moved, which fires onProgressChanged. That turns the bar
 * position into a year and passes it to onQueryTextChange, which filters listSeries and hands the
 * result to the adapter. listSeries holds the full unfiltered list, and mAdapter stays null until
 * the first response.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.AdapterSerieRec;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;

/**
 * Implementing SearchView.OnQueryTextListener makes onQueryTextChange the filter entry point; here
 * the seek bar listener calls it directly with the year text.
 */
public class NostalgiaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public Context context;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public AdapterSerieRec mAdapter;
    public List<Series> listSeries = new ArrayList<Series>();
    public GifView loadingGif;
    public EditText searchEditText;
    public SeekBar seekYear;
    /**
     * Year for seek bar progress 0; the shown year is baseYear plus the progress.
     */
    public int baseYear = 1900;
    /**
     * Last year derived from the seek bar, kept as an Integer so toString gives the filter text.
     */
    public Integer currentYear = 0;
    public TextView yearLabel;

    // metodos

    private void bannerLoad() {
        // The banner is built with this.context, so onCreate must assign context before calling
        // bannerLoad; the view is added to the layout_admob container before its ad request is
        // made.
        AdView mTopAdView = new AdView(this.context);
        mTopAdView.setAdUnitId(Propaganda.getBannerA());
        mTopAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout containerTop = findViewById(R.id.layout_admob);
        containerTop.addView(mTopAdView);
        AdRequest adTopRequest = new AdRequest.Builder().build();
        mTopAdView.loadAd(adTopRequest);
    }
    /**
     * Returns the models whose ano contains the query, both lower-cased, so a query of 1950 keeps
     * every series whose ano text includes 1950. Any exception, such as a null query or a null
     * ano, empties the whole result.
     */
    private List<Series> filter(List<Series> models, String query) {
        final List<Series> filteredModelList = new ArrayList<>();
        try {
            query = query.toLowerCase();

            for (final Series model : models) {
                final String ano = model.getAno().toLowerCase();
                if (ano.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
            filteredModelList.clear();
        }
        return filteredModelList;
    }
    public void carregaLista(){
        try{
            ApiInterface services = ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<Series>> obterSeries = services.obterSeries("API123KEY",1);
            // The call runs asynchronously, so the grid stays empty until onResponse runs.
            obterSeries.enqueue(new Callback<List<Series>>() {
                @Override
                public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {
                    // On any status other than 200, listSeries keeps its previous contents, which
                    // after onCreate is the empty list, and the adapter below is still built over
                    // it.
                    if(response.code() == 200){
                        listSeries = response.body();
                    }
                    mAdapter = new AdapterSerieRec(listSeries,context);
                    recyclerView.setAdapter(mAdapter);
                    // Moving the bar to 119 selects year 1900 + 119 and, through the change
                    // listener, filters the fresh list to that year, so the grid first shows only
                    // that year's series.
                    seekYear.setProgress(119);
                }
                @Override
                public void onFailure(Call<List<Series>> call, Throwable t) {
                    Toast.makeText(context, "Erro ao buscar dados. ", Toast.LENGTH_LONG).show();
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
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nostalgia);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // context must be set before bannerLoad and before the callbacks use it for the adapter
        // and toasts.
        this.context = this;
        // Binds seekYear and yearLabel, which the listener set up below depends on.
        referenciaXML();
        listenersBotoes();
        bannerLoad();
        recyclerView = findViewById(R.id.recyclerDesenhos);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // Starting from an empty list means a failed or non-200 fetch leaves an empty grid.
        listSeries.clear();
        seekYear.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts bar position to year: progress 50 gives 1900 + 50 = 1950, which is
                // shown in yearLabel and used as the filter text.
                currentYear = baseYear + i;
                yearLabel.setText(""+ currentYear);
                String ano = currentYear.toString();
                onQueryTextChange(ano);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        carregaLista();
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        try{
            final List<Series> filteredModelList = filter( listSeries, newText);
            // mAdapter is null until the first response; the resulting exception is caught, so
            // moving the bar before then changes nothing.
            mAdapter.setFilter(filteredModelList);
        }catch (Exception e){}

        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to default handling; filtering happens only on text
        // change.
        return false;
    }
    public void referenciaXML() {
        // atribui seus componentes a essas variaveis

        seekYear = findViewById(R.id.seekAno);
        yearLabel = findViewById(R.id.txtAno);
        backButton = findViewById(R.id.btnVoltar);
        loadingGif = findViewById(R.id.progressLoading);
        searchEditText = findViewById(R.id.edtPesquisar);
    }
}
