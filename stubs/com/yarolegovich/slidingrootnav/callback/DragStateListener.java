// Stand-in for the sliding-root-nav library's callback.DragStateListener: told when the menu starts
// to move and where it ends up; not the real library.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
