/*
 * Startup screen that fetches the remote configuration, copies its ad unit ids and download flag
 * into the static Propaganda holder, initialises Mobile Ads and may open the update screen. On a
 * network failure, on a response code other than 200 or 403, or on an exception while building the
 * call, built-in ids are installed instead. Every outcome of the call finishes the screen, and
 * back is ignored so the user waits for it.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ConfigAPI;
import tv.velnevan.teladedesenhos.Auxiliares.VerificaNet;
import tv.velnevan.teladedesenhos.Models.Configuracao;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.R;

public class LoadingActivity extends AppCompatActivity {

    TextView statusText = null;

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the ones from the network callbacks.
        overridePendingTransition(R.anim.mover_esquerda, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadingnew);
        this.getSupportActionBar().hide();
        this.statusText = this.findViewById(R.id.txtVerificaInternet);
        // Only the status text changes here; the screen neither stops nor waits for a connection.
        if(!VerificaNet.verificaConexao(this)){
            this.statusText.setText("Sem internet!");
        }
        // This runs with or without a connection. Without a connection the request fails and the default ads
        // are installed.
        loadConfig();

    }

    public void loadConfig(){
        try {
            final ConfigAPI api = ConfigAPI.retrofit.create(ConfigAPI.class);
            final Call<Configuracao> call = api.obterConfiguracoes();

            call.enqueue(new Callback<Configuracao>() {
                @Override
                public void onFailure(Call<Configuracao> call, Throwable t) {
                    loadDefaultAds();
                    // Shows the exception's own text, after the default ids are in place.
                    Toast.makeText(getApplicationContext(), t.toString() + "message: " +t.getMessage(), Toast.LENGTH_LONG).show();
                    finish();

                }

                @Override
                public void onResponse(Call<Configuracao> call, Response<Configuracao> response) {
                    if(response.code() == 200) {

                        final Configuracao config = response.body();
                        Propaganda.setPublicador(config.getPub());
                        Propaganda.setBannerA(config.getBanner());
                        Propaganda.setInterA(config.getInterA());
                        Propaganda.setInterD(config.getInterD());
                        Propaganda.setPremiado(config.getPremiado());
                        Propaganda.setDownload(config.getDownload());
                        MobileAds.initialize(getApplicationContext(), config.getPub());

                        // An update flag of "1" opens the update screen with the whole
                        // configuration; this screen still finishes below.
                        if(config.getAtt().equals("1")){
                            final Intent intent = new Intent(getApplicationContext(),AtualizacaoActivity.class);
                            intent.putExtra("obj", config);
                            startActivity(intent);
                        }
                    }else if(response.code() == 403){
                        // On 403 neither the fetched nor the default ids are set and Mobile Ads is
                        // not initialised here.
                        statusText.setText("Acesso recusado!");
                    }
                    else{
                        loadDefaultAds();
                    }
                    // Every response code finishes this screen, including 403, and so does a
                    // network failure.
                    finish();
                }
            });
        }catch (Exception ex){
            loadDefaultAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Ignoring back keeps the user here until the configuration call finishes the screen.
        return;
    }

    /**
     * Installs fixed ids and sets the download flag to "0", so the episode screen's download card
     * goes through ads. Mobile Ads is initialised outside the try, so it runs even if a setter
     * throws.
     */
    public void loadDefaultAds(){
        try {
            Propaganda.setPublicador("ca-app-pub-0000000000000000~0000000000");
            Propaganda.setBannerA("ca-app-pub-0000000000000000/1111111111");
            Propaganda.setInterA("ca-app-pub-0000000000000000/2222222222");
            Propaganda.setInterD("ca-app-pub-0000000000000000/3333333333");
            Propaganda.setPremiado("ca-app-pub-0000000000000000~0000000000");
            Propaganda.setDownload("0");
        }catch (Exception ex){

        }
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");
    }




}
