/*
 * Logs in a student through the shared TelaDeLogin flow, which sends "cpf" and "renach" to
 * loginAluno.php. On acceptance, entrou copies the "aluno" object into a Usuario, replaces the
 * stored student with it and goes back to Tela1.
 */
package br.com.evmevex.aemundiallrj;

import android.content.Intent;

import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login do aluno por CPF e RENACH, conferidos pelo portal.
 */
public class TelaLogin extends TelaDeLogin {

    public TelaLogin() {
        super(R.layout.activity_tela_login, "loginAluno.php", new String[]{"cpf", "renach"},
                new int[]{R.id.edtCpf, R.id.edtRenach}, "Informe o CPF e o RENACH.", "CPF ou RENACH incorretos.");
    }

    @Override
    protected void entrou(JSONObject retorno) throws JSONException {
        // A missing key throws JSONException before the stored student is touched, so a malformed
        // answer leaves the previous login in place.
        JSONObject aluno = retorno.getJSONObject("aluno");
        Usuario usuario = new Usuario();
        usuario.setId(aluno.getInt("id"));
        usuario.setId_Cliente(aluno.getInt("id_cliente"));
        usuario.setNome(aluno.getString("nome"));
        usuario.setEmail(aluno.getString("email"));
        usuario.setRenach(aluno.getString("renach"));
        usuario.setTelefone(aluno.getString("telefone"));
        usuario.setCpf(aluno.getString("cpf"));

        UsuarioDAO usuarioDAO = new UsuarioDAO(this);
        // Deleting first keeps a single stored student.
        usuarioDAO.deletar();
        long guardado = usuarioDAO.inserir(usuario);
        usuarioDAO.fechar();
        if (!guardou(guardado)) {
            return;
        }

        // A Tela1 abre de novo e dá as boas-vindas ao aluno
        Intent intent = new Intent(this, Tela1.class);
        // If Tela1 is already in the task, CLEAR_TOP removes the screens above it. Together with
        // finish(), this keeps Back from returning to the login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
