package br.com.evmevex.aemundiallrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.service.NotificationHandler;
import br.com.evmevex.aemundiallrj.service.PushService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends Apoio {

    private GenericDAO notificacoes;
    private NotificationManager avisos;

    @Before
    public void recebePushs() {
        notificacoes = new GenericDAO(app, "notificacoes");
        avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        conclui();
    }

    private View linha(TelaNotificacoes tela, int posicao) {
        return ((ListView) tela.findViewById(R.id.lvLista)).getChildAt(posicao);
    }

    @Test
    public void servicoGuardaOsPushsNovosUmaVezEAvisa() {
        assertEquals(4, notificacoes.listar().size());
        assertEquals(0, notificacoes.obter(13).getInt("status"));
        assertEquals("Feriado: sem aulas", notificacoes.obter(13).getString("texto"));
        List<Notification> lista = shadowOf(avisos).getAllNotifications();
        assertEquals(1, lista.size());
        assertEquals(TelaNotificacoes.class.getName(),
                shadowOf(lista.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        avisos.cancelAll();
        Robolectric.buildService(PushService.class).create().startCommand(0, 2);
        conclui();
        assertEquals(4, notificacoes.listar().size());
        assertEquals(0, shadowOf(avisos).getAllNotifications().size());
    }

    @Test
    public void listaMostraAsMaisNovasPrimeiroELidasEmCinza() {
        Bundle lida = notificacoes.obter(13);
        lida.putInt("status", 1);
        notificacoes.editar(lida, 13);
        TelaNotificacoes tela = abre(TelaNotificacoes.class, null);
        TextView titulo = (TextView) linha(tela, 0).findViewById(R.id.tvTituloNotificacao);
        assertEquals("Sua aula", titulo.getText().toString());
        assertEquals("04/12/2026", ((TextView) linha(tela, 0).findViewById(R.id.tvData)).getText().toString());
        assertEquals(Color.parseColor("#212121"), titulo.getCurrentTextColor());
        TextView tituloLido = (TextView) linha(tela, 1).findViewById(R.id.tvTituloNotificacao);
        assertEquals("Aviso", tituloLido.getText().toString());
        assertEquals(Color.parseColor("#999999"), tituloLido.getCurrentTextColor());
    }

    @Test
    public void toqueAbreONotificationHandlerDoTipoEMarcaComoLida() throws Exception {
        TelaNotificacoes tela = abre(TelaNotificacoes.class, null);
        // posições, das mais novas: 14 (do aluno), 13 (texto), 12 (imagem), 11 (notícia)
        String[][] esperado = {{"3", "14", "texto", "Aula prática amanhã às 8h"}, {"3", "13", "texto", "Não haverá aulas no feriado."},
                {"2", "12", "midia", "http://backend.example/campanha.png"}, {"1", "11", "link", "http://portal.example/noticia.php?id=5"}};
        for (int posicao = 0; posicao < 4; posicao++) {
            linha(tela, posicao).performClick();
            conclui();
            Intent intent = proxima(tela);
            assertEquals(NotificationHandler.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(esperado[posicao][0]), intent.getIntExtra("idTipo", 0));
            assertEquals(esperado[posicao][1], intent.getStringExtra("idPush"));
            assertEquals(esperado[posicao][3], intent.getStringExtra(esperado[posicao][2]));
            assertEquals(1, notificacoes.obter(Integer.parseInt(esperado[posicao][1])).getInt("status"));
            assertTrue(registros().contains("https pushs/obtemPush.php idPush=" + esperado[posicao][1]));
        }
    }

    @Test
    public void toqueLongoExcluiERecarregaALista() {
        TelaNotificacoes tela = abre(TelaNotificacoes.class, null);
        // o dedo desce, fica além do tempo do toque longo e sobe: só o toque longo vale
        linha(tela, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        linha(tela, 0).dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tarefas.runAll());
        assertEquals(null, notificacoes.obter(14));
        assertEquals(3, ((ListView) tela.findViewById(R.id.lvLista)).getAdapter().getCount());
    }

    @Test
    public void toqueSemConexaoAvisa() {
        TelaNotificacoes tela = abre(TelaNotificacoes.class, null);
        semRede();
        linha(tela, 0).performClick();
        assertEquals("Sem conexão.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tarefas.runAll());
    }

    private NotificationHandler abrePush(String idPush, int idTipo, String chave, String valor) {
        Intent intent = new Intent(app, NotificationHandler.class).putExtra("idTipo", idTipo).putExtra("idPush", idPush)
                .putExtra(chave, valor);
        NotificationHandler push = abre(NotificationHandler.class, intent);
        conclui();
        return push;
    }

    @Test
    public void pushDeNoticiaEDeTextoAbremSuasTelasERegistramOClique() throws Exception {
        NotificationHandler noticia = abrePush("11", 1, "link", "http://portal.example/noticia.php?id=5");
        TelaExibeNoticia telaNoticia = abre(TelaExibeNoticia.class, proxima(noticia));
        assertEquals("http://portal.example/noticia.php?id=5",
                shadowOf((WebView) telaNoticia.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(1, notificacoes.obter(11).getInt("status"));

        NotificationHandler texto = abrePush("13", 3, "texto", "Não haverá aulas no feriado.");
        TelaExibeTexto telaTexto = abre(TelaExibeTexto.class, proxima(texto));
        assertEquals("Não haverá aulas no feriado.", ((TextView) telaTexto.findViewById(R.id.tvTexto)).getText().toString());
        assertTrue(registros().contains("https pushs/registraAcaoPush.php acao=CLIQUE idDispositivo=null clientes_pushs_id=13"));
        assertTrue(registros().contains("clientes_pushs_id=11"));
    }

    @Test
    public void pushDeImagemMostraAImagemNaLarguraDaTelaEOToqueAbreOLink() {
        NotificationHandler push = abrePush("12", 2, "midia", "http://backend.example/campanha.png");
        ImageView imagem = (ImageView) push.findViewById(R.id.imageViewNotification);
        int largura = push.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(largura, imagem.getLayoutParams().width);
        assertEquals(Math.round(200f * largura / 640), imagem.getLayoutParams().height);
        assertEquals(largura, ((BitmapDrawable) imagem.getDrawable()).getBitmap().getWidth());
        imagem.performClick();
        Intent link = proxima(push);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://backend.example/framework/webservice/app/pushs/registraLinkPush.php?idDispositivo=null&clientes_pushs_id=12",
                link.getDataString());
    }

    @Test
    public void pushSemRespostaAvisaDoErroDeRede() {
        NotificationHandler push = abrePush("11", 1, "link", "http://portal.example/noticia.php?id=5");
        push.onFinishExecution(null);
        assertEquals("Houve um erro de rede ao recuperar o conteúdo dessa mensagem.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        abrePush("12", 2, "midia", "http://backend.example/sem-imagem.png");
        assertEquals("Houve um erro de rede ao recuperar o conteúdo dessa mensagem.", ShadowToast.getTextOfLatestToast());
    }
}
