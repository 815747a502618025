/*
 * Plays one episode, received as the serializable "obj" extra, in a full-screen VideoView.
 * Playback resumes at the episode's stored pause position, and the position is written back to the
 * local history database when the activity is destroyed. Two interstitials are preloaded: one is
 * shown once the video is prepared, the other on destroy. Each is skipped while the
 * ControlaAdsense bonus flag is set, and setControleVisualizacoes(1) is called instead. onPause
 * and onResume keep savedPosition in step with playback, and onDestroy saves that value.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tv.velnevan.teladedesenhos.Models.ControlaAdsense;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.Banco.BancoController;

public class ContinuaPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    VideoView videoView;
    /**
     * Playback position in milliseconds. It is set in onPause and read in onResume and onDestroy;
     * it is 0 until the first pause.
     */
    int savedPosition = 0;
    InterstitialAd interstitialA, interstitialD;
    SharedPreferences preferences;
    Episodio episodio = null;
    private Dialog progressDialog;

    Integer currentPosition = 0;

    private void initAds(){

        preferences = this.getSharedPreferences("Usuario", Context.MODE_PRIVATE);

        interstitialA = new InterstitialAd(this);
        interstitialD = new InterstitialAd(this);

        interstitialA.setAdUnitId(Propaganda.getInterA());
        interstitialD.setAdUnitId(Propaganda.getInterD());

        interstitialA.loadAd(new AdRequest.Builder().build());
        interstitialD.loadAd(new AdRequest.Builder().build());

    }

    /**
     * The dialog cannot be cancelled; the onPrepared callback in playEpisode dismisses it.
     */
    private void showProgress(){

        progressDialog = ProgressDialog.show(this, null, "Carregando Progresso...", false, true);
        progressDialog.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_player);

        videoView = findViewById(R.id.videoView);

        initAds();

        playEpisode();

    }

    /**
     * Tries an insert first and falls back to an update when the insert reports false. The method
     * returns true on every path, so the toast in onDestroy follows every save attempt.
     */
    public boolean saveProgress(final Episodio episodio){

        BancoController history = new BancoController(getApplicationContext());
        if (!history.insereEpisodio(episodio)) {
            history.alteraEpisodio(episodio);
        }

        return true;

    }

    public void playEpisode(){

        //Recebendo Episódio via Intent Extras
        Intent intent  = getIntent();

        // With no extras, episodio stays null and the check at the end of this method closes the
        // screen.
        if (getIntent().getExtras()!= null){

            episodio = (Episodio)intent.getSerializableExtra("obj");
            if (episodio.getLinkEpisodio() != null) {

                videoView.setMediaController(new MediaController(this));
                videoView.setOnCompletionListener(this);
                videoView.setVideoURI(Uri.parse(episodio.getLinkEpisodio()));

                showProgress();

                videoView.start();

                // Preparation is asynchronous, so this listener still fires even though it is
                // attached after start.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        progressDialog.dismiss();


                        // Pausing and then seeking moves playback to the stored position in
                        // milliseconds; a pause value of 90000 resumes at 1:30.
                        videoView.pause();
                        videoView.seekTo(episodio.getPause());
                        videoView.start();


                        if (!ControlaAdsense.isAtivo()) {
                            interstitialA.show();
                        }else {

                            ControlaAdsense.setControleVisualizacoes(1);

                        }
                    }

                });

            }

        }

        // Covers both a missing extra and an episode without a link: the user sees a toast and the
        // activity finishes.
        if (episodio == null || episodio.getLinkEpisodio() == null){

            Toast.makeText(this, "Oops! Não estou conseguindo me conectar ao servidor, tente novamente.", Toast.LENGTH_LONG).show();
            finish();

        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // onDestroy later overwrites this value with savedPosition, which onPause captures after
        // back is handled.
        currentPosition = videoView.getCurrentPosition();
        episodio.setPause(currentPosition);

    }

    /**
     * Finishing on completion still runs onPause, so the end position is saved.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onPause has run by now, so savedPosition is where the video was left, whichever way it
        // was left. An episode that never played saves nothing.
        if (episodio != null && episodio.getLinkEpisodio() != null) {
            episodio.setPause(savedPosition);
            if (saveProgress(episodio)) {

                Toast.makeText(this, "Progresso atualizado!", Toast.LENGTH_LONG).show();

            }
        }

        // The closing interstitial is shown only if it finished loading; otherwise neither branch
        // runs.
        if (interstitialD.isLoaded()) {

            if (!ControlaAdsense.isAtivo()) {

                interstitialD.show();

            }else {

                ControlaAdsense.setControleVisualizacoes(1);

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that it reflects where the user left the video.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first launch savedPosition is 0, so this seeks to the start before onPrepared
        // moves playback to the stored position.
        videoView.seekTo(savedPosition);
        videoView.start();
    }
}
