package br.com.evmevex.aemundiallrj;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import br.com.evmevex.aemundiallrj.model.Instrutor;
import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login do instrutor por e-mail e senha, conferidos pelo portal.
 */
public class TelaLoginInstrutor extends AppCompatActivity implements View.OnClickListener, OnFinishExecutionListener {

    private final String ROOT = "portal.example";
    private EditText edtEmail;
    private EditText edtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_login_instrutor);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        findViewById(R.id.btnEntrar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = edtEmail.getText().toString().trim();
        String senha = edtSenha.getText().toString();
        if (email.isEmpty() || senha.isEmpty()) {
            Functions.exibeToast(this, "Informe o e-mail e a senha.");
        } else if (Functions.verificaConexao(this)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setOnFinishExecutionListener(this);
            String parametros = "?idCliente=" + getResources().getString(R.string.id_empresa);
            parametros += "&token=" + getResources().getString(R.string.tokenapp);
            parametros += "&email=" + Uri.encode(email);
            parametros += "&senha=" + Uri.encode(senha);
            downloadTask.execute("http://" + ROOT + "/framework/webservice/app/loginInstrutor.php" + parametros);
        } else {
            Functions.exibeToast(this, "Sem conexão.");
        }
    }

    @Override
    public void onFinishExecution(String result) {
        if (result == null) {
            Functions.exibeToast(this, "Houve um erro de rede. Tente novamente.");
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("retorno") == 1) {
                JSONObject dados = obj.getJSONObject("instrutor");
                Instrutor instrutor = new Instrutor();
                instrutor.setId(dados.getInt("id"));
                instrutor.setNome(dados.getString("nome"));
                instrutor.setEmail(dados.getString("email"));
                instrutor.setSenha(edtSenha.getText().toString());

                InstrutorDAO instrutorDAO = new InstrutorDAO(this);
                instrutorDAO.deletar();
                instrutorDAO.inserir(instrutor);
                instrutorDAO.fechar();

                Functions.exibeToast(this, "Bem vindo, " + Functions.primeiroNome(instrutor.getNome()));
                finish();
            } else {
                Functions.exibeToast(this, "E-mail ou senha incorretos.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }
}
