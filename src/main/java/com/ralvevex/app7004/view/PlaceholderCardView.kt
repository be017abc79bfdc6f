package com.ralvevex.app7004.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R

/**
 * CardView holding an image, with the placeholder color behind it until the image is there.
 */
class PlaceholderCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.image_placeholder))
    }
}
