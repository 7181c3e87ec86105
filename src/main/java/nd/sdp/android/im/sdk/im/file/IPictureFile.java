/*
 * Extends the file contract with a picture's width and height in pixels.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * A picture file, with its size in pixels.
 */
public interface IPictureFile extends ISDPFile {

    int getWidth();

    int getHeight();
}
