/*
 * Lists past exam papers for one category and opens the chosen paper as a PDF, downloading it
 * first when no local copy exists. The category comes from the fragment arguments and selects a
 * row in two parallel tables, one of labels for the list and one of download URLs. A click stores
 * the item index and the derived file name in fields that the background download task reads and
 * overwrites. That task fetches the file on a worker thread, saves it under EXAMPDF on external
 * storage, then hands the name to the UI thread, which closes the wait dialog and launches a PDF
 * viewer.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UnsolvedFragment extends Fragment implements AdapterView.OnItemClickListener {
    int categoryPosition;
    ListView listView;
    int itemPosition;
    String currentUrl;

    /**
     * Both directory fields resolve to the same folder, because java.io.File drops the trailing
     * slash.
     */
    File storageDirectory = new File(Environment.getExternalStorageDirectory()
            + "/EXAMPDF/");
    File pdfDirectory = new File(storageDirectory + "/");
    String fileName;

    /**
     * Row i here matches row i of itemLabels, and each URL matches the label at the same index.
     * Row 3 is empty, so its single "Coming Soon" label has no URL behind it.
     */
    String[][] pdfUrls = {
            {
                    "http://files.example/pdf/net/CSIR NET_22 Jun. 2014_.pdf" ,
                   "http://files.example/pdf/net/CSIR NET 22.12.13.pdf",
             "http://files.example/pdf/net/CSIR%20NET%2023.6.13.pdf"
            },
            {
            "http://files.example/pdf/gate/GATE-2014.pdf",
                    "http://files.example/pdf/gate/GATE -2013.pdf",
                    "http://files.example/pdf/gate/GATE -2012.pdf"
            },
            {"http://files.example/pdf/jam/IIT JAM-2012.pdf",
                    "http://files.example/pdf/jam/IIT JAM-2011.pdf",
                    "http://files.example/pdf/jam/IIT JAM-2010.pdf"

                },
            {},
            {"http://files.example/pdf/nbhm/NBHM 2009.pdf",
                    "http://files.example/pdf/nbhm/NBHM2008.pdf",
                    "http://files.example/pdf/nbhm/NBHM- 2005.pdf"

            },
    };
    String[][] itemLabels = {
            {"CSIR-JRF/NET (June. 2014)", "CSIR-JRF/NET (Dec. 2013)", "CSIR-JRF/NET (June 2013)"},
            {"GATE 2014","GATE 2013", "GATE 2012"},
            {"IIT JAM-2012", "IIT JAM-2011","IIT JAM-2010"},
            {"Coming Soon"},
            {"NBHM-2009","NBHM-2008","NBHM-2005"},
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_unsolved, container, false);

        // The "listposition" argument must be between 0 and 4 to index both tables, and
        // getArguments() must have been set when the fragment was created.
        categoryPosition = getArguments().getInt("listposition");

        listView = (ListView) rootView.findViewById(R.id.unsolvedlist);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,itemLabels[categoryPosition]);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        return rootView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The download task reads this field rather than taking the index as a parameter, so it
        // must be set before execute.
        itemPosition = position;

        // A label with no paper behind it ("Coming Soon") is only shown as a message.
        if (position >= pdfUrls[categoryPosition].length) {
            Toast.makeText(getActivity(), itemLabels[categoryPosition][position], Toast.LENGTH_SHORT).show();
            return;
        }

        currentUrl = pdfUrls[categoryPosition][position];

        String arr[]=currentUrl.split("/");

        // Both "%20" and spaces are stripped, so "CSIR NET 22.12.13.pdf" and
        // "CSIR%20NET%2023.6.13.pdf" become "CSIRNET22.12.13.pdf" and "CSIRNET23.6.13.pdf".
        // downloadFile derives the same name, so a saved paper is found here on the next click.
        fileName = arr[arr.length-1].replaceAll("%20","").replaceAll(" ","");

        File file = new File(storageDirectory + "/" + fileName);
        file.toString();

         if (file.exists()) {
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.e(" pdf error", "" + e);
            }
        } else {

            if (Connection.getInstance(getActivity()).isOnline()) {
                // doInBackground casts its parameters to String[]
                new DownloadFileFromURL().execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Raw AsyncTask whose work runs in downloadFile, with a null result meaning failure and a file
     * name meaning success.
     */
    class DownloadFileFromURL extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            // The passed array is empty and downloadFile ignores it, so the URL comes from
            // categoryPosition and itemPosition.
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {

            openPdf((String) s);
        }

        /**
         * Built when the task is constructed, so getActivity() must be non-null when the click
         * creates the task.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.setMessage("Please wait...");
            Dialog.show();
            Dialog.setCanceledOnTouchOutside(false);
        }
        protected String downloadFile(String... params) {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File pdfFile = null;
            try {
                // Spaces are turned into %20 to make a valid URL, and the name is cut from this
                // encoded form further down.
                URL pdf = new URL(pdfUrls[categoryPosition][itemPosition].replaceAll(" ", "%20"));
                String url=pdf.toString();
                urlConnection = (HttpURLConnection) pdf
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                // The length is read from the response headers and used only for the progress
                // percentage.
                int length = urlConnection.getContentLength();
                urlConnection.connect();
                if (!pdfDirectory.exists()){
                    pdfDirectory.mkdir();
                    pdfDirectory.getParentFile().mkdirs();
                }

                String arr[]=url.split("/");

                fileName = arr[arr.length-1].replaceAll("%20","");

                pdfFile = new File(pdfDirectory,fileName);

                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(pdfFile);
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                int total=0;
                // read returns -1 at end of stream, which ends the loop. Each chunk is at most
                // 1024 bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {

                    fileOutputStream.write(buffer, 0, bufferLength);
                    total += bufferLength;
                    // Example: after 512000 of 1024000 bytes, 512000 * 100 / 1024000 gives "50".
                    publishProgress(new String[]{"" + (total * 100 / length)});
                }
                fileOutputStream.close();
            } catch (Exception e) {
                // The partial file is deleted, so a later click does not find a truncated copy and
                // try to open it as finished.
                Log.e("Error: ", "" + e);
                Utils.closeQuietly(fileOutputStream);
                if (pdfFile != null) {
                    pdfFile.delete();
                }
                return null;
            } finally {
                Utils.closeQuietly(fileOutputStream);
                Utils.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Returns the name only, and openPdf rebuilds the path from storageDirectory, which is
            // the same folder as pdfDirectory.
            return fileName;
        }

        protected void openPdf(String fileName) {

            // Nothing happens unless the wait dialog is still showing. On failure the toast is
            // shown only while the fragment is still attached to an activity.
            if (Dialog.isShowing()) {
                Dialog.dismiss();
                if (fileName == null) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                    Uri path = Uri.fromFile(new File(storageDirectory + "/" + fileName));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(" pdf error", "" + e);
                }
            }
        }
    }
}
