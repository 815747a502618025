/*
 * Shows one episode of a series and lets the user play it, step to its neighbours in the series,
 * report a problem, and reach the external player through the download card behind ads. onCreate
 * reads the episode, the series and the index from the intent. It then binds the views and shows
 * the name, starts an asynchronous fetch of the series' episode list, wires the listeners and
 * reads the watch history. Last it loads a banner, interstitial and rewarded ads, and in about one
 * case in three shows a donation dialog. The fields episode, position, episodes, lastWatched and
 * hasWatchProgress are shared state. nextEpisode and previousEpisode replace episode from
 * episodes, and checkWatchHistory refreshes the two history fields that openPlayer reads to choose
 * between the resume dialog and starting the player. The order in onCreate matters: the intent
 * extras must be read before anything uses episode or series, and the views must be bound before
 * setupEpisode writes to them.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.IServerApi;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.Banco.BancoController;

public class InformacaoEpisodioActivity extends AppCompatActivity {

    /**
     * Set by checkWatchHistory, true when the local history holds at least one row for the current
     * episode.
     */
    boolean hasWatchProgress;
    /**
     * First history row for the current episode; it is refreshed only when such a row exists, so
     * it is meaningful only while hasWatchProgress is true.
     */
    Episodio lastWatched;
    CardView downloadCard;
    RewardedVideoAd rewardedAd;
    InterstitialAd interstitialAd;
    ImageView imgPlay;
    ImageView imgNext;
    Button adsButton;
    TextView  episodeName;
    ImageView imgPrevious;
    Button notifyButton;
    ViewFlipper flipper;
    Button playButton;
    Series series;

    /**
     * Index of episode within episodes, seeded from the intent's "position" extra (0 when absent).
     */
    int position = 0;

    /**
     * The episode on screen; nextEpisode and previousEpisode replace it with an entry from
     * episodes.
     */
    Episodio episode = null;
    /**
     * Allows one error report per activity instance; a recreated screen starts again at false.
     */
    boolean notified = false;
    Context context;
    private AlertDialog dialog;

    ImageView watchedIcon;

    /**
     * Kept in a field so the close button's listener, created before the dialog exists, can
     * dismiss it.
     */
    private androidx.appcompat.app.AlertDialog donationDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);//Previne print-screen
        setContentView(R.layout.activity_informacao_episodio);
        this.getSupportActionBar().hide();
        this.context = this;
        // Must come first: setupEpisode and checkWatchHistory dereference episode, and
        // loadEpisodes reads the series id.
        readIntentExtras();
        // Must precede setupEpisode, which writes to episodeName and downloadCard through these
        // fields.
        bindViews();
        setupEpisode();
        setListeners();
        checkWatchHistory();
        loadBannerAd();
        // The download card listener reads rewardedAd and interstitialAd only when tapped, so
        // creating them after setListeners is enough.
        setupAds();
        maybeShowDonation();
        // Each URL here becomes one page of the flipper, and every page opens the same target when
        // tapped.
        String[] images = { "https://i.imgur.com/ffEPgEs.png" };

        // The flipper has to be looked up before loadBanner, which adds each image to it.
        flipper = this.findViewById(R.id.viewFlipper);
        for (int i = 0; i < images.length; i++) {
            loadBanner(images[i],"https://facebook.com/PaginaExemplo");

        }

    }
    /**
     * Picasso fills the image asynchronously, so the page is added empty and shows the picture
     * once it arrives.
     */
    private void loadBanner(String url, final String targetUrl) {
        final ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.get().load(url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                // With no app able to handle the link the tap does nothing, instead of
                // startActivity throwing.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            }
        });
        flipper.addView(image);
    }

    /**
     * Sent as the first argument of both server calls in this class.
     */
    final String apiKey = "API123KEY";

    /**
     * A missing id makes findViewById return null rather than throw, so the catch covers only
     * exceptions raised here; any later field left unset stays null.
     */
    private void bindViews(){
        try
        {
            this.imgPlay      = this.findViewById(R.id.img_play);
            this.imgNext  = this.findViewById(R.id.img_proximo);
            this.imgPrevious = this.findViewById(R.id.img_anterior);
            this.playButton = this.findViewById(R.id.btnPlay);
            this.adsButton = this.findViewById(R.id.btnAds);
            this.notifyButton = this.findViewById(R.id.btnNotificar);
            this.episodeName = this.findViewById(R.id.txt_Nome_Episodio);
            this.downloadCard = this.findViewById(R.id.cardDownload);
            this.watchedIcon = this.findViewById(R.id.img_visto);
        }catch (Exception ex){

        }

    }
    private void readIntentExtras(){
        final Intent intent =this.getIntent();
        this.episode = (Episodio) intent.getSerializableExtra("obj");
        this.series = (Series) intent.getSerializableExtra("objSerie");
        // Defaults to 0, so without the extra the screen assumes the first episode of the list.
        this.position = intent.getIntExtra("position",0);

    }
    private void setListeners() {
        /**
         * Eventos do botão de play na tela
         */
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Routes the button through the image's listener, so both controls take the same
                // openPlayer path.
                imgPlay.callOnClick();
            }
        });

        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is set as soon as the request is queued, whatever the server later
                    // answers; any further tap only shows the snackbar.
                    if (!notified) {
                        notifyError();
                        notified = true;
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView(), "Você ja notificou o desenvolvedor", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } catch (Exception ex) {

                }

            }
        });

        imgNext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextEpisode();
            }
        });
        imgPrevious.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                previousEpisode();
            }
        });
        downloadCard.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A download flag of "1" from the configuration opens the external player
                    // directly. Otherwise the rewarded ad is preferred, then the interstitial; the
                    // ad listeners in setupAds open the player after a reward or after the
                    // interstitial closes.
                    if (Propaganda.getDownload().equals("1")) {
                        openExternalPlayer();
                    } else if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    } else if (!rewardedAd.isLoaded() && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Aguarde 30 segundos e tente novamente, estou tentando buscar os dados. Caso não abra verifique as configurações de internet!", Toast.LENGTH_LONG).show();

                    }
                }catch(Exception ex){
                    // Any exception in this chain ends in the same fetch-failure toast.
                    Toast.makeText(getApplicationContext(), "Falha ao buscar dados!", Toast.LENGTH_LONG).show();
                }


            }
        });

        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(InformacaoEpisodioActivity.this, AdsenseActivity.class);

                startActivity(intent);
            }
        });
    }
    /**
     * The name and card come from the intent's episode at once, while the list arrives later;
     * until it does, episodes is empty and next or previous cannot move.
     */
    private void setupEpisode() {
        updateEpisodeView();
        loadEpisodes();
    }
    private void openPlayer() {
        // Re-reads the history here so the choice reflects rows saved after the screen opened,
        // such as on return from the player.
        checkWatchHistory();
        Intent intent;
        // Only player type 1 can offer a resume; every other type goes straight to ExternoActivity
        // with the catalogue episode.
        if (this.episode.getPlayerTipo() == 1)//Verifica se é um player nativo ou do youtube
        {
            updateEpisodeView();
            if (hasWatchProgress) {
                showResumeDialog();
                return;
            }
           intent = new Intent(this, ContinuaPlayerActivity.class);
        }
        else {
            intent = new Intent(this, ExternoActivity.class);
        }
        intent.putExtra("obj", this.episode);
        startActivity(intent);

    }
    private void showResumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Deseja continuar Assistindo");
        builder.setMessage("Parece que você ja começou a assistir este episódio.\nDeseja continuar de onde parou?");
        builder.setPositiveButton("Começar do início",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Starts the player with the catalogue episode itself rather than the stored
                // history entry.
                Intent intent = new Intent(InformacaoEpisodioActivity.this, ContinuaPlayerActivity.class);
                intent.putExtra("obj", episode);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Continuar Assistindo",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(InformacaoEpisodioActivity.this, ContinuaPlayerActivity.class);
                // This resumes from the stored history entry, not the episode object. openPlayer
                // refreshed lastWatched just before, so it belongs to the current episode. The
                // stored entry has no link, so it takes the episode's.
                lastWatched.setLinkEpisodio(episode.getLinkEpisodio());
                intent.putExtra("obj",lastWatched);
                startActivity(intent);

            }
        });
        // Kept in a field so the dialog instance outlives this method.
        dialog = builder.create();
        dialog.show();
    }
    /**
     * The banner is built in code because its unit id comes at run time from Propaganda, filled by
     * the loading screen, and it is attached to the layout before the load starts.
     */
    private void loadBannerAd()
    {
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Propaganda.getBannerA());
        mAdView.setAdSize(AdSize.SMART_BANNER);

        LinearLayout layout = this.findViewById(R.id.layout_admob);
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }
    /**
     * Inflated with a null root, so the dialog supplies the layout parameters; the dialog carries
     * its own banner.
     */
    private void showDonationDialog(){
        View view = this.getLayoutInflater().inflate(R.layout.view_doacao,null);
        try {
            AdView mAdViewDonate = new AdView(getApplicationContext());
            mAdViewDonate.setAdUnitId(Propaganda.getBannerA());
            mAdViewDonate.setAdSize(AdSize.SMART_BANNER);

            LinearLayout layoutDonate = view.findViewById(R.id.layout_admob_doacao);
            layoutDonate.addView(mAdViewDonate);
            AdRequest adRequestD = new AdRequest.Builder().build();
            mAdViewDonate.loadAd(adRequestD);

        }catch (Exception ex){
        }

        view.findViewById(R.id.btn_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InformacaoEpisodioActivity.this, "Ei nostalgico! contamos com seu apoio!", Toast.LENGTH_SHORT).show();
                donationDialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Equipe Exemplo Precisa de sua Ajuda:");
        // Back and outside taps cannot close it, leaving the close button as the only way out.
        builder.setCancelable(false);
        builder.setView(view);
        donationDialog = builder.create();
        donationDialog.show();

    }
    /**
     * nextInt(3) yields 0, 1 or 2 with equal chance, and only 1 shows the dialog, so about one
     * screen in three shows it.
     */
    public void maybeShowDonation(){
        Integer random;
        final Random rand = new Random();
        random = rand.nextInt(3);
        if(random == 1){
            showDonationDialog();
        }

    }

    public void setupAds(){


        interstitialAd = new InterstitialAd(this);
        // The rewarded instance comes from MobileAds rather than from a constructor; onDestroy
        // releases this screen's use of it.
        rewardedAd  = MobileAds.getRewardedVideoAdInstance(this);//Inicializa e pega o objeto do anuncio premiado
        rewardedAd.loadAd(Propaganda.getPremiado(),
                new AdRequest.Builder().build());//Inicia o carregamento do anuncio premiado
        this.interstitialAd.setAdUnitId(Propaganda.getInterA());
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial counts as having watched it: the external player opens,
                // then a fresh interstitial loads because each one shows only once.
                openExternalPlayer();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        this.rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Runs on any failed rewarded load, including the one started in this method, so
                // it does not wait for a tap; closing that interstitial also opens the external
                // player.
                interstitialAd.show();
            }

            @Override
            public void onRewarded(RewardItem aReward) {
                // The reward is the only rewarded callback that opens the player, so closing the
                // video early opens nothing.
                openExternalPlayer();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A fresh rewarded ad loads after each close so the next tap on the card can show
                // one.
                rewardedAd.loadAd(Propaganda.getPremiado(),new AdRequest.Builder().build());

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }


        });

    }



    @Override
    protected void onDestroy() {
        // The rewarded ad is a shared instance, so it lets go of this screen's listener here.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Uses the same "obj" extra key as openPlayer, so ExternoActivity receives the episode the
     * same way on both paths.
     */
    public void openExternalPlayer(){
        final Intent intent = new Intent(this, ExternoActivity.class);
        intent.putExtra("obj", this.episode);
        startActivity(intent);
    }

    /**
     * A new controller is made on each call, and the history is queried twice for the same id:
     * once for the count and once for the first row.
     */
    public void checkWatchHistory(){
        final BancoController history = new BancoController(getApplicationContext());
        if(history.findByEpisodeId(episode.getIdEpisodio()).size() > 0){
            lastWatched = history.findByEpisodeId(episode.getIdEpisodio()).get(0);
            // A faded icon marks an episode with history; alpha 0 hides it without changing the
            // layout.
            this.watchedIcon.setAlpha(0.7f);
            this.hasWatchProgress = true;
        }
        else{
            this.watchedIcon.setAlpha(0f);
            this.hasWatchProgress = false;
        }
    }

    /**
     * Called after every change of episode so the name and the download card follow the current
     * one.
     */
    public void updateEpisodeView(){
        this.episodeName.setText(episode.getNomeEpisodio());
        // INVISIBLE keeps the card's space, and disabling it also blocks taps. Any other player
        // shows the card again, after next or previous left a YouTube episode.
        if(episode.getPlayerTipo() == 2){//Se for do youtube não mostra download
            this.downloadCard.setEnabled(false);
            this.downloadCard.setVisibility(View.INVISIBLE);
        }else{
            this.downloadCard.setEnabled(true);
            this.downloadCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty until loadEpisodes succeeds; a 200 answer replaces the list object, and any other code
     * leaves the current list as it is.
     */
    List<Episodio> episodes = new ArrayList<>();
    public void loadEpisodes(){
        try {
            final IServerApi api = IServerApi.retrofit.create(IServerApi.class);
            // Asks for every episode of the series received in the intent, using this screen's
            // key.
            final Call<List<Episodio>> call = api.obterEpisodios(this.apiKey, this.series.getIdSerie());
            call.enqueue(new Callback<List<Episodio>>() {
                @Override
                public void onFailure(Call<List<Episodio>> call, Throwable t) {
                    // On failure the list stays empty, so next and previous remain stuck on the
                    // current episode.
                    Toast.makeText(getApplicationContext(), "Falha ao buscar sequência de episódios", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<List<Episodio>> call, Response<List<Episodio>> response) {
                    if (response.code() == 200) {
                        episodes.clear();
                        episodes = response.body();
                    }
                }
            });
        }catch (Exception ex){

        }
    }

    /**
     * With 5 episodes and position 3, the index becomes 4 and that episode shows. From position 4
     * the index becomes 5, get throws, and the catch puts position back to 4 and shows the toast
     * with the episode unchanged. With an empty list, 0 < 0 fails and nothing happens.
     */
    public void nextEpisode(){
        try {
            if (position < this.episodes.size()){
                this.position = this.position+ 1;
                this.episode = this.episodes.get(position);
                this.updateEpisodeView();
                this.checkWatchHistory();
            }
        }catch (Exception ex){
            this.position = this.episodes.size()-1;
            Toast.makeText(getApplicationContext(), "Não há proximo episódio.", Toast.LENGTH_LONG).show();
        }
    }
    public void previousEpisode(){
        try {
            // At index 0 this goes to -1, is reset to 0 and the toast shows, as it does when get
            // throws for an index beyond the list; then position goes back to the episode shown.
            this.position = this.position -1;
            if (position >= 0) {
                this.episode = this.episodes.get(position);
                this.updateEpisodeView();
                this.checkWatchHistory();
            }else{
                this.position = 0;
                Toast.makeText(getApplicationContext(), "Este é o primeiro episódio.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            this.position = this.position + 1;
            Toast.makeText(getApplicationContext(), "Este é o primeiro episódio.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports the current episode's id, so after next or previous it reports the episode then on
     * screen. Only a 200 answer shows a toast; other codes pass silently.
     */
    public void notifyError(){
        try {
            final IServerApi api = IServerApi.retrofit.create(IServerApi.class);
            final Call<Void> call = api.enviaErro(this.apiKey, this.episode.getIdEpisodio());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Uma falha ocorreu ao notificar o erro.", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        try {
                            Toast.makeText(getApplicationContext(), "Desenvolvedor notificado sobre erro.", Toast.LENGTH_LONG).show();
                        }catch (Exception ex){}

                    }
                }
            });
        }catch (Exception ex){

        }
    }

}
