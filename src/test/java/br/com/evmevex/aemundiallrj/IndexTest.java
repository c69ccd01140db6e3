/*
 * Tests for the launcher screen Index. They cover device registration on first start, with and
 * without network, when already registered and when the portal refuses, as well as the choice
 * between Tela1 and Tela1Promocao and the fifteen-minute PushService alarm. Each test opens Index
 * through a launcher Intent and inspects what was stored, sent to Portal and started.
 */
package br.com.evmevex.aemundiallrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import br.com.evmevex.aemundiallrj.model.GenericDAO;
import br.com.evmevex.aemundiallrj.service.PushService;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

public class IndexTest extends Apoio {

    private Index inicia() {
        // MAIN plus LAUNCHER reproduces a start from the home screen.
        return abre(Index.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void primeiroInicioRegistraODispositivoEAbreATela1() throws Exception {
        Index index = inicia();
        // Runs the registration request and its callback, without which neither the configuration
        // row nor Portal's record would exist yet.
        conclui();
        ArrayList<Bundle> configuracoes = new GenericDAO(app, "configuracoes").listar();
        assertEquals("idDispositivoRegistrado", configuracoes.get(0).getString("titulo"));
        assertEquals("1", configuracoes.get(0).getString("valor"));
        // Portal records each request as the page name followed by its parameters, one request per
        // line.
        assertTrue(registros().contains("registraIdDispositivo.php idCliente=1 idDispositivo=1"));
        assertEquals(Tela1.class.getName(), proxima(index).getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void semRedeNoPrimeiroInicioAbreATela1SemRegistrar() {
        semRede();
        Index index = inicia();
        // Zero tasks run shows that no request was queued at all.
        assertEquals(0, tarefas.runAll());
        assertNull(new GenericDAO(app, "configuracoes").listar());
        assertEquals(Tela1.class.getName(), proxima(index).getComponent().getClassName());
    }

    @Test
    public void dispositivoJaRegistradoAbreATela1SemPedido() throws Exception {
        Bundle configuracao = new Bundle();
        configuracao.putString("titulo", "idDispositivoRegistrado");
        configuracao.putString("valor", "1");
        new GenericDAO(app, "configuracoes").inserir(configuracao);
        Index index = inicia();
        assertEquals(0, tarefas.runAll());
        // Waits in real time before idling the main looper, so that a delayed start of Tela1 has
        // come due.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tela1.class.getName(), proxima(index).getComponent().getClassName());
    }

    @Test
    public void recusaDoPortalNaoGuardaNadaEAbreATela1() {
        Index index = inicia();
        // The callback is called directly with a refusal, bypassing the network.
        index.onFinishExecution("{\"retorno\":0}");
        assertNull(new GenericDAO(app, "configuracoes").listar());
        assertEquals(Tela1.class.getName(), proxima(index).getComponent().getClassName());
    }

    @Test
    public void comPromocaoAbreATela1Promocao() {
        Index index = inicia();
        // verificapromocao is set by reflection after onCreate, and iniciaApp then picks the
        // screen from it.
        ReflectionHelpers.setField(index, "verificapromocao", "sim");
        index.iniciaApp();
        assertEquals(Tela1Promocao.class.getName(), proxima(index).getComponent().getClassName());
    }

    @Test
    public void inicioAgendaOPushServiceACadaQuinzeMinutos() {
        inicia();
        // Idles the main looper so that work Index posted has run before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarme = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarme.getIntervalMs());
        // The alarm's PendingIntent must target PushService, which runs one fetch per start.
        assertEquals(PushService.class.getName(),
                shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
    }
}
