package br.com.evmevex.aemundiallrj;

/**
 * Exibe a notícia de um push (o link vem no parâmetro "url").
 */
public class TelaExibeNoticia extends TelaExibeWebView {
}
