package com.ralvevex.app7004.model.shop

/**
 * Posted when the user chooses to go to the cart after adding a product.
 */
class GoToCartEvent
