/*
 * Main menu screen. Each menu tile is made of a container, an icon and a label, and all of them
 * are wired to the single onClick, which matches the view id and usually opens TelaExibeWebView
 * with an address taken from string resources. onCreate loads the stored user through UsuarioDAO
 * once; that result decides whether the student-area tile opens the student record page or shows a
 * login prompt. A left navigation drawer offers login, instructor login, notifications and logout.
 * Its click handler swaps item icons between selected and unselected drawables through
 * getCorrectDrawerIcon and the remembered mPositionClicked.
 */
package br.com.evmevex.aemundiallrj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evmevex.aemundiallrj.model.InstrutorDAO;
import br.com.evmevex.aemundiallrj.model.Usuario;
import br.com.evmevex.aemundiallrj.model.UsuarioDAO;
import br.com.evmevex.aemundiallrj.util.Crypt;
import br.com.evmevex.aemundiallrj.util.Functions;
import br.com.evmevex.aemundiallrj.util.PersonalToolbar;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Tela1 extends AppCompatActivity implements View.OnClickListener{

    Intent intent;
    /**
     * Each tile uses a numeric suffix: 1 is the LinearLayout container, 3 the TextView label and 4
     * the ImageView icon. A tap on any of the three reaches onClick.
     */
    private LinearLayout btn_aempresa1,btn_espacodoaluno1,btn_frota1,btn_whatsapp1;
    private LinearLayout btn_detran1,btn_falecomdiretor1;
    private LinearLayout btn_promocao1,btn_fanpage1;
    private LinearLayout btn_dicasuteis1, btn_video1;
    private ImageView btn_aempresa4,btn_espacodoaluno4,btn_frota4,btn_whatsapp4;
    private ImageView btn_detran4,btn_falecomdiretor4;
    private ImageView btn_promocao4,btn_fanpage4;
    private ImageView btn_dicasuteis4,btn_video4;
    private TextView btn_aempresa3,btn_espacodoaluno3,btn_frota3,btn_whatsapp3;
    private TextView btn_detran3,btn_falecomdiretor3;
    private TextView btn_promocao3,btn_fanpage3;
    private TextView btn_dicasuteis3,btn_video3;
    // Navigation Drawer
    private Toolbar mToolbar;
    private Drawer.Result navigationDrawerLeft;
    private AccountHeader.Result headerNavigationLeft;
    private PersonalToolbar pToolBar;
    /**
     * Null when UsuarioDAO has no stored user. It is read once in onCreate, so a login made on
     * another screen is not seen until this activity is created again.
     */
    private Usuario usuarioLogado;
    private UsuarioDAO usuarioDAO;
    /**
     * Caches usuarioLogado != null from onCreate. It gates the student-area tile and entrar.
     */
    private boolean usuarioEstaLogado;
    // Progresso
    ProgressDialog progress;
    // Controle de ítem selecionado
    private int mPositionClicked;

    /**
     * LIFECYCLE METHODS
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela1);
        // Recuperando a Toolbar
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // An empty title keeps the toolbar from showing the app name over the layout's own
        // content.
        mToolbar.setTitle("");
        // Atribuindo a Toolbar como ação padrão
        setSupportActionBar(mToolbar);

        // Verificando se o usuário está logado anteriormente
        UsuarioDAO usuarioDAO;
        usuarioDAO = new UsuarioDAO(this);
        // obter returns the stored user or null, and that result alone sets the logged-in state
        // below.
        usuarioLogado = usuarioDAO.obter();
        // Se o usuário está logado será exibida uma mensagem de boas-vindas.
        usuarioEstaLogado = usuarioLogado != null;
        if (usuarioEstaLogado){
            // get id do aluno sha1
            String id;
            try {
                // The SHA-1 input is the user id as decimal text; for example, id 42 hashes the
                // string "42". The hash is only logged, and both checked exceptions are just
                // printed.
                id = Crypt.sha1(String.valueOf(usuarioLogado.getId()));
                Log.i("Tela1","Id Sha1: "+ id);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The progress dialog is created only for a logged-in user and stays null otherwise.
            progress = new ProgressDialog(this);
            // Only the first name from the stored full name goes into the welcome toast.
            String nome = Functions.primeiroNome(usuarioLogado.getNome());
            Functions.exibeToast(Tela1.this,"Bem vindo, "+nome);
        }

        //Chamando  Fonte
        Typeface fontetitulo = Typeface.createFromAsset(getAssets(),"fontes/fonte.otf");


        //chamando id do xml botão whatsapp
        btn_whatsapp3 = (TextView) findViewById(R.id.btn_whatsapp3);
        // This activity is registered as the listener on label, icon and container alike, so the
        // whole tile responds and onClick tells the tiles apart only by view id.
        btn_whatsapp3.setOnClickListener(this);

        btn_whatsapp4 = (ImageView) findViewById(R.id.btn_whatsapp4);
        btn_whatsapp4.setOnClickListener(this);

        btn_whatsapp1 = (LinearLayout) findViewById(R.id.btn_whatsapp1);
        btn_whatsapp1.setOnClickListener(this);

        //setando a fonte.
        btn_whatsapp3.setTypeface(fontetitulo);


        //chamando id do xml botão aempresa
        btn_aempresa3 = (TextView) findViewById(R.id.btn_aempresa3);
        btn_aempresa3.setOnClickListener(this);

        btn_aempresa4 = (ImageView) findViewById(R.id.btn_aempresa4);
        btn_aempresa4.setOnClickListener(this);

        btn_aempresa1 = (LinearLayout) findViewById(R.id.btn_aempresa1);
        btn_aempresa1.setOnClickListener(this);

        //setando a fonte.
        btn_aempresa3.setTypeface(fontetitulo);

        //chamando id do xml botão espacodoaluno
        btn_espacodoaluno3 = (TextView) findViewById(R.id.btn_espacodoaluno3);
        btn_espacodoaluno3.setOnClickListener(this);

        btn_espacodoaluno4 = (ImageView) findViewById(R.id.btn_espacodoaluno4);
        btn_espacodoaluno4.setOnClickListener(this);

        btn_espacodoaluno1 = (LinearLayout) findViewById(R.id.btn_espacodoaluno1);
        btn_espacodoaluno1.setOnClickListener(this);

        //setando a fonte.
        btn_espacodoaluno3.setTypeface(fontetitulo);

        //chamando id do xml botão frota
        btn_frota3 = (TextView) findViewById(R.id.btn_frota3);
        btn_frota3.setOnClickListener(this);

        btn_frota4 = (ImageView) findViewById(R.id.btn_frota4);
        btn_frota4.setOnClickListener(this);

        btn_frota1 = (LinearLayout) findViewById(R.id.btn_frota1);
        btn_frota1.setOnClickListener(this);

        //setando a fonte.
        btn_frota3.setTypeface(fontetitulo);

        //chamando id do xml botão falecomdiretor
        btn_falecomdiretor3 = (TextView) findViewById(R.id.btn_falecomdiretor3);
        btn_falecomdiretor3.setOnClickListener(this);

        btn_falecomdiretor4 = (ImageView) findViewById(R.id.btn_falecomdiretor4);
        btn_falecomdiretor4.setOnClickListener(this);

        btn_falecomdiretor1 = (LinearLayout) findViewById(R.id.btn_falecomdiretor1);
        btn_falecomdiretor1.setOnClickListener(this);

        //setando a fonte.
        btn_falecomdiretor3.setTypeface(fontetitulo);

        //chamando id do xml botão dicasuteis
        btn_dicasuteis3 = (TextView) findViewById(R.id.btn_dicasuteis3);
        btn_dicasuteis3.setOnClickListener(this);

        btn_dicasuteis4 = (ImageView) findViewById(R.id.btn_dicasuteis4);
        btn_dicasuteis4.setOnClickListener(this);

        btn_dicasuteis1 = (LinearLayout) findViewById(R.id.btn_dicasuteis1);
        btn_dicasuteis1.setOnClickListener(this);

        //setando a fonte.
        btn_dicasuteis3.setTypeface(fontetitulo);

        //chamando id do xml botão detran
        btn_detran3 = (TextView) findViewById(R.id.btn_detran3);
        btn_detran3.setOnClickListener(this);

        btn_detran4 = (ImageView) findViewById(R.id.btn_detran4);
        btn_detran4.setOnClickListener(this);

        btn_detran1 = (LinearLayout) findViewById(R.id.btn_detran1);
        btn_detran1.setOnClickListener(this);

        //setando a fonte.
        btn_detran3.setTypeface(fontetitulo);

        //chamando id do xml botão video
        btn_video3 = (TextView) findViewById(R.id.btn_video3);
        btn_video3.setOnClickListener(this);

        btn_video4 = (ImageView) findViewById(R.id.btn_video4);
        btn_video4.setOnClickListener(this);

        btn_video1 = (LinearLayout) findViewById(R.id.btn_video1);
        btn_video1.setOnClickListener(this);

        //setando a fonte.
        btn_video3.setTypeface(fontetitulo);



        //chamando id do xml botão fanpage
        btn_fanpage3 = (TextView) findViewById(R.id.btn_fanpage3);
        btn_fanpage3.setOnClickListener(this);

        btn_fanpage4 = (ImageView) findViewById(R.id.btn_fanpage4);
        btn_fanpage4.setOnClickListener(this);

        btn_fanpage1 = (LinearLayout) findViewById(R.id.btn_fanpage1);
        btn_fanpage1.setOnClickListener(this);

        //setando a fonte.
        btn_fanpage3.setTypeface(fontetitulo);

        //NAVIGATION DRAWER ESQUERDA
        // Criando o AccountHeader
        headerNavigationLeft =
                new AccountHeader()
                        .withActivity(this)
                        .withCompactStyle(false)
                        .withSavedInstance(savedInstanceState)
                        .withThreeSmallProfileImages(true)
                        .withHeaderBackground(R.drawable.topo_menu)
                        .build();
        // Criando o Navigation Drawer
        navigationDrawerLeft = new Drawer()
                .withActivity(this)
                .withToolbar(mToolbar)
                .withDisplayBelowToolbar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withDrawerGravity(Gravity.LEFT)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(0)
                .withActionBarDrawerToggle(true)
                .withAccountHeader(headerNavigationLeft)
                .withDrawerItems(new ArrayList<IDrawerItem>())
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // After acting on the chosen item, the handler restores the unselected icon of
                    // the previously clicked item. It gives the new item its selected icon only
                    // when i is below the item count minus 2, which with four items means items 0
                    // and 1. It then stores i as mPositionClicked and notifies the adapter so the
                    // icon changes are drawn.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem)
                    {
                        // The drawer's ListView counts the account header as a row, so its header
                        // count is subtracted to make i start at 0 for the first drawer item; with
                        // one header, list row 1 becomes item 0.
                        i -= ((ListView) adapterView).getHeaderViewsCount();
                        Intent intentN;
                        switch (i) {
                        case 0:
                            intentN = new Intent(Tela1.this, TelaLogin.class);
                            startActivity(intentN);
                            break;
                        case 1:
                            intentN = new Intent(Tela1.this, TelaLoginInstrutor.class);
                            startActivity(intentN);
                            break;
                        case 2:
                            intentN = new Intent(Tela1.this, TelaNotificacoes.class);
                            startActivity(intentN);
                            break;
                        // Logout deletes both the stored student and the stored instructor, then
                        // finishes this screen; the icon updates after the switch still run before
                        // the activity goes away.
                        case 3:
                            UsuarioDAO usuarioDAO = new UsuarioDAO(Tela1.this);
                            usuarioDAO.deletar();
                            InstrutorDAO instrutorDAO = new InstrutorDAO(Tela1.this);
                            instrutorDAO.deletar();
                            finish();
                            break;
                        }
                        // Retirando a imagem do ítem antigo
                        int tam = navigationDrawerLeft.getDrawerItems().size();
                        // Scans for the stored position and stops at the first match. For example,
                        // after a tap on notifications (2), the next tap sets item 2 back to
                        // notification_icon_2.
                        for (int count = 0; count < tam; count++) {
                            if (count == mPositionClicked && mPositionClicked <= 6) {
                                // The cast holds because every item added in onCreate is a
                                // PrimaryDrawerItem.
                                PrimaryDrawerItem aux = (PrimaryDrawerItem) navigationDrawerLeft.getDrawerItems().get(count);
                                // false asks for the unselected variant, which differs from the
                                // selected one only for positions 0 and 2.
                                aux.setIcon(getResources().getDrawable(getCorrectDrawerIcon(count, false)));
                                break;
                            }
                        }
                        // Adicionando a imagem do novo ítem
                        if (i < navigationDrawerLeft.getDrawerItems().size() - 2) {
                            ((PrimaryDrawerItem) iDrawerItem).setIcon(getResources()
                                    .getDrawable(getCorrectDrawerIcon(i, true)));
                        }
                        // Atualizando o ítem selecionado
                        mPositionClicked = i;
                        // Notificando ao adapter que a lista de ítens foi alterada
                        navigationDrawerLeft.getAdapter().notifyDataSetChanged();
                    }
                })
                .withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long
                            id, IDrawerItem drawerItem) {
                        // Shows the raw list position, with the header row still counted.
                        // Returning false reports the long press as not consumed.
                        Toast.makeText(Tela1.this, "onItemLongClick: " + position, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                })
                .build();
        // Criando ítens para o Navigation Drawer
        navigationDrawerLeft.addItem(new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.labelMenuSincronizacao))
                .withIcon(getResources().getDrawable(R.drawable.m_catalogo)));
        // Insertion order fixes the positions the click switch and getCorrectDrawerIcon rely on:
        // the first item added is 0 (TelaLogin), this one is 1 (TelaLoginInstrutor), then 2
        // (notifications) and 3 (logout).
        navigationDrawerLeft.addItem(new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.labelInstrutor))
                .withIcon(getResources().getDrawable(R.drawable.m_instrutor)));
        navigationDrawerLeft.addItem(new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.labelMenuNotificacoes))
                .withIcon(getResources().getDrawable(R.drawable.notification_icon)));
        navigationDrawerLeft.addItem(new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.labelMenuSair))
                .withIcon(getResources().getDrawable(R.drawable.m_exit)));
    }

    /**
     * NAVIGATION DRAWER METHODS -----------------------------------------------------------------
     */

    // RETORNA O RESOURCE ID DO ÍCONE SELECIONADO OU NÃO
    private int getCorrectDrawerIcon(int position, boolean isSelected) {
        // Any position outside 0–3 matches no case and returns 0.
        int toReturn = 0;
        switch (position) {
            case 0:
                // Positions 0 and 2 have separate selected and unselected drawables, while 1 and 3
                // use one drawable either way; (0, false) gives m_catalogo2 and (0, true) gives
                // m_catalogo.
                toReturn = isSelected ? R.drawable.m_catalogo : R.drawable.m_catalogo2;
                break;
            case 1:
                toReturn = R.drawable.m_instrutor;
                break;
            case 2:
                toReturn = isSelected ? R.drawable.notification_icon : R.drawable.notification_icon_2;
                break;
            case 3:
                toReturn = R.drawable.m_exit;
                break;
        }
        return toReturn;
    }

    public void entrar(){
        // Uses the logged-in state cached in onCreate. A logged-in user goes straight to
        // TelaEspacodoAluno, and anyone else gets the same one-button login prompt that the
        // student-area tile uses.
        if (usuarioEstaLogado) {
            Intent intent = new Intent(this, TelaEspacodoAluno.class);
            startActivity(intent);
        }
        else {
            AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder(this);
            alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
            alertaLoginESenha.setMessage(getResources().getString(R.string.usuarionaologado));
            alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before TelaLogin starts, and this screen
                            // stays underneath in the back stack.
                            dialog.dismiss();
                            Intent intent = new Intent(Tela1.this, TelaLogin.class);
                            startActivity(intent);
                        }
                    }
            );
            alertaLoginESenha.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.index, menu);
        // Returning true makes the inflated index menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item starts a screen here. The superclass call still runs for every item,
        // this one included.
        if(item.getItemId() == R.id.sobre){
            startActivity(new Intent(this, TelaDesenvolvedor.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        // Branches are tested in order by view id; the first match builds its intent, and an id
        // that matches no branch does nothing.
        if (v.getId() == R.id.btn_aempresa1 ||
                v.getId() == R.id.btn_aempresa2 ||
                v.getId() == R.id.btn_aempresa3 ||
                v.getId() == R.id.btn_aempresa4) {

            // Every web tile follows the same pattern: the page address is put into a Bundle under
            // the key "url" and attached as extras for TelaExibeWebView.
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlquemsomos);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_espacodoaluno1 ||
                v.getId() == R.id.btn_espacodoaluno3 ||
                v.getId() == R.id.btn_espacodoaluno4) {
            // The record page needs a logged-in user because its query carries usuarioLogado's
            // plain numeric id together with the id_empresa resource; without a user, the branch
            // prompts for login instead.
            if (usuarioEstaLogado) {
                intent = new Intent(this, TelaExibeWebView.class);
                Bundle params = new Bundle();
                // idAluno is the unhashed id from getId, not the SHA-1 value logged in onCreate.
                String url = "https://portal.example/framework/webservice/app/fichaAluno.php?idAluno=" + usuarioLogado.getId() + "&idCliente=" + getResources().getString(R.string.id_empresa);
                params.putString("url", url);
                intent.putExtras(params);
                startActivity(intent);
            } else {
                AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder(this);
                alertaLoginESenha.setTitle(getResources().getString(R.string.atencao));
                alertaLoginESenha.setMessage(getResources().getString(R.string.usuarionaologado));
                alertaLoginESenha.setNeutralButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK replaces the intent field with one for TelaLogin before
                                // starting it.
                                intent = new Intent(Tela1.this, TelaLogin.class);
                                startActivity(intent);
                            }
                        }
                );
                alertaLoginESenha.show();
                // The toast repeats the dialog message and appears together with the dialog.
                Functions.exibeToast(this, getResources().getString(R.string.usuarionaologado));
            }
        } else if (v.getId() == R.id.btn_frota1 ||
                v.getId() == R.id.btn_frota3 ||
                v.getId() == R.id.btn_frota4) {

            // The gallery, tips, video, social page, transit-office and contact tiles differ only
            // in the string resource that supplies the address.
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlgaleria);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_dicasuteis1 ||
                v.getId() == R.id.btn_dicasuteis3 ||
                v.getId() == R.id.btn_dicasuteis4) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urldicas);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_video1 ||
                v.getId() == R.id.btn_video3 ||
                v.getId() == R.id.btn_video4) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlvideo);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_fanpage1 ||
                v.getId() == R.id.btn_fanpage3 ||
                v.getId() == R.id.btn_fanpage4) {

            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlface);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_detran1 ||
                v.getId() == R.id.btn_detran3 ||
                v.getId() == R.id.btn_detran4){

            // The address comes from urldetran, so changing where this tile leads needs only a
            // resource edit.
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urldetran);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_falecomdiretor1 ||
                v.getId() == R.id.btn_falecomdiretor3 ||
                v.getId() == R.id.btn_falecomdiretor4){

            // The contact tile opens its page inside the app's WebView screen, not an external
            // app.
            intent = new Intent(this, TelaExibeWebView.class);
            Bundle params = new Bundle();
            String url = getResources().getString(R.string.urlcontato);
            params.putString("url", url);
            intent.putExtras(params);
            startActivity(intent);
        }
        else if(v.getId() == R.id.btn_whatsapp1 ||
                v.getId() == R.id.btn_whatsapp3 ||
                v.getId() == R.id.btn_whatsapp4){
                // WhatsApp tiles skip the WebView and hand a send link to whichever app handles
                // ACTION_VIEW for that URI; startActivity throws ActivityNotFoundException if no
                // app can handle it.
                String url = "https://api.whatsapp.com/send?1=pt_BR&phone=5500900000000";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
        }
    }
}
