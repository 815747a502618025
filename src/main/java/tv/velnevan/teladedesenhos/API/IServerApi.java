/*
 * Declares the app's server endpoints for Retrofit, together with two shared constants: an ad SDK
 * instance and the Retrofit client. Callers build a proxy with
 * IServerApi.retrofit.create(IServerApi.class) and enqueue the Call that each method returns.
 * Every POST is form-encoded and sends a "key" field first, followed by its own fields. The two
 * GETs, obterAdsense and inserirBonus, send no fields. Write calls return Call<Void>, so callers
 * only look at the status code, while read calls return lists or a single model built from the
 * response body.
 */
package tv.velnevan.teladedesenhos.API;

import ads.AdsSdk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import tv.velnevan.teladedesenhos.Models.Adsense;
import tv.velnevan.teladedesenhos.Models.Comentario;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.ModelSerie;
import tv.velnevan.teladedesenhos.Models.Parceiro;
import tv.velnevan.teladedesenhos.Models.Pedido;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.Models.Slide;
import tv.velnevan.teladedesenhos.Models.User;

public interface IServerApi {
    /**
     * Interface fields are implicitly public static final, so this value is created once, when the
     * interface is first initialized, and is shared by every user of IServerApi.
     */
    AdsSdk provider = AdsProvider.create();

    /**
     * Every activity that calls create on this one instance gets a proxy against the same base URL
     * and converter settings, all configured in ApiClient.
     */
    Retrofit retrofit = ApiClient.getApiClient();

    /**
     * Status travels as text in the form body, like every other field here except skip.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/ativarRanking.php") Call<Void> ativarRanking(@Field("key") String key, @Field("email") String email,@Field("status") String status);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postDeslike.php") Call<Void> enviaDeslike(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postErro.php") Call<Void> enviaErro(@Field("key") String key, @Field("idEpisodio") String idEpisodio);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postLikes.php") Call<Void> enviaLikes(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postViews.php") Call<Void> enviaViews(@Field("key") String key, @Field("idSerie") String idSerie);

    /**
     * Has no key or other field, so the request is the bare path.
     */
    @GET("ANDROID/TELADESENHOS/getAdsense.php") Call<List<Adsense>> obterAdsense();

    /**
     * Skip is an int, and the form encoder sends it as its decimal text.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getBonusFragmentado.php") Call<List<Series>> obterBonusFragmentado(@Field("key") String key, @Field("skip") int skip);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getComentario.php") Call<List<Comentario>> obterComentarios(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getDescricao.php") Call<List<Series>> obterDescricao(@Field("key") String key, @Field("idSerie") String idSerie);

    /**
     * Takes only the key, so any paging this endpoint does is decided entirely on the server.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getDesenhos.php") Call<List<Series>> obterDesenhosFragmentado(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getEpisodios.php") Call<List<Episodio>> obterEpisodios(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getMaisCurtidos.php") Call<List<Series>> obterMaisCurtidos(@Field("key") String key);

    /**
     * The method name and the script name differ: obterMaisVistos posts to getDesenhosmais.php.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getDesenhosmais.php") Call<List<Series>> obterMaisVistos(@Field("key") String key);

    /**
     * Both year bounds are passed as strings and are not checked on the client.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getNostalgia.php") Call<List<Series>> obterNostalgia(@Field("key") String key, @Field("anoInicio") String anoInicio, @Field("anoFim") String anoFim);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getOutrosFragmentado.php") Call<List<Series>> obterOutrosFragmentado(@Field("key") String key, @Field("codigo") String codigo);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getParceiros.php") Call<List<Parceiro>> obterParceiros(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPedidos.php") Call<List<Pedido>> obterPedidos(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPontos.php") Call<List<User>> obterPontos(@Field("key") String key, @Field("email") String email);

    /**
     * Returns one ModelSerie, not a list, unlike the other idSerie lookups.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSerie.php") Call<ModelSerie> obterSerie(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSlide.php") Call<List<Slide>> obterSlide(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getRanking.php") Call<List<User>> obterUser(@Field("key") String key);

    /**
     * A GET with no fields, so the request carries no key or user data of its own.
     */
    @GET("ANDROID/TELADESENHOS/inserirBonus.php") Call<Void> inserirBonus();

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirComentario.php") Call<Void> inserirComentario(@Field("key") String key,@Field("nomeUsuario") String nomeUsuario,@Field("comentario") String comentario, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPedido.php") Call<Void> inserirPedido(@Field("key") String key, @Field("nomePedido") String nomePedido);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPontos.php") Call<Void> inserirPontos(@Field("key") String key, @Field("email") String email);

    /**
     * Sends the user's name, email and photo value as three plain form fields.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirUsuario.php") Call<Void> inserirUsuario(@Field("key") String key, @Field("nome") String nome, @Field("email") String email,@Field("foto") String foto);
}
