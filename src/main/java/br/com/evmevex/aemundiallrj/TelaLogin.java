package br.com.evmevex.aemundiallrj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;
import br.com.evmevex.aemundiallrj.util.DownloadTask;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login do aluno por CPF e RENACH, conferidos pelo portal.
 */
public class TelaLogin extends AppCompatActivity implements View.OnClickListener, OnFinishExecutionListener {

    private final String ROOT = "portal.example";
    private EditText edtCpf;
    private EditText edtRenach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_login);
        edtCpf = (EditText) findViewById(R.id.edtCpf);
        edtRenach = (EditText) findViewById(R.id.edtRenach);
        findViewById(R.id.btnEntrar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String cpf = edtCpf.getText().toString().trim();
        String renach = edtRenach.getText().toString().trim();
        if (cpf.isEmpty() || renach.isEmpty()) {
            Functions.exibeToast(this, "Informe o CPF e o RENACH.");
        } else if (Functions.verificaConexao(this)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setOnFinishExecutionListener(this);
            String parametros = "?idCliente=" + getResources().getString(R.string.id_empresa);
            parametros += "&token=" + getResources().getString(R.string.tokenapp);
            parametros += "&cpf=" + Uri.encode(cpf);
            parametros += "&renach=" + Uri.encode(renach);
            downloadTask.execute("http://" + ROOT + "/framework/webservice/app/loginAluno.php" + parametros);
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
                JSONObject aluno = obj.getJSONObject("aluno");
                Usuario usuario = new Usuario();
                usuario.setId(aluno.getInt("id"));
                usuario.setId_Cliente(aluno.getInt("id_cliente"));
                usuario.setNome(aluno.getString("nome"));
                usuario.setEmail(aluno.getString("email"));
                usuario.setRenach(aluno.getString("renach"));
                usuario.setTelefone(aluno.getString("telefone"));
                usuario.setCpf(aluno.getString("cpf"));

                UsuarioDAO usuarioDAO = new UsuarioDAO(this);
                usuarioDAO.deletar();
                usuarioDAO.inserir(usuario);
                usuarioDAO.fechar();

                // A Tela1 abre de novo e dá as boas-vindas ao aluno
                Intent intent = new Intent(this, Tela1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Functions.exibeToast(this, "CPF ou RENACH incorretos.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }
}
