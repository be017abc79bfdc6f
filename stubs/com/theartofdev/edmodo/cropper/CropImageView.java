// Stand-in for com.theartofdev.edmodo:android-image-cropper's CropImageView (not served by the
// registry): only the members the app calls. It shows the image and crops to its crop rectangle,
// which is the whole image (no crop handles).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Decodes the image, and later crops it, on the main thread in posted tasks, where the library
 * does this work in the background. The crop rectangle is always the whole decoded image, so the
 * crop result equals the loaded bitmap.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Uri imageUri;
    private Rect cropRect;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        handler.post(() -> {
            try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                setImageBitmap(bitmap);
            }
        });
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void getCroppedImageAsync() {
        handler.post(() -> {
            if (bitmap == null || listener == null) return;
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            listener.onCropImageComplete(this, new CropResult(cropped, imageUri));
        });
    }
}
