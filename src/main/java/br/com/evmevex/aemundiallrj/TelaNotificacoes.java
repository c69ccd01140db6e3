/*
 * Lists the titles of every row in "notificacoes", newest data first. The adapter receives the
 * titles, the full rows and this activity as its listener. After deleting a notification, it calls
 * onFinishExecution with "carregaLista", which triggers a full reload from the table.
 */
package br.com.evmevex.aemundiallrj;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.util.CustomAdapterListaNotificacoes;
import br.com.evmevex.aemundiallrj.util.OnFinishExecutionListener;

import java.util.ArrayList;

/**
 * Lista as notificações recebidas do portal, as mais novas primeiro.
 */
public class TelaNotificacoes extends AppCompatActivity implements OnFinishExecutionListener {

    private ListView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);
        lista = (ListView) findViewById(R.id.lvLista);
        carregaLista();
    }

    private void carregaLista() {
        // GenericDAO.listar returns null when no row matches. An empty list is substituted so an
        // adapter is still set.
        ArrayList<Bundle> notificacoes = new GenericDAO(this, "notificacoes").listar(null, "data DESC");
        if (notificacoes == null) {
            notificacoes = new ArrayList<Bundle>();
        }
        ArrayList<String> titulos = new ArrayList<String>();
        for (Bundle notificacao : notificacoes) {
            // titulos and notificacoes stay index-aligned, so position i in the list is row i.
            titulos.add(notificacao.getString("titulo"));
        }
        lista.setAdapter(new CustomAdapterListaNotificacoes(this, titulos, notificacoes, this));
    }

    /**
     * O adaptador pede "carregaLista" depois de excluir uma notificação.
     */
    @Override
    public void onFinishExecution(String retorno) {
        if ("carregaLista".equals(retorno)) {
            carregaLista();
        }
    }

    @Override
    public void onFinishBitmapExecution(Bitmap imagem) {

    }
}
