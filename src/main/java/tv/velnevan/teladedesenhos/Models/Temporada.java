package tv.velnevan.teladedesenhos.Models;

import java.io.Serializable;

/**
 * One season of a series. Episodes name their season by idTemporada.
 */
public class Temporada implements Serializable {

    public String idTemporada;

    public String nomeTemporada;

    public String getIdTemporada() {
        return idTemporada;
    }

    public String getNomeTemporada() {
        return nomeTemporada;
    }
}
