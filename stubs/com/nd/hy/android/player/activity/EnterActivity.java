// Stand-in for the main player's entry screen (com.nd.hy.android.player.activity), a module of the maker not in
// the first commit and not served by any registry; it shows what it was opened with.
package com.nd.hy.android.player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EnterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append('=').append(extras.get(key)).append('\n');
            }
        }
        textView.setText(text);
        setContentView(textView);
    }
}
