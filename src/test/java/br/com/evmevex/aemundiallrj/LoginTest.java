package br.com.evmevex.aemundiallrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import br.com.evmevex.aemundiallrj.model.Instrutor;
import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Apoio {

    private <T extends Activity> T entra(Class<T> tela, int campo1, String valor1, int campo2, String valor2) {
        T login = abre(tela, null);
        ((EditText) login.findViewById(campo1)).setText(valor1);
        ((EditText) login.findViewById(campo2)).setText(valor2);
        login.findViewById(R.id.btnEntrar).performClick();
        return login;
    }

    @Test
    public void alunoEntraEATela1ODaAsBoasVindas() {
        TelaLogin login = entra(TelaLogin.class, R.id.edtCpf, "12345678909", R.id.edtRenach, "RJ123456789");
        conclui();
        Usuario usuario = new UsuarioDAO(app).obter();
        assertEquals(101, usuario.getId());
        assertEquals("Maria da Silva", usuario.getNome());
        Intent tela1 = proxima(login);
        assertEquals(Tela1.class.getName(), tela1.getComponent().getClassName());
        assertTrue((tela1.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        abre(Tela1.class, tela1);
        assertEquals("Bem vindo, Maria", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void credenciaisErradasNaoGuardamNada() {
        entra(TelaLogin.class, R.id.edtCpf, "12345678909", R.id.edtRenach, "RJ000000000");
        conclui();
        assertNull(new UsuarioDAO(app).obter());
        assertEquals("CPF ou RENACH incorretos.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void campoVazioNaoFazPedido() {
        entra(TelaLogin.class, R.id.edtCpf, "12345678909", R.id.edtRenach, "");
        assertEquals(0, tarefas.runAll());
        assertEquals("Informe o CPF e o RENACH.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instrutorEntraEFicaGuardado() {
        TelaLoginInstrutor login = entra(TelaLoginInstrutor.class, R.id.edtEmail, "joao@example.com", R.id.edtSenha, "senha123");
        conclui();
        Instrutor instrutor = new InstrutorDAO(app).obter();
        assertEquals(7, instrutor.getId());
        assertEquals("joao@example.com", instrutor.getEmail());
        assertEquals("senha123", instrutor.getSenha());
        assertEquals("Bem vindo, João", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }
}
