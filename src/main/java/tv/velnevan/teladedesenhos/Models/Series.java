/*
 * Holds one series' catalog data: id, name, synopsis, like and dislike counts, views,
 * classification, image, year and an integer status. It is Serializable with no declared
 * serialVersionUID, so adding or removing fields changes the computed UID and breaks reading older
 * serialized copies.
 */
package tv.velnevan.teladedesenhos.Models;

import java.io.Serializable;

public class Series implements Serializable {

    public String idSerie;

    public String nomeSerie;

    public String sinopse;

    /**
     * likes, deslikes, views and ano are text, so compare them only after parsing; as strings "10"
     * sorts before "9".
     */
    public String likes;

    public String deslikes;

    public String views;

    public String classificacao;

    public String imagemSerie;

    public String ano;

    /**
     * Primitive int, so a series never given a status reads as 0 rather than null.
     */
    public int status;

    public Series() {
    }

    public String getIdSerie() {
        return idSerie;
    }

    public String getNomeSerie() {
        return nomeSerie;
    }

    public String getSinopse() {
        return sinopse;
    }

    public String getLikes() {
        return likes;
    }

    public String getDeslikes() {
        return deslikes;
    }

    public String getViews() {
        return views;
    }

    public String getClassificacao() {
        return classificacao;
    }

    public String getImagemSerie() {
        return imagemSerie;
    }

    public String getAno() {
        return ano;
    }

    public int getStatus() {
        return status;
    }

    public void setIdSerie(String idSerie) {
        this.idSerie = idSerie;
    }

    public void setNomeSerie(String nomeSerie) {
        this.nomeSerie = nomeSerie;
    }

    public void setSinopse(String sinopse) {
        this.sinopse = sinopse;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setDeslikes(String deslikes) {
        this.deslikes = deslikes;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }

    public void setImagemSerie(String imagemSerie) {
        this.imagemSerie = imagemSerie;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
