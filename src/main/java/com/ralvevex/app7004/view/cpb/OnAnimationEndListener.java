/*
 * Package-private callback with one no-argument method, onAnimationEnd.
 */
package com.ralvevex.app7004.view.cpb;

interface OnAnimationEndListener {

    void onAnimationEnd();
}
