/*
 * Shows the daily bonus count against its limit and, while the count is below the limit and no
 * bonus is active, loads a banner whose opening activates the bonus. onCreate binds the three
 * views, then loadAdsense fetches the counters asynchronously and loadInterstitial starts an
 * interstitial load that onStart shows. Opening the banner sets the process-wide ControlaAdsense
 * flag, which the player reads to skip its interstitials, and calls requestBonus to record the
 * bonus on the server. Only the first element of the server's list is ever read.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.IServerApi;
import tv.velnevan.teladedesenhos.Models.Adsense;
import tv.velnevan.teladedesenhos.Models.ControlaAdsense;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.R;

public class AdsenseActivity extends AppCompatActivity {

    /**
     * The response body replaces this list, and only index 0 is used, so an empty body would make
     * get(0) throw inside the callback.
     */
    List<Adsense> adsenseList = new ArrayList<>();
    TextView scoreView, statusView;
    LinearLayout adContainer;
    InterstitialAd interstitialAd;

    /**
     * Adds the banner to the container before loading it. Any exception while building it is
     * swallowed, leaving the status text that loadAdsense sets right after this call.
     */
    private void loadBanner() {

        try {
            final AdView adView = new AdView(this);
            adView.setAdUnitId(Propaganda.getBannerA());
            adView.setAdSize(AdSize.SMART_BANNER);

            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    statusView.setText("Falha ao carrecar propaganda!");
                }
                @Override
                public void onAdOpened() {

                    // The flag is set before requestBonus runs, so the 200 handler there sees it
                    // true and shows the active-bonus message.
                    ControlaAdsense.setAtivo(true);
                    requestBonus();
                    adContainer.setBackgroundColor(Color.parseColor("#45a425"));
                    Toast.makeText(getApplicationContext(),"Aguarde a página do anunciante abrir e depois feche!", Toast.LENGTH_LONG).show();
                    // Destroys the banner once it has been opened, so this screen instance can
                    // activate the bonus only once.
                    adView.destroy();

                }
                @Override
                public void onAdLoaded() {
                    statusView.setText("Propaganda");
                }
                @Override
                public void onAdClosed() {
                    Toast.makeText(getApplicationContext(),"Bônus ativo!", Toast.LENGTH_LONG).show();
                }
                @Override
                public void onAdLeftApplication() {
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Only starts the load; the ad is shown later from onStart.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Propaganda.getInterA());
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs right after onCreate, so on first start the load begun by loadInterstitial
        // has only just started. This call also runs again each time the screen returns to the
        // foreground.
        interstitialAd.show();

    }

    public void loadAdsense(){

        try {

            IServerApi api = IServerApi.retrofit.create(IServerApi.class);
            Call<List<Adsense>> call = api.obterAdsense();

            call.enqueue(new Callback<List<Adsense>>() {
                @Override
                public void onResponse(Call<List<Adsense>> call, Response<List<Adsense>> response) {
                    // Any status other than 200 leaves the score and status text unchanged.
                    if (response.code() == 200){
                        adsenseList=response.body();

                        // For example, bonus 2 and limit 5 show "2 / 5".
                        scoreView.setText(adsenseList.get(0).getBonus()+" / "+adsenseList.get(0).getLimite());

                        // Trace with limit 5: bonus 2 and inactive loads the banner; bonus 2 and
                        // active shows the green message; bonus 5 falls through to the limit text.
                        if (adsenseList.get(0).getBonus() < adsenseList.get(0).getLimite() && !ControlaAdsense.isAtivo() ){

                            loadBanner();
                            statusView.setText("Aguarde carregar...");

                        } else {

                            // Reached when the bonus is active or the count has reached the limit;
                            // this test separates the two cases.
                            if (adsenseList.get(0).getBonus() < adsenseList.get(0).getLimite()){

                                if (ControlaAdsense.isAtivo()) {
                                    statusView.setText("Você já está com o bônus Ativo!");
                                    statusView.setBackgroundColor(Color.parseColor("#45a425"));
                                    adContainer.setBackgroundColor(Color.parseColor("#45a425"));
                                }

                                // Returns so the limit message below is not shown while the count
                                // is still below the limit.
                                return;
                            }

                            // Shown whenever bonus >= limit, whether or not the flag is set.
                            statusView.setText("O Bônus diário atingiu o limite diário.");

                        }
                    }
                }
                @Override
                public void onFailure(Call<List<Adsense>> call, Throwable t) {

                    statusView.setText("Não foi possível carregar a propaganda para liberar o bônus!");

                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Records the bonus with a field-less GET. A 200 only refreshes the status text, and a network
     * failure shows a toast; other status codes do nothing.
     */
    public void requestBonus(){

        try {

            IServerApi api = IServerApi.retrofit.create(IServerApi.class);
            Call<Void> call = api.inserirBonus();
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        try {
                            if (ControlaAdsense.isAtivo()) {
                                statusView.setText("Você já está com o bônus Ativo!");
                            }
                        }catch (Exception e){

                        }
                    }
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                    Toast.makeText(getApplicationContext(), "Uma falha ocorreu ao solicitar o bônus.", Toast.LENGTH_LONG).show();

                }
            });

        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsense);
        getSupportActionBar().hide();

        // The views must be bound before loadAdsense, because its callback writes to all three.
        scoreView = findViewById(R.id.txtPlacar);
        statusView = findViewById(R.id.txtStatusAnuncio);
        adContainer = findViewById(R.id.layout_admob);

        loadAdsense();
        loadInterstitial();
    }
}
