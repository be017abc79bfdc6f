/*
 * Base login screen whose subclasses supply the layout, validator and button colors. onCreate
 * inflates the layout, creates the presenter and styles the button. A click validates the form,
 * hides the keyboard, starts the button's progress state and asks the presenter to log in. The
 * presenter answers through onLoginSuccess or onLoginError, whose follow-up UI work runs through
 * afterMorphingExecutor.
 */
package com.ralvevex.app7004.activity.privateapp

import android.os.Bundle
import android.widget.EditText

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.fragment.account.login.LoginContract
import com.ralvevex.app7004.fragment.account.login.LoginPresenter
import com.ralvevex.app7004.model.network.LoginTypeModel
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.view.cpb.CircularProgressButton

import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    /**
     * These view delegates are read only after setContentView in onCreate has inflated the layout.
     */
    protected val emailEt by view<EditText>(R.id.email_edit)
    protected val passwordEt by view<EditText>(R.id.password_edit)
    protected val loginBtn by view<CircularProgressButton>(R.id.login_btn)

    /**
     * Assigned in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: LoginContract.Presenter

    /**
     * Shared by the success and error callbacks, so both send their follow-up UI work through the
     * same executor.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * These are called during this class's onCreate, before a subclass's own onCreate body runs,
     * so implementations must not depend on state set there.
     */
    @LayoutRes abstract fun getLayoutRes(): Int
    abstract fun getValidationHelper(): BaseValidator
    @ColorInt abstract fun getLoginButtonFilledColor(): Int
    @ColorInt abstract fun getLoginButtonTextColor(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(getLayoutRes())

        // The activity is passed for all three constructor arguments, including as the
        // LoginContract.View it implements.
        presenter = LoginPresenter(this, this, this)

        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(getLoginButtonFilledColor())
        loginBtn.setTextColor(getLoginButtonTextColor())
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    /**
     * Subclasses that override onPause must call super so that the keyboard still gets hidden.
     */
    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    /**
     * Reads the raw field text without trimming. onMainButtonClicked is the only caller, so
     * validation has already passed.
     */
    private fun login() {
        Timber.d("login")
        hideKeyboard()

        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // If validation fails, no request is sent and the button is left unchanged.
        if (getValidationHelper().isValid()) {
            login()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn.setProgressSuccess()

        // The success state is set at once, while opening MenuActivity and finishing this screen
        // go through the executor.
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, the error state is deferred together with the toast. errorId or errorMsg
        // may be null, and both are handed to showErrorToast.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel?>) {
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
    }
}
