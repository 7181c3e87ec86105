// Stand-in for the outside "utils" library's CollectUtils (not served by any registry): a picture of the app
// as a file the collection component can store with a favourite; the activity screens' favourite calls stay
// off (isFavoriteEnabled() answers false). The callers had its members' shrunk names: these are plain names
// from their use.
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CollectUtils {

    private CollectUtils() {
    }

    /** Whether the favourites component can be asked. */
    public static boolean isFavoriteEnabled() {
        return false;
    }

    /** The path of a PNG of drawable resId in the app's cache ("" when it cannot be written). */
    public static String getDrawablePath(int resId) {
        Context context;
        try {
            // the running application, as the platform knows it
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return "";
        }
        if (context == null) {
            return "";
        }
        File file = new File(context.getCacheDir(), "collect_" + resId + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /** A stored favourite: its id and whether the item is one. */
    public static class FavoriteInfo {

        private final long mFavId;
        private final boolean mFavorite;

        public FavoriteInfo(long favId, boolean favorite) {
            mFavId = favId;
            mFavorite = favorite;
        }

        public long getFavId() {
            return mFavId;
        }

        public boolean isFavorite() {
            return mFavorite;
        }
    }
}
