/*
 * Lists stored push notifications and opens or deletes them. getView builds one row per Bundle in
 * lista, tags the row with that Bundle and greys out rows already read. A tap fetches the full
 * push from the web service through DownloadTask; onFinishExecution then passes the JSON to
 * abreNotificacao. abreNotificacao marks the row as read and starts NotificationHandler with the
 * extras that match the push type. A long press asks for confirmation, deletes the row and tells
 * the owning listener to reload the list.
 */
package br.com.evmevex.aemundiallrj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.evmevex.aemundiallrj.R;
import br.com.evmevex.aemundiallrj.Tela1;
import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.service.NotificationHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdapterListaNotificacoes extends ArrayAdapter<String> implements View.OnClickListener, OnFinishExecutionListener, View.OnLongClickListener {

    private final Activity context;
    private List<Bundle> lista;
    private DownloadTask downloadTask;
    private ProgressDialog progressDialog;
    private GenericDAO genericDAO;
    private Bundle infoNotificacao;

    private RelativeLayout blocoItemLista;
    private TextView tituloNotificacao;
    private TextView dataNotificacao;

    public final int NOTICIA = 1;
    public final int IMAGEM_LINK_EXTERNO = 2;
    public final int TEXTO = 3;
    /**
     * Host used to build the obtemPush URL in onClick.
     */
    public final String ROOT = "backend.example";

    /**
     * The owner's listener; onLongClick calls its onFinishExecution with "carregaLista" after a
     * deletion so the list is rebuilt.
     */
    public OnFinishExecutionListener listener;

    /**
     * titulos sets the row count seen by ArrayAdapter, and getView indexes lista with the same
     * position, so lista must be at least as long as titulos.
     */
    public CustomAdapterListaNotificacoes(Activity context, ArrayList<String> titulos, ArrayList<Bundle> lista, OnFinishExecutionListener l) {
        super(context, R.layout.adapter_lista, titulos);

        this.context = context;
        this.lista = lista;
        this.listener = l;

    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored. Unread rows therefore
        // always start from the layout's default style, and only read rows need restyling.
        View rowView = inflater.inflate(R.layout.adapter_lista, null, true);

        // These fields point at the most recently built row; onClick and onLongClick compare
        // against its id, which every row shares because all rows come from the same layout.
        blocoItemLista = (RelativeLayout) rowView.findViewById(R.id.blocoItemLista);
        tituloNotificacao = (TextView) rowView.findViewById(R.id.tvTituloNotificacao);
        dataNotificacao = (TextView) rowView.findViewById(R.id.tvData);

        this.infoNotificacao = lista.get(position);

        // The row's Bundle is stored as its tag so the click handlers act on the row that was
        // touched, not on the last one built.
        blocoItemLista.setTag(infoNotificacao);

        blocoItemLista.setOnClickListener(this);
        blocoItemLista.setOnLongClickListener(this);

        tituloNotificacao.setText(infoNotificacao.getString("titulo").toString());
        dataNotificacao.setText(Functions.getData(infoNotificacao.getString("data")));

        Log.i("CustomAdapterLN", "Notificacao: "+infoNotificacao.toString());

        genericDAO = new GenericDAO(context, "desvios_temas");

        // Status 1 marks a read notification; any other value keeps the layout's unread look.
        if (this.infoNotificacao.getInt("status") == 1) {
            // Item lido
            blocoItemLista.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tituloNotificacao.setTextColor(Color.parseColor("#999999"));
            tituloNotificacao.setTypeface(null, Typeface.NORMAL);
            dataNotificacao.setTextColor(Color.parseColor("#999999"));//cinza
        }


        return rowView;
    }

    /**
     * Expects the obtemPush JSON with "push" and "campanha" objects, plus "noticia" for the news
     * type. A missing key throws JSONException, which is logged, and nothing opens.
     */
    public void abreNotificacao(JSONObject jsonObject) {

        Log.i("CustomAdapterLN", "entrou no método gerarNofificacao");

        Intent intencao;
        Bundle parametros;
        String textoPush;

        try {
            Log.i("CustomAdapterLN", "entrou no Try");


            // Objeto push
            JSONObject push = jsonObject.getJSONObject("push");

            // Campanha
            JSONObject campanha = jsonObject.getJSONObject("campanha");

            // Atualiza notificaçãos setando a notificação para lida
            GenericDAO genericDAO = new GenericDAO(this.context, "notificacoes");
            // The local row is looked up by the push id and set to status 1. When no row exists,
            // the update is skipped and the push still opens.
            Bundle notificacao = genericDAO.obter(push.getInt("id"));

            if (notificacao != null) {
                //remove a chave para editar o valor
                notificacao.remove("status");
                notificacao.putInt("status",1);
                genericDAO.editar(notificacao, notificacao.getInt("id"));

            }

            parametros = new Bundle();

            Log.i("CustomAdapterLN", "Push: " + push.toString());
            Log.i("CustomAdapterLN", "Campanha: " + campanha.toString());

            //Obtem informações
            String tituloPush = push.getString("titulo");
            textoPush = push.getString("conteudo");
            int requestID = (int) System.currentTimeMillis();

            // Cria Intent
            intencao = new Intent();

            // Envia informação para NotificationHandler visualizar conteudo
            int tipoCampanha;

            /*
            Se o push possuir um remetente, deverá abrir Push com texto
             */
            if (push.getInt("clientes_alunos_id") > 0) {

                intencao.setClass(this.context, Tela1.class);
                intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // This second setClass replaces Tela1, so the Intent targets NotificationHandler;
                // the NEW_TASK flag set above stays.
                intencao.setClass(this.context, NotificationHandler.class);

                parametros.putInt("idTipo", TEXTO);
                parametros.putString("idPush", push.getString("id"));
                parametros.putString("texto", textoPush);
                intencao.putExtras(parametros);
            } else {

                // The campaign type arrives as a string. A non-numeric value throws
                // NumberFormatException, which the generic catch logs.
                tipoCampanha = Integer.parseInt(campanha.getString("clientes_pushs_tipos_id"));
                // Trata tipos de push
                switch (tipoCampanha) {

                    // The case labels are the adapter's type constants, which hold the same values
                    // NotificationHandler switches on.
                    case NOTICIA:

                        Log.i("CustomAdapterLN", "Tipo de push: " + tipoCampanha);
                        JSONObject noticia = jsonObject.getJSONObject("noticia");

                        Log.i("CustomAdapterLN", "Noticia: " + noticia.toString());


                        intencao.setClass(this.context, NotificationHandler.class);
                        intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        parametros.putString("idNoticia", noticia.getString("id"));
                        parametros.putString("link", noticia.getString("link"));
                        parametros.putInt("idTipo", tipoCampanha);
                        parametros.putString("idPush", push.getString("id"));
                        intencao.putExtras(parametros);


                        break;
                    case IMAGEM_LINK_EXTERNO:

                        intencao.setClass(this.context, NotificationHandler.class);
                        intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        parametros.putInt("idTipo", tipoCampanha);
                        parametros.putString("idPush", push.getString("id"));
                        parametros.putString("midia", campanha.getString("midia"));
                        parametros.putString("link", campanha.getString("link"));
                        intencao.putExtras(parametros);

                        break;
                    case TEXTO:
                        // As in the sender branch, the Tela1 target is replaced below by
                        // NotificationHandler. Here the text comes from the campaign rather than
                        // the push.
                        intencao.setClass(this.context, Tela1.class);
                        intencao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        textoPush = campanha.getString("texto");
                        intencao.setClass(this.context, NotificationHandler.class);

                        parametros.putInt("idTipo", tipoCampanha);
                        parametros.putString("idPush", push.getString("id"));

                        parametros.putString("texto", textoPush);
                        intencao.putExtras(parametros);
                        break;


                }
            }



            /*
            Abre a notificação
             */
            context.startActivity(intencao);

        } catch (JSONException e) {
            Log.e("CustomAdapterLN", "Push incompleto", e);
        } catch (Exception e) {
            Log.e("CustomAdapterLN", "Push nao aberto", e);
        }


    }

    @Override
    public void onClick(View v) {

            /*
            Verifica se os cliques são do objetos
             */
        if (v.getId() == blocoItemLista.getId()) {

            infoNotificacao = (Bundle) v.getTag();

            if (Functions.verificaConexao(this.context)) {

                // Inicia janela de progresso
                progressDialog = new ProgressDialog(this.context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("Carregando...");
                // The dialog cannot be dismissed by the user; only onFinishExecution closes it
                // when the request returns.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Executa tarefa
                downloadTask = new DownloadTask();
                downloadTask.setOnFinishExecutionListener(this);

                String url = "https://" + ROOT + "/framework/webservice/app/pushs/obtemPush.php";
                // Only the numeric row id is sent; the server answers with the push, campaign and
                // news data that abreNotificacao reads.
                url += "?idPush=" + infoNotificacao.getInt("id");
                Log.i("CustomAdapterLN","Url: "+url);
                downloadTask.execute(url);
                Log.i("CustomAdapterLN","Desvio: "+infoNotificacao.toString());

            } else {
                Functions.exibeToast(this.context, "Sem conexão.");
            }


        }


    }

    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }

    @Override
    public void onFinishExecution(String result) {
        // Fecha janela de progresso
        progressDialog.dismiss();

        Log.i("CustomAdapterLN", "Retorno do Servidor: " + result);

        // Tratamento de retorno
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);

                // Interpreta objeto Json
                boolean login = jsonObj.getInt("retorno") == 1;

                if (login) {

                    // Abre notificação
                    abreNotificacao(jsonObj);


                }


            } catch (JSONException e) {
                Log.i("CustomAdapterLN", e.getMessage());
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {

        /*
            Verifica se os cliques são do objetos
             */
        if (v.getId() == blocoItemLista.getId()) {

            // Responde aos toques no Layout
            infoNotificacao = (Bundle) v.getTag();

            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);

            alert.setTitle("Excluir notificação");

            alert.setMessage(this.context.getResources().getString(R.string.msg_excluir_notificacao));

            // The delete runs only on the positive button. The row id comes from infoNotificacao
            // as it is when the button is pressed.
            alert.setPositiveButton(this.context.getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    dialog.dismiss();
                    genericDAO = new GenericDAO(context, "notificacoes");

                    genericDAO.excluir(infoNotificacao.getInt("id"));
                    listener.onFinishExecution("carregaLista");
                }
            });

            alert.setNegativeButton(this.context.getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }

            });

            alert.show();

        }


        // Returning true consumes the long press, so the tap handler does not also run for it.
        return true;
    }

}
