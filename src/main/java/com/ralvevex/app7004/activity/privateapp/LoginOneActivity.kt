/*
 * Login screen variant with an app-name header, a white button with black text, and inline error
 * labels under each field. Each label is colored with a default or error color from resources.
 */
package com.ralvevex.app7004.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {
    
    /**
     * Extra views specific to this layout. The email and password fields come from the base class.
     */
    private val appNameTv by view<TextView>(R.id.app_name_view)
    private val emailErrorTv by view<TextView>(R.id.email_error_label)
    private val passwordErrorTv by view<TextView>(R.id.password_error_label)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate has inflated the layout, so the header view exists here.
        appNameTv.text = getString(R.string.app_name)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login_one
    }

    /**
     * Builds a new ValidationHelper on each call, and the base calls it on every button click.
     * Each validator receives its field, null as its second argument, its own error label, and the
     * default and error colors.
     */
    override fun getValidationHelper(): BaseValidator {
        return ValidationHelper()
                .add(
                        EmailValidator(
                            emailEt,
                            null,
                            emailErrorTv,
                            ContextCompat.getColor(this, R.color.login_one_default_color),
                            ContextCompat.getColor(this, R.color.login_one_error_color)
                    )
                )
                .add(
                        PasswordValidator(
                            passwordEt,
                            null,
                            passwordErrorTv,
                            ContextCompat.getColor(this, R.color.login_one_default_color),
                            ContextCompat.getColor(this, R.color.login_one_error_color)
                    )
                )
    }

    /**
     * Read once, by the base onCreate, when the button is styled.
     */
    override fun getLoginButtonFilledColor(): Int {
        return Color.WHITE
    }

    override fun getLoginButtonTextColor(): Int {
        return Color.BLACK
    }

    companion object {

        /**
         * Opens the screen with an explicit intent that has no extras or flags. Without
         * FLAG_ACTIVITY_NEW_TASK, the context should be an Activity.
         */
        fun show(context: Context) {
            context.startActivity(
                Intent(context,
                    LoginOneActivity::class.java)
            )
        }
    }
}
