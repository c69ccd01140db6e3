/*
 * Background task that downloads an image from a single URL and hands the decoded Bitmap, or null
 * on any failure or on a call without exactly one URL, to the listener's onFinishBitmapExecution
 * on the UI thread.
 */
package br.com.evmevex.aemundiallrj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    DefaultHttpClient httpClient;

    // Interface com método onFinishExecution
    private OnFinishExecutionListener listener;

    @Override
    protected Bitmap doInBackground(String... urls) {
        //Tarefa sendo exeduta

        Bitmap retorno = null;

        if (urls != null && urls.length == 1) {
            try {
                URL myurl = new URL(urls[0]);
                InputStream input = myurl.openConnection().getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which the
                // listener sees as a failed download.
                retorno = BitmapFactory.decodeStream(input);
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retorno;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        // Runs on the UI thread. setOnFinishExecutionListener must be called before execute,
        // because the listener is used here without a check.
        listener.onFinishBitmapExecution(result);

    }

    // Setters
    public void setOnFinishExecutionListener(OnFinishExecutionListener listener) {
        this.listener = listener;
    }
}
