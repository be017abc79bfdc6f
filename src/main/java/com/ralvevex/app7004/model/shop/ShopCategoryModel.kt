package com.ralvevex.app7004.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category; one with sub-categories opens them, one without opens its products.
 */
@Parcelize
data class ShopCategoryModel(
    var id: Int = 0,
    var name: String = "",
    var imageName: String? = null,
    var subCategoriesCount: Int = 0
) : Parcelable {
    fun isAnySubCategory(): Boolean = subCategoriesCount > 0
}
