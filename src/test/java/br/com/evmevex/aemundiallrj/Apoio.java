/*
 * Base class for the Robolectric tests. It starts Portal once per class and installs a paused
 * executor before each test, so the app's AsyncTasks wait until conclui runs them. It also
 * provides helpers to open a screen, read the next started Intent, read Portal's records, seed a
 * logged-in student and cut the network.
 */
package br.com.evmevex.aemundiallrj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Portal;

/**
 * What the tests share: the portal stand-in, the app's AsyncTasks run on demand, and a few steps. TLS is the JDK's
 * (Conscrypt off), which the stand-in's HTTPS server needs in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class Apoio {

    protected PausedExecutorService tarefas;
    /**
     * Robolectric's application context, used by the DAOs and shadows in every helper.
     */
    protected final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void iniciaPortal() throws IOException {
        Portal.start();
    }

    @Before
    public void pausaTarefas() {
        tarefas = new PausedExecutorService();
        // Must run before a screen is opened, so any task the screen starts is queued here instead
        // of running on its own.
        ShadowPausedAsyncTask.overrideExecutor(tarefas);
    }

    /** Runs the app's AsyncTasks, and what their results start, until nothing is left. */
    protected void conclui() {
        // A task's result is posted to the main looper, and handling it may start another task.
        // Idling and running therefore alternate until a pass runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tarefas.runAll() > 0);
    }

    protected static <T extends Activity> T abre(Class<T> tela, Intent intent) {
        // setup() drives the activity through create and resume, so onCreate has already run and
        // any task it launched is queued.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    protected static Intent proxima(Activity tela) {
        return shadowOf(tela).getNextStartedActivity();
    }

    /** What the stand-in recorded: device registrations and push actions, one per line. */
    protected static String registros() throws IOException {
        try (InputStream in = new URL("http://portal.example/registros").openStream()) {
            // With "\\A" as the delimiter, next() returns the whole body in one piece.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected void alunoLogado() {
        Usuario usuario = new Usuario();
        usuario.setId(101);
        usuario.setId_Cliente(1);
        usuario.setNome("Maria da Silva");
        usuario.setEmail("maria@example.com");
        usuario.setRenach("RJ123456789");
        usuario.setTelefone("21999990000");
        usuario.setCpf("12345678909");
        // Written straight through UsuarioDAO without the portal, leaving the same stored state as
        // a TelaLogin login.
        new UsuarioDAO(app).inserir(usuario);
    }

    protected void semRede() {
        // With the shadowed active network set to null, Functions.verificaConexao returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
