/*
 * A product offered alongside another. It gets the price, discount and dimension logic from
 * BaseProductModel through overridden fields, which stay mutable and parcelable. productPicture
 * picks its image from the files list.
 */
package com.ralvevex.app7004.model.shop.productdetails.additionalproduct

import android.os.Parcelable
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed on another product's page (an add-on or one of a set).
 */
@Parcelize
data class AdditionalProduct(
    var productId: Int = 0,
    var productName: String? = null,
    var files: List<GeekFile> = emptyList(),
    override var prices: List<Price> = emptyList(),
    override var discount: Double = 0.0,
    override var isDiscounted: Boolean = false,
    override var dimensions: List<Dimension>? = null,
    override var pickedDimension: Dimension? = null
) : BaseProductModel(), Parcelable

/**
 * Takes the first file's imageName. The result is null when there are no files or that file has no
 * image, and it is the preview picture when the first file is a video.
 */
fun productPicture(product: AdditionalProduct): String? = product.files.firstOrNull()?.imageName
