package tv.velnevan.teladedesenhos.Models;

/**
 * Whether the ad bonus is active, shared by the whole process, and the plays it has covered.
 */
public class ControlaAdsense {

    public static boolean ativo = false;

    public static int controleVisualizacoes = 0;

    public static boolean isAtivo() {
        return ativo;
    }

    public static void setAtivo(boolean ativo) {
        ControlaAdsense.ativo = ativo;
    }

    public static void setControleVisualizacoes(int controleVisualizacoes) {
        ControlaAdsense.controleVisualizacoes = controleVisualizacoes;
    }
}
