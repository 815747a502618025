/*
 * Pairs one Series with one Quantidade; both references start null, and unlike Series this class
 * does not implement Serializable.
 */
package tv.velnevan.teladedesenhos.Models;

public class SerieJoinQuantidade {

    public Series serie;
    public Quantidade quantidade;

    public SerieJoinQuantidade() {
    }

    public Series getSerie() {
        return serie;
    }

    public Quantidade getQuantidade() {
        return quantidade;
    }

    public void setSerie(Series serie) {
        this.serie = serie;
    }

    public void setQuantidade(Quantidade quantidade) {
        this.quantidade = quantidade;
    }
}
