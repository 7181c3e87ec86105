// Stand-in for the maker's common resource library's base activity (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The common base of the maker's screens: the common theme with the user's font style.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.nd.app.factory.party.home.R.style.CommonBase_Theme);
        getTheme().applyStyle(FontPref.getFontStyle(), true);
        mSkin = skinCreate();
        super.onCreate(savedInstanceState);
    }

    // The skin members the partial-skin screens (another version of this base) override and call.
    /** The theme the screen is made with. */
    protected int getThemeId() {
        return com.nd.app.factory.party.home.R.style.CommonBase_Theme;
    }

    private com.nd.android.skin.Skin mSkin;

    /** The screen's skin (the built-in one here), made before the screen's views. */
    protected com.nd.android.skin.Skin skinCreate() {
        return com.nd.android.skin.Skin.create(this, getDelegate(), getThemeId());
    }
}
