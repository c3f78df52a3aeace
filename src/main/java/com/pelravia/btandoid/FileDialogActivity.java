package com.pelravia.btandoid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravia.btandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file. Extras: START_PATH (a folder or a file), FILTER_FILE_EXTENSION (a String or an
 * ArrayList of them), FILTER_FILE_EXTENSION_ONLY (1 lists only files with the extension, 0 all),
 * SELECTION_MODE (0 save: a name field and OK give folder + name; 1 open: a tapped file is
 * returned). The chosen path comes back as RESULT_PATH.
 */
public class FileDialogActivity extends AppCompatActivity {

    public static final String ROOT = "/";

    private File folder;
    private final List<File> entries = new ArrayList<File>();
    private List<String> extensions = new ArrayList<String>();
    private boolean onlyExtension;
    private boolean save;
    private TextView pathTxt;
    private EditText nameTxt;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_dialog);
        Intent intent = getIntent();
        Object extension = intent.getExtras() == null ? null : intent.getExtras().get("FILTER_FILE_EXTENSION");
        if (extension instanceof String)
            extensions.add((String) extension);
        else if (extension instanceof ArrayList)
            extensions = intent.getStringArrayListExtra("FILTER_FILE_EXTENSION");
        onlyExtension = intent.getIntExtra("FILTER_FILE_EXTENSION_ONLY", 0) == 1;
        save = intent.getIntExtra("SELECTION_MODE", 1) == 0;

        pathTxt = (TextView) findViewById(R.id.path);
        nameTxt = (EditText) findViewById(R.id.fileName);
        findViewById(R.id.saveBar).setVisibility(save ? View.VISIBLE : View.GONE);

        String start = intent.getStringExtra("START_PATH");
        File file = new File(start == null ? ROOT : start);
        if (!file.isDirectory()) {
            nameTxt.setText(file.getName());
            file = file.getParentFile();
        }
        if (file == null || !file.isDirectory())
            file = new File(ROOT);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.files);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File chosen = entries.get(position);
                if (chosen.isDirectory())
                    show(chosen);
                else if (save)
                    nameTxt.setText(chosen.getName());
                else
                    finishWith(chosen);
            }
        });
        ((Button) findViewById(R.id.okFile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameTxt.getText().toString().trim();
                if (!name.isEmpty())
                    finishWith(new File(folder, name));
            }
        });
        show(file);
    }

    private void show(File dir) {
        folder = dir;
        pathTxt.setText(dir.getPath());
        entries.clear();
        if (dir.getParentFile() != null)
            entries.add(dir.getParentFile());
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files)
                if (f.isDirectory() || !onlyExtension || hasExtension(f))
                    entries.add(f);
        }
        adapter.clear();
        for (int i = 0; i < entries.size(); i++)
            adapter.add(i == 0 && dir.getParentFile() != null ? ".." : entries.get(i).getName() + (entries.get(i).isDirectory() ? "/" : ""));
    }

    private boolean hasExtension(File f) {
        for (String extension : extensions)
            if (f.getName().toLowerCase().endsWith(extension.toLowerCase()))
                return true;
        return false;
    }

    private void finishWith(File file) {
        Intent data = new Intent();
        data.putExtra("RESULT_PATH", file.getPath());
        setResult(RESULT_OK, data);
        finish();
    }
}
