// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory (no registry serves
// ExoPlayer 2): builds the SimpleExoPlayer stand-in; not the real library.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
