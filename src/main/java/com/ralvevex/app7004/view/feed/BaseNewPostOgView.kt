/*
 * Shows a removable Open Graph link preview inside a layout that each subclass supplies. At
 * construction the layout is inflated into this ConstraintLayout and its child views are looked up
 * once and kept in fields. bindModel then fills the title, description and link text and loads the
 * image, while setOnDismissListener connects the remove button to the caller.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView(context: Context,
                                 attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called from the constructor before any subclass property is set, so it must return a
     * constant layout that contains every id looked up in init.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        // A null or empty image URL turns into null, so Picasso loads nothing and the view shows
        // the placeholder.
        Picasso.with(context)
                .load(model.image.takeUnless { it.isNullOrEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Each call replaces the previous listener on the remove button.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener { listener.invoke() }
    }
}
