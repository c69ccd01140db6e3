package br.com.evmevex.aemundiallrj.util;

import android.graphics.Bitmap;

/**
 * Interface responsável por passar os valores de retorno de uma execução
 */

public interface OnFinishExecutionListener {
    /**
     * Método responsável pelo callback do final de execução
     * @param retorno: valor de retorno da execução (é uma string)
     * */
    public void onFinishExecution(String retorno);
    /**
     * Callback for executions whose result is an image instead of a string.
     */
    public void onFinishBitmapExecution(Bitmap imagem);
}
