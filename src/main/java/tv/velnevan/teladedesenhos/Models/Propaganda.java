/*
 * Keeps string settings in mutable static fields, so every caller reads and writes one shared copy
 * and instances carry no state. Each field starts with a built-in default that a setter can
 * replace at run time; getters called before any setter return those defaults.
 */
package tv.velnevan.teladedesenhos.Models;

public class Propaganda {

    public static String bannerA = "ca-app-pub-0000000000000000/0000000000";
    public static String interA = "ca-app-pub-0000000000000000/0000000000";
    public static String interN = "ca-app-pub-0000000000000000/0000000000";
    public static String interP = "ca-app-pub-0000000000000000/0000000000";
    public static String interD = "ca-app-pub-0000000000000000/0000000000";
    public static String interExtra = "ca-app-pub-0000000000000000/0000000000";
    public static String premiado = "ca-app-pub-0000000000000000/0000000000";
    public static String publicador = "ca-app-pub-0000000000000000~0000000000";
    /**
     * download holds text, defaulting to the string "0", not a number.
     */
    public static String download = "0";


    /**
     * Adds nothing; all members are static, so no instance is needed to use them.
     */
    public Propaganda() {
    }

    public static String getBannerA() {
        return bannerA;
    }

    public static String getInterA() {
        return interA;
    }

    public static String getInterN() {
        return interN;
    }

    public static String getInterP() {
        return interP;
    }

    public static String getInterD() {
        return interD;
    }

    public static String getInterExtra() {
        return interExtra;
    }

    public static String getPremiado() {
        return premiado;
    }

    public static String getPublicador() {
        return publicador;
    }

    public static String getDownload() {
        return download;
    }


    public static void setBannerA(String bannerA) {
        Propaganda.bannerA = bannerA;
    }

    public static void setInterA(String interA) {
        Propaganda.interA = interA;
    }

    public static void setInterN(String interN) {
        Propaganda.interN = interN;
    }

    public static void setInterP(String interP) {
        Propaganda.interP = interP;
    }

    public static void setInterD(String interD) {
        Propaganda.interD = interD;
    }

    public static void setInterExtra(String interExtra) {
        Propaganda.interExtra = interExtra;
    }

    public static void setPremiado(String premiado) {
        Propaganda.premiado = premiado;
    }

    /**
     * The only setter with a null guard: a null argument keeps the current value, whereas the
     * other setters store null and their getters then return it.
     */
    public static void setPublicador(String publicador) {
        if(publicador != null)
            Propaganda.publicador = publicador;
    }

    public static void setDownload(String download) {
        Propaganda.download = download;
    }
}
