/*
 * Mutable bean with no checks. TelaLoginInstrutor fills it from the portal's answer plus the typed
 * password, and InstrutorDAO keeps only one, because the previous row is deleted on each login.
 */
package br.com.evmevex.aemundiallrj.model;

/**
 * Instrutor logado: uma linha da tabela "instrutor". Os nomes dos campos são os das colunas
 * (FabricaDeConexoes.beanToContentValues).
 */
public class Instrutor {

    private int id;
    private String nome;
    private String email;
    private String senha;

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

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
