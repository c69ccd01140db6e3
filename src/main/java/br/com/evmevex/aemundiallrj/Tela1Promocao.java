package br.com.evmevex.aemundiallrj;

/**
 * Tela principal aberta pelo Index quando o recurso "tempromocao" é "sim".
 */
public class Tela1Promocao extends Tela1 {
}
