/*
 * Kinds an Option can have; a new Option starts as CUSTOM.
 */
package com.ralvevex.app7004.model.shop.productdetails.option

enum class OptionType {
    COLOR, SIZE, WIDTH, HEIGHT, LENGTH, VOLUME, WEIGHT, DIAGONAL, CUSTOM
}
