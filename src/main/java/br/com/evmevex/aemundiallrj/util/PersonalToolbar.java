package br.com.evmevex.aemundiallrj.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Classe que faz a configuração do icone de busca na action bar
 */

public class PersonalToolbar extends AppCompatActivity {
    private Context context;
    private Toolbar toolBar;
    public EditText txtBusca;
    /**
     * 1 while the search field is in the toolbar, 0 otherwise. This is read through estaBuscando.
     */
    private int buscando;


    public PersonalToolbar(Toolbar toolBar, Context context, String titulo){
        this.toolBar = toolBar;
        this.context = context;
        this.toolBar.setTitle(titulo);
        buscando = 0;

    }


    // Método usado para inserir, e nesse contexto chamar o campo de busca na tela.
    public Toolbar insereCampoBusca(){
        // Clears the title and logo so the search field takes their place.
        toolBar.setTitle("");
        toolBar.setLogo(null);
        InputMethodManager imm = (InputMethodManager)  context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // txtBusca must be assigned before this call. Adding a view that already has a parent
        // throws, so this works once per field.
        buscando = 1;
        toolBar.addView(txtBusca);
        // The keyboard is asked for once the field is in the toolbar and focused.
        txtBusca.requestFocus();
        imm.showSoftInput( txtBusca, InputMethodManager.SHOW_IMPLICIT );
        return toolBar;
    }

    public Boolean estaBuscando(){
        return buscando == 1;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
