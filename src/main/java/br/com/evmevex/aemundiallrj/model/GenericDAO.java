/*
 * Reads and writes rows of a single SQLite table named by tabela, returning them as Bundles and
 * accepting input as beans, Bundles or JSONObjects. getInfo reads the table's column names and
 * declared types, and that list drives each conversion in both directions. It handles integer and
 * text columns and treats other types as null. Each data method opens the connection through
 * conectar, runs its statement and closes it through desconectar. The static helpers create fresh
 * instances to follow parent or child links between rows through a key column.
 */
package br.com.evmevex.aemundiallrj.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import br.com.evmevex.aemundiallrj.util.FabricaDeConexoes;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericDAO {

    /**
     * Created lazily by conectar() and kept for the object's life, while db is replaced on every
     * conectar().
     */
    FabricaDeConexoes fabrica = null;
    SQLiteDatabase db = null;
    Context context = null;
    public String tabela = "";


    public GenericDAO(Context context, String tabela){
        this.context = context;
        this.tabela = tabela;
    }
    public void main(){

    }
    public void setTabela(String tabela){
        this.tabela = tabela;
    }
    /**
     * Removes id after conversion so the insert never carries the bean's id, leaving the row's id
     * to the table.
     */
    public int inserir(Object object){
        ContentValues cv = FabricaDeConexoes.beanToContentValuesInsert(object);
        cv.remove("id");

        return inserirNucleo(cv);
    }
    /**
     * Only Bundle keys that name a column of tabela survive the conversion, so extra keys are
     * ignored rather than rejected by SQLite.
     */
    public int inserir(Bundle bundle){
        ContentValues cv = BundleToContentValues(bundle,this.tabela);

        return inserirNucleo(cv);

    }
    public int inserir(JSONObject jsonObject){
        ContentValues cv = JSONObjectToContentValues(jsonObject,this.tabela);

        return inserirNucleo(cv);
    }
    /**
     * Returns the new rowid narrowed to int, or 0 when insertOrThrow throws an SQLException. It
     * opens and closes its own connection around the insert.
     */
    public int inserirNucleo(ContentValues cv){
        conectar();
        int retorno = 0;

        try{
            retorno = (int)db.insertOrThrow(this.tabela,null,cv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        desconectar();
        return retorno;
    }
    /**
     * Converts dados through the table's column types, then updates the rows whose id matches. It
     * returns true when at least one row changed. Keys in dados that name no column are dropped
     * before the update.
     */
    public boolean editar(Bundle dados , int id){

        ContentValues contentValues = BundleToContentValues(dados,this.tabela);

        String where = "id = ?";
        String [] argumentos = new String[1];
        argumentos[0] = String.valueOf(id);
        conectar();

        Log.i("GenericDAO","Valores para edicao:" + contentValues.toString() + " - argumentos:"+argumentos.toString());

        int retornoBD = db.update(this.tabela,contentValues,where,argumentos);
        desconectar();
        return retornoBD > 0;
    }

    /**
     * <p>Executa uma query sql (insercao, atualizacao e exclusao)</p>
     * <p>Este método <u>não retorna o resultado da operação</u></p>
     * @param sql - A string (query) que contém o SQL a ser executado.
     */
    public void query (String sql){
        conectar();
        db.execSQL(sql);
        desconectar();
    }

    //OBTER
    public Bundle obter(int id){

        conectar();
        Bundle retorno = null;
        String campo_nome;
        String campo_tipo;

        String sql = "SELECT * FROM " + this.tabela + " WHERE id = ?";
        String [] args = {String.valueOf(id)};

        Cursor cursor = db.rawQuery(sql,args);

        ArrayList<Bundle> info = this.getInfo(this.tabela);

        if(cursor.getCount() > 0){

            cursor.getColumnNames();
            retorno = new Bundle();

            cursor.moveToFirst();

            // Copies integer and text columns (any letter case). Columns of any other type are
            // absent from the returned Bundle.
            for(Bundle b : info){
                campo_nome = b.getString("name");
                campo_tipo = b.getString("type");
                if(campo_tipo.toLowerCase().equals("integer"))
                    retorno.putInt(campo_nome,cursor.getInt(cursor.getColumnIndex(campo_nome)));
                else if(campo_tipo.toLowerCase().equals("text"))
                    retorno.putString(campo_nome,cursor.getString(cursor.getColumnIndex(campo_nome)));
            }
        }
        cursor.close();
        desconectar();
        return retorno;
    }

    /**
     * Deletes row by row through excluir, using the id each Bundle from listar carries. listar
     * returns null for an empty table, hence the check. Each excluir opens and closes its own
     * connection, so n rows cost n separate deletes.
     */
    public void limpar(){
        ArrayList<Bundle> lista = listar();
        if(lista != null){
            for(Bundle bundle : lista){
                excluir(bundle.getInt("id"));
            }
        }
    }

    public ArrayList<Bundle> listar() {

        String sql =   "SELECT * FROM " + this.tabela;

        return listarNucleo(sql);
    }

    /**
     * where is appended verbatim after WHERE, so it must be a complete SQLite condition such as
     * "campo = 3".
     */
    public ArrayList<Bundle> listar(String where) {

        String sql =   "SELECT * FROM " + this.tabela + " WHERE " + where;

        return listarNucleo(sql);
    }

    /**
     * Either argument may be null to leave out its clause. With both null this builds the same
     * query as listar().
     */
    public ArrayList<Bundle> listar(String where, String ordem) {

        String sql = "SELECT * FROM " + this.tabela;

        if (where != null)
            sql += " WHERE " + where;

        if(ordem != null)
            sql += " ORDER BY " + ordem;

        return listarNucleo(sql);
    }

    public ArrayList<Bundle> listar(String where, String ordem, ArrayList<Integer> paginacao) {

        String sql = "SELECT * FROM " + this.tabela;

        if (where != null)
            sql += " WHERE " + where;

        if(ordem != null)
            sql += " ORDER BY " + ordem;

        // paginacao holds the offset and then the count, because SQLite reads "LIMIT a, b" as skip
        // a rows and return b. So [20, 10] returns rows 21 to 30. The list needs at least two
        // elements.
        if(paginacao != null)
            sql += " LIMIT  " +
                    String.valueOf(paginacao.get(0)) + ", " +
                    String.valueOf(paginacao.get(1));

        return listarNucleo(sql);
    }

    /**
     * Runs sql and turns each row into a Bundle keyed by column name, using the declared types
     * from getInfo(tabela). Integer columns go through getInt and text columns through getString.
     * Any other type is stored as a null entry, so its key is still present, unlike in obter.
     * Returns null, not an empty list, when the query yields no rows. Columns are looked up by
     * tabela's schema, so sql has to return every column of that table.
     */
    public ArrayList<Bundle> listarNucleo(String sql){

        ArrayList<Bundle> retorno =  null;
        Bundle bundle;
        String tipo;
        String nomeCampo;

        conectar();
        Cursor cursor = db.rawQuery(sql,null);

        if(cursor.getCount() > 0) {

            cursor.moveToFirst();
            retorno = new ArrayList<Bundle>();

            ArrayList<Bundle> infoTabela = getInfo(this.tabela);

            do{
                bundle = new Bundle();

                for(Bundle campo : infoTabela){
                    tipo = campo.getString("type");
                    nomeCampo = campo.getString("name");

                    if(tipo.toLowerCase().equals("integer")){
                        bundle.putInt(nomeCampo,cursor.getInt(cursor.getColumnIndex(nomeCampo)));
                    }else if (tipo.toLowerCase().equals("text")){
                        bundle.putString(nomeCampo,cursor.getString(cursor.getColumnIndex(nomeCampo)));
                    }else
                        bundle.putSerializable(nomeCampo,null);
                }
                if (retorno != null)
                    retorno.add(bundle);
            }while (cursor.moveToNext());
        }
        cursor.close();
        desconectar();
        return retorno;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has this id.
     */
    public int excluir(int id){

        String [] args = new String[1];
        args[0] = String.valueOf(id);
        conectar();

        int retorno = db.delete(this.tabela, "id = ?", args);
        desconectar();
        return retorno;
    }

    public ArrayList<Bundle> getInfo(String tabela){

        // Its own connection, so the caller's open one is left as it is.
        FabricaDeConexoes fabricaInfo = new FabricaDeConexoes(context);
        SQLiteDatabase dbInfo = fabricaInfo.conectar();

        ArrayList<Bundle> info = new ArrayList<Bundle>();
        Bundle b;

        String sql = "PRAGMA table_info(" + tabela + ");";
        Cursor cursor = dbInfo.rawQuery(sql,null);
        String name, type;
        // The do-while reads the first row before testing moveToNext, so it expects the table to
        // have at least one column.
        cursor.moveToFirst();
        do{
            b = new Bundle();
            name = cursor.getString(cursor.getColumnIndex("name"));
            type = cursor.getString(cursor.getColumnIndex("type"));

            b.putString("name",name);
            b.putString("type",type);
            info.add(b);

        }while (cursor.moveToNext());
        cursor.close();
        fabricaInfo.desconectar();
        return info;
    }

    /**
     * Follows a chain downward. It first takes the first row whose campo_chave matches id_chave,
     * appends it to lista and recurses with that row's id, stopping when no row matches. Only the
     * first match per level is followed, so siblings are skipped. Example: with rows id 1 (key
     * null), id 2 (key 1) and id 3 (key 2), a call with 0 yields [1, 2, 3].
     */
    public static ArrayList<Bundle> getListaRecursiva(Context context, ArrayList<Bundle> lista, String tabela, String campo_chave, int id_chave){

        String where = "";

        // A fresh DAO per level, each with its own factory and connection, closed again before
        // returning.
        GenericDAO genericDAO = new GenericDAO(context,tabela);

        genericDAO.conectar();

        // 0 stands for the top of the chain. It is matched with IS NULL because "= NULL" never
        // matches in SQL.
        if(id_chave == 0)
            where = campo_chave + " IS NULL";
        else
            where = campo_chave + " = " + id_chave;

        ArrayList<Bundle> listaInterna = genericDAO.listar(where);

        if(listaInterna != null) {
            if (listaInterna.size() > 0) {
                Bundle item = listaInterna.get(0);
                lista.add(item);
                lista = getListaRecursiva(context, lista, tabela, campo_chave, item.getInt("id"));
            }
        }else
            Log.i("GenericDAO","listaInterna = null. Where: " + where);
        genericDAO.desconectar();
        return lista;
    }

    /**
     * Walks upward. It fetches the row with id id_chave, appends it, then recurses with that row's
     * campo_chave value. It stops once that value is 0 or less, or no row has that id. Example:
     * from id 3 (key 2), with 2 (key 1) and 1 (key 0), it yields [3, 2, 1].
     */
    public static ArrayList<Bundle> getListaAcima(Context context, ArrayList<Bundle> lista, String tabela, String campo_chave, int id_chave){

        String where = "";

        GenericDAO genericDAO = new GenericDAO(context,tabela);

        if(id_chave > 0) {
            where = " id = " + id_chave  ;

            ArrayList<Bundle> listaInterna = genericDAO.listar(where);

            if(listaInterna != null) {
                if (listaInterna.size() > 0) {
                    Bundle item = listaInterna.get(0);
                    lista.add(item);
                    lista = getListaAcima(context, lista, tabela, campo_chave, item.getInt(campo_chave));
                }
            }else {
                Log.i("GenericDAO", "listaAcima = null. Where: " + where);
            }
        }
        return lista;
    }

    /**
     * Copies each JSON key that names a column of tabela, converting it by the column's declared
     * type, and drops keys with no matching column. Integer columns store JSONObject.NULL as SQL
     * NULL and otherwise use getInt, which also accepts numeric strings such as "12". A value
     * getInt rejects, such as "abc", becomes 0. Text columns use getString, or null if that
     * throws. Any other column type is stored as NULL.
     */
    public ContentValues JSONObjectToContentValues(JSONObject jsonObject,String tabela){

        Iterator<String> iterator ;
        ArrayList<Bundle> info = this.getInfo(tabela);

        ContentValues cv = new ContentValues();
        String key = "";
        String campo_nome;
        String campo_tipo;
        String valor = "";
        iterator = jsonObject.keys();
        int valorInt = 0;

        // next() runs before hasNext() is checked, so jsonObject needs at least one key.
        do{
            key = iterator.next();
            // Reset for each key so that a text value which fails to read is stored as null rather
            // than as the previous key's value.
            valor = null;
            for(Bundle b : info){
                campo_nome = b.getString("name");
                campo_tipo = b.getString("type");

                if(campo_nome.equals(key)) {

                    if (campo_tipo.toLowerCase().equals("integer")) {
                        try {
                            Object campo = jsonObject.get(key);
                            String tipo = campo.getClass().getName();
                            // JSONObject.NULL is an instance of org.json.JSONObject$1
                            if(tipo.equals("org.json.JSONObject$1")) {
                                valor = null;
                                cv.put(key,valor);
                            } else {
                                valorInt = jsonObject.getInt(key);
                                cv.put(key,valorInt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            valorInt = 0;
                            cv.put(key,valorInt);
                        }
                    } else if (campo_tipo.toLowerCase().equals("text")) {
                        try {
                            valor = jsonObject.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        cv.put(key,valor);
                    } else {
                        valor = null;
                        cv.put(key,valor);
                    }
                }
            }
        }while (iterator.hasNext());
        return cv;
    }

    /**
     * Applies the same column-driven mapping as JSONObjectToContentValues, but to Bundle keys,
     * dropping those with no matching column. Integer columns store null for a null value and
     * otherwise Bundle.getInt, which yields 0 when the value was stored under another type such as
     * String. Text columns use getString, which gives null for a non-String value. Other column
     * types are stored as NULL.
     */
    public ContentValues BundleToContentValues(Bundle bundle,String tabela){

        ArrayList<Bundle> info = this.getInfo(tabela);

        ContentValues cv = new ContentValues();
        String campo_nome;
        String campo_tipo;
        String valor = "";
        int valorInt = 0;

        for(String key: bundle.keySet()){
            for(Bundle b : info){
                campo_nome = b.getString("name");
                campo_tipo = b.getString("type");

                if(campo_nome.equals(key)) {

                    if (campo_tipo.toLowerCase().equals("integer")) {

                            Object campo = bundle.get(key);
                            if(campo != null) {
                                valorInt = bundle.getInt(key);
                                cv.put(key, valorInt);
                            }
                            else {
                                valor = null;
                                cv.put(key,valor);
                            }

                    } else if (campo_tipo.toLowerCase().equals("text")) {
                        valor = bundle.getString(key);

                        cv.put(key,valor);

                    } else {

                        valor = null;
                        cv.put(key, valor);

                    }
                }
            }
        }

        return cv;
    }

    /**
     * Builds the FabricaDeConexoes once and reuses it, so a nested conectar() gets the same open
     * connection and desconectar() closes it.
     */
    private void conectar(){
        if (fabrica == null)
            fabrica = new FabricaDeConexoes(context);
        db = fabrica.conectar();
    }
    /**
     * Closes the connection held by fabrica. At least one conectar() must come first, since
     * fabrica is null until then.
     */
    public void desconectar(){
        fabrica.desconectar();
    }
}
