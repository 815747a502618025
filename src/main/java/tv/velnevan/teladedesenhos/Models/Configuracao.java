/*
 * Holds a set of settings as strings: an image, a banner, pub, several inter values, premiado,
 * download, a message, att and a link. Every field is a public String with a plain getter and
 * setter, so values are stored unchecked and any of them may be null. The names interA through
 * interExtra, premiado and download match static fields on Propaganda, while banner and pub differ
 * from its bannerA and publicador; nothing in this class copies values between the two.
 */
package tv.velnevan.teladedesenhos.Models;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * shape; adding, removing or renaming fields makes earlier serialized copies unreadable.
 */
public class Configuracao implements Serializable {

    public String imagem;
    public String banner;
    public String pub;
    public String interA;
    public String interN;
    public String interP;
    public String interD;
    public String interExtra;
    public String premiado;
    public String download;
    public String mensagem;
    public String att;
    public String link;

    public String getImagem() {
        return imagem;
    }

    public String getBanner() {
        return banner;
    }

    public String getPub() {
        return pub;
    }

    public String getInterA() {
        return interA;
    }

    public String getInterN() {
        return interN;
    }

    public String getInterP() {
        return interP;
    }

    public String getInterD() {
        return interD;
    }

    public String getInterExtra() {
        return interExtra;
    }

    public String getPremiado() {
        return premiado;
    }

    public String getDownload() {
        return download;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getAtt() {
        return att;
    }

    public String getLink() {
        return link;
    }

    /**
     * Setters overwrite without checks and accept null, unlike Propaganda.setPublicador, which
     * ignores null.
     */
    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setInterA(String interA) {
        this.interA = interA;
    }

    public void setInterN(String interN) {
        this.interN = interN;
    }

    public void setInterP(String interP) {
        this.interP = interP;
    }

    public void setInterD(String interD) {
        this.interD = interD;
    }

    public void setInterExtra(String interExtra) {
        this.interExtra = interExtra;
    }

    public void setPremiado(String premiado) {
        this.premiado = premiado;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setAtt(String att) {
        this.att = att;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
