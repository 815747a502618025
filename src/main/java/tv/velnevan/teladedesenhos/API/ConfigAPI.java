/*
 * GET endpoint for the app configuration on the shared ApiClient Retrofit, with the key in its
 * query string.
 */
package tv.velnevan.teladedesenhos.API;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import tv.velnevan.teladedesenhos.Models.Configuracao;

public interface ConfigAPI {
    Retrofit retrofit = ApiClient.getApiClient();

    @GET("ANDROID/TELADESENHOS/getConfiguracoes.php?key=API123KEY") Call<Configuracao> obterConfiguracoes();
}
