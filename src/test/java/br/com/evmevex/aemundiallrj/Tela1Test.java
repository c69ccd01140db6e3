package br.com.evmevex.aemundiallrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class Tela1Test extends Apoio {

    private int id(String tipo, String nome) {
        return app.getResources().getIdentifier(nome, tipo, app.getPackageName());
    }

    private Intent clica(Tela1 tela, String botao) {
        tela.findViewById(id("id", botao)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return proxima(tela);
    }

    @Test
    public void cadaVisaoDosBotoesAbreSuaPagina() {
        Tela1 tela = abre(Tela1.class, null);
        String[][] botoes = {{"aempresa", "urlquemsomos"}, {"frota", "urlgaleria"}, {"dicasuteis", "urldicas"},
                {"video", "urlvideo"}, {"fanpage", "urlface"}, {"detran", "urldetran"}, {"falecomdiretor", "urlcontato"}};
        for (String[] botao : botoes) {
            for (String visao : new String[]{"1", "3", "4"}) {
                Intent intent = clica(tela, "btn_" + botao[0] + visao);
                assertEquals(TelaExibeWebView.class.getName(), intent.getComponent().getClassName());
                assertEquals(app.getString(id("string", botao[1])), intent.getStringExtra("url"));
            }
        }
        for (String visao : new String[]{"1", "3", "4"}) {
            Intent intent = clica(tela, "btn_whatsapp" + visao);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("api.whatsapp.com", intent.getData().getHost());
        }
        TelaExibeWebView pagina = abre(TelaExibeWebView.class, clica(tela, "btn_frota1"));
        assertEquals(app.getString(R.string.urlgaleria),
                shadowOf((WebView) pagina.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void espacoDoAlunoLogadoAbreAFichaDoAluno() {
        alunoLogado();
        Tela1 tela = abre(Tela1.class, null);
        assertEquals("Bem vindo, Maria", ShadowToast.getTextOfLatestToast());
        assertEquals("https://portal.example/framework/webservice/app/fichaAluno.php?idAluno=101&idCliente=1",
                clica(tela, "btn_espacodoaluno3").getStringExtra("url"));
        tela.entrar();
        TelaEspacodoAluno espaco = abre(TelaEspacodoAluno.class, proxima(tela));
        ListView dados = (ListView) espaco.findViewById(R.id.lvLista);
        assertEquals(5, dados.getAdapter().getCount());
        assertEquals("Nome: Maria da Silva", dados.getAdapter().getItem(0));
        assertEquals("RENACH: RJ123456789", dados.getAdapter().getItem(3));
    }

    @Test
    public void espacoDoAlunoSemLoginAvisaELevaAoLogin() {
        Tela1 tela = abre(Tela1.class, null);
        assertNull(clica(tela, "btn_espacodoaluno4"));
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.usuarionaologado), shadowOf(alerta).getMessage());
        alerta.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelaLogin.class.getName(), proxima(tela).getComponent().getClassName());
    }

    @Test
    public void itensDoMenuLateralAbremSuasTelasESairApagaOLogin() {
        alunoLogado();
        Tela1 tela = abre(Tela1.class, null);
        Drawer.Result menu = ReflectionHelpers.getField(tela, "navigationDrawerLeft");
        ListView lista = menu.getListView();
        Class<?>[] telas = {TelaLogin.class, TelaLoginInstrutor.class, TelaNotificacoes.class};
        for (int item = 0; item <= 3; item++) {
            int posicao = item + lista.getHeaderViewsCount();
            lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
            shadowOf(Looper.getMainLooper()).idle();
            if (item < 3) {
                assertEquals(telas[item].getName(), proxima(tela).getComponent().getClassName());
            }
            if (item == 1) {
                // o ítem antes selecionado troca de ícone
                PrimaryDrawerItem login = (PrimaryDrawerItem) menu.getDrawerItems().get(0);
                assertEquals(R.drawable.m_catalogo2, shadowOf(login.getIcon()).getCreatedFromResId());
            }
        }
        assertNull(new UsuarioDAO(app).obter());
        assertNull(new InstrutorDAO(app).obter());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void sobreAbreATelaDoDesenvolvedor() {
        Tela1 tela = abre(Tela1.class, null);
        shadowOf(tela).clickMenuItem(R.id.sobre);
        assertEquals(TelaDesenvolvedor.class.getName(), proxima(tela).getComponent().getClassName());
    }
}
