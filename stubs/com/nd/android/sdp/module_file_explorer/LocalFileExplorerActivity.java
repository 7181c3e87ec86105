// Stand-in for the maker's file explorer (com.nd.android.sdp.module_file_explorer), not served by any registry.
package com.nd.android.sdp.module_file_explorer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of a folder (external storage at first); tapping a folder opens it, tapping a
 * file hands its path back under {@link #EXTRA_PATH}.
 */
public class LocalFileExplorerActivity extends ListActivity {

    public static final String EXTRA_PATH = "path";

    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        mFiles.clear();
        File[] files = dir == null ? null : dir.listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                mFiles.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = mFiles.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
            finish();
        }
    }
}
