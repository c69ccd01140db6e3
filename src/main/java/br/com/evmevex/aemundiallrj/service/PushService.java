/*
 * Performs one fetch per start. onStartCommand checks the network and asks obtemPushs.php for this
 * device's pushes. onFinishExecution stores each push whose id is not yet in "notificacoes",
 * marked unread with status 0, and counts them. notifica then posts a single notification that
 * opens TelaNotificacoes. Both the skipped fetch and the finished fetch end in stopSelf, so the
 * service does not stay up between alarms.
 */
package br.com.evmevex.aemundiallrj.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.evmevex.aemundiallrj.R;
import br.com.evmevex.aemundiallrj.TelaNotificacoes;
import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Busca os pushs do portal, guarda os novos em "notificacoes" (status 0, não lida) e avisa o
 * usuário. Iniciado pelo alarme do PushServiceStarter.
 */
public class PushService extends Service implements OnFinishExecutionListener {

    private final String ROOT = "backend.example";
    // O mesmo id que o Index registra no portal
    private final String idDispositivo = "1";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Functions.verificaConexao(this)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setOnFinishExecutionListener(this);
            String parametros = "?idCliente=" + getResources().getString(R.string.id_empresa);
            parametros += "&token=" + getResources().getString(R.string.tokenapp);
            parametros += "&idDispositivo=" + idDispositivo;
            downloadTask.execute("http://" + ROOT + "/framework/webservice/app/pushs/obtemPushs.php" + parametros);
        } else {
            // With no network there is nothing to wait for, so the service stops at once and the
            // next alarm tries again.
            stopSelf();
        }
        // START_NOT_STICKY keeps the system from recreating the service after it kills the
        // process, so only the alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onFinishExecution(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("retorno") == 1) {
                    JSONArray pushs = obj.getJSONArray("pushs");
                    GenericDAO genericDAO = new GenericDAO(this, "notificacoes");
                    int novos = 0;
                    for (int i = 0; i < pushs.length(); i++) {
                        JSONObject push = pushs.getJSONObject(i);
                        // Deduplicates by push id. A push already stored, whether read or not, is
                        // skipped, so its status is never reset to 0.
                        if (genericDAO.obter(push.getInt("id")) == null) {
                            // put overwrites any status the push carried, so a newly stored push
                            // always starts at 0.
                            push.put("status", 0);
                            genericDAO.inserir(push);
                            novos++;
                        }
                    }
                    // For example, 3 new pushes among 5 returned give "Você tem 3 novas
                    // notificações.", and zero new pushes post nothing.
                    if (novos > 0) {
                        notifica(novos);
                    }
                }
            } catch (JSONException e) {
                // Pushes inserted before the failing item stay in the table, but they are not
                // counted in any notification.
                Log.i("PushService", "Retorno invalido: " + result);
            }
        }
        stopSelf();
    }

    private void notifica(int novos) {
        Intent intent = new Intent(this, TelaNotificacoes.class);
        // Starting an activity from a service context requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every run.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(novos == 1 ? "Você tem uma nova notificação." : "Você tem " + novos + " novas notificações.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each notification replace the previous one instead of stacking, so
        // only the latest count is shown.
        manager.notify(1, builder.build());
    }

    @Override
    public void onFinishBitmapExecution(Bitmap imagem) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started through Intents, and binding is refused.
        return null;
    }
}
