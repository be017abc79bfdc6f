// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (no registry serves
// ExoPlayer 2): only its Factory type, which the media source stand-in takes; not the real library.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        /** The User-Agent the source reads with. */
        String getUserAgent();
    }
}
