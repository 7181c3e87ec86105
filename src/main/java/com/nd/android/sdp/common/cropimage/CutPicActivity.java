/*
 * Decodes the picture once, publishes it through BitmapHolder, builds its layout in code, and
 * places a centred square CropHighlight in picture coordinates using the view's image matrix.
 * onSave cuts the framed rectangle from the held bitmap, so the bitmap must stay held from
 * onCreate until save; onDestroy empties the holder. A uri that cannot be read ends the screen at
 * once with RESULT_CANCELED.
 */
package com.nd.android.sdp.common.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture cutting screen: shows the picture of the intent's data with a square crop frame
 * that can be moved and resized; "OK" writes the framed part as PNG to the EXTRA_OUTPUT uri and
 * returns that uri, "Cancel" returns nothing.
 */
public class CutPicActivity extends MonitoredActivity {

    boolean touchDisabled;
    boolean waitingToPick;
    /**
     * The frame the user edits; onSave reads it, and it stays null if loading failed.
     */
    CropHighlight selectedHighlight;

    private CropImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = load(getIntent().getData());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        BitmapHolder.setBitmap(bitmap);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mImageView = new CropImageView(this, null);
        // Height 0 with weight 1 lets the image take all the height the button row leaves.
        root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        mImageView.setImageBitmapResetBase(bitmap);
        // The side is four fifths of the shorter side, centred; a 1000x600 picture gives size 480,
        // left 260 and top 60.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5;
        float left = (bitmap.getWidth() - size) / 2f;
        float top = (bitmap.getHeight() - size) / 2f;
        CropHighlight highlight = new CropHighlight(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(left, top, left + size, top + size), new Matrix(mImageView.getImageMatrix()));
        highlight.setFocus(true);
        selectedHighlight = highlight;
        mImageView.addHighlight(highlight);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Writes the framed part of the picture and returns its uri. */
    void onSave() {
        if (selectedHighlight == null) {
            return;
        }
        touchDisabled = true;
        Rect r = selectedHighlight.getCropRect();
        // The crop rect is in the held bitmap's pixels, which createBitmap needs, and it stays
        // inside the picture, so the bounds fit.
        Bitmap cropped = Bitmap.createBitmap(BitmapHolder.getBitmap(), r.left, r.top, r.width(), r.height());
        // Without EXTRA_OUTPUT nothing is written, yet RESULT_OK is still set, with a null data
        // uri.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // PNG is lossless, so the quality value 100 is ignored.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write reports cancel, so it never comes back as RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().setData(output));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the picture can be freed once the screen is gone.
        BitmapHolder.setBitmap(null);
    }
}
