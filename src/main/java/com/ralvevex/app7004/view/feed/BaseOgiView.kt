/*
 * Shows an Open Graph preview that opens its link when tapped, using a layout chosen by each
 * subclass. The constructor inflates that layout, keeps its child views in fields and makes the
 * whole view clickable. bindModel fills the views from a model, or returns early when it gets
 * null. A tap reads the URL back from the link text at that moment, so it opens whatever was bound
 * last.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.util.extension.android.setVisible
import com.squareup.picasso.Picasso

/**
 * Base open graph information view
 */
abstract class BaseOgiView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    abstract fun getLayoutId() : Int

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // The URL is read when the tap happens, so before any bindModel call it parses the link
        // view's empty text.
        setOnClickListener { view -> startActivity(view) }
    }

    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        // With flags 0 this lists the activities that can handle the URI. Starting the intent with
        // no handler would throw ActivityNotFoundException, so an empty list skips the launch.
        val appInfo = context.packageManager.queryIntentActivities(intent, 0)

        if (appInfo.size > 0)
            root.context.startActivity(intent)
    }

    fun bindModel(model: OpenGraph?) {
        // For a null model the old text and image stay in the views, because the early return
        // skips every update below.
        setVisible(model != null)
        if (model == null) return

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // Null or empty image URLs become null, so Picasso shows the placeholder.
        Picasso.with(context)
                .load(model.image.takeIf { !it.isNullOrEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Set on the photo child, so taps on the photo go to this listener and not to the root's
     * link-opening one.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener(listener)
    }
}
