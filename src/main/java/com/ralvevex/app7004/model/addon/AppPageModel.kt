package com.ralvevex.app7004.model.addon

/**
 * An addon page: tabs of sections, or a single page (ONE_PAGE) showing the first tab.
 */
data class AppPageModel(
    val shareByEmail: Boolean = false,
    val viewType: PageType = PageType.TABS,
    val tabs: List<TabsItem> = emptyList()
)
