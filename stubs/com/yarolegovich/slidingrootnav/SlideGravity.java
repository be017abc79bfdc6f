// Stand-in for the sliding-root-nav library's com.yarolegovich.slidingrootnav.SlideGravity: the
// edge the menu opens from; not the real library.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT, RIGHT
}
