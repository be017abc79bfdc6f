/*
 * Abstract base for forgot-password screens. It inflates a layout chosen by the subclass, checks a
 * single email field, and sends the entered text to a ForgotPasswordPresenter. Collaborators are
 * wired in lifecycle order: the MenuController comes from the activity in onAttach, the
 * LoginNavigationController comes from the parent fragment in onCreate, and the presenter,
 * validator and sign-in link are set up in onViewCreated. Subclasses supply the layout and the
 * sign-in suffix styling and trigger the request through makeRequest. The presenter reports back
 * through onForgotRequestSuccess or onForgotRequestError, and both defer their UI work through one
 * PendingUIExecutor.
 */
package com.ralvevex.app7004.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.account.BaseLoginFragment
import com.ralvevex.app7004.fragment.account.LoginNavigationController
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.Utils
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.showInputsLayoutAsMandatory
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {
    protected val rootView: View by view(R.id.forgotPasswordRoot)
    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    /**
     * Both result callbacks use this one executor, so the success and error toasts take the same
     * runPending path.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    protected lateinit var loginNavigationController: LoginNavigationController
    private lateinit var presenter: ForgotPasswordContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var validationHelper: BaseValidator

    @LayoutRes abstract fun layoutRes(): Int
    abstract fun initBackToSignInSuffix()

    companion object {
        @JvmStatic val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Stored here so that onViewCreated can read brandColor from it and pass it to the
        // presenter.
        menuController = context.castActivity(MenuController::class.java)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Hard cast: the parent fragment must implement LoginNavigationController, otherwise a
        // ClassCastException is thrown.
        loginNavigationController = parentFragment as LoginNavigationController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created only here. Calling getPresenter or makeRequest before
        // onViewCreated hits an uninitialized lateinit.
        presenter = ForgotPasswordPresenter(this, menuController)
        brandColor = menuController.brandColor
        
        // Holds one EmailValidator for the email field. makeRequest runs no validation itself, so
        // any checking has to happen before it is called.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))
        
        initBackToSignInLabel()

        // Tapping the sign-in row returns to the login screen through the parent's navigation
        // controller.
        getView()!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { loginNavigationController.goLogin() }
        emailLayout.showInputsLayoutAsMandatory()
        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // The subclass hook runs before suffixPaintFlag and suffixColor are read, so any values it
        // sets there are the ones applied below.
        initBackToSignInSuffix()
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setPaintFlags(suffixPaintFlag)
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Closes the soft keyboard when the screen pauses. If the fragment is no longer attached
        // to an activity, this does nothing.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // The raw field text is sent as it is, without trimming.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }
    
    /**
     * Overrides must call super, or the success toast and the return to login will not run.
     */
    @CallSuper override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        afterMorphingExecutor.runPending {
            // Success shows a confirmation toast and then navigates back to the login screen.
            context!!.showToast(R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // Both the optional errorId and the message are passed to the error toast, which decides
        // what to display.
        afterMorphingExecutor.runPending { context!!.showErrorToast(errorId, errorMsg) }
    }
}
