package tv.velnevan.teladedesenhos.Models;

/**
 * A category of series. idCategoria is an int because it travels as an int intent extra.
 */
public class Categoria {

    public int idCategoria;

    public String nomeCategoria;

    public int getIdCategoria() {
        return idCategoria;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }
}
