/*
 * Maps an Instrutor to and from the instrutor table over one connection that the constructor opens
 * and every method reuses until fechar closes it, so fechar should come after the last call.
 * Writes convert the bean with FabricaDeConexoes.beanToContentValues, and obter fills id, nome,
 * email and senha.
 */
package br.com.evmevex.aemundiallrj.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.evmevex.aemundiallrj.util.FabricaDeConexoes;

public class InstrutorDAO {

    private FabricaDeConexoes fabrica;
    private SQLiteDatabase db;
    private Context context;

    public InstrutorDAO(Context context){
        this.context = context;
        fabrica = new FabricaDeConexoes(context);
        db = fabrica.conectar();

    }

    public long inserir(Instrutor instrutor){

        try{
            ContentValues cv = FabricaDeConexoes.beanToContentValues(instrutor);
            // Returns the new rowid, or -1 when the insert fails.
            return db.insertOrThrow("instrutor", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Passing no where clause makes the update touch every row of instrutor. The return value is
     * how many rows changed.
     */
    public int editar(Instrutor instrutor){

        ContentValues cv = FabricaDeConexoes.beanToContentValues(instrutor);
        return db.update("instrutor",cv,null,null);

    }

    /**
     * Returns null for an empty table. When rows exist, only the first is turned into an
     * Instrutor.
     */
    public Instrutor obter(){

        Instrutor instrutor;
        Instrutor retorno = null;

        String sql = "SELECT * FROM instrutor";
        Cursor cursor = db.rawQuery(sql,null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            instrutor = new Instrutor();

            instrutor.setId(cursor.getInt(cursor.getColumnIndex("id")));
            instrutor.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            instrutor.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            instrutor.setSenha(cursor.getString(cursor.getColumnIndex("senha")));

            retorno = instrutor;

        }
        cursor.close();

        return retorno;
    }

    /**
     * A null where clause deletes every row of instrutor.
     */
    public void deletar(){
        db.delete("instrutor",null,null);
    }

    public void fechar() {
        fabrica.desconectar();
    }

}
