package com.ralvevex.app7004.model.settings.menu

import androidx.annotation.ColorInt

import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.util.parseColor

/**
 * What GET Config/Menu returns: the drawer style, its sections and the brand colours ("#RRGGBB"),
 * the first of which is the brand colour.
 */
data class MenuConfig(
    val menuType: MenuType = MenuType.ESSENTIAL,
    val navigationItems: List<NavigationItem> = emptyList(),
    val appColors: List<String> = emptyList(),
    val isProfileAvailable: Boolean = false
) {

    @ColorInt
    fun parsedColor() = parseColor(appColors.first())

    /**
     * From the first colour to the second; a single colour gives a flat gradient.
     */
    fun gradient() = BrandGradient(parsedColor(), parseColor(appColors.getOrElse(1) { appColors.first() }))
}
