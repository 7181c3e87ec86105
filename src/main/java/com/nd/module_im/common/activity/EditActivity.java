/*
 * Builds its screen in code with no layout: a label, an EditText capped by an InputFilter, and an
 * OK button. Callers go through start() from a fragment, which packs the label, content and limit
 * into the intent that onCreate reads back. OK sets RESULT_OK with the typed text and finishes.
 * Leaving with back gives the caller the default canceled result, with no data.
 */
package com.nd.module_im.common.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Edits one text (a label and its current value, at most maxLength characters); OK returns the
 * text as the result's "data".
 */
public class EditActivity extends BaseIMCompatActivity {

    private static final String KEY_LABEL = "label";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_MAX_LENGTH = "max_length";

    /**
     * The result reaches the fragment's onActivityResult under requestCode.
     */
    public static void start(Fragment fragment, String label, String content, int maxLength, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), EditActivity.class)
                .putExtra(KEY_LABEL, label).putExtra(KEY_CONTENT, content)
                .putExtra(KEY_MAX_LENGTH, maxLength), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText(getIntent().getStringExtra(KEY_LABEL));
        root.addView(label);
        final EditText edit = new EditText(this);
        // A fixed id lets the EditText save its text when the activity is recreated. That restore
        // runs after onCreate, so the user's edits replace the initial content.
        edit.setId(android.R.id.edit);
        // The limit is 64 characters when the intent carries none.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra(KEY_MAX_LENGTH, 64))});
        edit.setText(getIntent().getStringExtra(KEY_CONTENT));
        root.addView(edit);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is returned untrimmed, exactly as typed.
                setResult(RESULT_OK, new Intent().putExtra("data", edit.getText().toString()));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
