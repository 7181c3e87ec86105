package com.nd.android.meui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR code screen shows the signed-in user's name and the code the qrcode_encode event makes for
 * the user's friend link.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeShowActivityTest {

    @org.junit.After
    public void signOut() {
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
    }

    /**
     * Records the content it is asked to encode and always answers success with the same 8 by 8
     * bitmap, so the screen's image can be compared by identity.
     */
    public static class Encoder extends ComponentBase {
        static final Bitmap CODE = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        String content;

        @Override
        public void onInit() {
        }

        /**
         * Invoked through the event registration by the method name "encode"; the answer map holds
         * "result" and "image", which the screen reads back.
         */
        public MapScriptable encode(Context context, MapScriptable param) {
            content = (String) param.get("content");
            MapScriptable answer = new MapScriptable();
            answer.put("result", true);
            answer.put("image", CODE);
            return answer;
        }
    }

    @Test
    public void showsTheUsersNameAndCode() {
        // Content requests go to a loopback address, so none leave this machine.
        com.nd.smartcan.frame.dao.GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:9/");
        Encoder encoder = new Encoder();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.qrencoder", encoder);
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), "qrcode_encode", "test.qrencoder", "encode");
        UCManager.getInstance().login("carol", "pw", null, "", null, null, null, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
            }

            @Override
            public void onCanceled() {
            }
        });
        long uid = UCManager.getInstance().getCurrentUserId();
        // A positive id shows the sign-in finished before the activity is built, since the
        // callbacks themselves are empty.
        assertTrue(uid > 0);

        // The user id travels to the screen as the "uid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeShowActivity.class).putExtra("uid", uid);
        QrCodeShowActivity screen = Robolectric.buildActivity(QrCodeShowActivity.class, intent).setup().get();
        // Idling runs the main-thread work that puts the encoded image into the view.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My QR code", screen.getSupportActionBar().getTitle().toString());
        assertEquals("carol", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());
        // The encoder was asked for the friend link ending in the signed-in user's id.
        assertEquals("http://im.example/s/friend/" + uid, encoder.content);
        ImageView code = screen.findViewById(R.id.qrshow_iv);
        // assertSame shows the view holds the very bitmap the event returned, not a copy.
        assertSame(Encoder.CODE, ((BitmapDrawable) code.getDrawable()).getBitmap());
    }
}
