/*
 * Opens and versions the app's SQLite database, and turns plain objects into ContentValues by
 * reflection. conectar hands out the writable database, so the Android helper runs onCreate on a
 * fresh install or onUpgrade when the stored version is below 4; desconectar closes it. The two
 * static converters pair each declared field with the first declared method whose lowercased name
 * starts with get and ends with the field name. They put that getter's value, as a string, under
 * the field's name. The insert variant leaves out the field named id so SQLite assigns the key.
 */
package br.com.evmevex.aemundiallrj.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Classe responsável pela criação da conexão do banco de dados SQLite
 */

public class FabricaDeConexoes extends SQLiteOpenHelper {

    Context context;

    /**
     * Registers the database name and schema version 4 with the helper; no file is opened until
     * conectar is called.
     */
    public FabricaDeConexoes(Context context){
        //alterar versão quando houver modificações
        super(context,"CFCProdutivo",null,4);
    }

    /**
     * The first call creates or upgrades the database file, so the schema callbacks run here;
     * later calls reuse the open instance until desconectar.
     */
    public SQLiteDatabase conectar(){
        return getWritableDatabase();
    }

    /**
     * Closes the helper's open database; a later conectar reopens it.
     */
    public void desconectar(){
        close();
    }

    /**
     * Runs only when no database file exists yet and builds the full version 4 schema of five
     * tables, each keyed by an autoincrement id. Any change here must be mirrored in onUpgrade so
     * fresh and upgraded installs end with the same tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id_cliente is part of the base table here, while the version 1 upgrade path adds it with
        // ALTER TABLE.
        String query = "CREATE TABLE usuario (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "id_cliente INTEGER," +
                "nome text," +
                "email text," +
                "renach text," +
                "telefone text," +
                "cpf text);";
        sqLiteDatabase.execSQL(query);

        query = "CREATE TABLE instrutor (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "nome text," +
                "email text," +
                "senha text);";
        sqLiteDatabase.execSQL(query);

        query = "CREATE TABLE cliente (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "nome text,"  +
                "email text," +
                "telefone text);";
        sqLiteDatabase.execSQL(query);

        query = "CREATE TABLE configuracoes (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "titulo text," +
                "valor text);";

        sqLiteDatabase.execSQL(query);

        query = "CREATE TABLE notificacoes (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "titulo text," +
                "texto text," +
                "data text," +
                "status INTEGER);";

        sqLiteDatabase.execSQL(query);

    }

    /**
     * Only direct jumps from 1, 2 or 3 to 4 are handled, each branch adding what that old schema
     * lacked: from 1 it adds configuracoes, id_cliente and notificacoes, from 2 it adds
     * configuracoes and notificacoes, and from 3 it adds only notificacoes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //Atualizando versão 1 para 4
        if(oldVersion == 1 && newVersion == 4){
            String query = "CREATE TABLE configuracoes (" +
                    "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "titulo text," +
                    "valor text);";
            sqLiteDatabase.execSQL(query);
            // ADD COLUMN leaves existing usuario rows with id_cliente set to NULL.
            query = "ALTER TABLE usuario ADD COLUMN id_cliente INTEGER;";
            sqLiteDatabase.execSQL(query);
            query = "CREATE TABLE notificacoes (" +
                    "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "titulo text," +
                    "texto text," +
                    "data text," +
                    "status INTEGER);";

            sqLiteDatabase.execSQL(query);
        }
        //Atualizando versão 2 para 4
        if(oldVersion == 2 && newVersion == 4){
            String query = "CREATE TABLE configuracoes (" +
                    "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "titulo text," +
                    "valor text);";
            sqLiteDatabase.execSQL(query);
            query = "CREATE TABLE notificacoes (" +
                    "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "titulo text," +
                    "texto text," +
                    "data text," +
                    "status INTEGER);";

            sqLiteDatabase.execSQL(query);
        }

        //Atualizando versão 3 para 4
        if(oldVersion == 3 && newVersion == 4){

            String query = "CREATE TABLE notificacoes (" +
                    "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "titulo text," +
                    "texto text," +
                    "data text," +
                    "status INTEGER);";

            sqLiteDatabase.execSQL(query);
        }

    }

    /**
     * Returns null for a null object. For a field nome with a method getNome, the lowercased name
     * getnome starts with get and ends with nome, so the getter's value goes in under the key
     * nome. Fields with no matching getter are left out.
     */
    public static ContentValues beanToContentValuesInsert(Object object){
        ContentValues retorno = null;
        if(object != null) {
            retorno = new ContentValues();
            Class clazz = object.getClass();
            Field[] campos = clazz.getDeclaredFields();
            Method[] metodos = clazz.getDeclaredMethods();
            String nomeCampo = "";
            Object valor = null;
            for (int i = 0; i < campos.length; i++) {
                nomeCampo = campos[i].getName();
                // Skipping id lets the insert take SQLite's autoincrement key.
                if(!nomeCampo.equals("id")) {
                    for (int j = 0; j < metodos.length; j++) {
                        String nomeMetodo = metodos[j].getName().toLowerCase();
                        // The lowercased method name is compared with the field name as written,
                        // and only the first matching method is used.
                        if (nomeMetodo.startsWith("get") && nomeMetodo.endsWith(nomeCampo)) {
                            try {
                                // If the getter returns null, toString throws inside the try, so
                                // that field is logged and left out of the values.
                                valor = metodos[j].invoke(object, null);
                                Log.i("Itens no Content Values", nomeCampo + "  - " + valor.toString());
                                retorno.put(nomeCampo, valor.toString());
                            } catch (Exception e) {
                                Log.i("Content Values: ", e.getMessage());
                            }
                            // The search for this field stops here, even when invoke failed.
                            break;
                        }
                    }
                }
            }
        }
        return retorno;
    }



    /**
     * Método criado para o parse de um bean para um ContentValues, que sera inserido no Banco.
     * Obrigatório: a variavel deve ter um get correspondente. o metodo pegará todas as variaveis do bean
     * chamando o seu get, geralmente o padrao get"NOMEDAVARIAVEL"
     * @param object : objeto que por meio de reflection é transformado em ContentValues para o parse no sql liteDatabase
     * */
    public static ContentValues beanToContentValues(Object object){
        // Unlike the insert variant, this one keeps id, so the row key travels with the values.
        ContentValues retorno = null;
        if(object != null) {
            retorno = new ContentValues();
            Class clazz = object.getClass();
            Field[] campos = clazz.getDeclaredFields();
            Method[] metodos = clazz.getDeclaredMethods();
            String nomeCampo = "";
            Object valor = null;
            for (int i = 0; i < campos.length; i++) {
                nomeCampo = campos[i].getName();
                Log.i("Itens no Content Values", nomeCampo);
                for (int j = 0; j < metodos.length; j++) {
                    String nomeMetodo = metodos[j].getName().toLowerCase();
                    if (nomeMetodo.startsWith("get") && nomeMetodo.endsWith(nomeCampo)) {
                        try {
                            valor = metodos[j].invoke(object, null);
                            Log.i("Itens no Content Values", nomeCampo + "  - " + valor);
                            // A null value goes as SQL NULL, so an update clears the column.
                            retorno.put(nomeCampo, valor == null ? null : valor.toString());
                        } catch (Exception e) {
                            Log.i("Content Values: ", e.getMessage());
                        }
                        break;
                    }
                }
            }
        }
        return retorno;
    }

}
