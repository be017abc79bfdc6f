// Stand-in for the sliding-root-nav library's com.yarolegovich.slidingrootnav.SlidingRootNav (the
// registry serves no build of it): the handle of a menu that the app's root view slides off; not the
// real library.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    boolean isMenuLocked();

    void setMenuLocked(boolean locked);

    void openMenu();

    void closeMenu();

    SlidingRootNavLayout getLayout();
}
