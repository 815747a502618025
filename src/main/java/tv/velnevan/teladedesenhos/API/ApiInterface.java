/*
 * Declares the app's form-encoded POST endpoints for Retrofit;
 * ApiClient.getApiClient().create(ApiInterface.class) turns them into calls, as
 * MainActivity.sorteiaSeries does. Every method sends the access key as the "key" form field
 * except obterSerie, which carries it in the URL query and sends only idSerie. Methods returning
 * Call<Void> post an action and leave the answer body unread, while the others are parsed by the
 * Gson converter into the model types. Nothing goes over the network until the caller executes or
 * enqueues the returned Call.
 */
package tv.velnevan.teladedesenhos.API;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tv.velnevan.teladedesenhos.Models.Categoria;
import tv.velnevan.teladedesenhos.Models.PedidoJoinQuantidade;
import tv.velnevan.teladedesenhos.Models.SerieJoinQuantidade;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.Models.TemporadaJoinEpisodio;
import tv.velnevan.teladedesenhos.Models.User;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/ativarRanking.php") Call<Void> ativarRanking(@Field("key") String key, @Field("email") String email, @Field("status") String status);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postDeslike.php") Call<Void> enviaDeslike(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postLikes.php") Call<Void> enviaLikes(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postViews.php") Call<Void> enviaViews(@Field("key") String key, @Field("idSerie") String idSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postVisualizacaoEp.php") Call<Void> enviaVisualizacaoEp(@Field("key") String key, @Field("idEpisodio") String idEpisodio);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getCategorias.php") Call<List<Categoria>> obterCategorias(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getDesenhosmais.php") Call<List<Series>> obterMaisVistos(@Field("key") String key);

    /**
     * Answers a single PedidoJoinQuantidade object rather than a list, so the requests and their
     * total come back in one response.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPedidos.php") Call<PedidoJoinQuantidade> obterPedidos(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPontos.php") Call<List<User>> obterPontos(@Field("key") String key, @Field("email") String email);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSerie.php?key=API123KEY") Call<SerieJoinQuantidade> obterSerie(@Field("idSerie") String idSerie);

    /**
     * idCategoria is an int here, and Retrofit sends it as its decimal text.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSeries.php") Call<List<Series>> obterSeries(@Field("key") String key, @Field("idCategoria") int idCategoria);

    /**
     * One answer object joins the seasons of the series with their episodes.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getTemporadas.php") Call<TemporadaJoinEpisodio> obterTemporadasJoinEpisodio(@Field("key") String key, @Field("idSerie") String idSerie);

    /**
     * Posts to getRanking.php and answers the list of User that AdapterRanking shows in the order
     * received.
     */
    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getRanking.php") Call<List<User>> obterUser(@Field("key") String key);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirDcoins.php") Call<Void> inserirDcoins(@Field("key") String key, @Field("email") String email);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPedido.php") Call<Void> inserirPedido(@Field("key") String key, @Field("nomePedido") String nomePedido);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPontos.php") Call<Void> inserirPontos(@Field("key") String key, @Field("email") String email);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirSugestao.php") Call<Void> inserirSugestao(@Field("key") String key, @Field("sugestao") String sugestao, @Field("idSerie") String idSerie, @Field("nomeSerie") String nomeSerie);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirUsuario.php") Call<Void> inserirUsuario(@Field("key") String key, @Field("nome") String nome, @Field("email") String email, @Field("foto") String foto);
}
