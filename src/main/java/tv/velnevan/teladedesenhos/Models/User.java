package tv.velnevan.teladedesenhos.Models;

/**
 * A user as the ranking and the profile show it. rankingStatus is "0" when the user stays out of
 * the ranking.
 */
public class User {

    public String nome;

    public String foto;

    public String pontos;

    public String dcoins;

    public String rankingStatus;

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }

    public String getPontos() {
        return pontos;
    }

    public String getDcoins() {
        return dcoins;
    }

    public String getRankingStatus() {
        return rankingStatus;
    }
}
