/*
 * Holds a single integer count, 0 until set; SerieJoinQuantidade and PedidoJoinQuantidade each
 * embed one.
 */
package tv.velnevan.teladedesenhos.Models;

public class Quantidade {

    public int quantidade;

    public Quantidade() {
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }
}
