/*
 * Splash screen that fetches the ad configuration from the server before closing. It shows a
 * notice when there is no connection, then requests Configuracao asynchronously. On a 200 response
 * it copies the ad unit ids and flags into Propaganda's static fields, initialises MobileAds and
 * opens AtualizacaoActivity when att is "1". On 403 it only sets a refusal text; any other status
 * code, a failed call or an exception while setting up the call falls back to confInterna's
 * built-in values. Both callbacks finish the activity, and back presses are ignored while it
 * waits.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ConfigAPI;
import tv.velnevan.teladedesenhos.Auxiliares.VerificaNet;
import tv.velnevan.teladedesenhos.Models.Configuracao;
import tv.velnevan.teladedesenhos.Models.Propaganda;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the request starts, so the callbacks can write status messages
     * to it.
     */
    public TextView statusText = null;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        context = this;
        statusText = findViewById(R.id.txtVerificaInternet);
        // Only shows the notice; the configuration request is still made afterwards.
        if (!VerificaNet.verificaConexao(this)) {
            statusText.setText("Sem internet!");
        }
        iniciaConfiguracoes();

    }

    @Override
    public void onBackPressed() {

    }

    public void iniciaConfiguracoes() {
        try {
            //Iniciar Configuração Id Ads
            ConfigAPI configAPI = ConfigAPI.retrofit.create(ConfigAPI.class);
            Call<Configuracao> configCall = configAPI.obterConfiguracoes();
            configCall.enqueue(new Callback<Configuracao>() {
                @Override
                public void onResponse(Call<Configuracao> call, Response<Configuracao> response) {
                    if (response.code() == 200) {
                        // For a 200 response the body is read without a null check, so the server
                        // must send a Configuracao object.
                        Configuracao configData = response.body();
                        //abaixo Propaganda é aquivo dos Objetos do AdMob
                        Propaganda.setPublicador(configData.getPub());
                        Propaganda.setBannerA(configData.getBanner());
                        Propaganda.setInterA(configData.getInterA());
                        Propaganda.setInterD(configData.getInterD());
                        Propaganda.setInterP(configData.getInterP());
                        Propaganda.setInterN(configData.getInterN());
                        Propaganda.setPremiado(configData.getPremiado());
                        Propaganda.setInterExtra(configData.getInterExtra());
                        Propaganda.setDownload(configData.getDownload());

                        // Initialised after the Propaganda fields are set, so ads created on later
                        // screens use the configured ids.
                        MobileAds.initialize(getApplicationContext(), configData.getPub());
                        // The flag is compared as the string "1". The whole configuration is
                        // passed to the update screen as the extra "obj", reusing the key the
                        // other screens read objects from.
                        if (configData.getAtt().equals("1")) {
                            Intent intent = new Intent(context, AtualizacaoActivity.class);
                            intent.putExtra("obj", configData);
                            startActivity(intent);
                        }
                    } else if (response.code() == 403) {
                        statusText.setText("Acesso recusado!");
                    } else {
                        confInterna();
                    }
                    // Runs for every status code, including after AtualizacaoActivity starts, so
                    // the splash does not stay in the back stack.
                    finish();
                }

                @Override
                public void onFailure(Call<Configuracao> call, Throwable t) {
                    // On failure the built-in values are used and the activity finishes too.
                    confInterna();
                    Toast.makeText(context, "Problemas de internet e/ou servidor!!", Toast.LENGTH_LONG).show();
                    finish();
                }
            });

        } catch (Exception e) {
            confInterna();
        }

    }

    /**
     * Fills Propaganda with fixed built-in ids and sets the download flag to "0". The MobileAds
     * call sits outside the try block, so it still runs if a setter throws.
     */
    public void confInterna() {
        try {
            //Configuração Interna
            Propaganda.setPublicador("YOUR_ADMOB_APP_ID");
            Propaganda.setBannerA("YOUR_BANNER_A_AD_UNIT_ID");
            Propaganda.setInterA("YOUR_INTER_A_AD_UNIT_ID");
            Propaganda.setInterD("YOUR_INTER_D_AD_UNIT_ID");
            Propaganda.setInterP("YOUR_INTER_P_AD_UNIT_ID");
            Propaganda.setInterN("YOUR_INTER_N_AD_UNIT_ID");
            Propaganda.setInterExtra("YOUR_INTER_EXTRA_AD_UNIT_ID");
            Propaganda.setPremiado("YOUR_REWARDED_AD_UNIT_ID");
            Propaganda.setDownload("0");
        } catch (Exception e) {

        }
        MobileAds.initialize(context, "YOUR_MOBILE_ADS_INIT_APP_ID");
    }

    @Override
    public void finish() {
        super.finish();
    }
}
