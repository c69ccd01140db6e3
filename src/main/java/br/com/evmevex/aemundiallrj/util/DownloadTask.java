/*
 * Background task that sends an HTTP GET to a single URL and delivers the response body as a
 * String, or null on any failure, to the listener's onFinishExecution on the UI thread. The body
 * is returned whatever the HTTP status is, and the callers decide success by parsing it.
 */
package br.com.evmevex.aemundiallrj.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Void, String> {

    DefaultHttpClient httpClient;

    // Interface com método onFinishExecution
    private OnFinishExecutionListener listener;

    @Override
    protected String doInBackground(String... urls) {
        //Tarefa sendo exeduta

        String retorno = null;

        // Any call with no URL or with more than one URL does no request and delivers null.
        if (urls != null && urls.length == 1) {
            try {
                //obtem conteudo
                httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(urls[0]);
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();

                InputStream input = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                String line;
                StringBuilder stringBuilder = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    Log.i("DownloadTask", "RetornoRequisicao: "+line);
                    // Each line is logged and gets a "\n" appended, so a non-empty body always
                    // ends with a newline.
                    stringBuilder.append(line + "\n");
                }

                input.close();
                retorno = stringBuilder.toString();

                // Consuming the entity releases the connection before the manager is shut down in
                // finally.
                entity.consumeContent();

            } catch (Exception e) {
                //tratar exceçoes
                e.printStackTrace();
            }
            finally{
                // When HttpClient instance is no longer needed,
                // shut down the connection manager to ensure
                // immediate deallocation of all system resources
                httpClient.getConnectionManager().shutdown();
            }
        }

        return retorno;
    }

    @Override
    protected void onPostExecute(String result) {

        // The listener must be set before execute; the null result from a failed request is passed
        // on unchanged.
        listener.onFinishExecution(result);

    }

    // Setters
    public void setOnFinishExecutionListener(OnFinishExecutionListener listener) {
        this.listener = listener;
    }


}
