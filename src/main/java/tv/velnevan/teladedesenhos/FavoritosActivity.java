/*
 * Lists the series saved in the local database (BancoController.consultaSerie) in a three-column
 * grid, with a text field that filters them by name as the user types. The list is loaded again
 * and a new AdapterSerieRec is built on each onResume, so changes made on other screens appear
 * when the user returns here. Filtering reads listSeries and passes the matches to the adapter's
 * setFilter; an empty field restores the full list. The floating button shows a home icon here; it
 * leaves this screen and opens MainActivity.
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

import tv.velnevan.teladedesenhos.Adapters.AdapterSerieRec;
import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;

/**
 * onQueryTextChange is called directly from the EditText's text watcher in listenersBotoes to
 * apply the filter.
 */
public class FavoritosActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    public ImageButton backButton;
    public FloatingActionButton favoriteButton;
    public GifView loadingGif;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public AdapterSerieRec mAdapter;
    /**
     * popularLista replaces this reference with the list returned by the database, so an adapter
     * built earlier keeps the old list; onResume builds a new adapter after each reload for that
     * reason.
     */
    public List<Series> listSeries = new ArrayList<>();
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//Evitar Print/Screen Capture
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.activity_series);
        getIntent().getIntExtra("idCategoria", 0);
        context = this;
        // referenciaXML must run before listenersBotoes, because the listeners are attached to the
        // views it looks up.
        referenciaXML();
        listenersBotoes();

        //Configurando RecyclerView
        recyclerView = findViewById(R.id.recyclerSeries);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The list is loaded here but no adapter is set; onResume, which always follows onCreate,
        // loads it again and attaches the adapter.
        listSeries.clear();
        popularLista();
        bannerLoad();

        // The data comes from the local database in the same thread, so nothing is pending and the
        // loading gif is hidden at once.
        loadingGif.setVisibility(View.GONE);
        // The icon is swapped to home because on this screen the button returns to the main
        // screen.
        favoriteButton.setImageResource(R.drawable.ic_home);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Carregar series favoritas do Banco
        popularLista();
        mAdapter = new AdapterSerieRec(listSeries,this);
        recyclerView.setAdapter(mAdapter);

    }

    //Adiciona dinamicamente um banner do admob em um Layout
    private void bannerLoad(){
        AdView adView = new AdView(context);
        adView.setAdUnitId(Propaganda.getBannerA());
        adView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout linearLayout = findViewById(R.id.layout_admob);
        linearLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void referenciaXML() {
        backButton = findViewById(R.id.btnVoltar);
        searchEditText = findViewById(R.id.edtPesquisar);
        loadingGif = findViewById(R.id.progressLoading);
        favoriteButton=findViewById(R.id.floatFavorito);
    }

    public void listenersBotoes() {
        //Voltar
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // An empty field hands the full listSeries back to the adapter; any other text
                    // goes through the same filter used by onQueryTextChange.
                    if (searchEditText.getText().toString().equals("")){
                        mAdapter.setFilter(listSeries);
                    }else {
                        onQueryTextChange(searchEditText.getText().toString());
                    }

                }catch (Exception e){
                }
            }
        });



        //Voltar e abrir a tela principal
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed marks this activity to finish, and MainActivity is still started
                // afterwards, so the user lands on a new main screen and this screen is gone.
                onBackPressed();
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Matches a series when the lowercased query is a substring of its lowercased name. For
     * example, "ARA" becomes "ara" and matches "Caramelo". An empty query matches every series. If
     * any step throws, such as a null query or a null name, the partial result is cleared and an
     * empty list is returned.
     */
    private List<Series> filter(List<Series> series, String query) {
        final List<Series> filteredModelList = new ArrayList<>();
        try {
            query = query.toLowerCase();
            for (Series serie : series) {
                final String nome = serie.getNomeSerie().toLowerCase();

                if (nome.contains(query)) {
                    filteredModelList.add(serie);
                }
            }
        } catch (Exception e) {
            filteredModelList.clear();
        }
        return filteredModelList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the default handling; filtering already happens on
        // each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            final List<Series> filteredModelList = filter(listSeries, query);
            mAdapter.setFilter(filteredModelList);
        } catch (Exception e) {
        }
        // Returns true to report the query as handled, even when filtering threw and the adapter
        // kept its previous contents.
        return true;
    }

    /**
     * Clears the current list and then points listSeries at the list from consultaSerie. If
     * creating the controller or the query throws, listSeries stays as the cleared list and the
     * screen shows nothing. The returned reference is the same object as the field.
     */
    private List<Series>  popularLista()
    {
        listSeries.clear();
        try {
            BancoController crud = new BancoController(this);
            listSeries.clear();
            listSeries= crud.consultaSerie();
        }catch(Exception e ){

        }


        return listSeries;
    }
}
