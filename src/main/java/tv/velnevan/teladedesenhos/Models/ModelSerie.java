package tv.velnevan.teladedesenhos.Models;

import java.util.List;

/**
 * A series with its comments and its episodes, as one answer.
 */
public class ModelSerie {

    public Series serie;

    public List<Comentario> comentario;

    public List<Episodio> episodios;

    public Series getSerie() {
        return serie;
    }

    public List<Comentario> getComentario() {
        return comentario;
    }

    public List<Episodio> getEpisodios() {
        return episodios;
    }
}
