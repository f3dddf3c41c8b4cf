// Stand-in for android-gif-drawable 1.2.23 (pl.droidsonroids.gif, served, but its decoder is an
// Android-only native library): decodes the GIF through Android's own BitmapFactory and shows its
// first frame, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    private boolean mIsRecycled;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(BitmapFactory.decodeResource(res, id), "resource 0x" + Integer.toHexString(id)));
    }

    public GifDrawable(File file) throws IOException {
        super(Resources.getSystem(), decode(BitmapFactory.decodeFile(file.getPath()), file.getPath()));
    }

    private static Bitmap decode(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF " + source);
        }
        return bitmap;
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        mIsRecycled = true;
        getBitmap().recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mIsRecycled) {
            super.draw(canvas);
        }
    }
}
