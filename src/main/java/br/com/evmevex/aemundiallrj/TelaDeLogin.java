/*
 * Runs the login shared by the student and instructor screens. Each subclass passes its layout,
 * portal page, parameter names, field ids and two messages to the constructor. onCreate binds the
 * two fields and the enter button, and onClick builds the query and starts a DownloadTask.
 * onFinishExecution parses the portal's JSON and passes an accepted answer to the subclass's
 * entrou. The subclass stores the result and calls guardou with the DAO's insert result to decide
 * whether to go on.
 */
package br.com.evmevex.aemundiallrj;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * O que o login do aluno e o do instrutor têm em comum: dois campos que o portal confere.
 */
public abstract class TelaDeLogin extends AppCompatActivity implements View.OnClickListener, OnFinishExecutionListener {

    private final String ROOT = "portal.example";
    private final int layout;
    private final String servico;
    private final String[] nomes;
    private final int[] ids;
    private final String camposVazios;
    private final String recusa;
    /**
     * Filled in onCreate in the order of ids, so index i always pairs with nomes[i]. Subclasses
     * read campos[1] after an accepted login.
     */
    protected EditText[] campos = new EditText[2];

    /**
     * @param servico: página do portal que confere os campos
     * @param nomes: nomes dos dois parâmetros, na ordem dos campos de ids
     */
    protected TelaDeLogin(int layout, String servico, String[] nomes, int[] ids, String camposVazios, String recusa) {
        this.layout = layout;
        this.servico = servico;
        this.nomes = nomes;
        this.ids = ids;
        this.camposVazios = camposVazios;
        this.recusa = recusa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Both constructor arrays must hold at least two entries, and only the first two are read.
        for (int i = 0; i < 2; i++) {
            campos[i] = (EditText) findViewById(ids[i]);
        }
        findViewById(R.id.btnEntrar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The client id and token come first. Each field then adds "&name=value", with the value
        // URI-encoded so a space or "&" in it cannot split the query.
        String parametros = "?idCliente=" + getResources().getString(R.string.id_empresa);
        parametros += "&token=" + getResources().getString(R.string.tokenapp);
        for (int i = 0; i < 2; i++) {
            String valor = campos[i].getText().toString();
            // A blank or whitespace-only field stops before any request, so nothing is sent even
            // when the other field is filled. A non-blank value is sent untrimmed.
            if (valor.trim().isEmpty()) {
                Functions.exibeToast(this, camposVazios);
                return;
            }
            parametros += "&" + nomes[i] + "=" + Uri.encode(valor);
        }
        if (Functions.verificaConexao(this)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setOnFinishExecutionListener(this);
            downloadTask.execute("http://" + ROOT + "/framework/webservice/app/" + servico + parametros);
        } else {
            Functions.exibeToast(this, "Sem conexão.");
        }
    }

    @Override
    public void onFinishExecution(String result) {
        // Null means the download itself failed, not that the portal refused.
        if (result == null) {
            Functions.exibeToast(this, "Houve um erro de rede. Tente novamente.");
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // Any retorno other than 1 shows the subclass's refusal message. A missing key or an
            // unparsable body lands in the catch below, which shows no message.
            if (obj.getInt("retorno") == 1) {
                entrou(obj);
            } else {
                Functions.exibeToast(this, recusa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarda quem o portal aceitou (retorno 1).
     */
    protected abstract void entrou(JSONObject retorno) throws JSONException;

    /**
     * @param id: o que o inserir do DAO devolveu; -1 (não guardado) é dito ao usuário
     */
    protected boolean guardou(long id) {
        if (id == -1) {
            Functions.exibeToast(this, "Não foi possível guardar o login.");
            return false;
        }
        return true;
    }

    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }
}
