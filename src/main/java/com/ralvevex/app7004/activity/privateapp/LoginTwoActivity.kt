/*
 * Login screen variant with a brand-colored button and white text, plus a horizontal row of social
 * links. The window pans when the soft keyboard opens.
 */
package com.ralvevex.app7004.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {
    
    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Panning shifts the window instead of resizing it, so the layout keeps its full height
        // while the keyboard is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The list is horizontal, fixed in size and has nested scrolling off, so it scrolls only
        // sideways and does not take part in the parent's scrolling.
        socialLinksRv.setHasFixedSize(true)
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLinksRv.isNestedScrollingEnabled = false
        socialLinksRv.adapter =
                SocialLinkRecyclerAdapter(this)
                        .apply {
                            // Links with an empty url are dropped, and if none remain the row is
                            // left empty.
                            val socialLinks = appConfigStorage.socialLinks.filter { it.url.isNotEmpty() }
                            addAll(socialLinks)
                        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login_two
    }

    /**
     * Unlike LoginOneActivity, only the fields are passed, with no error labels or colors.
     */
    override fun getValidationHelper(): BaseValidator {
        return ValidationHelper()
                .add(EmailValidator(emailEt))
                .add(PasswordValidator(passwordEt))
    }

    /**
     * brandColor comes from BaseActivity and is read once, in the base onCreate.
     */
    override fun getLoginButtonFilledColor(): Int {
        return brandColor
    }

    override fun getLoginButtonTextColor(): Int {
        return Color.WHITE
    }

    companion object {

        /**
         * Opens the screen with an explicit intent that has no extras or flags.
         */
        fun show(context: Context) {
            context.startActivity(
                Intent(context,
                    LoginTwoActivity::class.java)
            )
        }
    }
}
