package com.ralvevex.app7004.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One contact section of the about screen with its lines of data.
 */
data class AppDataModel(
    @StringRes val sectionTitleId: Int,
    @DrawableRes val sectionLogoId: Int,
    val dataList: List<String>,
    val sectionType: SectionType
)
