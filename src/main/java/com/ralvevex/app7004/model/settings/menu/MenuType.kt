/*
 * Drawer styles for MenuConfig.menuType, which defaults to ESSENTIAL.
 */
package com.ralvevex.app7004.model.settings.menu

enum class MenuType {
    ESSENTIAL,
    SUBSTANCE,
    VIOLET_DREAMS
}
