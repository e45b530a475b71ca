/*
 * Fetches the remote control-panel page off the main thread and hands the JSON text found after a
 * "#JSON#" marker to a Downloader. The task reads its URL from a string resource through the
 * Context passed to the constructor, downloads the page with Jsoup and returns the extracted text.
 * onPostExecute then forwards that text to the delegate.
 */
package com.lannovel.modpixelmon.panel;

import android.content.Context;
import android.os.AsyncTask;

import com.lannovel.modpixelmon.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ControlPanel extends AsyncTask<String,String,String> {

    /**
     * Must be assigned before the task finishes, since onPostExecute calls it without a null
     * check.
     */
    public Downloader delegate = null;
    private Context context;

    public ControlPanel(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String page = null;
        try {
            // The call blocks for up to 10 seconds. ignoreContentType lets Jsoup accept a response
            // that is not HTML.
            Document doc = Jsoup.connect(context.getString(R.string.pageControlPanel)).data("query", "Java")
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000)
                    .get();

            // The JSON payload follows the "#JSON#" marker in the page text
            page = doc.text();
            // Index 1 keeps only the text between the first and second markers. With no marker the
            // array has one element, and the resulting exception leads to null.
            page = page.split("#JSON#")[1];

        } catch (Exception e) {
            System.out.println("Error al conectar" + e.getMessage());
            page = null;
        }

        // Null when the connection or download fails, or the page has no "#JSON#" marker.
        return page;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(String... progreso) {
        super.onProgressUpdate(progreso);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread and passes the result on, null included.
        delegate.processControlPanelFinish(result);
    }
}
