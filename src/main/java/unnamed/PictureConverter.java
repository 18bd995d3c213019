package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;

/** Converts a recorded {@link android.graphics.Picture} into a {@link Bitmap}. */
public abstract class PictureConverter {

    public static Bitmap toBitmap(Picture picture) {
        // Draws the recorded picture into a new bitmap of its size.
        return Bitmap.createBitmap(picture);
    }
}
