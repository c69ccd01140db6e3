/*
 * Mutable bean with no checks. When it is written through ClienteDAO its id is kept, so inserting
 * the same id twice gives -1. When it is written through GenericDAO the id is left out and the
 * database assigns the next one.
 */
package br.com.evmevex.aemundiallrj.model;

/**
 * Uma linha da tabela "cliente". Os nomes dos campos são os das colunas
 * (FabricaDeConexoes.beanToContentValues).
 */
public class Cliente {

    private int id;
    private String nome;
    private String email;
    private String telefone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
