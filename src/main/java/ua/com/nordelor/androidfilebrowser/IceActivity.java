/*
 * An archive.org movie browser that works in two stages and downloads a chosen MP4 into a
 * MaxiVideo folder on external storage. loadFileList builds a request URL from the current stage
 * and starts SubAsyncHttp, which fetches it, parses either an advanced-search XML reply or a
 * per-item JSON file listing into the shared itemsname and itemsidentifier arrays, and then
 * rebuilds, sorts and redraws fileList. A click in the first stage stores the item's identifier
 * and loads its files; a click in the second stage starts a ThinDownloadManager download. A
 * finished download hands the clicked row's text back to the caller through setResult and closes
 * the activity. The primeralista flag, the static arrays and urltoget are shared between the UI
 * thread and the background task, so each stage must finish loading before its rows are clicked.
 */
package ua.com.nordelor.androidfilebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordelor.maxivideo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IceActivity class. Provides a simple archive.org video browser activity.
 */
public class IceActivity extends Activity {

    /**
     * Points at the most recently created activity; onCreate assigns it and nothing in this class
     * clears it.
     */
    public static IceActivity instance = null;

    public static final String returnFileParameter = "ua.com.nordelor.androidfilebrowser.filePathRet"; // Intent parameter name to use when a file is passed back to Main Activity
    private static final String LOGTAG = "F_PATH";
    private static final int SELECT_DIRECTORY = 1;
    private static final int SELECT_FILE = 2;
    private static int MAX_COUNT = 10;
    private static int currentAction = -1;
    /**
     * Set when a row of the first list is clicked and used for both the metadata request and the
     * download URL of the second stage; being static, it keeps its value across activity
     * instances.
     */
    private static String identifierdelaprimeralista = ""; //web identifier
    /**
     * The parsed labels handed from doInBackground to onPostExecute; loadFileList resets it to an
     * all-null array so a failed request ends up as an empty list.
     */
    private String[] Results;
    /**
     * Backing list of the adapter, so it must only be changed on the UI thread and followed by
     * notifyDataSetChanged.
     */
    private List<Item> fileList = new ArrayList<Item>();
    /**
     * Text of the last clicked row; after a completed download it is what returnFileFinishActivity
     * sends back.
     */
    private String chosenFile;
    /**
     * Row labels in the order the server returned them, with null after the last filled slot; the
     * parsers replace the whole array on each load.
     */
    public static String[] itemsname;
    /**
     * Parallel to itemsname: at the same index it holds the archive identifier (first stage) or
     * the file name (second stage) used to build the next request.
     */
    public static String[] itemsidentifier;
    private boolean showHiddenFilesAndDirs = true;
    /**
     * True while the only row is the "Directory is empty" placeholder, so clicks are ignored.
     */
    private boolean directoryShownIsEmpty = false;
    private String filterFileExtension = "music";
    ArrayAdapter<Item> adapter;
    /**
     * Next free slot in itemsname and itemsidentifier while parsing; loadFileList and the
     * second-stage parser reset it to 0.
     */
    private int currentStationIndex = 0;
    /**
     * URL built by loadFileList and read by the background task, so it must be set before execute
     * is called.
     */
    private String urltoget;
    private AdView adViewx;
    private int paso = 0;
    /**
     * Status line shared by the page load ("please wait") and the download progress; both paths
     * hide it when done.
     */
    TextView progressdownload;
    /**
     * True while the first stage (search results) is shown, false for the second stage (files of
     * one item); it decides the URL, the parser and what a click does.
     */
    private boolean primeralista = true;
    private boolean segundalista = false;
    /**
     * Full path on external storage where the clicked file is saved.
     */
    public String elvideodescargado;

    /**
     * Wires the exit and search buttons, loads the banner ad, creates the adapter and list, then
     * starts the default first-stage search with loadFileList(null).
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ice_layout);


        Button exitbtn = (Button) findViewById(R.id.exitbtn);
        exitbtn.setEnabled(true);
        exitbtn.setClickable(true);
        exitbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();

            }
        });
        progressdownload = (TextView) findViewById(R.id.progressdownload);
        primeralista = true;
        segundalista = false;
        adViewx = (AdView) this.findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adViewx.loadAd(adRequest);


        // The arrays below exist before any load, so a click that arrives before the first reply
        // finds empty slots rather than null arrays.
        instance = this;

        itemsname = new String[20];
        itemsidentifier = new String[20];

        createFileListAdapter();
        initializeButtons();
        initializeFileListView();
        // With a null term and primeralista true, this fetches the default "funny" query of the
        // open-source movies collection.
        loadFileList(null);
        final EditText mSearchText = (EditText) findViewById(R.id.search_text);
        Button imgsearch = (Button) findViewById(R.id.searchbtn);
        imgsearch.setEnabled(true);
        imgsearch.setClickable(true);
        imgsearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // The filter runs on the trimmed text before any request, so a blocked term never
                // reaches the network; a match only shows a toast.
                if (isContentnotallowed(mSearchText.getText().toString().trim())) {

                    Toast.makeText(IceActivity.this, "Content not allowed", Toast.LENGTH_SHORT).show();
                } else {
                    searchx(mSearchText.getText().toString().trim());
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            mSearchText.getWindowToken(), 0);
                }
            }
        });


    }


    /**
     * Resets to the first stage so the new term is sent as an advanced search even when the second
     * stage was showing.
     */
    private void searchx(String key) {
        primeralista = true;
        segundalista = false;
        // Clearing the adapter empties fileList at once, so the old rows vanish while the request
        // is running.
        adapter.clear();

        loadFileList(key);

    }

    private void initializeButtons() {


    }


    /**
     * Attaches the adapter and the click handler that drives both stages and the download.
     */
    private void initializeFileListView() {
        ListView lView = (ListView) findViewById(R.id.fileListView);
        lView.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lParam.setMargins(15, 5, 15, 5);

        lView.setAdapter(this.adapter);

        // What a click does depends on primeralista: in the first stage it loads the clicked
        // item's file list, in the second stage it downloads the clicked file.
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("xxzz", "item clicked " + position);
                // The "Directory is empty" placeholder stands for no item.
                if (directoryShownIsEmpty) return;
                chosenFile = fileList.get(position).file;
                Log.d("xxzz", "item chosenFile " + chosenFile);

                // the list is sorted, so look up the original index of the clicked item. The sort
                // keeps equal names in order, so each equal row above it moves to the next one.
                List<String> names = Arrays.asList(itemsname);
                // Rows are shown sorted, but itemsidentifier keeps server order, so the row's text
                // is looked up in itemsname to find the matching identifier.
                int index = names.indexOf(chosenFile);
                // For example, with itemsname ["b","a","a"] the sorted rows are "a","a","b";
                // clicking row 1 gives index 1, row 0 is also "a", so the next "a" after index 1
                // is found at 2 and index becomes 2.
                for (int i = 0; i < position && index >= 0; i++) {
                    if (fileList.get(i).file.equals(chosenFile)) {
                        index += names.subList(index + 1, names.size()).indexOf(chosenFile) + 1;
                    }
                }
                // If the text is not found, the row position is used as the index.
                if (index < 0) index = position;

                // Switching the flags before loadFileList makes it build the metadata URL and
                // makes the task use the second-stage parser.
                if (primeralista) {
                    primeralista = false;
                    segundalista = true;

                    identifierdelaprimeralista = itemsidentifier[index];
                    Log.d("xxzz", "item identifierdelaprimeralista " + identifierdelaprimeralista);
                    adapter.clear();
                    Log.d("xxzz", "Adepter clear vamos a 2 con identifierdelaprimeralista " + identifierdelaprimeralista);
                    loadFileList(null);
                    Log.d("xxzz", "loadFileList a 2 con identifierdelaprimeralista " + identifierdelaprimeralista);


                } else {
                    Log.d("xxzz", "item identifierdelaprimeralista " + itemsidentifier[index]);

                    // This unencoded form is used only if encoding throws.
                    String downloadurl = "http://archive.org/download/" + identifierdelaprimeralista + "/" + itemsidentifier[index];
                    try {
                        downloadurl = "http://archive.org/download/" + URLEncoder.encode(identifierdelaprimeralista, "UTF-8") + "/" + URLEncoder.encode(itemsidentifier[index], "UTF-8");
                    } catch (Exception e) {

                    }
                    // URLEncoder turns spaces into "+", which the path part of a URL would keep as
                    // a literal plus; a file "my clip.mp4" becomes "my+clip.mp4" and then
                    // "my%20clip.mp4". A real plus was already encoded as %2B, so it is not
                    // touched.
                    downloadurl = downloadurl.replace("+", "%20");
                    Log.d("xxzz", "downloadurl " + downloadurl);
                    ThinDownloadManager downloadManager = new ThinDownloadManager();
                    Uri downloadUri = Uri.parse(downloadurl);

                    // The file name comes from the server's file listing, so the full path is
                    // checked below before anything is written.
                    elvideodescargado = Environment.getExternalStorageDirectory().toString() + "/MaxiVideo/" + itemsidentifier[index];
                    File videoFolder = new File(Environment.getExternalStorageDirectory(), "MaxiVideo");
                    // A name such as "../x.mp4" resolves outside MaxiVideo and is refused with the
                    // failure toast before any download starts.
                    if (!isInsideFolder(videoFolder, new File(elvideodescargado))) {
                        Toast.makeText(IceActivity.this, getResources().getString(R.string.downloadfailed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Uri destinationUri = Uri.parse(elvideodescargado);

                    DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                            .setRetryPolicy(new DefaultRetryPolicy())
                            .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setDownloadListener(new DownloadStatusListener() {
                                // Hides the progress line and reports failure; the activity stays
                                // open so another file can be picked.
                                @Override
                                public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
                                    Log.d("xxzz", "onDownloadFailed");

                                    progressdownload.setText("");
                                    progressdownload.setVisibility(View.GONE);
                                    Toast.makeText(IceActivity.this, getResources().getString(R.string.downloadfailed), Toast.LENGTH_LONG).show();


                                }

                                // On success the activity returns RESULT_OK with chosenFile and
                                // closes.
                                @Override
                                public void onDownloadComplete(int downloadId) {
                                    Log.d("xxzz", "onDownloadComplete");

                                    progressdownload.setText("");
                                    progressdownload.setVisibility(View.GONE);
                                    Toast.makeText(IceActivity.this, getResources().getString(R.string.downloadcompleted), Toast.LENGTH_LONG).show();
                                    returnFileFinishActivity(chosenFile);

                                }

                                // Runs for each progress report and keeps the status line visible
                                // with the current percentage.
                                @Override
                                public void onProgress(int downloadId, long totalBytes, long downlaodedBytes, int progress) {

                                    progressdownload.setVisibility(View.VISIBLE);
                                    progressdownload.setText("Downloading ... " + progress +
                                            " %");
                                }
                            });
                    // The request is only queued here; the listener methods above report its
                    // outcome later.
                    downloadManager.add(downloadRequest);

                }

            }
        });
    }


    /**
     * Pauses the banner ad while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        if (adViewx != null) {

            adViewx.pause();
        }

        super.onPause();
    }

    /**
     * Releases the banner ad before the activity is torn down.
     */
    @Override
    protected void onDestroy() {

        if (adViewx != null) {
            adViewx.destroy();

        }
        super.onDestroy();
    }


    /**
     * Resumes the banner ad paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adViewx.resume();



    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Both paths are made canonical so "..", "." and links are resolved before comparing. The
     * separator added to the folder keeps a sibling such as "MaxiVideo2/x" from matching
     * "MaxiVideo". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Return file path to the calling activity.
     * @param fileChosen Return chosen file to caller activity
     */

    private void returnFileFinishActivity(String fileChosen) {
        Intent retIntent = new Intent();
        retIntent.putExtra(returnFileParameter, fileChosen);

        // Hands the result to the activity that started this one; the exit button finishes without
        // it, so the caller sees RESULT_CANCELED.
        setResult(RESULT_OK, retIntent);
        finish();
    }


    /**
     * Picks the URL for the current stage, stores it in urltoget and starts SubAsyncHttp; the list
     * is refilled later in onPostExecute.
     */
    private void loadFileList(String term) {
        // The first-stage parser writes from currentStationIndex on, so it must start at 0 for
        // each load.
        currentStationIndex = 0;
        fileList.clear();

        String summon = "";

        // First stage: an advanced search limited to movies in the opensource_movies collection,
        // asking for 50 XML rows, with the user's term or "funny" as the query.
        if (primeralista) {
            if (term != null) {
                summon = "http://archive.org/advancedsearch.php?q=funny+AND+collection:(opensource_movies)+AND+mediatype:(movies)&fl[]=format,identifier,title,mediatype,description,collection&rows=50&output=xml";
                try {
                    // The encoded term replaces the default query; if encoding throws, the default
                    // "funny" URL set above is kept.
                    summon = "http://archive.org/advancedsearch.php?q=" + URLEncoder.encode(term, "UTF-8") + "+AND+collection:(opensource_movies)+AND+mediatype:(movies)&fl[]=format,identifier,title,mediatype,description,collection&rows=50&output=xml";
                } catch (Exception e) {
                }


            } else {
                summon = "http://archive.org/advancedsearch.php?q=funny+AND+collection:(opensource_movies)+AND+mediatype:(movies)&fl[]=format,identifier,title,mediatype,description,collection&rows=50&output=xml";
            }


        } else {
            // Second stage: the file listing of the item chosen in the first list.
            summon = "http://archive.org/metadata/" + identifierdelaprimeralista + "/files";
            try {
                summon = "http://archive.org/metadata/" + URLEncoder.encode(identifierdelaprimeralista, "UTF-8") + "/files";
            } catch (Exception e) {
            }


        }
        // Turns both the literal "+AND+" separators and the spaces that URLEncoder wrote as "+"
        // into %20; for example "cat video" ends up as "cat%20video%20AND%20collection:…".
        summon = summon.replace("+", "%20");

        urltoget = summon;
        Log.d("xxzz", "urltoget " + urltoget);
        // Ten null slots; if the request fails, this is what onPostExecute reads, giving the
        // empty-list placeholder.
        Results = new String[10];
        // This sets a permit-all StrictMode policy for the calling thread, which keeps it for
        // later work on that thread as well.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SubAsyncHttp objAsync = new SubAsyncHttp();

        objAsync.execute();

    }

    /**
     * The adapter reads fileList directly, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private void createFileListAdapter() {
        adapter = new ArrayAdapter<Item>(this,
                android.R.layout.select_dialog_item, android.R.id.text1, fileList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                //Override method to add icons to items and set their background colour
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                int drawableID = 0;
                // An icon of -1 (the placeholder row) becomes 0, which sets no drawable.
                if (fileList.get(position).icon != -1)
                    drawableID = fileList.get(position).icon;
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        drawableID, 0, 0, 0);
                textView.setEllipsize(null);

                //Add margin between image and text (support various screen densities)
                int dp3 = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                // Three density-independent pixels rounded to whole pixels: at density 2.0 this is
                // 3 × 2.0 + 0.5 = 6.5, cast to 6.
                textView.setCompoundDrawablePadding(dp3);
                textView.setBackgroundColor(Color.LTGRAY);

                return view;
            }
        };
    }



    /**
     * Only logs the new orientation; the layout and list are left as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(LOGTAG, "ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(LOGTAG, "ORIENTATION_PORTRAIT");
        }
    }


    /**
     * Orders rows by their text ignoring case, so "apple" and "Banana" sort as a, B.
     */
    static class ItemFileNameComparator implements Comparator<Item> {
        public int compare(Item lhs, Item rhs) {
            return lhs.file.toLowerCase().compareTo(rhs.file.toLowerCase());
        }
    }


    /**
     * One list row; toString returns file, which the ArrayAdapter shows as the row text.
     */
    static class Item {
        public String file;
        public int icon;
        public boolean canRead;


        /**
         * Only file and icon are set here; canRead keeps its default.
         */
        public Item(String file, Integer icon, boolean canRead) {
            this.file = file;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return file;
        }
    }

    /**
     * Fetches urltoget in the background and then rebuilds fileList on the UI thread; it reads
     * primeralista both times, so the flag must not change while it runs.
     */
    public class SubAsyncHttp extends AsyncTask<Object, Object, Boolean> {

        /**
         * Shows the "please wait" text on the UI thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            progressdownload.setVisibility(View.VISIBLE);
            progressdownload.setText(getResources().getString(R.string.pleasewait));
            super.onPreExecute();

        }

        /**
         * Every failure path only shows a "no results" toast through runOnUiThread and leaves
         * Results as set by loadFileList; the returned value is always null.
         */
        @Override
        protected synchronized Boolean doInBackground(Object... params) {
            try {
                HttpURLConnection urlConnection = createConnection(urltoget);
                int response = urlConnection.getResponseCode();
                // Redirects are not followed, so a 3xx reply is treated like any other non-200
                // code.
                if (response == HttpURLConnection.HTTP_OK) {
                    InputStream is = urlConnection.getInputStream();
                    // The stage flag decides which format is expected: XML search results or the
                    // JSON file listing.
                    if (primeralista) {
                        Results = parsePrimeraListaResults(is);

                    } else {
                        Results = parseSegundaListaResults(is);

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(getString(R.string.noresults));
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(getString(R.string.noresults));
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(getString(R.string.noresults));
                    }
                });
            }

            // onPostExecute ignores this value and works from Results instead.
            return null;
        }

        /**
         * Runs on the UI thread, so it may change fileList and the adapter.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressdownload.setText("");
            progressdownload.setVisibility(View.GONE);
            if (primeralista) {
                Log.d("xxzz", "primeralista Results " + Results.length);
            } else {
                Log.d("xxzz", "segundalista Results " + Results.length);
            }
            // Reset before the rows are built so a filled list accepts clicks again.
            directoryShownIsEmpty = false;
            // A search started before this one finished may have filled the list already.
            fileList.clear();

            int jj = 0;

            // The parsers fill slots from 0 without gaps, so the non-null entries form a prefix
            // and jj equals i for each one that is added.
            for (int i = 0; i < Results.length; i++) {

                if (Results[i] != null) {

                    int drawableID = R.drawable.file_icon;

                    // Every result row gets the same file icon.
                    fileList.add(jj, new Item(Results[jj], drawableID, true));
                    jj++;


                }

            }

            // With no results a single placeholder row is shown and clicks are disabled through
            // directoryShownIsEmpty.
            if (fileList.size() == 0) {
                directoryShownIsEmpty = true;
                fileList
                        .add(0, new Item("Directory is empty", -1, true));
            } else { //sort non empty list

                try {
                    // Collections.sort is stable, so rows with equal text keep server order, which
                    // the index lookup in the click handler depends on.
                    Collections.sort(fileList, new ItemFileNameComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The adapter wraps fileList, so this redraws the rows from the list just rebuilt.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


            if (paso == 1) {

            }

        }
    }


    /**
     * Builds a GET connection with 30-second connect and read timeouts and no caching; nothing is
     * sent until getResponseCode is called.
     */
    public static HttpURLConnection createConnection(String Url)
            throws Throwable {
        URL url = new URL(Url);
        HttpURLConnection urlConnection = (HttpURLConnection) url
                .openConnection();
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setConnectTimeout(30000);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(false);
        urlConnection.setReadTimeout(30000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setUseCaches(false);

        return urlConnection;

    }

    /**
     * Reads the whole stream with the default charset; readLine drops line breaks, so the lines
     * are joined with nothing between them and tags split across lines still match.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            // An IOException while reading keeps whatever was read so far and returns it.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Cuts the advanced-search XML into <doc> blocks and keeps up to 20 items that list a 512Kb
     * MPEG4 format and pass the content filter. Each row label is title + " " + description and
     * the identifier goes to the same index. If the response marker is missing, substring throws,
     * the outer catch logs it and an all-null array is returned.
     */
    private String[] parsePrimeraListaResults(InputStream inputStream) throws Throwable {
        String tmpresponse = "";
        String responseT = getStringFromInputStream(inputStream);
        // Fresh arrays are made for each reply, so entries from an earlier load never leak into
        // this one.
        itemsname = new String[20]; //descripcion
        itemsidentifier = new String[20];

        try {
            int idex0 = 0;
            int idex1 = 0;
            int countitem = 0;
            String part = "";
            String descri = "";
            String identifier = "";
            String title = "";

            tmpresponse = responseT.substring(responseT.indexOf("<result name=\"response\" "));

            // countitem limits the loop to 20 passes even when a failing block keeps tmpresponse
            // from advancing.
            while (tmpresponse.contains("<doc>") && countitem < 20) {
                try {

                    // A hard stop so writes never go past slot 19.
                    if (currentStationIndex >= 20) break;
                    Log.d("xxzz", "countitem " + countitem);
                    Log.d("xxzz", "currentStationIndex " + currentStationIndex);
                    countitem++;
                    idex0 = tmpresponse.indexOf("<doc>");
                    idex1 = tmpresponse.indexOf("</doc>");
                    // The block runs from "<doc>" up to, but not including, "</doc>".
                    part = tmpresponse.substring(idex0, idex1);
                    Log.d("xxzz", "part " + part);

                    descri = "";
                    identifier = "";
                    title = "";

                    // Only documents whose formats include this exact string are offered.
                    if (part.contains("512Kb MPEG4")) {

                        try {
                            if (part.contains("<str name=\"title\">")) {
                                title = part.substring(part.indexOf("<str name=\"title\">") + "<str name=\"title\">".length());
                                // Each field is the text after its opening tag up to the next
                                // "</str>", with HTML entities decoded; an exception leaves that
                                // field empty.
                                title = String.valueOf(Html.fromHtml(title.substring(0, title.indexOf("</str>"))));
                            }
                        } catch (Exception e) {
                            title = "";
                        }
                        try {
                            if (part.contains("<str name=\"description\">")) {
                                descri = part.substring(part.indexOf("<str name=\"description\">") + "<str name=\"description\">".length());
                                descri = String.valueOf(Html.fromHtml(descri.substring(0, descri.indexOf("</str>"))));
                            }

                        } catch (Exception e) {
                            descri = "";
                        }
                        try {
                            if (part.contains("<str name=\"identifier\">")) {
                                identifier = part.substring(part.indexOf("<str name=\"identifier\">") + "<str name=\"identifier\">".length());
                                identifier = String.valueOf(Html.fromHtml(identifier.substring(0, identifier.indexOf("</str>"))));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            identifier = "";
                        }
                        // Title and description are checked together, so a blocked word in either
                        // hides the item without using a slot.
                        if (!isContentnotallowed(title + descri)) {
                            itemsname[currentStationIndex] = title + " " + descri;
                            itemsidentifier[currentStationIndex] = identifier;
                            currentStationIndex++;
                        }


                    }
                    // Drops the text up to this block's closing tag, so the next indexOf finds the
                    // following "<doc>".
                    tmpresponse = tmpresponse.substring(idex1 + 5);
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemsname;
    }

    /**
     * Splits the JSON file listing into entries starting at {"name": and keeps those whose name
     * contains ".mp4" and passes the content filter, labelling each with the download text, the
     * name and its length value. The file name goes to itemsidentifier for the download URL.
     */
    private String[] parseSegundaListaResults(InputStream inputStream) throws Throwable {


        String responseT = getStringFromInputStream(inputStream);
        Log.d("xxzz", "segundalista " + responseT);
        // Reset here as well, so this parser always fills from slot 0.
        currentStationIndex = 0;
        itemsname = new String[20]; //descripcion
        itemsidentifier = new String[20];

        try {
            int idex0 = 0;
            int idex1 = 0;
            int countitem = 0;
            String part = "";
            String descri = "";
            String title = "";

            // Parsing starts at the "result" key; if it is missing, substring throws and the outer
            // catch returns the empty arrays.
            String tmpresponse = responseT.substring(responseT.indexOf("\"result\":"));

            // This loop examines at most 60 entries. Each part runs from one {"name": to the start
            // of the next one, and the last one to the end of the response.
            while (tmpresponse.contains("{\"name\":") && countitem < 60) {
                try {
                    countitem++;
                    idex0 = tmpresponse.indexOf("{\"name\":");
                    // The next entry is searched after this one's start, and the offset is added
                    // back. For example, with idex0 = 0 and no later entry, indexOf gives -1, so
                    // idex1 = -1 + 0 + 8 = 7, which the next line raises to the text's length.
                    idex1 = tmpresponse.substring(idex0 + "{\"name\":".length()).indexOf("{\"name\":") + idex0 + "{\"name\":".length();
                    if (idex1 < idex0 + "{\"name\":".length()) idex1 = tmpresponse.length();
                    part = tmpresponse.substring(idex0, idex1);

                    descri = "";

                    title = "";

                    // The match ignores case, so ".MP4" counts; other files are skipped but still
                    // consumed.
                    if (part.toLowerCase().contains(".mp4")) {


                        try {
                            if (part.contains("name\":\"")) {
                                title = part.substring(part.indexOf("name\":\"") + "name\":\"".length());
                                // The value runs from after name":" to the next "," so it ends at
                                // the closing quote of the name.
                                title = String.valueOf(Html.fromHtml(title.substring(0, title.indexOf("\","))));
                                Log.d("xxzz", "title1 " + title);
                            }
                        } catch (Exception e) {
                            title = "";
                        }
                        try {
                            if (part.contains("length\":\"")) {
                                descri = part.substring(part.indexOf("length\":\"") + "length\":\"".length());
                                // The length value is taken the same way; it stays empty if the
                                // entry has none or the search fails.
                                descri = String.valueOf(Html.fromHtml(descri.substring(0, descri.indexOf("\","))));
                            }
                        } catch (Exception e) {
                            descri = "";
                        }


                        if (!isContentnotallowed(title + descri)) {
                            // Only the name is checked for ".mp4" here, so an entry that matched
                            // only on another field is dropped.
                            if (title.toLowerCase().contains(".mp4")) {
                                itemsname[currentStationIndex] = getResources().getString(R.string.download) + " " + title + " Lenght: " + descri + " secs";
                                itemsidentifier[currentStationIndex] = title;
                                Log.d("xxzz", "adding 2lista " + itemsname[currentStationIndex] + " en " + currentStationIndex);
                                currentStationIndex++;
                            }
                        }

                    }
                    // The next pass starts at the following {"name": or, for the last entry, at
                    // the end, which ends the loop.
                    tmpresponse = tmpresponse.substring(idex1);
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemsname;
    }

    /**
     * Returns true if the lowercased key contains any listed fragment anywhere, even inside a
     * longer word; "Class" matches "ass" and "piano" matches "ano", so harmless text can be
     * blocked too. An empty key returns false.
     */
    public boolean isContentnotallowed(String key) {
        if (key.toLowerCase().contains("sex") || key.toLowerCase().contains("porn") || key.toLowerCase().contains("nude") || key.toLowerCase().contains("nudi") || key.toLowerCase().contains("nake") || key.toLowerCase().contains("boob")
                || key.toLowerCase().contains("penis") || key.toLowerCase().contains("orgy") || key.toLowerCase().contains("cock") || key.toLowerCase().contains("fuck") || key.toLowerCase().contains("suck") || key.toLowerCase().contains("shemale") || key.toLowerCase().contains("xxx") || key.toLowerCase().contains("pussy") || key.toLowerCase().contains("vagina") || key.toLowerCase().contains("anal")
                || key.toLowerCase().contains("hardcore") || key.toLowerCase().contains("hard core") || key.toLowerCase().contains("ejacula") || key.toLowerCase().contains("ellatio") || key.toLowerCase().contains("ooch") || key.toLowerCase().contains("hooker") || key.toLowerCase().contains("hymen")
                || key.toLowerCase().contains("kkk") || key.toLowerCase().contains("enstruation") || key.toLowerCase().contains("orgasm") || key.toLowerCase().contains("stirling") || key.toLowerCase().contains("semen") || key.toLowerCase().contains("whore") || key.toLowerCase().contains("ano")
                || key.toLowerCase().contains("syphili") || key.toLowerCase().contains("anus") || key.toLowerCase().contains("arous") || key.toLowerCase().contains("sperm") || key.toLowerCase().contains("ass") || key.toLowerCase().contains("bareback") || key.toLowerCase().contains("bastard")
                || key.toLowerCase().contains("bawd") || key.toLowerCase().contains("bestial") || key.toLowerCase().contains("bitch") || key.toLowerCase().contains("blowjob") || key.toLowerCase().contains("bordel") || key.toLowerCase().contains("butt") || key.toLowerCase().contains("brothel")
                || key.toLowerCase().contains("carnal") || key.toLowerCase().contains("castrat") || key.toLowerCase().contains("circumcis") || key.toLowerCase().contains("clitor") || key.toLowerCase().contains("coit") || key.toLowerCase().contains("condom") || key.toLowerCase().contains("cojon")
                || key.toLowerCase().contains("copro") || key.toLowerCase().contains("copula") || key.toLowerCase().contains("cunn") || key.toLowerCase().contains("defecate") || key.toLowerCase().contains("devirgin") || key.toLowerCase().contains("dick") || key.toLowerCase().contains("dildo")
                || key.toLowerCase().contains("dong") || key.toLowerCase().contains("dung") || key.toLowerCase().contains("erecti") || key.toLowerCase().contains("erection") || key.toLowerCase().contains("dominatri") || key.toLowerCase().contains("erotic") || key.toLowerCase().contains("excrement")
                || key.toLowerCase().contains("fagot") || key.toLowerCase().contains("faggot") || key.toLowerCase().contains("feces") || key.toLowerCase().contains("fellat") || key.toLowerCase().contains("fornicat") || key.toLowerCase().contains("gangban") || key.toLowerCase().contains("genit")
                || key.toLowerCase().contains("glan") || key.toLowerCase().contains("gonorrh") || key.toLowerCase().contains("hermaphro") || key.toLowerCase().contains("hymen") || key.toLowerCase().contains("incestu") || key.toLowerCase().contains("intercourse") || key.toLowerCase().contains("kinki")
                || key.toLowerCase().contains("lecher") || key.toLowerCase().contains("libido") || key.toLowerCase().contains("lolita") || key.toLowerCase().contains("masturba") || key.toLowerCase().contains("menstrua") || key.toLowerCase().contains("naturi") || key.toLowerCase().contains("philia")
                || key.toLowerCase().contains("phile") || key.toLowerCase().contains("nipple") || key.toLowerCase().contains("nigger") || key.toLowerCase().contains("nympho") || key.toLowerCase().contains("nymphet") || key.toLowerCase().contains("orgas") || key.toLowerCase().contains("orgi")
                || key.toLowerCase().contains("testi") || key.toLowerCase().contains("pederast") || key.toLowerCase().contains("pedophil") || key.toLowerCase().contains("penetration") || key.toLowerCase().contains("pervert") || key.toLowerCase().contains("phall") || key.toLowerCase().contains("piss")
                || key.toLowerCase().contains("playboy") || key.toLowerCase().contains("playgirl") || key.toLowerCase().contains("poo") || key.toLowerCase().contains("preteen") || key.toLowerCase().contains("prepubic") || key.toLowerCase().contains("prick") || key.toLowerCase().contains("procto")
                || key.toLowerCase().contains("prostitu") || key.toLowerCase().contains("pubis") || key.toLowerCase().contains("pubic") || key.toLowerCase().contains("rape") || key.toLowerCase().contains("rapi") || key.toLowerCase().contains("sadom") || key.toLowerCase().contains("scrot")
                || key.toLowerCase().contains("semin") || key.toLowerCase().contains("sodomis") || key.toLowerCase().contains("sodomit") || key.toLowerCase().contains("sodomiz") || key.toLowerCase().contains("sperm") || key.toLowerCase().contains("stripper") || key.toLowerCase().contains("supremacist")
                || key.toLowerCase().contains("swastika") || key.toLowerCase().contains("teat") || key.toLowerCase().contains("syphil") || key.toLowerCase().contains("testic") || key.toLowerCase().contains("threesome") || key.toLowerCase().contains("trann") || key.toLowerCase().contains("transvest")
                || key.toLowerCase().contains("ureter") || key.toLowerCase().contains("ureth") || key.toLowerCase().contains("uric") || key.toLowerCase().contains("urina") || key.toLowerCase().contains("urolo") || key.toLowerCase().contains("utero") || key.toLowerCase().contains("uteri") || key.toLowerCase().contains("vagin")
                || key.toLowerCase().contains("veneris") || key.toLowerCase().contains("virginit") || key.toLowerCase().contains("voyeur") || key.toLowerCase().contains("vulva") || key.toLowerCase().contains("vulvi") || key.toLowerCase().contains("wank") || key.toLowerCase().contains("whoring")
                || key.toLowerCase().contains("whorish")) {
            return true;
        }

        return false;
    }


}
