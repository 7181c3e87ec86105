// Stand-in for the audio transform module's presenter interface (com.nd.audio.transform.presenter), a package the first commit holds no file of; not served by any registry.
package com.nd.audio.transform.presenter;

import android.content.Context;

public interface IAudioToTextPresenter {

    void init(Context context);

    void quit();

    void startTranslate(String path, String md5);

    interface IView {
        void onConvertBegin();

        Context getContext();

        void onConvertResult(String s);

        void onConvertError(String error);
    }
}
