/*
 * Mutable bean with no checks. TelaLogin fills it from the portal's "aluno" object, and
 * TelaEspacodoAluno reads it back for display.
 */
package br.com.evmevex.aemundiallrj.model;

/**
 * Aluno logado: uma linha da tabela "usuario". Os nomes dos campos são os das colunas
 * (FabricaDeConexoes.beanToContentValues).
 */
public class Usuario {

    private int id;
    /**
     * The underscore stays in the field name, and the accessors are named getId_Cliente and
     * setId_Cliente.
     */
    private int id_cliente;
    private String nome;
    private String email;
    /**
     * CPF, RENACH and phone are kept as strings, so leading zeros in them survive.
     */
    private String renach;
    private String telefone;
    private String cpf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_Cliente() {
        return id_cliente;
    }

    public void setId_Cliente(int id_cliente) {
        this.id_cliente = id_cliente;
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

    public String getRenach() {
        return renach;
    }

    public void setRenach(String renach) {
        this.renach = renach;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
