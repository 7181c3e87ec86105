/*
 * Shows a single-choice list built in code and checks the stored language. A tap writes the tag to
 * private preferences, updates the resource config and returns RESULT_OK; getSelectedLanguage lets
 * other screens read the same stored tag.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.smartcan.appfactory.utils.ConfigUtils;

/**
 * The language choice opened from the settings screen: lists the languages the app names and
 * applies and stores the one tapped.
 */
public class LanguageActivity extends Activity {

    public static final String PREF_NAME = "setting_language";
    public static final String KEY_LANGUAGE = "language";

    /** The language tags the app's code names (the generated pages' zh-CN, and en). */
    static final String[] LANGUAGES = {"zh-CN", "en"};
    /**
     * Runs parallel to LANGUAGES: the label at each index names the tag at the same index, so both
     * arrays must keep one order and one length.
     */
    private static final String[] LABELS = {"简体中文", "English"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, LABELS));
        String current = getSelectedLanguage(this);
        // A stored tag that is not in LANGUAGES, or no stored tag, leaves no row checked.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String language = LANGUAGES[position];
                // apply writes in the background, so storing the choice does not hold up the
                // resource update or finish.
                getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
                ConfigUtils.updateResConfig(getApplicationContext(), language);
                // RESULT_OK tells the opener a language was chosen; leaving with Back keeps the
                // activity's default cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }

    /** The stored choice, or null when none was made. */
    public static String getSelectedLanguage(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
    }
}
