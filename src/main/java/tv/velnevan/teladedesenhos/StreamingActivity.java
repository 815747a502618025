/*
 * Plays an episode received as the serializable "episodio" extra in a VideoView, starting from its
 * stored pause position, with interstitial ads on start and exit. Four minutes after onCreate,
 * ativar makes the user eligible for points, and finish then asks the server to add them. A back
 * press copies the current position and duration into the episode. onDestroy then reports a view
 * and saves the episode to the local database for resuming later. onPause and onResume keep the
 * position across interruptions.
 */
package tv.velnevan.teladedesenhos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Propaganda;

public class StreamingActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    public Context context;
    public VideoView videoView;
    public Dialog progressDialog;
    public InterstitialAd startAd, exitAd;
    public SharedPreferences userPrefs;

    /**
     * Written in onPause and read back in onResume.
     */
    public int savedPosition = 0;
    /**
     * Replaced by the extra in onCreate; its pause field is both the resume point and the value
     * saved on back press.
     */
    public Episodio episode = new Episodio();
    public Integer pausedPosition = 0;
    /**
     * Set by ativar and read by finish.
     */
    public boolean pointsEligible = false;

    /*Carrega a mensagem de que está carregando o vídeo no Dialog*/
    private void MensagemDialogo() {

        // The dialog cannot be cancelled, so the user waits until onPrepared dismisses it.
        progressDialog = ProgressDialog.show(StreamingActivity.this, null, "Carregando...", false, true);
        progressDialog.setCancelable(false);
        new Thread() {
            public void run() {
            }
        }.start();
    }

    /*Carrega os anúncios intersticiais de saída e de entrada*/
    private void Propaganda() {
        // Both ads use the same unit ID: startAd is shown once the video is prepared, and exitAd
        // in onDestroy.
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(Propaganda.getInterD());
        exitAd.loadAd(new AdRequest.Builder().build());

        startAd = new InterstitialAd(this);
        startAd.setAdUnitId(Propaganda.getInterD());
        startAd.loadAd(new AdRequest.Builder().build());
    }

    /*Envia dados para a API*/
    public void EnviarVisualizacao() {

        try {
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // Reports one view of this episode; the reply is ignored.
            Call<Void> call = apiInterface.enviaVisualizacaoEp("API123KEY", episode.getIdEpisodio());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    response.code();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });

        } catch (Exception e) {
        }
    }

    /*Set os pontos para o usuário como possibilidade*/
    public void ativar() {
        final Handler handler = new Handler();
        // 240000 ms is four minutes, counted from onCreate on the main thread whether the video is
        // playing or paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pointsEligible = true;
            }
        }, 240000);
    }


    @Override
    public void finish() {

        // Completion and back press both reach this method and can award points. The error path in
        // onCreate returns before ativar, so the flag stays false there.
        if (pointsEligible == true) {
            inserePontos();
        }
        super.finish();
    }

    /*Insere os pontos feito com base no tempo do video*/
    public void inserePontos() {

        try {
            // Falls back to a fixed visitor address when no email is stored.
            String email = userPrefs.getString("email", "Visitante@site.example");

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<Void> call = apiInterface.inserirPontos("API123KEY", email);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        Toast.makeText(context, "Você ganhou pontos!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the position and duration are stored in episode
        // so that onDestroy saves them.
        super.onBackPressed();
        pausedPosition = videoView.getCurrentPosition();
        episode.setPause(pausedPosition);
        episode.setTempo(videoView.getDuration());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Reaching the end of the video closes the screen, which awards points if eligible.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_streaming);

        context = this;
        userPrefs = context.getSharedPreferences("Usuario", Context.MODE_PRIVATE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Propaganda();
        videoView = findViewById(R.id.videoView);

        Intent intent = getIntent();

        if (getIntent().getExtras() != null) {
            // Without extras, the default episode built with the field remains.
            episode = (Episodio) intent.getSerializableExtra("episodio");
            if (episode.getLinkEpisodio() != null) {
                videoView.setMediaController(new MediaController(this));
                videoView.setOnCompletionListener(this);
                videoView.setVideoURI(Uri.parse(episode.getLinkEpisodio()));
                // The dialog stays up until the video is prepared.
                MensagemDialogo();

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Once prepared, the start ad shows, the dialog closes, and playback jumps
                        // to the pause stored in the episode before starting.
                        startAd.show();
                        progressDialog.dismiss();
                        videoView.pause();
                        videoView.seekTo(episode.getPause());
                        videoView.start();
                        }
                });

            }

        }
        // Without a link the screen closes at once, and the return skips ativar so no points timer
        // starts.
        if (episode.getLinkEpisodio() == null) {
            Toast.makeText(this, "Oops! Não estou conseguindo me conectar ao servidor, tente novamente.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ativar();
    }

    @Override
    public void onDestroy() {
        // An episode that never played counts no view and saves nothing.
        if (episode.getLinkEpisodio() != null) {
            EnviarVisualizacao();
            if (salvar(episode)) {
                Toast.makeText(this, "Salvamos a duração do vídeo para que você possa continuar depois.", Toast.LENGTH_LONG).show();
            }
        }

        // The exit ad is shown as the screen is destroyed.
        exitAd.show();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is stored before pausing so onResume can seek back to it.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate with savedPosition 0; onPrepared later seeks to the
        // episode's stored pause.
        videoView.seekTo(savedPosition);
        videoView.start();
    }


    /*Insere o episódio no banco ou o altera se já existir; retorna true só quando é inserido*/
    public boolean salvar(Episodio episodio) {


        BancoController controller = new BancoController(this);
        try {

            // true means a new row was inserted; false means the episode already exists, so it is
            // updated instead. Any exception returns false, so onDestroy shows no toast.
            boolean novo = controller.insereEpisodio(episodio);

            if (novo != true) {

                controller.alteraEpisodio(episodio);
            }

            return novo;
        } catch (Exception e) {
            return false;
        }

    }

}
