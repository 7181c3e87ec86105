// Stand-in for the obfuscated PhotoView attacher name `uk.co.senab.photoview.d` that the app's code was built
// against; only its tap listener `d_2` is supplied, bridged onto the served PhotoView 1.2.4 listener.
package uk.co.senab.photoview;

import android.view.View;

public class d {

    /** Tap on the photo: the view and the tap position, as CloudalbumScanPhotoFragment shows. */
    public interface d_2 extends PhotoViewAttacher.OnPhotoTapListener {
        void a(View view, float x, float y);

        @Override
        default void onPhotoTap(View view, float x, float y) {
            a(view, x, y);
        }
    }
}
