// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (no registry serves
// ExoPlayer 2): a media item the SimpleExoPlayer stand-in prepares; not the real library.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
