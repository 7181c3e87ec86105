// Stand-in for the maker's handwriting module (nd.com.handwrite), not served by any registry.
package nd.com.handwrite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A page to write or scrawl on with a finger; leaving it saves the drawing as a PNG and hands
 * back its path under {@link #EXTRA_PATH}.
 */
public class ChatActivityWriting extends Activity {

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PATH = "path";

    private DrawView mDrawView;

    /** mode 0 scrawls, 1 writes; the result comes back under requestCode. */
    public static void startWriting(Activity activity, String text, int mode, int requestCode) {
        Intent intent = new Intent(activity, ChatActivityWriting.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String text, int mode, int requestCode) {
        startWriting(activity, text, mode, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawView = new DrawView(this);
        setContentView(mDrawView);
    }

    @Override
    public void onBackPressed() {
        if (mDrawView.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            File file = new File(getCacheDir(), "writing_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                mDrawView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        super.onBackPressed();
    }

    private static class DrawView extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(8f);
        }

        boolean isEmpty() {
            return mPath.isEmpty();
        }

        Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else {
                mPath.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }
    }
}
