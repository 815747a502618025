package tv.velnevan.teladedesenhos.Models;

/**
 * The daily ad bonus: how many were given today and the daily limit.
 */
public class Adsense {

    public int bonus;

    public int limite;

    public int getBonus() {
        return bonus;
    }

    public int getLimite() {
        return limite;
    }
}
