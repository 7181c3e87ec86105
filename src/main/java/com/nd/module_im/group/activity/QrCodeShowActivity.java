/*
 * Shows a group's name above its QR code, both built in code without a layout. The code's content
 * is QrcodeGroupAction.GROUP_PREFIX followed by the group id, so the scanner can recognise it. The
 * picture comes synchronously from whatever component answers the "qrcode_encode" event. If no
 * group was passed the activity closes; if encoding fails, only the name shows, along with a
 * toast.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.qrcode.action.QrcodeGroupAction;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The QR code of a group, which the code scanner (QrcodeGroupAction) reads back as the group; the
 * picture is drawn by the component that answers the "qrcode_encode" event.
 */
public class QrCodeShowActivity extends BaseIMCompatActivity {

    private static final String KEY_GROUP = "group";

    public static void start(Activity activity, GroupDetailActivity.GroupAction group) {
        activity.startActivity(new Intent(activity, QrCodeShowActivity.class).putExtra(KEY_GROUP, group));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the GroupAction that start put in as a Serializable extra.
        GroupDetailActivity.GroupAction group = (GroupDetailActivity.GroupAction) getIntent().getSerializableExtra(KEY_GROUP);
        if (group == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(group.getName());
        root.addView(name);
        ImageView code = new ImageView(this);
        root.addView(code);
        setContentView(root);

        // Event input: the text to encode, and the picture size in pixels taken from
        // im_chat_group_qrcode_size.
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("content", QrcodeGroupAction.GROUP_PREFIX + group.getGid());
        param.put("size", getResources().getDimensionPixelSize(R.dimen.im_chat_group_qrcode_size));
        MapScriptable[] result = AppFactory.instance().triggerEventSync(this, "qrcode_encode", param);
        // Success needs a non-empty answer whose first map holds Boolean true under "result"; a
        // missing, null or non-Boolean value counts as failure. On success the bitmap is read from
        // "image".
        if (result != null && result.length > 0 && Boolean.TRUE.equals(result[0].get("result"))) {
            code.setImageBitmap((Bitmap) result[0].get("image"));
        } else {
            ToastUtils2.show(this, R.string.im_chat_generate_qrcode_failed);
        }
    }
}
