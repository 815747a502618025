/*
 * Lists categories in a vertical RecyclerView. onCreate binds the views and the back button, then
 * CarregaLista asks the API for the categories with an asynchronous Retrofit call. A banner ad is
 * added to layout_admob. When the reply arrives, the callback builds a CategoriaAdapter from
 * listCategoria and hides the loading GIF. listCategoria is shared between the clear in onCreate
 * and that callback, which replaces it with the response body only on HTTP 200.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.CategoriaAdapter;
import tv.velnevan.teladedesenhos.Models.Categoria;
import tv.velnevan.teladedesenhos.Models.Propaganda;

public class CategoriaActivity extends AppCompatActivity {

    public CategoriaAdapter mAdapter;
    public List<Categoria> listCategoria = new ArrayList<>();
    public RecyclerView recyclerView;
    public Context context;

    public ImageButton btnBack;
    public GifView progressLoading;

    /**
     * Returns at once; the list appears only when one of the callbacks runs.
     */
    public void CarregaLista(){
        try {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<Categoria>> call = apiService.obterCategorias("API123KEY");
            call.enqueue(new Callback<List<Categoria>>() {
                @Override
                public void onResponse(Call<List<Categoria>> call, Response<List<Categoria>> response) {

                    // On any other status the adapter is still built from the current list, which
                    // onCreate has just cleared, so no rows are shown.
                    if(response.code() == 200){
                        listCategoria = response.body();
                    }
                    // Retrofit on Android delivers callbacks on the main thread, so views can be
                    // changed here directly.
                    mAdapter = new CategoriaAdapter(listCategoria, context);
                    recyclerView.setAdapter(mAdapter);
                    progressLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Categoria>> call, Throwable t) {
                    // After a network or parsing failure no adapter is set; only the message and
                    // the hidden spinner show the request ended.
                    Toast.makeText(context,"Erro ao buscar dados. "+t.getMessage(),Toast.LENGTH_LONG).show();
                    progressLoading.setVisibility(View.GONE);
                }
            });
        }catch (Exception ex){

        }

    }

    public void listenersBotoes(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * SMART_BANNER sizes the ad to the screen width; the view is built in code and appended to
     * layout_admob before the request starts.
     */
    private void bannerLoad() {
        AdView mAdView;
        mAdView= new AdView(context);
        mAdView.setAdUnitId(Propaganda.getBannerA());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout layout;
        layout=findViewById(R.id.layout_admob);
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoria);

        // context must be set first, because the adapter, the toasts and the AdView built later
        // all use it.
        context = this;
        referenciaXML();
        listenersBotoes();

        // Assigned before CarregaLista, whose callback runs after onCreate returns and sets the
        // adapter on it.
        recyclerView = findViewById(R.id.recyclerCategoria);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        listCategoria.clear();
        CarregaLista();

        bannerLoad();
    }

    public void referenciaXML(){
        btnBack = findViewById(R.id.btnVoltar);
        progressLoading = findViewById(R.id.progressLoading);
    }
}
