/*
 * Opens the content of a tapped push message. onCreate reads the content type and ids from the
 * Intent extras and reports the click to the push web service through DownloadTask. When that
 * request returns, onFinishExecution marks the stored notification row as read. It then starts the
 * news or text screen, or, for the image type, downloads the image with DownloadImageTask.
 * onFinishBitmapExecution shows that image fitted to the screen width, and a tap on it leads to
 * the browser through onClick. Every later step waits on the click report, so a null response ends
 * with only an error toast.
 */
package br.com.evmevex.aemundiallrj.service;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.evmevex.aemundiallrj.R;
import br.com.evmevex.aemundiallrj.TelaExibeNoticia;
import br.com.evmevex.aemundiallrj.TelaExibeTexto;
import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;
import br.com.evmevex.aemundiallrj.util.DownloadImageTask;
import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NotificationHandler extends AppCompatActivity implements View.OnClickListener, OnFinishExecutionListener {

    private DownloadTask downloadTask;
    private DownloadImageTask downloadImageTask;
    private ProgressDialog pDialog;

    Bundle parametros;

    /**
     * Content type codes carried in the idTipo extra; CustomAdapterListaNotificacoes builds its
     * Intents with the same three values.
     */
    public final int NOTICIA = 1;
    public final int IMAGEM_LINK_EXTERNO = 2;
    public final int TEXTO = 3;

    private int idTipo;
    private String idNoticia;
    private String idPush;
    private String link;
    private String midia;
    private String texto;

    private ImageView imageViewNotification;
    private String urlRegistroAcao;
    private String idDispositivo;

    private String IMEINumber;

    private int alturaImagem;
    private int larguraImagem;
    private int larguraTela;
    private int alturaTela;

    UsuarioDAO usuarioDAO;
    Usuario usuarioLogado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("NotificationHandler", "Entrou na classe NotificationHandler");

        setContentView(R.layout.activity_notification_handler);

        //pega o numero unico do aparelho por IMEI
        final TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // On API 23 and up the permission is requested and then checked straight away, so the
        // check sees the grant state from before the user answers. When it is not yet granted, or
        // below API 23, IMEINumber stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] per = new String[]{Manifest.permission.READ_PHONE_STATE};
            requestPermissions(per, 1);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {

                // getImei exists from API 26; older releases use getDeviceId for the same number.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    IMEINumber = tManager.getImei();
                else
                    IMEINumber = tManager.getDeviceId();
            }

        }

        // idDispositivo goes into both tracking URLs by string concatenation, so a null value is
        // sent as the text "null".
        idDispositivo = IMEINumber;

        // Configura tamanho da Imagem
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The screen width is kept for onFinishBitmapExecution, which caps the displayed image at
        // this width.
        larguraTela = display.getWidth();
        alturaTela = display.getHeight();

        /*
        Usuário
         */
        usuarioDAO = new UsuarioDAO(this);
        usuarioLogado = usuarioDAO.obter();
        usuarioDAO.fechar();

        // Recebe parâmetros do Bundle
        Intent intencao = getIntent();
        parametros = intencao.getExtras();
        // A missing idTipo reads as 0, which matches no case below, so link, midia and texto all
        // stay null.
        idTipo = parametros.getInt("idTipo");
        idPush = parametros.getString("idPush");

        // Configura tela, de acordo com o tipo de conteúdo.
        switch (idTipo) {
            // Notícia
            case NOTICIA:
                idNoticia = parametros.getString("idNoticia");
                link = parametros.getString("link");
                break;
            // Imagem com link para site externo
            case IMAGEM_LINK_EXTERNO:
                midia = parametros.getString("midia");
                link = parametros.getString("link");
                break;
            //Texto
            case TEXTO:
                texto = parametros.getString("texto");
                break;
            default:
                break;
        }


        // Acessar URL para registrar ação do Push no Banco de dados
        if (Functions.verificaConexao(NotificationHandler.this)) {
            downloadTask = new DownloadTask();
            downloadTask.setOnFinishExecutionListener(NotificationHandler.this);
            urlRegistroAcao = "https://backend.example/framework/webservice/app/pushs/registraAcaoPush.php?acao=CLIQUE&idDispositivo=" + idDispositivo + "&clientes_pushs_id=" + idPush;
            downloadTask.execute(urlRegistroAcao);
        }


    }

    /*
    Listener que trata do clique dos itens (imagens)
     */

    @Override
    public void onClick(View v) {

        // Only the image type reacts to taps, because only onFinishBitmapExecution attaches this
        // listener to a view.
        switch (idTipo) {
            case IMAGEM_LINK_EXTERNO:

                // Acessar link externo para contabilizar clique no link
                String url = "https://backend.example/framework/webservice/app/pushs/registraLinkPush.php?idDispositivo=" + idDispositivo + "&clientes_pushs_id=" + idPush;

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                // The Activity closes once the browser is started, so Back does not return to the
                // image.
                finish();
                break;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_handler, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFinishExecution(String result) {

        // A null result means DownloadTask failed; the notification stays unread and no content
        // screen opens.
        if (result != null) {
            downloadTask.cancel(true);

            // Atualiza notificaçãos setando a notificação para lida
            GenericDAO genericDAO = new GenericDAO(NotificationHandler.this, "notificacoes");
            ArrayList<Bundle> listaNotificacoesRegistradas = null;
            try {
                // Parsing idPush to a long keeps the where clause numeric. A null or non-numeric
                // id throws NumberFormatException, which leaves the list null and skips the
                // read-status update.
                listaNotificacoesRegistradas = genericDAO.listar("id = " + Long.parseLong(idPush));
            } catch (NumberFormatException e) {
                Log.i("NotificationHandler", "idPush invalido: " + idPush);
            }

            if (listaNotificacoesRegistradas != null) {
                // Only the first matching row is updated, and its own id is read back from the
                // same Bundle for editar.
                Bundle notificacao = listaNotificacoesRegistradas.get(0);

                //remove a chave para editar o valor
                notificacao.remove("status");
                notificacao.putInt("status",1);
                genericDAO.editar(notificacao, notificacao.getInt("id"));

            }


            switch (idTipo) {
                case NOTICIA:

                    // Fecha activity
                    finish();

                    //carrega noticia
                    Intent i = new Intent(this, TelaExibeNoticia.class);
                    // This local Bundle carries only the news link, passed to TelaExibeNoticia
                    // under the key "url".
                    Bundle parametros = new Bundle();
                    parametros.putString("url", link);
                    i.putExtras(parametros);
                    startActivity(i);
                    break;
                case IMAGEM_LINK_EXTERNO:

                    break;
                case TEXTO:

                    finish();
                    Intent iTextoPush = new Intent();
                    iTextoPush.setClass(NotificationHandler.this, TelaExibeTexto.class);
                    // NEW_TASK lets the text screen start even though this Activity has already
                    // called finish().
                    iTextoPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    iTextoPush.putExtra("texto", texto);

                    startActivity(iTextoPush);

                    break;


            }

            // The image type does its work here rather than in the switch above: it shows a
            // progress dialog, kept in pDialog, then downloads midia. onFinishBitmapExecution is
            // the only place that closes the dialog.
            if (Functions.verificaConexao(NotificationHandler.this)) {
                if (idTipo == IMAGEM_LINK_EXTERNO) {
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("Carregando...");
                    pDialog.show();
                    downloadImageTask = new DownloadImageTask();
                    downloadImageTask.setOnFinishExecutionListener(this);
                    downloadImageTask.execute(midia);
                }
            }
        } else {
            Functions.exibeToast(NotificationHandler.this, "Houve um erro de rede ao recuperar o conteúdo dessa mensagem.");
        }

    }

    @Override
    public void onFinishBitmapExecution(Bitmap result) {
        // A imagem não veio (rede ou endereço da mídia)
        if (result == null) {
            // The progress dialog is closed before the early return, so a failed download does not
            // leave it spinning.
            pDialog.cancel();
            Functions.exibeToast(NotificationHandler.this, "Houve um erro de rede ao recuperar o conteúdo dessa mensagem.");
            return;
        }
        int larguraImagem = result.getWidth();
        int alturaImagem = result.getHeight();

        // Setting the layout again gives a fresh ImageView, and the tap listener that onClick
        // relies on is attached here.
        setContentView(R.layout.activity_notification_handler);
        imageViewNotification = (ImageView) findViewById(R.id.imageViewNotification);
        imageViewNotification.setOnClickListener(this);

        // Only images wider than the screen are resized; narrower ones keep their size. For
        // example, a 1440x960 image on a 1080-wide screen gives porcentagem 0.75 and novaAltura
        // 720, so it is shown at 1080x720.
        if (larguraImagem > larguraTela) {
            float porcentagem;
            float novaAlturaFloat;
            int novaAltura;
            String retorno = "";

            //A = L * %
            porcentagem = ((float) larguraTela / larguraImagem);
            novaAlturaFloat = alturaImagem * porcentagem;
            novaAltura = Math.round(novaAlturaFloat);

            retorno += "Imagem: " + larguraImagem + "X" + alturaImagem;
            retorno += "Tela: " + larguraTela + "X" + alturaTela;
            retorno += "Info: NA: " + novaAltura + " - %" + porcentagem;

            Log.i("Tela1", retorno);


            // The bitmap is encoded to JPEG at quality 100 and decoded back. The copy is then
            // scaled without filtering to the screen width and the new height.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            Bitmap b = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

            result = Bitmap.createScaledBitmap(b, larguraTela, novaAltura, false);

            // The view's layout size is set to the scaled size so it matches the new bitmap.
            imageViewNotification.getLayoutParams().width = larguraTela;
            imageViewNotification.getLayoutParams().height = novaAltura;

        }
        pDialog.cancel();
        imageViewNotification.setImageBitmap(result);
    }
}
