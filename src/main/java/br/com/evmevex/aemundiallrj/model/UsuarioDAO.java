/*
 * Maps a Usuario to and from the usuario table over one connection that the constructor opens and
 * every method reuses until fechar closes it, so fechar should come after the last call. Writes
 * convert the bean with FabricaDeConexoes.beanToContentValues. obter fills id and id_cliente as
 * integers and nome, email, renach, cpf and telefone as text.
 */
package br.com.evmevex.aemundiallrj.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.evmevex.aemundiallrj.util.FabricaDeConexoes;

public class UsuarioDAO {

    private FabricaDeConexoes fabrica;
    private SQLiteDatabase db;
    private Context context;

    /**
     * The connection is opened here, once, and kept in db for every later call.
     */
    public UsuarioDAO(Context context){
        this.context = context;
        fabrica = new FabricaDeConexoes(context);
        db = fabrica.conectar();

    }

    public long inserir(Usuario usuario){

        try{
            ContentValues cv = FabricaDeConexoes.beanToContentValues(usuario);
            // Returns the new rowid, or -1 when the insert fails.
            return db.insertOrThrow("usuario", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * No where clause is given, so the update applies to every row of usuario. It returns how many
     * rows changed.
     */
    public int editar(Usuario usuario){

        ContentValues cv = FabricaDeConexoes.beanToContentValues(usuario);
        return db.update("usuario",cv,null,null);

    }

    /**
     * Returns null for an empty table. When rows exist, only the first becomes a Usuario and any
     * others are ignored.
     */
    public Usuario obter(){

        Usuario usuario;
        Usuario retorno = null;

        String sql = "SELECT * FROM usuario";
        Cursor cursor = db.rawQuery(sql,null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            usuario = new Usuario();

            usuario.setId(cursor.getInt(cursor.getColumnIndex("id")));
            usuario.setId_Cliente(cursor.getInt(cursor.getColumnIndex("id_cliente")));
            usuario.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            usuario.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            usuario.setRenach(cursor.getString(cursor.getColumnIndex("renach")));
            usuario.setCpf(cursor.getString(cursor.getColumnIndex("cpf")));
            usuario.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));

            retorno = usuario;

        }
        cursor.close();

        return retorno;
    }

    /**
     * A null where clause removes every row of usuario.
     */
    public void deletar(){
        db.delete("usuario",null,null);
    }

    public void fechar() {
        fabrica.desconectar();
    }

}
