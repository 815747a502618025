package tv.velnevan.teladedesenhos.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the "api.baseUrl" system property, so a run can
 * point every call at another server; without it, the app's own API address.
 */
public class ApiClient {
    public static final String BASE_URL = "https://www.api-host.example/";
    private static Retrofit retrofit = null;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.baseUrl", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
