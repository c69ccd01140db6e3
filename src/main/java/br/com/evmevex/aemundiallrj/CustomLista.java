/*
 * Adapts a String array to a ListView by inflating the adapter_lista row layout for each position
 * and writing that position's string into the row's title TextView; the same array is both the
 * adapter's data and what getView reads.
 */
package br.com.evmevex.aemundiallrj;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomLista extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] tipo;

    public CustomLista(Activity context, String[] tipo) {
        super(context, R.layout.adapter_lista, tipo);
        this.context = context;
        this.tipo = tipo;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.adapter_lista, null, true);
        TextView txtTitulo = (TextView) rowView.findViewById(R.id.tvTituloNotificacao);
        // Indexing tipo by position stays within range because the adapter was built on this same
        // array, so its count equals tipo.length.
        txtTitulo.setText(tipo[position]);

        return rowView;
    }
}
