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
    @POST("ANDROID/TELADESENHOS/ativarRanking.php") Call<Void> ativarRanking(@Field("key") String k, @Field("email") String mail, @Field("status") String status);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postDeslike.php") Call<Void> enviaDeslike(@Field("key") String k, @Field("idSerie") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postLikes.php") Call<Void> enviaLikes(@Field("key") String k, @Field("idSerie") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postViews.php") Call<Void> enviaViews(@Field("key") String k, @Field("idSerie") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/postVisualizacaoEp.php") Call<Void> enviaVisualizacaoEp(@Field("key") String k, @Field("idEpisodio") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getCategorias.php") Call<List<Categoria>> obterCategorias(@Field("key") String k);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getDesenhosmais.php") Call<List<Series>> obterMaisVistos(@Field("key") String i);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPedidos.php") Call<PedidoJoinQuantidade> obterPedidos(@Field("key") String k);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getPontos.php") Call<List<User>> obterPontos(@Field("key") String k, @Field("email") String mail);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSerie.php?key=API123KEY") Call<SerieJoinQuantidade> obterSerie(@Field("idSerie") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getSeries.php") Call<List<Series>> obterSeries(@Field("key") String k, @Field("idCategoria") int idCategoria);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getTemporadas.php") Call<TemporadaJoinEpisodio> obterTemporadasJoinEpisodio(@Field("key") String k, @Field("idSerie") String id);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/getRanking.php") Call<List<User>> obterUser(@Field("key") String k);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirDcoins.php") Call<Void> inserirDcoins(@Field("key") String k, @Field("email") String mail);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPedido.php") Call<Void> inserirPedido(@Field("key") String k, @Field("nomePedido") String nome);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirPontos.php") Call<Void> inserirPontos(@Field("key") String k, @Field("email") String mail);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirSugestao.php") Call<Void> inserirSugestao(@Field("key") String k, @Field("sugestao") String sugestao, @Field("idSerie") String id, @Field("nomeSerie") String nome);

    @FormUrlEncoded
    @POST("ANDROID/TELADESENHOS/inserirUsuario.php") Call<Void> inserirUsuario(@Field("key") String k, @Field("nome") String nome, @Field("email") String mail, @Field("foto") String id);
}
