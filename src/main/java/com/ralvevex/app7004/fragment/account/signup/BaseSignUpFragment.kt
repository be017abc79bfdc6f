/*
 * Runs a sign-up screen. Subclasses supply the layout, the sign-up button and the styling of the
 * sign-in link suffix, and this base class wires in the host activity, the parent's navigation
 * controller, a presenter and a chain of field validators. The lifecycle order matters: onAttach
 * stores the activity and menu controller, onCreate resolves the parent's navigation controller,
 * and onViewCreated builds the presenter and validators from the inflated views. A sign-up click
 * validates the fields, then passes the email, password and device id to the presenter. Results
 * come back through onRegisterSuccess or onRegisterError, which defer their follow-up work by 1100
 * ms.
 */
package com.ralvevex.app7004.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.account.BaseLoginFragment
import com.ralvevex.app7004.fragment.account.LoginNavigationController
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.setPrivacySpannable
import com.ralvevex.app7004.util.showInputsLayoutAsMandatory
import com.ralvevex.app7004.util.getDeviceId
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.castFragment
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    /**
     * Assigned in onViewCreated, so reading it earlier, such as through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var activity: AppCompatActivity
    protected lateinit var menuController: MenuController
    private lateinit var validationHelper: BaseValidator
    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * Set only through setOnLoginCompletedListener, so a subclass must call that before a
     * registration succeeds, or onRegisterSuccess throws when the delayed task runs.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private val signUpEmailLayout by view<TextInputLayout>(R.id.sign_up_email_layout)
    private val signUpEmailEdit by view<EditText>(R.id.sign_up_email_edit)
    private val signUpPasswordLayout by view<TextInputLayout>(R.id.sign_up_password_layout)
    private val signUpPasswordEdit by view<EditText>(R.id.sign_up_password_edit)
    private val confirmPasswordLayout by view<TextInputLayout>(R.id.confirm_password_layout)
    private val confirmPasswordEt by view<EditText>(R.id.confirm_password_edit)
    private val termsTv by view<TextView>(R.id.terms_tv)
    protected val rootLayout by view<LinearLayout>(R.id.sign_up_root_layout)
    // Delay in ms before acting, so the progress button can finish morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * onCreateView inflates this layout, and every view delegate below must exist in it.
     */
    @LayoutRes
    internal abstract fun layoutRes(): Int
    /**
     * Runs right before suffixPaintFlag and suffixColor are applied to the suffix view, so values
     * set here take effect.
     */
    abstract fun initSuffixStyle()
    /**
     * Nullable and always used through safe calls, so without it the progress states are skipped
     * and nothing here starts registration.
     */
    abstract val signUpButton: CircularProgressButton?

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Requires a parent fragment, so adding this fragment directly to an activity throws here.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = SignUpPresenter(this, context!!, menuController)
        // isValid later checks all three validators, and the confirm validator reads both password
        // fields.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(confirmPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Set before the button styling below, which uses it as the text color.
        brandColor = menuController.brandColor

        initSignInLoginButtons()
        signUpButton?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }

        signUpEmailLayout.showInputsLayoutAsMandatory(confirmPasswordLayout, signUpPasswordLayout)

        val appConfigStorage = menuController.appConfigStorage
        val termsOfUse = appConfigStorage.termsOfUse
        // Passes the terms file name and text to setPrivacySpannable, using an empty string when
        // the text is null.
        termsTv.setPrivacySpannable(activity.supportFragmentManager,
                ContextCompat.getColor(context!!, R.color.text_business_terms),
                termsOfUse.fileName,
                termsOfUse?.text ?: "",
                menuController.navigationController)

        initClickListeners()
        // Assigning a new array replaces any filters the layout set. Only the two password fields
        // block whitespace, not the email field.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.apply {
            setOnClickListener({ onMainButtonClicked() })
        }
        // view!! is non-null only between onCreateView and onDestroyView.
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener({ onAdditionalButtonClicked() })
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    /**
     * Protected so subclasses can trigger sign-up from other controls. If any validator fails,
     * nothing happens here.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    /**
     * Hides the keyboard and puts the button into progress before the presenter call, so the user
     * sees feedback while the request runs.
     */
    private fun registerUser() {
        activity.hideKeyboard()
        val email: String = signUpEmailEdit.text.toString()
        val password: String = signUpPasswordEdit.text.toString()
        // The device id is sent with the credentials on each attempt.
        val deviceId: String = getDeviceId(context!!)
        signUpButton?.setProgressStart()
        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        signUpButton?.setProgressSuccess()
        // The success state shows at once, while the completion callback waits 1100 ms for the
        // morph to finish.
        afterMorphingExecutor.runPending { onLoginCompletedListener.onLoginCompleted() }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        // Unlike success, both the error state and the toast are deferred together.
        afterMorphingExecutor.runPending {
            signUpButton?.setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    // Rejects any input that contains whitespace
    var filter: InputFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            // One whitespace character rejects the whole inserted chunk, so pasting "ab c" inserts
            // nothing, while typing "abc" is kept.
            if (Character.isWhitespace(source[i])) {
                return@InputFilter ""
            }
        }

        // Returning null tells the framework to accept the source unchanged.
        null
    }

    companion object {
        /**
         * Lets Java callers read TAG as a static field of BaseSignUpFragment.
         */
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }
}
