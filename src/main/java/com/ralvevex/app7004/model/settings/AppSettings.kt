package com.ralvevex.app7004.model.settings

import com.ralvevex.app7004.model.shop.purchase.PaymentProvider

/**
 * The business's feature switches. bookingCancellationTimeMs is how long before an appointment it
 * can still be declined.
 */
data class AppSettings(
    val canUserPostFeed: Boolean = false,
    val hideCommentsAndLikes: Boolean = false,
    val isAlbumsOnlyShown: Boolean = false,
    val shareConfig: ShareConfig = ShareConfig(),
    val sharedUrl: String = "",
    val isShopAvailable: Boolean = false,
    val isShopAvailableAllTime: Boolean = false,
    val isShopAsCatalog: Boolean = false,
    val isBookingAvailable: Boolean = false,
    val isPricesHidden: Boolean = false,
    val isCashPaymentAvailable: Boolean = false,
    val isCreditCardPaymentAvailable: Boolean = false,
    val isDeliveryPaymentAvailable: Boolean = false,
    val isPickFromStoreAvailable: Boolean = false,
    val hasPurchaseFeedback: Boolean = false,
    val paymentProviders: List<PaymentProvider> = emptyList(),
    val bookingCancellationTimeMs: Long = 0
)
