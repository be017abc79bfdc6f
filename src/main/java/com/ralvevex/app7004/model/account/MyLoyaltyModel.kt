/*
 * A loyalty discount as display text: its description and its value.
 */
package com.ralvevex.app7004.model.account

data class MyLoyaltyModel(val discountDescription: String = "", val discountValue: String = "")
