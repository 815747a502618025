package tv.velnevan.teladedesenhos.Models;

/**
 * A comment on a series: its author's name and its text.
 */
public class Comentario {

    public String nomeUsuario;

    public String comentario;

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public String getComentario() {
        return comentario;
    }
}
