/*
 * Storage tests. esquema turns every table and its sorted columns into text so that schemas can be
 * compared as strings. The upgrade test builds each older database by hand and checks that opening
 * it produces the same text as a fresh database. The DAO test writes each model and reads it back,
 * and two further tests check CustomLista and PersonalToolbar.
 */
package br.com.evmevex.aemundiallrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.evmevex.aemundiallrj.model.Cliente;
import br.com.evmevex.aemundiallrj.model.ClienteDAO;
import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.model.Instrutor;
import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;
import br.com.evmevex.aemundiallrj.util.FabricaDeConexoes;
import br.com.evmevex.aemundiallrj.util.PersonalToolbar;

import java.io.File;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;

public class ArmazenamentoTest extends Apoio {

    /** Every table with its columns and types (in name order), as SQLite tells them. */
    private String esquema() {
        // Opening through FabricaDeConexoes is what brings the file to the current version, and
        // the upgrade test relies on this.
        SQLiteDatabase db = new FabricaDeConexoes(app).conectar();
        StringBuilder esquema = new StringBuilder();
        // android_metadata is excluded because Android creates it in every database itself.
        Cursor tabelas = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata' ORDER BY name", null);
        while (tabelas.moveToNext()) {
            // A TreeSet sorts the columns by name, so column order in CREATE TABLE does not affect
            // the comparison.
            TreeSet<String> colunas = new TreeSet<String>();
            // getInfo yields one Bundle per column, and its "name" and "type" keys are read here.
            for (Bundle coluna : new GenericDAO(app, tabelas.getString(0)).getInfo(tabelas.getString(0))) {
                colunas.add(coluna.getString("name") + " " + coluna.getString("type"));
            }
            esquema.append(tabelas.getString(0)).append(": ").append(colunas).append('\n');
        }
        tabelas.close();
        db.close();
        return esquema.toString();
    }

    @Test
    public void versoesUmATresAtualizamParaOEsquemaDaVersaoQuatro() {
        String versao4 = esquema();
        // Lowercased because the DDL spells types in both cases, such as "text" and "INTEGER".
        assertTrue(versao4.toLowerCase().contains("notificacoes: [data text, id integer, status integer, texto text, titulo text]"));
        File arquivo = app.getDatabasePath("CFCProdutivo");
        // Version 1 lacks id_cliente, version 2 adds it and version 3 also has configuracoes. None
        // of them has notificacoes, so each upgrade must add it and match the fresh schema
        // exactly.
        for (int versao = 1; versao <= 3; versao++) {
            // Deleting the file each round keeps each version's starting point independent of the
            // previous round's upgrade.
            SQLiteDatabase.deleteDatabase(arquivo);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(arquivo, null);
            db.execSQL("CREATE TABLE usuario (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + (versao >= 2 ? "id_cliente INTEGER," : "") + "nome text,email text,renach text,telefone text,cpf text);");
            db.execSQL("CREATE TABLE instrutor (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,nome text,email text,senha text);");
            db.execSQL("CREATE TABLE cliente (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,nome text,email text,telefone text);");
            if (versao == 3) {
                db.execSQL("CREATE TABLE configuracoes (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,titulo text,valor text);");
            }
            // The stored version number is where the upgrade path starts when esquema() opens the
            // file.
            db.setVersion(versao);
            db.close();
            assertEquals("a partir da versão " + versao, versao4, esquema());
        }
    }

    @Test
    public void daosGuardamELeemOQueRecebem() throws Exception {
        alunoLogado();
        Usuario usuario = new UsuarioDAO(app).obter();
        assertEquals(1, usuario.getId_Cliente());
        assertEquals("maria@example.com", usuario.getEmail());
        assertEquals("12345678909", usuario.getCpf());
        assertEquals("21999990000", usuario.getTelefone());

        Instrutor instrutor = new Instrutor();
        instrutor.setId(7);
        instrutor.setNome("João Pereira");
        instrutor.setEmail("joao@example.com");
        instrutor.setSenha("senha123");
        new InstrutorDAO(app).inserir(instrutor);
        assertEquals("joao@example.com", new InstrutorDAO(app).obter().getEmail());

        Cliente cliente = new Cliente();
        cliente.setId(1);
        cliente.setNome("Autoescola Exemplo");
        // The insert returns the row id, which here is the bean's own id 1.
        assertEquals(1, new ClienteDAO(app).inserir(cliente));
        assertEquals("Autoescola Exemplo", new ClienteDAO(app).obter().getNome());
        // o mesmo id de novo: a falha é dita; pelo GenericDAO o id fica de fora e vem um novo
        assertEquals(-1, new ClienteDAO(app).inserir(cliente));
        assertEquals(2, new GenericDAO(app, "cliente").inserir((Object) cliente));

        GenericDAO notificacoes = new GenericDAO(app, "notificacoes");
        // The "extra" key, which has no column, does not make the insert fail. A JSON null status
        // is stored as SQL NULL, and the returned id is the given 5.
        assertEquals(5, notificacoes.inserir(new JSONObject("{\"id\":5,\"titulo\":\"Aviso\",\"data\":\"2026-12-01 09:30:00\",\"status\":null,\"extra\":1}")));
        assertEquals(1, notificacoes.listar("status IS NULL").size());
        Bundle lida = notificacoes.obter(5);
        assertEquals("Aviso", lida.getString("titulo"));
        lida.putInt("status", 1);
        // editar takes the whole Bundle back together with the id, and it returns true once the
        // row is written.
        assertTrue(notificacoes.editar(lida, 5));
        assertEquals(1, notificacoes.listar("status = 1").get(0).getInt("status"));
        // excluir returns the number of rows removed. Afterwards listar returns null, not an empty
        // list.
        assertEquals(1, notificacoes.excluir(5));
        assertNull(notificacoes.listar());
    }

    @Test
    public void customListaFazUmaLinhaPorTexto() {
        TelaDesenvolvedor tela = abre(TelaDesenvolvedor.class, null);
        // Any opened activity serves as the context the adapter inflates its rows with.
        CustomLista lista = new CustomLista(tela, new String[]{"Nome: Maria", "CPF: 123"});
        assertEquals(2, lista.getCount());
        // Each text lands in the tvTituloNotificacao view of its row, and position 1 holds the
        // second string.
        TextView linha = (TextView) lista.getView(1, null, new FrameLayout(tela)).findViewById(R.id.tvTituloNotificacao);
        assertEquals("CPF: 123", linha.getText().toString());
    }

    @Test
    public void personalToolbarPoeOCampoDeBusca() {
        TelaDesenvolvedor tela = abre(TelaDesenvolvedor.class, null);
        Toolbar toolbar = new Toolbar(tela);
        PersonalToolbar busca = new PersonalToolbar(toolbar, tela, "Notificações");
        assertEquals("Notificações", toolbar.getTitle());
        // txtBusca is set by hand before insereCampoBusca, which attaches it to the toolbar and
        // returns that toolbar. estaBuscando then reports true.
        busca.txtBusca = new EditText(tela);
        assertSame(toolbar, busca.insereCampoBusca());
        assertSame(toolbar, busca.txtBusca.getParent());
        assertTrue(busca.estaBuscando());
    }
}
