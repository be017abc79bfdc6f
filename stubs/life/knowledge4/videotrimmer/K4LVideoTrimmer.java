// Stand-in for K4LVideoTrimmer (life.knowledge4.videotrimmer, not served by the registry): only the
// members the app calls. It shows Save and Cancel; Save copies the whole video (no trimming: the
// stand-in has no editor) into the destination folder and reports that file's Uri.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {

    private OnTrimVideoListener listener;
    private String destinationPath;
    private Uri videoUri;
    private int maxDuration;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.cancelAction();
        });
        addView(cancel);
        addView(save);
    }

    /**
     * The limit is stored but nothing here reads it, unlike the library, which caps the length of
     * the trim the user can pick.
     */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    public void destroy() {
        listener = null;
    }

    private void save() {
        if (listener == null || videoUri == null) return;
        listener.onTrimStarted();
        File out = new File(destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        Uri source = videoUri.getScheme() == null ? Uri.fromFile(new File(videoUri.getPath())) : videoUri;
        out.getParentFile().mkdirs();
        try (InputStream input = getContext().getContentResolver().openInputStream(source);
             OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) output.write(buffer, 0, read);
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.getResult(Uri.fromFile(out));
    }
}
