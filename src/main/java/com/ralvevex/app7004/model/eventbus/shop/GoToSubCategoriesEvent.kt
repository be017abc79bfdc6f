/*
 * Declares an empty class, so an instance carries nothing beyond its type.
 */
package com.ralvevex.app7004.model.eventbus.shop

class GoToSubCategoriesEvent
