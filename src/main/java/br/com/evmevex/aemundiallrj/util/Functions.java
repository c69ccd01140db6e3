/*
 * Static helpers shared by the screens and PushService: the network check, toasts, first-name
 * extraction and date reformatting. None of them keeps any state.
 */
package br.com.evmevex.aemundiallrj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Funções de uso geral das telas
 */
public class Functions {

    /**
     * Diz se há uma rede ativa e conectada.
     */
    public static boolean verificaConexao(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return rede != null && rede.isConnected();
    }

    public static String primeiroNome(String nome) {
        // Trims first, then splits on runs of whitespace and keeps the first piece, so "  A  B "
        // gives "A". An empty name gives "".
        return nome.trim().split("\\s+")[0];
    }

    public static void exibeToast(Context context, String mensagem) {
        Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converte a data do portal (yyyy-MM-dd HH:mm:ss) para dd/MM/yyyy. Um texto em outro formato
     * volta como veio.
     */
    public static String getData(String data) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }
}
