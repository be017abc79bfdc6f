package com.ralvevex.app7004.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One characteristic of a dimension, e.g. name "Size", value "M"; a COLOR option's value is the
 * colour. Options are equal by type, name and value; the picker state is view state only.
 */
@Parcelize
data class Option(
    var type: OptionType = OptionType.CUSTOM,
    var name: String = "",
    var value: String = ""
) : Parcelable {
    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState? = PickerValueState.DEFAULT
}
