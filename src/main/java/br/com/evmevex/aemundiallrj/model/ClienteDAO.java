/*
 * Maps a Cliente to and from the cliente table over one connection that the constructor opens and
 * every method reuses until fechar closes it, so fechar belongs after the last call. Writes
 * convert the bean with FabricaDeConexoes.beanToContentValues, and reads fill only id and nome.
 */
package br.com.evmevex.aemundiallrj.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.evmevex.aemundiallrj.util.FabricaDeConexoes;

public class ClienteDAO {

    private FabricaDeConexoes fabrica;
    private SQLiteDatabase db;
    private Context context;

    public ClienteDAO(Context context){
        this.context = context;
        fabrica = new FabricaDeConexoes(context);
        db = fabrica.conectar();

    }

    public long inserir(Cliente item){

        try{
            ContentValues cv = FabricaDeConexoes.beanToContentValues(item);
            // Returns the new rowid, or -1 when the insert fails.
            return db.insertOrThrow("cliente", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("ClienteDAO", "Erro: " + e.getMessage());
            return -1;
        }

    }

    /**
     * There is no where clause, so the update applies to every row of cliente. The return value is
     * the number of rows changed.
     */
    public int editar(Cliente item){

        ContentValues cv = FabricaDeConexoes.beanToContentValues(item);
        return db.update("cliente",cv,null,null);

    }

    /**
     * Returns null when the table is empty. Otherwise only the first row is read, even if there
     * are more.
     */
    public Cliente obter(){

        Cliente item;
        Cliente retorno = null;

        String sql = "SELECT * FROM cliente";
        Cursor cursor = db.rawQuery(sql,null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            item = new Cliente();

            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setNome(cursor.getString(cursor.getColumnIndex("nome")));

            retorno = item;

        }
        cursor.close();

        return retorno;
    }

    /**
     * A null where clause removes every row of cliente.
     */
    public void deletar(){
        db.delete("cliente",null,null);
    }

    public void fechar() {
        fabrica.desconectar();
    }

}
