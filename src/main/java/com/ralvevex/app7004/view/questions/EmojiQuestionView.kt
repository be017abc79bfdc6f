/*
 * Shows one image per offered variant in a horizontal row below the question, loaded by the given
 * downloader from the variant name. Tapping an image records its variant and dims every other
 * image. getAnswer returns whichever variant was tapped last.
 */
package com.ralvevex.app7004.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.network.ImageDownloader

/**
 * A question answered by tapping one of the offered emoji images; the answer is the chosen
 * emoji's image name.
 */
class EmojiQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseQuestionView(context, attrs, defStyleAttr) {

    private val emojisLayout = LinearLayout(context)
    private var selectedVariant: String? = null

    init {
        addView(emojisLayout)
    }

    fun setAnswers(variants: List<String>, imageDownloader: ImageDownloader) {
        // Clearing both the old images and the old choice lets setAnswers be called again: only
        // the new variants show, and getAnswer is null until the next tap.
        emojisLayout.removeAllViews()
        selectedVariant = null
        val size = resources.getDimensionPixelSize(R.dimen.question_emoji_size)
        variants.forEach { variant ->
            val emojiView = ImageView(context)
            emojiView.alpha = UNSELECTED_ALPHA
            emojiView.setOnClickListener {
                selectedVariant = variant
                for (i in 0 until emojisLayout.childCount) {
                    // Each child is compared by identity with the tapped view; with three
                    // variants, tapping the second gives alphas 0.4, 1 and 0.4.
                    emojisLayout.getChildAt(i).alpha = if (emojisLayout.getChildAt(i) == emojiView) 1f else UNSELECTED_ALPHA
                }
            }
            emojisLayout.addView(emojiView, LayoutParams(size, size))
            imageDownloader.downloadArtyGeekImage(emojiView, variant)
        }
    }

    override fun getAnswer(): String? = selectedVariant

    companion object {
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
