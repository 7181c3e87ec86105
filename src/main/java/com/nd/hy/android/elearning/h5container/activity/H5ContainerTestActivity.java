/*
 * Test screen with two buttons, each opening the common web container page through AppFactory page
 * routing. Both build the same cmp page address with a name and a Base64-encoded url parameter;
 * the second also adds customtype=viewsave. Those are the extra names that CommonWebFragment reads
 * from its intent, and viewsave matches its CUSTOMTYPE_VIEWSAVE.
 */
package com.nd.hy.android.elearning.h5container.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.elearning.h5container.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class H5ContainerTestActivity extends FragmentActivity
{

    public H5ContainerTestActivity()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain both button ids; findViewById returns null for a missing one,
        // and the setOnClickListener call on it would throw.
        setContentView(R.layout.e_h5container_activity_test);
        findViewById(R.id.into_com_web).setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v)
            {
                intoCommonWeb();
            }
        });
        findViewById(R.id.into_com_web_save).setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v)
            {
                intoCommonWebSave();
            }
        });

    }

    /**
     * 跳转到公共web容器
     */
    private void intoCommonWeb()
    {
        // The target url is Base64-encoded before it is appended, so its own ? and & characters
        // are not read as parameters of the outer page address.
        String url = "https://www.baidu.com/";
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=测试2" + "&url=" + Base64Coder.encodeString(url));
    }

    /**
     * 跳转到公共web容器
     */
    private void intoCommonWebSave()
    {
        String url = "https://www.baidu.com/";
        // Identical to intoCommonWeb except for the customtype=viewsave parameter, which makes the
        // opened page offer a save button.
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=测试2" + "&url=" + Base64Coder.encodeString(url) + "&customtype=viewsave");
    }
}
