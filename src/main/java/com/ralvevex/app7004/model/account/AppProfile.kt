package com.ralvevex.app7004.model.account

/**
 * The logged-in user's profile with the counts shown on its tabs.
 */
data class AppProfile(
    val fullName: String = "",
    val imageName: String? = null,
    val backgroundImage: String? = null,
    val address: AccountAddress? = null,
    val amountOfFeeds: Int = 0,
    val amountOfPurchases: Int = 0,
    val amountOfBookings: Int = 0,
    val amountOfWishes: Int = 0
)
