/*
 * Whether an option's picker shows it as chosen; options start DEFAULT.
 */
package com.ralvevex.app7004.model.shop.productdetails.option

enum class PickerValueState {
    DEFAULT, SELECTED
}
