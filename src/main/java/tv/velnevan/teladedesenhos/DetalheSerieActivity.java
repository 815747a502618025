/*
 * Shows one series' details. onCreate reads a Series from the "obj" extra, binds the views and the
 * click listeners, and fetches the series with its episode total through getSerie. It also posts a
 * view, marks the favourite icon from the local database, and loads a banner and an interstitial
 * ad. The Retrofit callbacks fill the fields and the percentage watched, and onResume recomputes
 * that percentage. serie, quantidade and votou are shared between the callbacks and the click
 * listeners.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Fragments.DialogErrosFragment;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Quantidade;
import tv.velnevan.teladedesenhos.Models.SerieJoinQuantidade;
import tv.velnevan.teladedesenhos.Models.Series;

public class DetalheSerieActivity extends AppCompatActivity {
    public Button btnShowEpisodes;
    public ImageView imgFavoritar, imgLike, imgDeslike, imgCompartilhar, imgFundo;
    public TextView txtNomeSerie, txtAno, txtSinopse, txtViewsCount, txtAudio, txtClassificacao, txtClassificacaoView, txtMedia, txtPorcentagem, txtErrors;
    public ImageView imgCoverSerie;
    public Button btnAbrirEpisodios;
    public Context context;
    /**
     * One decimal place, for example 4.0 or 3.7; used only for the vote average.
     */
    public DecimalFormat ratingFormat = new DecimalFormat("0.0");

    /**
     * Replaced by the intent extra in onCreate and again by the API's copy in getSerie; listeners
     * read whichever is current when clicked.
     */
    public Series serie = new Series();
    /**
     * Loaded in onCreate by Propaganda and shown from the episodes button listener.
     */
    public InterstitialAd interD;
    /**
     * Episode total from the API; null until getSerie receives a 200 reply.
     */
    public Quantidade quantidade;

    private void Propaganda(){
        interD = new InterstitialAd(this);
        interD.setAdUnitId(Propaganda.getInterD());
        AdRequest adRequest = new AdRequest.Builder().build();
        interD.loadAd(adRequest);
    }

    /**
     * getSerie, EnviaView and the favourite check all use this series' id, so this must run first
     * in onCreate.
     */
    private void intentPegaSerie(){
        serie = (Series) getIntent().getSerializableExtra("obj");
    }

    /**
     * Two pairs of fields are bound to the same view ids, btnAbrirEpisodios and txtClassificacao.
     */
    public void castItens(){
        btnShowEpisodes   = findViewById(R.id.btnAbrirEpisodios);
        txtNomeSerie     = findViewById(R.id.nomeS2);
        txtAno            = findViewById(R.id.txtAnoDesenho);
        txtSinopse        = findViewById(R.id.txtDescricao);
        txtViewsCount     = findViewById(R.id.txtViews);
        imgCoverSerie     = findViewById(R.id.imgcapaSerie);
        imgFavoritar      = findViewById(R.id.imgFavoritar);
        imgLike           = findViewById(R.id.imgLike);
        imgDeslike        = findViewById(R.id.imgDeslike);
        imgCompartilhar   = findViewById(R.id.img_compartilhar);
        imgFundo          = findViewById(R.id.imgFundo);
        txtMedia          = findViewById(R.id.txtMedia);
        txtAudio          = findViewById(R.id.txtAudio);
        txtClassificacaoView  = findViewById(R.id.txtClassificacao);
        btnAbrirEpisodios     = findViewById(R.id.btnAbrirEpisodios);
        txtPorcentagem        = findViewById(R.id.txtValorPorcentagem);
        txtErrors             = findViewById(R.id.txtProblemas);
        txtClassificacao    = findViewById(R.id.txtClassificacao);
    }

    /**
     * Posts a like for the series id; the shown average is not recomputed after it.
     */
    public void EnviaLike(){
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Void> call = apiService.enviaLikes("API123KEY", serie.getIdSerie());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Falha ao enviar Like",Toast.LENGTH_LONG).show();
            }
        });
    }

    public void EnviaDeslike(){
        try {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<Void> call = apiService.enviaDeslike("API123KEY", serie.getIdSerie());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    response.code();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(getApplicationContext(),"Uma falha ocorreu ao contabilizar seu deslike.",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception ex){

        }
    }

    /**
     * Counts a view on the server and, on HTTP 200, raises the shown count by one locally instead
     * of fetching it again.
     */
    public void EnviaView(){
        try {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<Void> call = apiService.enviaViews("API123KEY", serie.getIdSerie());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200){
                        try {
                            // The count is read without the " Visualizações" that
                            // passaValoresParaCampos adds. Before that the text is empty, parsing
                            // throws and the catch leaves it unchanged.
                            int views = Integer.parseInt(txtViewsCount.getText().toString().replace(" Visualizações", "")) + 1;
                            // For example "41 Visualizações" becomes "42 Visualizações".
                            txtViewsCount.setText(views + " Visualizações");
                        }catch (Exception ex){
                        }
                    }
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(getApplicationContext(),"Uma falha ocorreu ao contabilizar seu view.",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception ex){

        }
    }

    //passa series para os campos de texto
    public void passaValoresParaCampos(){
        // Picasso loads asynchronously, so the cover and the background, which use the same URL,
        // may appear after the texts.
        Picasso.get().load(serie.getImagemSerie()).into(imgCoverSerie);
        txtNomeSerie.setText(serie.getNomeSerie());
        txtAno.setText(serie.getAno());
        txtSinopse.setText(serie.getSinopse());
        txtViewsCount.setText(serie.getViews() + " Visualizações");
        txtClassificacao.setText(serie.getClassificacao());
        Picasso.get().load(serie.getImagemSerie()).into(imgFundo);

        // Both counts arrive as strings; a non-numeric one throws NumberFormatException into
        // getSerie's callback. They are held as doubles so the average below divides in floating
        // point.
        double likes = Integer.parseInt(serie.getLikes());
        double deslikes = Integer.parseInt(serie.getDeslikes());

        // Likes weigh 5 and dislikes 1, so the result lies between 1 and 5. For example, 3 likes
        // and 1 dislike give (15 + 1) / 4 = 4.0. With no votes it is 0.
        double resultado = (likes + deslikes) == 0 ? 0 : ((likes * 5) + deslikes) / (likes + deslikes);
        txtMedia.setText(ratingFormat.format(resultado));
    }

    /**
     * One like or dislike per screen visit; the flag is not saved, so opening the screen again
     * allows another vote.
     */
    public boolean votou = false;

    /**
     * Counts the episodes of this series that the local database returns; if the query throws, the
     * empty list gives 0.
     */
    public int contaEpisodiosVistos(String idDesenho){
        BancoController bancoController = new BancoController(DetalheSerieActivity.this);
        List<?> episodiosVistos = new ArrayList<>();
        try {
            episodiosVistos.clear();
            episodiosVistos = bancoController.consultaEpisodiosSerie(idDesenho);
        }catch (Exception e){

        }
        return episodiosVistos.size();
    }

    /**
     * Last API reply, holding both the Series and its Quantidade.
     */
    public SerieJoinQuantidade serieWithQuantity;
    public void calculaPorcentagem(){
        contaEpisodiosVistos(serie.getIdSerie());
        DecimalFormat df = new DecimalFormat("0");
        // DecimalFormat("0") rounds half-even to a whole number: 3 of 8 episodes gives 37.5, shown
        // as "38 % Concluído". A total of 0 shows 0 instead of dividing by zero.
        String newValue = quantidade.getQuantidade() == 0 ? "0" : df.format((contaEpisodiosVistos(serie.getIdSerie()) / (double)quantidade.getQuantidade()) * 100);

        try {
            txtPorcentagem.setText(newValue + " % Concluído");
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"erro"+e,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Recomputed on each return to this screen, so the percentage follows the database's
            // current contents. On first start quantidade is still null, so the call throws and
            // the catch ignores it.
            calculaPorcentagem();
        }catch (Exception e){

        }

    }

    /**
     * Fetches the series and its episode total by id. Only a 200 reply updates serie, quantidade
     * and the fields; on other codes the fields stay as the layout set them.
     */
    public void getSerie(){
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<SerieJoinQuantidade> call = apiService.obterSerie(serie.getIdSerie());
        call.enqueue(new Callback<SerieJoinQuantidade>() {
            @Override
            public void onResponse(Call<SerieJoinQuantidade> call, Response<SerieJoinQuantidade> response) {

                if(response.code() == 200){
                    serieWithQuantity = response.body();
                    // Later likes, shares, favourites and the episodes screen use this API copy.
                    serie = serieWithQuantity.getSerie();
                    quantidade = serieWithQuantity.getQuantidade();
                    passaValoresParaCampos();
                    calculaPorcentagem();
                }
            }

            @Override
            public void onFailure(Call<SerieJoinQuantidade> call, Throwable t) {
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Listeners read serie and votou when clicked, not when attached, so they see what getSerie
     * has stored since.
     */
    public void clique_botoes(){
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                // Like and dislike share votou, so only the first of either is sent.
                if(!votou) {
                    EnviaLike();
                    votou = true;
                    text = "Você curtiu " + serie.getNomeSerie();
                }else{
                    text = "Você ja votou nesse conteúdo.";
                }

                Snackbar.make(v, text, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        imgDeslike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = "";
                if(!votou) {
                    EnviaDeslike();
                    votou = true;
                    text = "Você não gostou de " + serie.getNomeSerie();

                }else{
                    text = "Você ja votou nesse conteúdo.";
                }
                Snackbar.make(v, text, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        imgCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                // ACTION_SEND with text/plain goes to any installed app that accepts plain text.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Convite para assistir " + serie.getNomeSerie() + "!"+"\nBaixe agora na playstore: https://play.google.com/store/apps/details?id=com.example.cartoons");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        imgFavoritar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BancoController bancoController = new BancoController(getApplicationContext());
                try {
                    String text = "";
                    // A false return from insereSerie is handled as already saved: the row is
                    // deleted by id and the icon reset, so each tap toggles the favourite.
                    if (bancoController.insereSerie(serie)) { //teste se salvou no banco
                        imgFavoritar.setImageResource(R.drawable.ic_favoritar_click);
                        text = "Adicionado aos Favoritos <3";
                    } else {
                        bancoController.deleteSerie(serie.getIdSerie());
                        imgFavoritar.setImageResource(R.drawable.ic_favoritar);
                        text = "Removido dos Favoritos :(";
                    }


                    Snackbar.make(v, text, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }catch (Exception e){
                    // Reached by any exception from insereSerie or deleteSerie.
                    Snackbar.make(v, "ERRO: Banco de dados não instalado, Limpe a memória cache e verifique se o aplicativo esta na memória interna.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });

        btnAbrirEpisodios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EpisodioActivity.class);
                // Passes the current serie, which is the API's copy once getSerie has replied.
                intent.putExtra("obj", serie);
                startActivity(intent);
                interD.show();
            }
        });

        txtErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogErrosFragment dialogErrosFragment = DialogErrosFragment.newInstance();

                Bundle args = new Bundle();
                // The dialog receives the series under "series"; context is this activity, so the
                // cast on the next line holds.
                args.putSerializable("series", serie);

                dialogErrosFragment.setArguments(args);
                dialogErrosFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "tag");
            }
        });

    }

    /**
     * Same banner setup as the category screen: an AdView built in code, appended to layout_admob,
     * then asked for an ad.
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
        setContentView(R.layout.activity_detalhe_serie);

        context = this;

        intentPegaSerie();
        castItens();
        // Order matters: intentPegaSerie supplies the id used here and below, and castItens must
        // bind the views before clique_botoes and the callbacks touch them.
        getSerie();
        clique_botoes();
        EnviaView();

        BancoController bancoController = new BancoController(getBaseContext());
        // A count above 0 means the series is already saved, so the icon starts filled; this check
        // runs synchronously on the database.
        if (bancoController.verificaSerie(serie.getIdSerie()) > 0) {
            imgFavoritar.setImageResource(R.drawable.ic_favoritar_click);
        }

        bannerLoad();
        Propaganda();

    }
}
