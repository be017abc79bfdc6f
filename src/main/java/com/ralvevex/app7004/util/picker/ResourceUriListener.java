/*
 * Callback that is handed a single resource Uri once one is available.
 */
package com.ralvevex.app7004.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri resourceUri);
}
