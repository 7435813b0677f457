package ua.com.nordelor.androidfilebrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.maxivideo.MainActivity;
import com.nordelor.maxivideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FileBrowserActivity class. Walks the local folders and hands the chosen file's path back to the
 * caller under IceActivity.returnFileParameter.
 */
public class FileBrowserActivity extends Activity {

    private static final String PARENT_DIR = "..";
    private File path;
    /**
     * The adapter shows this list itself, so each reload edits it in place and then notifies the
     * adapter.
     */
    private List<IceActivity.Item> fileList = new ArrayList<IceActivity.Item>();
    ArrayAdapter<IceActivity.Item> adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser);

        // The main screen sets initialpath before the share pick; the intent itself carries no path.
        if (MainActivity.instance != null && MainActivity.instance.initialpath != null) {
            // That folder may not exist. listFiles then gives null and the screen shows the empty
            // row.
            path = new File(MainActivity.instance.initialpath);
        } else {
            path = Environment.getExternalStorageDirectory();
        }

        createFileListAdapter();
        ListView lView = (ListView) findViewById(R.id.fileListView);
        lView.setAdapter(adapter);
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IceActivity.Item item = fileList.get(position);
                // The "Directory is empty" row has no icon and leads nowhere.
                if (item.icon == -1) {
                    return;
                }
                // The ".." row is only listed when a parent exists, so getParentFile is not null
                // here.
                File chosen = PARENT_DIR.equals(item.file) ? path.getParentFile() : new File(path, item.file);
                if (chosen.isDirectory()) {
                    path = chosen;
                    loadFileList();
                } else {
                    returnFileFinishActivity(chosen.getAbsolutePath());
                }
            }
        });
        loadFileList();
    }

    /**
     * Lists the subfolders and the wanted files of the current folder, sorted by name, under a row
     * that goes up a folder.
     */
    private void loadFileList() {
        fileList.clear();
        // listFiles gives null for a folder that cannot be read or is not a folder, and that lists
        // as empty.
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    fileList.add(new IceActivity.Item(file.getName(), R.drawable.folder, file.canRead()));
                } else if (isWanted(file.getName())) {
                    fileList.add(new IceActivity.Item(file.getName(), R.drawable.file_icon, file.canRead()));
                }
            }
        }

        // The empty row and the sort both come before ".." is added. An empty folder shows ".."
        // and then "Directory is empty", and ".." always stays first.
        if (fileList.size() == 0) {
            fileList.add(new IceActivity.Item("Directory is empty", -1, true));
        } else {
            Collections.sort(fileList, new IceActivity.ItemFileNameComparator());
        }
        if (path.getParentFile() != null) {
            fileList.add(0, new IceActivity.Item(PARENT_DIR, R.drawable.folder, true));
        }
        setTitle(path.getAbsolutePath());
        // Needed because the adapter's list was changed in place.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only names ending in ".mp4" as written while the main screen picks a video (the edits rename
     * that ending), only sound files of any case while it picks audio, every file otherwise.
     */
    private boolean isWanted(String name) {
        // The video flag wins when both flags are set.
        if (MainActivity.cogevideo) {
            return name.endsWith(".mp4");
        }
        // Lower-cased only for the sound check, so "SONG.MP3" counts as sound.
        name = name.toLowerCase();
        if (MainActivity.cogeaudio) {
            return name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac")
                    || name.endsWith(".wav") || name.endsWith(".ogg");
        }
        return true;
    }

    private void createFileListAdapter() {
        adapter = new ArrayAdapter<IceActivity.Item>(this,
                android.R.layout.select_dialog_item, android.R.id.text1, fileList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                int icon = fileList.get(position).icon;
                // An icon of 0 draws no drawable, which is what the empty row's -1 becomes.
                textView.setCompoundDrawablesWithIntrinsicBounds(icon == -1 ? 0 : icon, 0, 0, 0);
                // 3 dp in pixels, rounded. At density 1.5 this is 4.5 + 0.5, giving 5.
                textView.setCompoundDrawablePadding((int) (3 * getResources().getDisplayMetrics().density + 0.5f));
                textView.setBackgroundColor(Color.LTGRAY);
                return view;
            }
        };
    }

    private void returnFileFinishActivity(String fileChosen) {
        Intent retIntent = new Intent();
        // The absolute path goes back under IceActivity.returnFileParameter.
        retIntent.putExtra(IceActivity.returnFileParameter, fileChosen);
        setResult(RESULT_OK, retIntent);
        finish();
    }
}
