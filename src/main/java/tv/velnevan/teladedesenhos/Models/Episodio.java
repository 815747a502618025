/*
 * Holds one episode's data: ids tying it to a season and a series, a name, a link, a view count
 * kept as text, an error string, and the integers pause, tempo and playerTipo. It is Serializable
 * with no declared serialVersionUID, so changing its fields changes the computed UID and breaks
 * reading older serialized copies.
 */
package tv.velnevan.teladedesenhos.Models;

import java.io.Serializable;

public class Episodio implements Serializable {

    public String erro;

    public String idEpisodio;

    public String idTemporada;

    public String nomeEpisodio;

    public String linkEpisodio;

    /**
     * View count is a String, so numeric comparison or arithmetic needs parsing first.
     */
    public String vizualizacoes;

    public String idSerie;

    /**
     * pause, tempo and playerTipo are primitives, so an unset value reads as 0, which is neither
     * of the two player types documented below.
     */
    public int pause;

    public int tempo;

    /**
     * 1 plays in the app's own player, 2 on YouTube.
     */
    public int playerTipo;

    public Episodio() {
    }

    public String getErro() {
        return erro;
    }

    public String getIdEpisodio() {
        return idEpisodio;
    }

    public String getIdTemporada() {
        return idTemporada;
    }

    public String getNomeEpisodio() {
        return nomeEpisodio;
    }

    public String getLinkEpisodio() {
        return linkEpisodio;
    }

    public String getVizualizacoes() {
        return vizualizacoes;
    }

    public String getIdSerie() {
        return idSerie;
    }

    public int getPause() {
        return pause;
    }

    public int getTempo() {
        return tempo;
    }

    /**
     * playerTipo has a getter but no setter, so it can only be assigned through the public field.
     */
    public int getPlayerTipo() {
        return playerTipo;
    }

    public void setErro(String erro) {
        this.erro = erro;
    }

    public void setIdEpisodio(String idEpisodio) {
        this.idEpisodio = idEpisodio;
    }

    public void setIdTemporada(String idTemporada) {
        this.idTemporada = idTemporada;
    }

    public void setNomeEpisodio(String nomeEpisodio) {
        this.nomeEpisodio = nomeEpisodio;
    }

    public void setLinkEpisodio(String linkEpisodio) {
        this.linkEpisodio = linkEpisodio;
    }

    public void setVizualizacoes(String vizualizacoes) {
        this.vizualizacoes = vizualizacoes;
    }

    public void setIdSerie(String idSerie) {
        this.idSerie = idSerie;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setTempo(int tempo) {
        this.tempo = tempo;
    }
}
