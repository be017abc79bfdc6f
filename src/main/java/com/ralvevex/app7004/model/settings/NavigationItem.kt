package com.ralvevex.app7004.model.settings

/**
 * One section of the menu config.
 */
data class NavigationItem(val type: MenuType = MenuType.FEED, val name: String = "", val itemId: Int = 0) {

    /**
     * Drawer icon arrays are indexed by ordinal, so the order stays as declared.
     */
    enum class MenuType {
        FEED,
        SHOP,
        MY_ACCOUNT,
        ABOUT,
        GALLERY,
        CHAT,
        MY_SETTINGS,
        BOOKING,
        EVENTS,
        TOURS,
        ADDONS
    }
}
