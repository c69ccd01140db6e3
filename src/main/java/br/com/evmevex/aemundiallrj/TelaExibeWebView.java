/*
 * Loads the "url" extra into a WebView with JavaScript turned on, and TelaExibeNoticia inherits
 * this behaviour unchanged.
 */
package br.com.evmevex.aemundiallrj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Exibe a página do parâmetro "url".
 */
public class TelaExibeWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_exibe_web_view);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Pages that rely on scripts would render incompletely without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Os links abrem na própria tela
        webView.setWebViewClient(new WebViewClient());
        // Reads through getExtras(), so the Intent must carry an extras bundle.
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }
}
