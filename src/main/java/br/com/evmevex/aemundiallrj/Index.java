/*
 * Launch screen that decides whether the device must be registered with the web service, then
 * hands off to the main screen. onCreate reads the stored configuration rows for a registration
 * flag and announces startup with a broadcast. If the flag is missing and a connection exists, it
 * starts a DownloadTask whose reply comes back through onFinishExecution; that method stores the
 * flag on success. Every path ends in iniciaApp, which closes this screen and opens one of two
 * main screens chosen by the tempromocao string resource.
 */
package br.com.evmevex.aemundiallrj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Activity implements OnFinishExecutionListener
{
    DownloadTask downloadTask;
    GenericDAO genericDAO;
    String idDispositivo;
    String verificapromocao;
    String token;
    String ID_EMPRESA;
    String IMEINumber;
    /**
     * Host name used only to build the registration request URL below.
     */
    private final String ROOT = "portal.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index);
        verificapromocao = getResources().getString(
                R.string.tempromocao);
        // Obtendo o DAO da entidade
        genericDAO = new GenericDAO(this, "configuracoes");
        // Verificando se o id do dispositivo já foi enviado. Caso não tenha sido, enviar.
        ArrayList<Bundle> configuracoes = genericDAO.listar();
        // Starts false, so a null or empty configuration list leads to a registration attempt.
        boolean idDispositivoGravado = false;
        if (configuracoes != null) {
            for (Bundle obj : configuracoes) {
                // A row sets the flag only when its titulo is idDispositivoRegistrado and its
                // valor is exactly "1"; any other row is ignored, and duplicate rows have no extra
                // effect.
                if (obj.getString("titulo").equals("idDispositivoRegistrado") && obj.getString("valor").equals("1")) {
                    idDispositivoGravado = true;
                }
            }
        }
        token = getResources().getString(R.string.tokenapp);
        ID_EMPRESA = getResources().getString(R.string.id_empresa);
        // The device id is the constant "1"; it is logged and sent as the idDispositivo query
        // parameter.
        idDispositivo = "1";
        // Notificar o sistema que o App está iniciando
        String broadCastReceiverName = getResources().getString(R.string.nome_broad_cast_receiver);
        Intent i = new Intent(broadCastReceiverName);
        sendBroadcast(i);

        Log.i("Index", "idDispositivo: " + idDispositivo);
        Log.i("Index", "idDispositivoGravado: " + idDispositivoGravado);
        if (!idDispositivoGravado) {
            if (Functions.verificaConexao(this)) {
                Log.i("Index", "Iniciando registro do ID do dispositivo...");
                downloadTask = new DownloadTask();
                downloadTask.setOnFinishExecutionListener(this);
                // The query string is built by plain concatenation of resource values, e.g.
                // company 7 and token abc give ?idCliente=7&token=abc&idDispositivo=1.
                String parametros = "?";
                parametros += "idCliente=" + ID_EMPRESA;
                parametros += "&token=" + token;
                parametros += "&idDispositivo=" + idDispositivo;
                final String url = "http://" + ROOT + "/framework/webservice/app/registraIdDispositivo.php" + parametros;
                // Only the logged copy masks the token; the URL that is executed still carries it.
                Log.i("Index", "urlFinal: " + url.replace("&token=" + token, "&token=***"));
                // The request runs asynchronously, and on this branch onFinishExecution is the
                // only route to iniciaApp.
                downloadTask.execute(url);
            } else {
                // Sem conexão: o registro fica para o próximo início
                iniciaApp();
            }
        } else {
            Log.i("Index", "ID do dispositivo já foi configurado. Tocando a vida...");
            // settimer
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // metodo a ser executado
                            iniciaApp();
                        }
                    },
                    500);
        }
    }

    /**
     OPEN THE MAIN APP SCREEN
     */
    public void iniciaApp() {
        // finish comes first so this screen is dropped from the back stack. If tempromocao is
        // neither "sim" nor "nao", no new screen is started and only this one closes.
        finish();
        if(verificapromocao.equals("sim")) {
            Intent intent = new Intent(Index.this, Tela1Promocao.class);
            startActivity(intent);
        }else if(verificapromocao.equals("nao")) {
            Intent intent = new Intent(Index.this, Tela1.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFinishExecution(String result) {
        Log.i("Index", "Retorno Servidor: " + result);
        // A null result skips parsing but still falls through to iniciaApp, so the flag stays
        // unset and registration is tried again on the next launch.
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                // Only a reply whose retorno field is 1 stores the flag. Any other value, a
                // missing field or malformed JSON (caught below) leaves it unset.
                if (obj.getInt("retorno") == 1) {
                    Bundle dadosConfiguracao = new Bundle();
                    dadosConfiguracao.putString("titulo", "idDispositivoRegistrado");
                    dadosConfiguracao.putString("valor", "1");
                    genericDAO.inserir(dadosConfiguracao);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Iniciar app
        iniciaApp();
    }

    /**
     * This screen requests no bitmaps, so the callback has nothing to do.
     */
    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }
}
