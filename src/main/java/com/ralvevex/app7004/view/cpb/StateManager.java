/*
 * Holds a snapshot of a CircularProgressButton's enabled flag and progress. The enabled flag is
 * captured only in the constructor, and progress can be refreshed through saveProgress.
 */
package com.ralvevex.app7004.view.cpb;

class StateManager {

    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Re-applies at most one value per call. A progress change takes priority, and the enabled
     * flag is re-applied only when progress still matches the snapshot.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }

}
