/*
 * Sends one background HTTP GET to the given URL as soon as the object is constructed and discards
 * the response; a null or empty URL sends nothing. The inner task reads the outer url field. Its
 * result is never observed: 0 for an unparsable URI, 1 otherwise, including after an I/O failure.
 */
package com.melteVan.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlPinger {

    String url;

    public UrlPinger(String url) {
        this.url = url;
        if(this.url != null && this.url.length() > 0){
            RequestTask task = new RequestTask();
            // THREAD_POOL_EXECUTOR lets pings run concurrently instead of queuing on the serial
            // default executor. The empty argument array is ignored.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    class RequestTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return ping(params);
        }

        protected Integer ping(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet();

            URI website = null;
            try {
                website = new URI(url);
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
                return 0;
            }
            httpGet.setURI(website);

            try {
                httpClient.execute(httpGet);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the per-call client's connections whether
                // execute succeeds or throws.
                httpClient.getConnectionManager().shutdown();
            }
            return 1;
        }
    }
}
