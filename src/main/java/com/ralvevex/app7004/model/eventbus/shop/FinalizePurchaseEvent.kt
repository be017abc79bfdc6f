/*
 * Declares an empty class that carries no data, only its type.
 */
package com.ralvevex.app7004.model.eventbus.shop

class FinalizePurchaseEvent
