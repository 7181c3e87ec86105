/*
 * Shows a QR code that encodes a friend link for one user, together with that user's name and
 * avatar, and lets the viewer save the image or forward it. The user id comes from the "uid"
 * intent extra. The name comes from the local user cache or, failing that, from a background
 * lookup. The QR bitmap is produced synchronously by an app-wide event. That bitmap is kept in
 * qrBitmap and shared by both menu actions, which first write it to a JPEG in the storage save
 * directory. onDestroy recycles it, so nothing may touch it afterwards.
 */
package com.nd.android.meui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.meui.R;
import com.nd.android.meui.util.AvatarLoader;
import com.nd.android.meui.util.MeHomeUtils;
import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import utils.ActivityTracker;
import utils.StorageUtil;

/**
 * 显示用户二维码页面
 */
public class QrCodeShowActivity extends CommonBaseCompatActivity {

    /**
     * Set from the "uid" extra in initViews; zero means the extra was missing and the activity
     * finishes.
     */
    private long userId;// 名片人的id
    private TextView nameView;// 名片人昵称
    private ImageView qrImageView;// 二维码图片
    /**
     * Holds the image returned by the QR encode event; it stays null until generation succeeds,
     * and saveBitmap refuses to write while it is null.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(R.layout.me_qrcode_show);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getLongExtra returns the default 0 when the extra is absent, which the check below
        // treats as "no user".
        userId = getIntent().getLongExtra("uid", 0);
        if (userId == 0) {
            Log.e("QrCodeShowActivity", "mUId is 0");
            finish();
            // Returning here skips all view setup once finish() has been requested.
            return;
        }

        // The title chooses between the "my QR code" and "their QR code" strings depending on
        // whether the id is the current user's.
        if (userId == MeHomeUtils.getCurrentUserId()) {
            getSupportActionBar().setTitle(R.string.me_my_qrcode);
        } else {
            getSupportActionBar().setTitle(R.string.me_ta_qrcode);
        }

        nameView = (TextView) this.findViewById(R.id.group_name);

        User item = User.getUserInfoFromCache(userId);
        if (item != null) {
            String name = ContactNameUtil.getDisplayName(item);
            nameView.setText(name);
        } else {
            // The raw id is shown as a placeholder until the lookup finishes, and it is shown
            // again if the lookup yields no user.
            nameView.setText(userId + "");
            new AsyncTask() {

                @Override
                protected User doInBackground(Object[] params) {
                    User info = null;
                    try {
                        // This runs off the main thread; on a DaoException, info stays null, which
                        // onPostExecute treats as "not found".
                        info = UCManager.getInstance().getUserById(userId, "");
                    } catch (DaoException e) {
                    }
                    return info;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    User item = (User) result;
                    if (item == null) {
                        nameView.setText(userId + "");
                    } else {
                        String name = ContactNameUtil.getDisplayName(item);
                        nameView.setText(name);
                    }
                }

            }.execute();
        }
        AvatarLoader.displayAvatar(userId, (ImageView) findViewById(R.id.group_item_img_face));

        qrImageView = (ImageView) findViewById(R.id.qrshow_iv);
        // The code's content is a friend link ending in the user id, e.g. id 12345 ends in
        // "/12345"; MeComponent.receiveQRCode reads the id back from the text after the last
        // slash.
        String url = "http://im.example/s/friend/" + userId;
        boolean ret = generateQrCode(url);
        if (ret == false) {
            this.finish();
            Toast.makeText(QrCodeShowActivity.this, R.string.me_generate_qrcode_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_menu_qrcode_show, menu);
        return true;
    }

    /**
     * Asks whichever component handles "qrcode_encode" to render the content synchronously as a
     * square image. Only the first result map is read; when its "result" flag is true, its "image"
     * bitmap is stored in qrBitmap and displayed.
     */
    private boolean generateQrCode(String content) {
        // 通过事件让二维码组件生成图片
        String event = "qrcode_encode";
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("content", content);
        // The same pixel dimension is passed as the single "size", so width and height match.
        int hw = getResources().getDimensionPixelSize(R.dimen.me_group_qrcode_widthandheight);
        param.put("size", hw);
        MapScriptable[] result = AppFactory.instance().triggerEventSync(QrCodeShowActivity.this, event, param);
        if (result != null && result.length > 0) {
            MapScriptable one = result[0];
            boolean ret = (Boolean) one.get("result");
            if (ret) {
                qrBitmap = (Bitmap) one.get("image");
                qrImageView.setImageBitmap(qrBitmap);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.track(this);
        if (qrBitmap != null) {
            // The bitmap is recycled once the screen is gone, and the field is nulled so
            // saveBitmap sees no image.
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * 获取文件的 MD5 值
     */
    public static String fileMd5(File file) throws IOException {
        // The file is streamed in 1024-byte chunks into an MD5 digest, which is returned as 32
        // lowercase hex characters; a missing algorithm is rethrown as an unchecked exception.
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e("ContentService_Upload", "getFileEncryptString : No MD5 algorithm.");
            throw new RuntimeException("No MD5 algorithm.");
        }
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of file; for a final partial chunk, only the first len bytes of
        // buffer are fed to the digest.
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, len);
        }
        in.close();
        return toHexString(digest);
    }

    /**
     * Each byte becomes two hex digits, high nibble then low, masked with 0xf so the sign never
     * leaks; e.g. byte -1 (0xff) gives "ff" and byte 10 gives "0a". Calling digest() also resets
     * the MessageDigest.
     */
    private static String toHexString(MessageDigest digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        return sb.toString();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.chat_menu_qrcode_forward) {

            // 判断聊天组件是否存在，存在则显示条目，否则不显示
            if (AppFactory.instance().getComponent("com.nd.social.im") != null) {
                // Visibility tracks whether the "com.nd.social.im" component is registered; the
                // steps below still run for this click.
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            // A random UUID name means each save creates a new file instead of replacing an
            // earlier one.
            File file = getImageFile(QrCodeShowActivity.this, UUID.randomUUID() + ".jpg");
            if (file == null) {
                return true;
            }

            String filePathString = file.getAbsolutePath();
            // saveBitmap shows its own toast when storage is missing; returning true still marks
            // the item as handled.
            if (!saveBitmap(filePathString)) {
                return true;
            }

            final String forward_from_other_module = "forward_from_other_module";

            MapScriptable mapScriptable = new MapScriptable();
            // 以其他模块UI方式发送
            mapScriptable.put("content_type", "IMAGE");
            // 文件md5
            try {
                // If hashing throws an IOException, the "md5" key is simply absent and the forward
                // continues.
                mapScriptable.put("md5", fileMd5(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mapScriptable.put("local_path", filePathString);
            mapScriptable.put("filename", file.getName());
            BitmapFactory.Options option = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image header, filling outWidth and outHeight
            // without allocating pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePathString, option);// 获取option
            mapScriptable.put("size", file.length());
            mapScriptable.put("width", option.outWidth);
            mapScriptable.put("height", option.outHeight);
            mapScriptable.put("mime", "jpg");

            AppFactory.instance().triggerEvent(QrCodeShowActivity.this, forward_from_other_module, mapScriptable);
        } else if (id == R.id.chat_menu_qrcode_save) {
            File file = getImageFile(QrCodeShowActivity.this, UUID.randomUUID() + ".jpg");
            if (file == null) {
                return true;
            }
            String filePathString = file.getAbsolutePath();
            if (!saveBitmap(filePathString)) {
                return true;
            }

            // The media scanner broadcast makes the new JPEG visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
            // The message resource is a format string that receives the full saved path.
            Toast.makeText(this, String.format(getString(R.string.me_down_success_path), filePathString), Toast.LENGTH_SHORT).show();
        } else {
            // Returning false for other items leaves them to default menu handling.
            return false;
        }
        return true;
    }

    /**
     * The file name is appended directly to the save-directory string, so that directory string
     * must end with a separator; nothing is created on disk here.
     */
    public File getImageFile(Context context, String fileName) {
        String path = StorageUtil.getSaveDir(context);
        path += fileName;
        return new File(path);
    }

    /**
     * Writes qrBitmap at the path as a quality-100 JPEG, deleting any existing file first. It
     * returns false without writing when the SD card is unavailable (showing a toast) or no bitmap
     * exists, and also when file creation fails or throws.
     */
    private boolean saveBitmap(String path_file) {
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(QrCodeShowActivity.this, R.string.me_no_sdcard, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (qrBitmap == null) {
            return false;
        }

        File f = new File(path_file);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            boolean suc = f.createNewFile();
            if (suc) {
                fOut = new FileOutputStream(f);
                // The stream is flushed and closed in the finally block, including on this
                // successful return.
                qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
