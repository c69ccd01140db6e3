/*
 * Shows the "texto" extra of the starting Intent in a single TextView. A missing extra gives null,
 * which leaves the view empty.
 */
package br.com.evmevex.aemundiallrj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Exibe o texto de um push (parâmetro "texto").
 */
public class TelaExibeTexto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_exibe_texto);
        TextView tvTexto = (TextView) findViewById(R.id.tvTexto);
        tvTexto.setText(getIntent().getStringExtra("texto"));
    }
}
