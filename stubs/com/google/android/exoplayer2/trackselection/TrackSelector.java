// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelector (no registry
// serves ExoPlayer 2): the type ExoPlayerFactory takes; the MediaPlayer stand-in picks its own tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
