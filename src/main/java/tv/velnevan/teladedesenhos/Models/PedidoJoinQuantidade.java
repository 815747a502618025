/*
 * Pairs one Quantidade count with a list of Pedido objects; the setter stores the list reference
 * as given, so changes made through any holder of that list show up here.
 */
package tv.velnevan.teladedesenhos.Models;

import java.util.List;

public class PedidoJoinQuantidade {
    public Quantidade quantidade;
    public List<Pedido> pedidos;

    public Quantidade getQuantidade() {
        return quantidade;
    }

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public void setQuantidade(Quantidade quantidade) {
        this.quantidade = quantidade;
    }

    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }
}
