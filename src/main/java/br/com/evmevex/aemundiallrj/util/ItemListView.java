/*
 * Holds three strings, a title, a description and a duration, filled through the three-argument
 * constructor or the setters and read back through the getters; nothing is checked, so any of them
 * may be null.
 */
package br.com.evmevex.aemundiallrj.util;

public class ItemListView {

    private String textoTitulo;

    private String textoDescricao;

    private String textoDuracao;

    /**
     * Leaves all three texts null until the setters are called.
     */
    public ItemListView() {

    }

    public ItemListView(String textoTitulo, String textoDescricao, String textoDuracao) {
        this.textoTitulo = textoTitulo;
        this.textoDescricao = textoDescricao;
        this.textoDuracao = textoDuracao;
    }

    public String getTextoTitulo() {
        return textoTitulo;
    }

    public void setTextoTitulo(String textoTitulo) {
        this.textoTitulo = textoTitulo;
    }

    public String getTextoDescricao() {
        return textoDescricao;
    }

    public void setTextoDescricao(String textoDescricao) {
        this.textoDescricao = textoDescricao;
    }

    public String getTextoDuracao() {
        return textoDuracao;
    }

    public void setTextoDuracao(String textoDuracao) {
        this.textoDuracao = textoDuracao;
    }
}
