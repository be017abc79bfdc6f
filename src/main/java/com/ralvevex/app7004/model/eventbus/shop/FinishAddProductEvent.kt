/*
 * Declares a class with no fields, so an instance signals only by its type.
 */
package com.ralvevex.app7004.model.eventbus.shop

class FinishAddProductEvent
