/*
 * Declares an empty class that carries only its type and no payload.
 */
package com.ralvevex.app7004.model.eventbus.shop

class GoToShopCategoriesEvent
