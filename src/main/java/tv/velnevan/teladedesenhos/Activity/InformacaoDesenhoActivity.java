/*
 * Shows the details page for one series received in the launching intent, first filling the views
 * from that intent object and then replacing the synopsis, comments, episode count and the series
 * object itself once the server's full record arrives. Each network action is a Retrofit call that
 * sends apiKey and the current series id, and its callback updates views and shared fields such as
 * episodes, episodeCount and series. Viewing progress compares the episodes stored in the local
 * database with the episodes the server lists, and is recomputed after each episode fetch and on
 * every resume. Favorite state is kept only in the local database, while likes, dislikes, views
 * and comments go to the server and are mirrored in the on-screen counters.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.IServerApi;
import tv.velnevan.teladedesenhos.Models.Comentario;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.ModelSerie;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.adapter.CommentAdapter;
import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.EpisodioActivity;

public class InformacaoDesenhoActivity extends AppCompatActivity {

    ImageView coverImage;
    TextView nameText;
    TextView yearText;
    TextView descriptionText;
    TextView viewsText;
    TextView likeText;
    TextView dislikeText;
    Button episodesButton;
    private ImageView favoriteIcon;
    private ImageView likeIcon;
    private ImageView dislikeIcon;
    TextView episodeCountText;
    private ImageView shareIcon;
    ProgressBar progressBar;
    TextView percentageText;
    private ImageView ratingIcon;
    TextView favoriteText;
    /**
     * Percentage watched, derived in updateProgress; the two counts below are doubles so their
     * division there is not integer division.
     */
    Double progressValue;
    double totalEpisodes;
    double watchedEpisodes;
    private ImageButton commentButton;
    private EditText commentInput;
    SharedPreferences userPreferences;
    private RecyclerView commentsList;
    private CommentAdapter commentAdapter;
    private List<Comentario> comments = new ArrayList<>();
    TextView idText;
    /**
     * Sent as the first argument of every server call made by this activity.
     */
    final String apiKey = "API123KEY";

    /**
     * Episodes the server lists for this series; fetchEpisodes and fetchSeries replace it
     * wholesale, and it stays empty until one of them succeeds.
     */
    private List<Episodio> episodes = new ArrayList<>();
    /**
     * Count from the last successful fetch; while it is 0 the episodes button shows the
     * maintenance message instead of opening the episode list.
     */
    Integer episodeCount = 0;
    /**
     * Starts empty, is replaced by the intent extra in onCreate and again by the server copy in
     * fetchSeries, so each handler uses whichever copy is current when it runs.
     */
    Series series = new Series();

    List<Series> seriesList = new ArrayList<>();
    /**
     * Rows this series has in the local database; its size is the watched count used for progress.
     */
    List<Episodio> episodeList = new ArrayList<>();
    /**
     * Builds the banner in code and appends it to layout_admob, so that container must exist in
     * activity_informacao_desenho; the ad unit id comes from Propaganda.
     */
    private void setupAdBanner() {
        // Criando um adView

        final AdView adView = new AdView(this);

        // Fixa o adUNIT criado a novo adView
        adView.setAdUnitId(Propaganda.getBannerA());
        // Define o tamannho do ad

        adView.setAdSize(AdSize.SMART_BANNER);
        // add o Adview ao layout
        LinearLayout layout_admob = findViewById(R.id.layout_admob);
        layout_admob.addView(adView);
        // carrega o Ad
        adView.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Precondition: the caller puts a Series under the "obj" key, since nearly every other method
     * reads series.getIdSerie().
     */
    private void loadSeriesFromIntent(){
        Intent intent = getIntent();

        series = (Series) intent.getSerializableExtra("obj");

    }
    /**
     * Maps the rating string to a drawable; any value other than the six listed falls back to the
     * 12 icon, so "L" shows cl_12.
     */
    public void setClassificationIcon(String classification){
        int resource = 0;
        switch (classification) {
            case "LIVRE": resource = R.drawable.cl_livre;break;
            case "10": resource = R.drawable.cl_10;break;
            case "12": resource = R.drawable.cl_12;break;
            case "14": resource = R.drawable.cl_14;break;
            case "16": resource = R.drawable.cl_16;break;
            case "18": resource = R.drawable.cl_18;break;
            default:
                resource = R.drawable.cl_12;
        }
        ratingIcon.setImageResource(resource);
    }
    /**
     * Shared by the like and dislike handlers, so only one vote of either kind is sent per
     * activity instance; it is not saved, so a new instance allows voting again.
     */
    boolean voted = false;



    /**
     * On a 200 reply clears the input and calls fetchComments to reload the whole list; any other
     * status code does nothing visible.
     */
    public void postComment(String name, String comment){
        try {
            IServerApi.retrofit.create(IServerApi.class).inserirComentario(apiKey, name, comment, series.getIdSerie())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if(response.code() == 200){
                                try {
                                    Toast.makeText(getApplicationContext(),"Comentário enviado!", Toast.LENGTH_LONG).show();
                                    commentInput.setText("");

                                    fetchComments();
                                }catch (Exception e){}
                            }
                        }
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(getApplicationContext(),"Falha ao enviar Pedido", Toast.LENGTH_LONG).show();
                        }
                    });
        }catch (Exception e){}
    }
    /**
     * Refreshes watchedEpisodes from the local database before dividing, so the count is current;
     * the argument only supplies the total. Example: 3 watched of 8 listed gives 37.5, shown as
     * "37.5%" with the bar at 37; 1 of 3 gives 33.33, shown as "33.3%". With no episodes the
     * result is 0 instead of NaN.
     */
    public void updateProgress(List<Episodio> episodios){
        loadEpisodes(series.getIdSerie());
        DecimalFormat format = new DecimalFormat("0.#");
        totalEpisodes = episodios.size();
        progressValue = totalEpisodes == 0 ? 0.0 : (watchedEpisodes / totalEpisodes) * 100;
        String percentageDetail = format.format(progressValue);
        try {
            progressBar.setProgress(progressValue.intValue());
            percentageText.setText(percentageDetail + "%");
        }catch (Exception error){
            Toast.makeText(getApplicationContext(),"erro" + error,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Replaces episodeList with the local rows for serieId and sets watchedEpisodes to their
     * count; if the query throws, episodeList is left empty after the clear and watchedEpisodes
     * keeps its previous value.
     */
    public List<Episodio> loadEpisodes(String serieId){
        BancoController episodeHistory = new BancoController(InformacaoDesenhoActivity.this);
        try{
            episodeList.clear();
            episodeList = episodeHistory.consultaEpisodiosSerie(serieId);
            watchedEpisodes = episodeList.size();
        }catch (Exception e){}
        return episodeList;
    }
    public void setupClickListeners(){
        episodesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A null or zero count means no episode list has arrived yet, so the click retries
                // the fetch instead of opening EpisodioActivity.
                if(episodeCount == null || episodeCount <= 0){
                    Toast.makeText(getApplicationContext(),"Parece que este conteúdo está em manutenção :(",Toast.LENGTH_LONG).show();
                    fetchEpisodes();
                }else{
                    try{
                        Intent intent = new Intent(getApplicationContext(), EpisodioActivity.class);
                        // Passes the current series, which after fetchSeries is the server copy,
                        // under the same "obj" key this activity reads.
                        intent.putExtra("obj",series);
                        startActivity(intent);
                    }catch (Exception ee){
                        Toast.makeText(getApplicationContext(),"Parece que este conteúdo está em manutenção :(",Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BancoController history = new BancoController(getApplicationContext());
                try{
                    // A false result from insereSerie is taken to mean the series is already a
                    // favorite, so the click removes it and the icon works as a toggle.
                    if(history.insereSerie(series)){
                        favoriteText.setText("Desmarcar");
                        favoriteIcon.setImageResource(R.drawable.up_favoritar);
                        Snackbar.make(v, "Adicionado aos Favoritos <3", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }else{
                        history.deleteSerie(series.getIdSerie());
                        favoriteText.setText("Favoritar");
                        favoriteIcon.setImageResource(R.drawable.up_favoritar_off);
                        Snackbar.make(v, "Removido dos Favoritos :(", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }catch (Exception e){
                    Snackbar.make(v, "ERRO: Banco de dados não instalado, Limpe a memória cache e verifique se o aplicativo esta na memória interna.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        // voted is set right after the request is enqueued, so a request that later fails still
        // uses up the vote for this instance.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                if(voted == false) {
                    sendLike();
                    voted = true;
                    message = "Você curtiu " + series.getNomeSerie();
                }else{
                    message = "Você ja votou nesse conteúdo.";
                }
                Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        dislikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                if(voted == false) {
                    sendDislike();
                    voted = true;
                    message = "Você não gostou de " + series.getNomeSerie();
                }else{
                    message = "Você ja votou nesse conteúdo.";
                }
                Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with no saved "nome" posts as "Anônimo".
                userPreferences = getSharedPreferences("Usuario", MODE_PRIVATE);

                // Only a completely empty input is rejected; the text is not trimmed, so spaces
                // alone are still posted.
                if(!commentInput.getText().toString().equals("")){
                    String comment = commentInput.getText().toString();
                    postComment(userPreferences.getString("nome", "Anônimo"),comment);
                    commentInput.setText("");
                }else{
                    Toast.makeText(getApplicationContext(),"Verifique o comentário", Toast.LENGTH_LONG).show();

                }

            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends plain text with the series name through ACTION_SEND so another app can
                // share it.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Convite para assistir " + series.getNomeSerie() + "!\nBaixe agora na playstore: https://play.google.com/store/apps/details?id=tv.velnevan.teladedesenhos");
                share.setType("text/plain");
                startActivity(share);
            }
        });
    }
    /**
     * Must run before fillViews, setupClickListeners and any callback, since all of them
     * dereference these fields; commentsList is bound separately in onCreate.
     */
    public void bindViews(){
        episodesButton = findViewById(R.id.btnAbrirEpisodios);
        episodeCountText = findViewById(R.id.txtQtdEpisodiosS);
        nameText = findViewById(R.id.nomeS2);
        yearText = findViewById(R.id.txtAnoDesenho);
        descriptionText = findViewById(R.id.txtDescricao);
        viewsText = findViewById(R.id.txtViews);
        likeText = findViewById(R.id.txtLike);
        dislikeText = findViewById(R.id.txtDeslike);
        coverImage = findViewById(R.id.imgcapaSerie);
        favoriteIcon = findViewById(R.id.imgFavoritar);
        likeIcon = findViewById(R.id.imgLike);
        dislikeIcon = findViewById(R.id.imgDeslike);
        shareIcon = findViewById(R.id.img_compartilhar);
        percentageText = findViewById(R.id.txtValorPorcentagem);
        progressBar = findViewById(R.id.prgPorcentagem);
        ratingIcon = findViewById(R.id.imgClassificacao);
        favoriteText = findViewById(R.id.txt_favoritar_remover);
        commentButton = findViewById(R.id.imgComentar);
        commentInput = findViewById(R.id.txtComentarioItem);
        idText = findViewById(R.id.txtID);
    }
    /**
     * Uses the intent copy of series; the send methods later parse the view, like and dislike
     * texts set here as integers to bump them.
     */
    public void fillViews(){
        Picasso.get().load(series.getImagemSerie()).into(coverImage);
        nameText.setText(series.getNomeSerie());
        setClassificationIcon(series.getClassificacao());
        yearText.setText(series.getAno());
        descriptionText.setText(series.getSinopse());
        viewsText.setText(series.getViews());
        likeText.setText(series.getLikes());
        dislikeText.setText(series.getDeslikes());
        idText.setText(series.getIdSerie());
    }
    /**
     * Replaces episodes with the server list, updates the count label and recomputes progress; a
     * failed request shows "FALHA" in the label, and a non-200 reply changes nothing.
     */
    public void fetchEpisodes(){
        try{
            IServerApi.retrofit.create(IServerApi.class).obterEpisodios(apiKey, series.getIdSerie())
                    .enqueue(new Callback<List<Episodio>>() {
                        @Override
                        public void onResponse(Call<List<Episodio>> call, Response<List<Episodio>> response) {
                            if(response.code() == 200){
                                episodes.clear();
                                episodes = response.body();
                                episodeCount = episodes.size();
                                episodeCountText.setText(episodeCount.toString() + " EPISÓDIOS");
                                updateProgress(episodes);
                            }
                        }
                        @Override
                        public void onFailure(Call<List<Episodio>> call, Throwable t) {
                            episodeCountText.setText("FALHA");

                        }
                    });
        }catch (Exception e){
        }
    }
    /**
     * Builds a new adapter for each successful reply rather than updating the old one, so the list
     * is redrawn from the server's current comments.
     */
    public void fetchComments(){
        try{
            IServerApi.retrofit.create(IServerApi.class).obterComentarios(apiKey, series.getIdSerie())
                    .enqueue(new Callback<List<Comentario>>() {
                        @Override
                        public void onResponse(Call<List<Comentario>> call, Response<List<Comentario>> response) {
                            if(response.code() == 200){
                                comments = response.body();
                                commentAdapter = new CommentAdapter(comments,getApplicationContext());
                                commentsList.setAdapter(commentAdapter);
                            }
                        }
                        @Override
                        public void onFailure(Call<List<Comentario>> call, Throwable t) {

                        }
                    });
        }catch (Exception e){
        }
    }
        /**
         * Loads the full record for the current series in one call, filling comments, synopsis,
         * episodes and progress, and swaps in the server's Series so later clicks and votes use
         * it. Only the synopsis is redrawn here; name, image and counters keep their intent
         * values.
         */
        public void fetchSeries() {
            try {
                IServerApi.retrofit.create(IServerApi.class).obterSerie(apiKey, series.getIdSerie())
                        .enqueue(new Callback<ModelSerie>() {
                            @Override
                            public void onResponse(Call<ModelSerie> call, Response<ModelSerie> response) {
                                if (response.code() == 200) {
                                    ModelSerie streamData = response.body();
                                    // This adapter replaces any one set by fetchComments, and the
                                    // reverse holds when a comment is posted later.
                                    commentAdapter = new CommentAdapter(streamData.getComentario(), getApplicationContext());
                                    commentsList.setAdapter(commentAdapter);
                                    descriptionText.setText(streamData.getSerie().getSinopse());
                                    series = streamData.getSerie();
                                    episodes = streamData.getEpisodios();
                                    episodeCount = episodes.size();
                                    episodeCountText.setText(episodeCount.toString() + " EPISÓDIOS");
                                    updateProgress(episodes);
                                }
                            }

                            @Override
                            public void onFailure(Call<ModelSerie> call, Throwable t) {

                            }
                        });
            } catch (Exception e) {
            }
        }

    /**
     * On a 200 reply adds one to the number already shown instead of re-reading it from the
     * server, so "41" becomes "42"; non-numeric text is left unchanged.
     */
    public void sendLike(){
        //send a like to the server, requires the ID of the serie
        try {
            IServerApi.retrofit.create(IServerApi.class).enviaLikes(apiKey,series.getIdSerie())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if(response.code() == 200){
                                try {
                                    Integer finalLike = Integer.parseInt(likeText.getText().toString()) + 1;
                                    likeText.setText(finalLike.toString());
                                }catch (Exception e){}
                            }
                        }
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            //If it fails, recovery message is displayed
                            Toast.makeText(getApplicationContext(), "Falha ao enviar Like" , Toast.LENGTH_LONG).show();

                        }
                    });
        }catch (Exception e){
        }
    }
    /**
     * Same flow as sendLike, applied to the dislike counter.
     */
    public void sendDislike(){
        //send a similar request to the above
        try {
            IServerApi.retrofit.create(IServerApi.class).enviaDeslike(apiKey,series.getIdSerie())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if(response.code() == 200){
                                try {
                                    Integer finalDislike = Integer.parseInt(dislikeText.getText().toString()) + 1;
                                    dislikeText.setText(finalDislike.toString());
                                }catch (Exception e){}
                            }
                        }
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            //If it fails, recovery message is displayed
                            Toast.makeText(getApplicationContext(), "Uma falha ocorreu ao contabilizar seu deslike." , Toast.LENGTH_LONG).show();

                        }
                    });
        }catch (Exception e){
        }
    }
    /**
     * Called once from onCreate, so each creation of the activity, including a recreation after a
     * configuration change, counts one more view.
     */
    public void sendView(){
        //send a similar request to the above
        try {
            IServerApi.retrofit.create(IServerApi.class).enviaViews(apiKey,series.getIdSerie())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if(response.code() == 200){
                                try {
                                    Integer finalView = Integer.parseInt(viewsText.getText().toString()) + 1;
                                    viewsText.setText(finalView.toString());
                                }catch (Exception e){}
                            }
                        }
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            //If it fails, recovery message is displayed
                            Toast.makeText(getApplicationContext(), "Uma falha ocorreu ao contabilizar seu view." , Toast.LENGTH_LONG).show();

                        }
                    });
        }catch (Exception e){
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_informacao_desenho);
        getSupportActionBar().hide();
        //Load data passed in the intent
        loadSeriesFromIntent();
        bindViews();
        // The request is asynchronous, so fillViews below still shows the intent data until the
        // reply arrives and overwrites part of it.
        fetchSeries();
        fillViews();
        setupClickListeners();
        sendView();
        // Bound after fetchSeries is enqueued; Retrofit delivers callbacks on the main thread,
        // which cannot run them before onCreate returns, so the list is ready when the adapter is
        // attached.
        commentsList = findViewById(R.id.RecyclerComentarios);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentsList.setLayoutManager(llm);
        BancoController history = new BancoController(getBaseContext());
        //Check if series have already been favorited
        if(history.verificaSerie(series.getIdSerie()) > 0){
            favoriteText.setText("Remover");
            favoriteIcon.setImageResource(R.drawable.up_favoritar);
        }
        setupAdBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recounts watched episodes from the local database each time the screen returns, such as
        // after watching in EpisodioActivity; before any fetch succeeds, episodes is empty and the
        // bar shows 0%.
        updateProgress(episodes);
    }
}
