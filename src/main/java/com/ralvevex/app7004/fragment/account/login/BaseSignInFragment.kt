/*
 * Drives an email-and-password sign-in screen and a row of social login providers, with the actual
 * work done by a LoginPresenter that calls back through the LoginContract.View methods at the
 * bottom. onViewCreated builds the presenter, wires the views and asks for the available login
 * types. A valid main-button click starts the button's progress state and hands the credentials to
 * the presenter, whose success or error callback ends that state and notifies the listener or
 * shows a toast. Subclasses supply the layout, the login button and the sign-up suffix styling,
 * while the parent fragment handles navigation.
 */
package com.ralvevex.app7004.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.BaseLoginFragment
import com.ralvevex.app7004.fragment.account.LoginNavigationController
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.model.network.LoginTypeModel
import com.ralvevex.app7004.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app7004.util.checkConfiguration
import com.ralvevex.app7004.util.dp2px
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.setPrivacySpannable
import com.ralvevex.app7004.util.showInputsLayoutAsMandatory
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    /**
     * Inflated as-is by onCreateView, so it must contain every id that the view delegates below
     * look up.
     */
    @get:LayoutRes
    abstract val layoutRes: Int

    /**
     * Nullable, and every use goes through a safe call, so a layout without this button simply
     * skips the progress and click handling.
     */
    abstract val loginBtn: CircularProgressButton?

    private lateinit var presenter: LoginContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController
    /**
     * Only invoked after a successful login; while it stays null, a success just shows the
     * button's success state.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    private lateinit var validationHelper: BaseValidator

    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val emailEt by view<EditText>(R.id.email_edit)
    private val passwordEt by view<EditText>(R.id.password_edit)
    private val passwordTi by view<TextInputLayout>(R.id.password_layout)

    private val forgotPasswordTv by view<TextView>(R.id.forgot_password_tv)
    private val orLoginViaTv by view<TextView>(R.id.login_or_text)

    private val goToSignUpBtn by view<LinearLayout>(R.id.goToSignUpBtn)
    abstract fun initSuffixStyle()

    private val socialLoginRv by view<RecyclerView>(R.id.rv_login_types)
    private lateinit var loginTypesAdapter: LoginTypesAdapter

    /**
     * Login results and the login-types error are routed through this executor rather than applied
     * directly to the views.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Kept so onPause can dismiss whichever redirect dialog was created last.
     */
    private var privacyDialog: AlertDialog? = null

    protected val rootViewLl by view<LinearLayout>(R.id.sign_in_root_layout)

    /**
     * Both casts throw if the host context is not a MenuController or the parent fragment is not a
     * LoginNavigationController, so this fragment must be nested inside such a parent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter is created before any init step and before requestLoginTypes, because the
        // callbacks it triggers read the views and the adapter set up below.
        presenter = LoginPresenter(this, context!!, menuController)

        // Assigned before initLoginBtn, which uses brandColor for the button text.
        brandColor = menuController.brandColor
        emailTi.showInputsLayoutAsMandatory(passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        // The adapter has to exist before requestLoginTypes, since onGetLoginTypesSuccess writes
        // into the lateinit loginTypesAdapter.
        initRecycler()

        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix).text =
            getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)

        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).text =
            getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)

        // Runs before suffixPaintFlag and suffixColor are read on the next lines, so any values
        // the subclass assigns there are the ones applied.
        initSuffixStyle()

        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }

    private fun initLoginBtn() {
        loginBtn?.run {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // onUseMockedDataPerformer is handed to checkConfiguration, which decides whether it runs
        // and fills the two inputs.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("PASSWORD_PLACEHOLDER")
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener {
            onMainButtonClicked()
        }

        goToSignUpBtn.setOnClickListener {
            onAdditionalButtonClicked()
        }

        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    /**
     * Nothing happens on invalid input; the email and password validators in validationHelper
     * decide whether login proceeds.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()

        // Progress starts before the request so the button stays busy until onLoginSuccess or
        // onLoginError changes its state.
        loginBtn?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignUp()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        // The social list is laid out horizontally, and nested scrolling is turned off so it does
        // not take over scrolling from the enclosing layout.
        socialLoginRv.setHasFixedSize(true) // increase performance
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, RecyclerView.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.isNestedScrollingEnabled = false
    }

    /**
     * Active providers open the terms dialog, while inactive ones only show an informational
     * coming-soon toast, so no navigation happens for them.
     */
    private fun socialClickHandler(): ((LoginTypeModel) -> Unit) {
        return { loginType: LoginTypeModel ->
            if (loginType.isActive) {
                initRedirectDialog(loginType.provider)
            } else {
                showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
            }
        }
    }

    /**
     * Builds a new dialog on every click and replaces the stored reference. Navigation to the
     * provider happens only when the user presses the agree button.
     */
    private fun initRedirectDialog(provider: String) {
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        val tv = TextView(context)
        // 20 dp is converted to pixels so the padding scales with screen density.
        val padding = dp2px(resources, 20f)
        tv.setPadding(padding, padding, padding, padding)
        builder.setView(tv)
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }

        this.privacyDialog = builder.create()

        // The dialog text is built from the configured terms of use and made clickable through
        // setPrivacySpannable.
        val termsOfUse = menuController.appConfigStorage.termsOfUse
        tv.setPrivacySpannable(
            activity.supportFragmentManager,
            ContextCompat.getColor(context!!, R.color.text_business_terms),
            termsOfUse.fileName,
            termsOfUse.text,
            menuController.navigationController
        )

        privacyDialog!!.show()
    }

    /**
     * Reads the lateinit presenter, so any call before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    protected override fun getPresenter(): LoginContract.Presenter {
        return presenter
    }

    /**
     * Hides the keyboard and closes an open terms dialog so neither remains on screen once the
     * fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()

        privacyDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is set at once, and the completion listener is called through the
        // executor afterwards.
        loginBtn?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, the button's error state and the toast are both applied through the
        // executor.
        afterMorphingExecutor.runPending {
            loginBtn?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * Null entries are dropped before adding; for example, a list of [a, null, b] gives the
     * adapter a and b.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel?>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes.filterNotNull())
    }

    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        // The prompt text is hidden on failure, so the empty provider row has no caption.
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    companion object {

        /**
         * Built from the BaseSignInFragment class literal, so every subclass shares this same
         * value.
         */
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }
}
