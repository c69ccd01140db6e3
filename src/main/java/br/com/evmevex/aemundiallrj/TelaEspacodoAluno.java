/*
 * Reads the one stored student through UsuarioDAO and shows five labelled fields through
 * CustomLista, one per row, on the shared list layout.
 */
package br.com.evmevex.aemundiallrj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;

/**
 * Dados do aluno logado, aberta por Tela1.entrar().
 */
public class TelaEspacodoAluno extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);

        UsuarioDAO usuarioDAO = new UsuarioDAO(this);
        Usuario usuario = usuarioDAO.obter();
        // The DAO is closed right after the read, because only the returned Usuario is used
        // afterward.
        usuarioDAO.fechar();

        // The order of this array is the order of the rows on screen.
        String[] dados = {
                "Nome: " + usuario.getNome(),
                "E-mail: " + usuario.getEmail(),
                "CPF: " + usuario.getCpf(),
                "RENACH: " + usuario.getRenach(),
                "Telefone: " + usuario.getTelefone()};
        ListView lista = (ListView) findViewById(R.id.lvLista);
        lista.setAdapter(new CustomLista(this, dados));
    }
}
