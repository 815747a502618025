/*
 * Holds a status string and a nomePedido string, exposed both as public fields and through plain
 * accessors; unlike several sibling models it is not Serializable.
 */
package tv.velnevan.teladedesenhos.Models;

public class Pedido {

    public String status;
    public String nomePedido;

    public String getStatus() {
        return status;
    }

    public String getNomePedido() {
        return nomePedido;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNomePedido(String nomePedido) {
        this.nomePedido = nomePedido;
    }
}
