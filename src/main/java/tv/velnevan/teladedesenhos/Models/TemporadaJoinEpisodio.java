/*
 * Groups a list of Temporada with a list of Episodio and is Serializable; Java serialization of it
 * works only if both list implementations and every element, each Temporada included, are
 * serializable too.
 */
package tv.velnevan.teladedesenhos.Models;

import java.io.Serializable;
import java.util.List;

public class TemporadaJoinEpisodio implements Serializable {

    public List<Temporada> temporadas;
    public List<Episodio> episodios;

    public TemporadaJoinEpisodio() {
    }

    public List<Episodio> getEpisodios() {
        return episodios;
    }

    public List<Temporada> getTemporadas() {
        return temporadas;
    }

    public void setEpisodios(List<Episodio> episodios) {
        this.episodios = episodios;
    }

    public void setTemporadas(List<Temporada> temporadas) {
        this.temporadas = temporadas;
    }
}
