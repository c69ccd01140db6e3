/*
 * Logs in an instructor through the shared TelaDeLogin flow with "email" and "senha". On
 * acceptance, entrou builds an Instrutor from the "instrutor" object, replaces the stored
 * instructor, greets by first name and closes the screen.
 */
package br.com.evmevex.aemundiallrj;

import br.com.evmevex.aemundiallrj.model.Instrutor;
import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.util.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login do instrutor por e-mail e senha, conferidos pelo portal.
 */
public class TelaLoginInstrutor extends TelaDeLogin {

    public TelaLoginInstrutor() {
        super(R.layout.activity_tela_login_instrutor, "loginInstrutor.php", new String[]{"email", "senha"},
                new int[]{R.id.edtEmail, R.id.edtSenha}, "Informe o e-mail e a senha.", "E-mail ou senha incorretos.");
    }

    @Override
    protected void entrou(JSONObject retorno) throws JSONException {
        JSONObject dados = retorno.getJSONObject("instrutor");
        Instrutor instrutor = new Instrutor();
        instrutor.setId(dados.getInt("id"));
        instrutor.setNome(dados.getString("nome"));
        instrutor.setEmail(dados.getString("email"));
        // The password is taken from the second field as typed, because the portal's answer is not
        // read for it.
        instrutor.setSenha(campos[1].getText().toString());

        InstrutorDAO instrutorDAO = new InstrutorDAO(this);
        instrutorDAO.deletar();
        long guardado = instrutorDAO.inserir(instrutor);
        instrutorDAO.fechar();
        if (!guardou(guardado)) {
            return;
        }

        // Reached only when the insert succeeded. primeiroNome trims the name and keeps the text
        // before the first run of whitespace.
        Functions.exibeToast(this, "Bem vindo, " + Functions.primeiroNome(instrutor.getNome()));
        finish();
    }
}
