/*
 * Builds a column of buttons in code, one per page name, and each button opens that page through
 * EleAppFactory.
 */
package com.nd.hy.android.elearning.mystudy.entrance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.frame.EleAppFactory;

/**
 * The module's test entrance: one button per my-study page.
 */
public class EleMystudyEntranceActivity extends Activity {

    private static final String[] PAGES = {"learningCenter", "main", "learning", "learned", "search", "exam",
            "signup", "mine"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        // page is final, so each anonymous listener keeps its own name.
        for (final String page : PAGES) {
            Button button = new Button(this);
            button.setText(page);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleAppFactory.getInstance().goPage(EleMystudyEntranceActivity.this,
                            "cmp://" + AppFactoryConfWrapper.getComponentId() + "/" + page);
                }
            });
            pages.addView(button);
        }
        setContentView(pages);
    }
}
