/*
 * Lets the user watch a rewarded video ad to earn dcoins. onCreate opens the Usuario preferences,
 * sets context, and calls interLoad, which gets the shared rewarded ad instance, starts loading an
 * ad and attaches a listener. Then the layouts are bound and their click listeners set. Tapping
 * the watch layout shows the ad, a reward triggers insereDcoins to post the stored email to the
 * API, and closing the ad starts loading the next one.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Models.Propaganda;

public class ObterMoedasActivity extends AppCompatActivity {
    // variaveis primarias
    public Context context;
    public SharedPreferences preferences;
    public RewardedVideoAd rewardedVideoAd;
    public LinearLayout watchVideoLayout;
    public LinearLayout convertLayout;

    // metodos

    public void insereDcoins() {
        try {
            ApiInterface services = ApiClient.getApiClient().create(ApiInterface.class);
            // Sends the email saved under the email key, falling back to a fixed default when none
            // is stored; the request is asynchronous, and only a 200 response shows the success
            // toast.
            Call<Void> inserirDcoins = services.inserirDcoins("API123KEY", preferences.getString("email", "nulo@cartoons.example"));
            inserirDcoins.enqueue(new Callback<Void>() {
                // Network failures end here without any message to the user.
                @Override
                public void onFailure(Call<Void> call, Throwable t) {}
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        Toast.makeText(context, "Você ganhou dcoins!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    public void interLoad() {
        // Uses this.context, so onCreate must set context before calling interLoad.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        rewardedVideoAd.loadAd(Propaganda.getPremiado(), new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // onRewarded is the only callback that grants dcoins.
                insereDcoins();
            }
            @Override
            public void onRewardedVideoAdLoaded() {}
            @Override
            public void onRewardedVideoAdOpened() {}
            @Override
            public void onRewardedVideoStarted() {}
            @Override
            public void onRewardedVideoAdClosed() {
                // Loads a fresh ad after each close so the next tap on the watch layout has one to
                // show.
                rewardedVideoAd.loadAd(Propaganda.getPremiado(), new AdRequest.Builder().build());
            }
            @Override
            public void onRewardedVideoAdLeftApplication() {}
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Shown whenever a load fails, including the reload started after a close.
                Toast.makeText(context, "Não foi possível carregar o vídeo no momento!", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onRewardedVideoCompleted() {}
        });
    }
    public void listenersBotoes(){
        convertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows whatever ad the shared instance has loaded; the listener set in interLoad
                // handles the reward and the reload.
                rewardedVideoAd.show();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obter_moedas);
        // preferences must be opened before any reward can trigger insereDcoins, which reads the
        // email from it.
        preferences = getSharedPreferences("Usuario", Context.MODE_PRIVATE);
        this.context = this;
        interLoad();
        // referenciaXML must run before listenersBotoes, which sets listeners on the layouts bound
        // here.
        referenciaXML();
        listenersBotoes();
    }
    @Override
    public void onDestroy() {
        // The rewarded ad is a shared instance, so it lets go of this screen's listener here.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    // atribui seus componentes a essas variaveis
    public void referenciaXML() {
        watchVideoLayout = findViewById(R.id.layoutAssistirVideo);
        convertLayout = findViewById(R.id.layoutConverter);
    }
}
