// Stand-in for the app's PHP API, which cannot be had here: a small server on 127.0.0.1 that
// answers every path the app calls, with the form fields and JSON shapes its models read. It
// seeds itself from seed.json beside it and keeps what the app sends in memory.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ApiServer {
    public static final Path SEED = Paths.get("stubs", "server", "apistub", "seed.json");
    static final String PREFIX = "/ANDROID/TELADESENHOS/";
    static final int PONTOS_POR_EPISODIO = 10;
    static final int DCOINS_POR_VIDEO = 1;

    private final Gson gson = new Gson();
    private final JsonObject dados;
    private final HttpServer http;
    /** The key the app must send; a request with another key is refused with 403. */
    public volatile String key;

    public ApiServer(Path seed, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            dados = gson.fromJson(reader, JsonObject.class);
        }
        key = dados.get("key").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's data as it stands, for a reader that wants to check it. */
    public synchronized JsonObject dados() {
        return dados.deepCopy();
    }

    /** Changes the data, as the API's operator would (a new configuration, say). */
    public synchronized void muda(Consumer<JsonObject> mudanca) {
        mudanca.accept(dados);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> campos = new HashMap<>();
        lerCampos(exchange.getRequestURI().getRawQuery(), campos);
        lerCampos(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), campos);
        String php = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Object resposta;
        int status;
        synchronized (this) {
            boolean semChave = php.equals("getAdsense.php") || php.equals("inserirBonus.php");
            if (!semChave && !key.equals(campos.get("key"))) {
                status = 403;
                resposta = null;
            } else {
                Resposta r = responde(php, campos);
                status = r.status;
                resposta = r.corpo;
            }
        }
        byte[] corpo = resposta == null ? new byte[0] : gson.toJson(resposta).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static void lerCampos(String texto, Map<String, String> campos) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String nome = URLDecoder.decode(igual < 0 ? par : par.substring(0, igual), StandardCharsets.UTF_8);
            campos.put(nome, igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
    }

    private static final class Resposta {
        final int status;
        final Object corpo;

        Resposta(int status, Object corpo) {
            this.status = status;
            this.corpo = corpo;
        }
    }

    private static Resposta ok(Object corpo) {
        return new Resposta(200, corpo);
    }

    private static final Resposta NAO_ENCONTRADO = new Resposta(404, null);
    private static final Resposta CONFLITO = new Resposta(409, null);

    private Resposta responde(String php, Map<String, String> campos) {
        String idSerie = campos.get("idSerie");
        String email = campos.get("email");
        switch (php) {
            case "getConfiguracoes.php":
                return ok(dados.get("configuracao"));
            case "getCategorias.php":
                return ok(dados.get("categorias"));
            case "getSeries.php":
                return ok(filtra("series", s -> s.get("idCategoria").getAsString().equals(campos.get("idCategoria"))));
            case "getDesenhosmais.php":
                return ok(maiorPrimeiro(filtra("series", s -> true), "views"));
            case "getSerie.php": {
                JsonObject serie = acha("series", "idSerie", idSerie);
                if (serie == null) {
                    return NAO_ENCONTRADO;
                }
                JsonArray episodios = filtra("episodios", e -> e.get("idSerie").getAsString().equals(idSerie));
                JsonObject quantidade = new JsonObject();
                quantidade.addProperty("quantidade", episodios.size());
                JsonObject resposta = new JsonObject();
                resposta.add("serie", serie);
                resposta.add("quantidade", quantidade);
                resposta.add("episodios", episodios);
                resposta.add("comentario", filtra("comentarios", c -> c.get("idSerie").getAsString().equals(idSerie)));
                return ok(resposta);
            }
            case "getTemporadas.php": {
                JsonObject resposta = new JsonObject();
                resposta.add("temporadas", filtra("temporadas", t -> t.get("idSerie").getAsString().equals(idSerie)));
                resposta.add("episodios", filtra("episodios", e -> e.get("idSerie").getAsString().equals(idSerie)));
                return ok(resposta);
            }
            case "getEpisodios.php":
                return ok(filtra("episodios", e -> e.get("idSerie").getAsString().equals(idSerie)));
            case "getComentario.php":
                return ok(filtra("comentarios", c -> c.get("idSerie").getAsString().equals(idSerie)));
            case "inserirComentario.php":
                if (acha("series", "idSerie", idSerie) == null) {
                    return NAO_ENCONTRADO;
                }
                return guarda("comentarios", campos, "idSerie", "nomeUsuario", "comentario");
            case "postLikes.php":
                return soma("series", "idSerie", idSerie, "likes", 1);
            case "postDeslike.php":
                return soma("series", "idSerie", idSerie, "deslikes", 1);
            case "postViews.php":
                return soma("series", "idSerie", idSerie, "views", 1);
            case "postVisualizacaoEp.php":
                return soma("episodios", "idEpisodio", campos.get("idEpisodio"), "vizualizacoes", 1);
            case "postErro.php":
                if (acha("episodios", "idEpisodio", campos.get("idEpisodio")) == null) {
                    return NAO_ENCONTRADO;
                }
                return guarda("erros", campos, "idEpisodio");
            case "inserirSugestao.php":
                return guarda("sugestoes", campos, "idSerie", "nomeSerie", "sugestao");
            case "getPedidos.php": {
                JsonObject quantidade = new JsonObject();
                quantidade.addProperty("quantidade", dados.getAsJsonArray("pedidos").size());
                JsonObject resposta = new JsonObject();
                resposta.add("quantidade", quantidade);
                resposta.add("pedidos", dados.get("pedidos"));
                return ok(resposta);
            }
            case "inserirPedido.php": {
                String nome = campos.getOrDefault("nomePedido", "").trim();
                if (nome.isEmpty() || filtra("pedidos", p -> p.get("nomePedido").getAsString().equalsIgnoreCase(nome)).size() > 0) {
                    return CONFLITO;
                }
                JsonObject pedido = new JsonObject();
                pedido.addProperty("nomePedido", nome);
                pedido.addProperty("status", "Pendente");
                dados.getAsJsonArray("pedidos").add(pedido);
                return ok(null);
            }
            case "inserirUsuario.php": {
                JsonObject usuario = acha("usuarios", "email", email);
                if (usuario == null) {
                    usuario = new JsonObject();
                    usuario.addProperty("email", email);
                    usuario.addProperty("pontos", "0");
                    usuario.addProperty("dcoins", "0");
                    usuario.addProperty("rankingStatus", "1");
                    dados.getAsJsonArray("usuarios").add(usuario);
                }
                usuario.addProperty("nome", campos.get("nome"));
                usuario.addProperty("foto", campos.get("foto"));
                return ok(null);
            }
            case "getPontos.php":
                return ok(filtra("usuarios", u -> u.get("email").getAsString().equals(email)));
            case "getRanking.php":
                return ok(maiorPrimeiro(filtra("usuarios", u -> "1".equals(u.get("rankingStatus").getAsString())), "pontos"));
            case "ativarRanking.php": {
                JsonObject usuario = acha("usuarios", "email", email);
                String status = campos.get("status");
                if (usuario == null) {
                    return NAO_ENCONTRADO;
                }
                if (!"0".equals(status) && !"1".equals(status)) {
                    return new Resposta(400, null);
                }
                usuario.addProperty("rankingStatus", status);
                return ok(null);
            }
            case "inserirPontos.php":
                return soma("usuarios", "email", email, "pontos", PONTOS_POR_EPISODIO);
            case "inserirDcoins.php":
                return soma("usuarios", "email", email, "dcoins", DCOINS_POR_VIDEO);
            case "getAdsense.php": {
                JsonArray lista = new JsonArray();
                lista.add(dados.get("adsense"));
                return ok(lista);
            }
            case "inserirBonus.php": {
                JsonObject adsense = dados.getAsJsonObject("adsense");
                int bonus = adsense.get("bonus").getAsInt();
                if (bonus >= adsense.get("limite").getAsInt()) {
                    return CONFLITO;
                }
                adsense.addProperty("bonus", bonus + 1);
                return ok(null);
            }
            default:
                return NAO_ENCONTRADO;
        }
    }

    private JsonArray filtra(String tabela, Predicate<JsonObject> condicao) {
        JsonArray lista = new JsonArray();
        for (JsonElement item : dados.getAsJsonArray(tabela)) {
            if (condicao.test(item.getAsJsonObject())) {
                lista.add(item);
            }
        }
        return lista;
    }

    private JsonObject acha(String tabela, String campo, String valor) {
        JsonArray achados = filtra(tabela, item -> item.get(campo).getAsString().equals(valor));
        return achados.size() == 0 ? null : achados.get(0).getAsJsonObject();
    }

    /** The items, the largest count first. */
    private static JsonArray maiorPrimeiro(JsonArray itens, String contador) {
        List<JsonElement> ordem = new ArrayList<>();
        itens.forEach(ordem::add);
        ordem.sort(Comparator.comparingInt((JsonElement item) -> numero(item.getAsJsonObject(), contador)).reversed());
        JsonArray lista = new JsonArray();
        ordem.forEach(lista::add);
        return lista;
    }

    private static int numero(JsonObject item, String campo) {
        return Integer.parseInt(item.get(campo).getAsString());
    }

    /** Adds to a count that the models read as text. */
    private Resposta soma(String tabela, String campo, String valor, String contador, int quanto) {
        JsonObject item = acha(tabela, campo, valor);
        if (item == null) {
            return NAO_ENCONTRADO;
        }
        item.addProperty(contador, String.valueOf(numero(item, contador) + quanto));
        return ok(null);
    }

    private Resposta guarda(String tabela, Map<String, String> campos, String... nomes) {
        JsonObject item = new JsonObject();
        for (String nome : nomes) {
            if (campos.get(nome) == null) {
                return new Resposta(400, null);
            }
            item.addProperty(nome, campos.get(nome));
        }
        dados.getAsJsonArray(tabela).add(item);
        return ok(null);
    }
}
