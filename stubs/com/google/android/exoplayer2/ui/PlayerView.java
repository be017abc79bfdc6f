// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.PlayerView (no registry serves
// ExoPlayer 2): a surface for the SimpleExoPlayer stand-in's video, with a tap to play or pause and a
// seek bar as its time bar; not the real library.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Puts an attached SimpleExoPlayer's video on its SurfaceView and keeps the bottom seek bar on the
 * player's duration and position, refreshing it on each player event and every 500 ms while
 * playing; dragging the bar seeks. A tap toggles play-when-ready, where ExoPlayer's PlayerView
 * shows or hides its controls instead, and a player of another Player type gets no video surface.
 */
public class PlayerView extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final SurfaceView surfaceView;
    private final SeekBar timeBar;
    private Player player;

    private final Player.EventListener listener = (playWhenReady, playbackState) -> updateProgress();

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        timeBar = new SeekBar(context);
        addView(timeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
        });
    }

    public Player getPlayer() {
        return player;
    }

    /** Attaches the player's video to this view; null detaches the current one. */
    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(listener);
            if (this.player instanceof SimpleExoPlayer) ((SimpleExoPlayer) this.player).setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null) {
            player.addListener(listener);
            if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
        }
        updateProgress();
    }

    /** The seek bar that shows the position; styling code tints it. */
    public SeekBar getTimeBar() {
        return timeBar;
    }

    private void updateProgress() {
        removeCallbacks(progressUpdater);
        if (player == null) {
            timeBar.setMax(0);
            timeBar.setProgress(0);
            return;
        }
        timeBar.setMax((int) player.getDuration());
        timeBar.setProgress((int) player.getCurrentPosition());
        if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
        }
    }
}
