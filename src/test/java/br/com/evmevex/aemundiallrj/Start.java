package br.com.evmevex.aemundiallrj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as Android runs it: the launcher opens Index, which registers the device with the portal
 * stand-in and opens the main screen. Saves that screen to target/start.png and prints its class.
 * Run: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Apoio {

    @Test
    public void start() throws Exception {
        Index index = abre(Index.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        conclui();
        Intent proxima = proxima(index);
        Activity tela = abre(Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class), proxima);
        View janela = tela.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        janela.draw(new Canvas(imagem));
        try (OutputStream saida = new FileOutputStream("target/start.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println(tela.getClass().getSimpleName());
    }
}
