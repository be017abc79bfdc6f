package com.ralvevex.app7004.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.showKeyboard
import com.ralvevex.app7004.util.listener.SimpleTextWatcher

/**
 * Search bar that fades in on open and out on close. Each text change is passed to the text
 * listener; closing clears the text (reported as "") and hides the keyboard.
 */
class AnimatedSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onTextChange: ((String) -> Unit)? = null
    private var onOpenStateChanged: ((Boolean) -> Unit)? = null

    private val searchEt = EditText(context).apply {
        setSingleLine()
        hint = context.getString(android.R.string.search_go)
    }

    var isOpen = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(searchEt, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { close() }
        })
        searchEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onTextChange?.invoke(s.toString())
            }
        })
        visibility = View.GONE
    }

    fun getText(): String = searchEt.text.toString()

    fun setOnTextChange(listener: (String) -> Unit) {
        onTextChange = listener
    }

    fun setOnOpenStateChanged(listener: (Boolean) -> Unit) {
        onOpenStateChanged = listener
    }

    fun open() {
        if (isOpen) return
        isOpen = true
        visibility = View.VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(ANIMATION_MS).start()
        searchEt.showKeyboard()
        onOpenStateChanged?.invoke(true)
    }

    fun close() {
        if (!isOpen) return
        isOpen = false
        searchEt.setText("")
        searchEt.hideKeyboard()
        animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction { visibility = View.GONE }.start()
        onOpenStateChanged?.invoke(false)
    }

    companion object {
        private const val ANIMATION_MS = 200L
    }
}
