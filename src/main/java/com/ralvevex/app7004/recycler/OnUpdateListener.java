/*
 * Single-method callback that carries no arguments and returns nothing.
 */
package com.ralvevex.app7004.recycler;

public interface OnUpdateListener {
    void update();
}
