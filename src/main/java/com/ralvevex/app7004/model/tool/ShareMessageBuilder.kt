package com.ralvevex.app7004.model.tool

import android.content.Context
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.settings.ShareConfig
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.util.getDefaultDate

/**
 * The texts shared from the app: what is shared, then the link to it. An item's link is the
 * config's pattern with replaceableKey replaced by the item's id, else the app's own link.
 */
object ShareMessageBuilder {

    private val lineSeparator: String = System.getProperty("line.separator") ?: "\n"

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, price: String?): String =
        lines(listOfNotNull(product.name, price).joinToString(" "),
              link(shareConfig, shareConfig.productPattern, product.id.toString()))

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
        lines(event.name, getDefaultDate(event.startDate), event.location.address,
              link(shareConfig, shareConfig.eventPattern, event.id.toString()))

    fun createShareGalleryMessage(context: Context, appLink: String): String = appLink

    private fun link(shareConfig: ShareConfig, pattern: String?, id: String): String {
        val key = shareConfig.replaceableKey
        return if (key != null && pattern != null) pattern.replace(key, id) else shareConfig.app
    }

    private fun lines(vararg parts: String?): String =
        parts.filterNot { it.isNullOrBlank() }.joinToString(lineSeparator)
}
