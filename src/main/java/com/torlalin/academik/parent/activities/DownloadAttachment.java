/*
 * Downloads an attachment named by the caller from AppConfig.PATH_ATTACHMENT into a folder on
 * device storage and reports the result in a snackbar. downloadFile checks the name and the
 * connection, then starts DownloadFileFromURL. Its onPreExecute shows a blocking progress dialog,
 * doInBackground copies the stream into a file and sets a message, and onPostExecute shows that
 * message through ShowToastWithAction and closes the dialog. imageName and directory are static,
 * so every instance shares them and each call overwrites them.
 */
package com.torlalin.academik.parent.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.CheckInternetConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAttachment {

    private static String imageName = "";
    private static File directory = null;
    private String path2;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
     */
    private ProgressDialog pDialog;
    Context context;
    View v;
    private CheckInternetConnection chkint;

    /**
     * The context must be able to host a dialog, such as an Activity, because the progress dialog
     * is built from it.
     */
    public void downloadFile(Context context, String img, View view){
        chkint = new CheckInternetConnection(context);
        this.context = context;
        imageName = img;

        Log.d("IFFILE", imageName+" ");

        if (!imageName.isEmpty()) {

            if (chkint.CheckInternetConnection()) {

                new DownloadFileFromURL().execute(AppConfig.PATH_ATTACHMENT+imageName);

            } else {
                ShowToast toast = new ShowToast();
                toast.showMessege(view, "Oops, No Internet Connection...");
            }
        }
        else {
            ShowToast toast = new ShowToast();
            toast.showMessege(view,"No Attachment Available!");
        }

        // Assigned after execute, but onPostExecute runs on the main thread only after this method
        // returns, so v is set by the time it is read.
        v = view;
    }


    /**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        String snakbar_msg;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading... Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File partFile = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Chooses the target folder: "downloadsNew" under the data directory when no
                // storage state is reported, otherwise "AcademicDownloads" on external storage;
                // mkdir creates only that last folder.
                if (Environment.getExternalStorageState() == null) {
                    //create new file directory object
                    directory = new File(Environment.getDataDirectory()  + "/downloadsNew/");

                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                } else if (Environment.getExternalStorageState() != null) {
                    // search for directory on SD card
                    directory = new File(Environment.getExternalStorageDirectory()
                            + "/AcademicDownloads/");

                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                }

                // Kept so that onPostExecute can build the saved file's path for the snackbar
                // action.
                path2 = directory.getAbsolutePath();
                String fileName = getFileNameFromUrl(url);

                File file = new File(directory+"/"+fileName);

                // An existing file of the same name is not overwritten; the message reports that
                // it was already downloaded.
                if(!file.exists()){
                    // Marks the file being written, so the catch block can delete a partial copy.
                    partFile = file;
                    // Output stream
                    OutputStream output = new FileOutputStream(directory+"/"+fileName);

                    byte data[] = new byte[1024];

                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        // Write data to file
                        output.write(data, 0, count);
                    }

                    // Flushing output
                    output.flush();

                    // Closing streams
                    output.close();
                    input.close();

                    snakbar_msg = "Attachment Downloaded Successfully!!";

                } else {
                    snakbar_msg = "Attachment Already Downloaded !";
                }

            } catch (Exception e) {
                // Any failure, such as a bad URL, an I/O error or a missing folder, is logged, the
                // partial file is removed and a general message is set.
                Log.e("Error: ", e.toString());
                if (partFile != null) partFile.delete();
                snakbar_msg = "Something Went Wrong!";
            }
            // The result is unused; onPostExecute reads the fields this method set instead.
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {

            ShowToastWithAction withAction = new ShowToastWithAction();
            withAction.showMessege(v, snakbar_msg, context, path2+"/"+imageName, imageName);

            // closing progress dialog
            pDialog.dismiss();
        }

    }

    /**
     * Takes the last segment of the URL path, so "/files/report.pdf" gives "report.pdf"; a path
     * with no slash is returned whole, and a trailing slash gives "".
     */
    public static String getFileNameFromUrl(URL url) {
        String urlString = url.getPath();
        return urlString.substring(urlString.lastIndexOf('/') + 1);
    }

}
