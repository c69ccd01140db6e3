/*
 * Inflates a fixed layout and does nothing else, so all of its content lives in
 * activity_tela_desenvolvedor.
 */
package br.com.evmevex.aemundiallrj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tela "Sobre" do menu da Tela1.
 */
public class TelaDesenvolvedor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_desenvolvedor);
    }
}
