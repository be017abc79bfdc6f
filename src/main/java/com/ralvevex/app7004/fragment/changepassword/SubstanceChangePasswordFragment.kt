/*
 * Shows a screen with three password fields and an update button for changing the account
 * password. Once the view exists, the fragment builds its presenter, styles the button with the
 * brand gradient and assembles the validators. A click sends the current and new password to the
 * presenter only when the combined validator passes. The presenter then calls back either
 * onPasswordChanged, which shows a success toast and navigates back, or onRequestError, which
 * shows an error toast. The hosting activity must implement MenuController, because onAttach casts
 * the context to it.
 */
package com.ralvevex.app7004.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.listener.OnBackPressListener
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View,
    OnBackPressListener {

    /**
     * Set in onAttach from the host activity. It supplies toolbar setup, the presenter's
     * dependencies, the brand gradient and navigation.
     */
    private lateinit var menuController: MenuController

    /**
     * Created in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ChangePasswordContract.Presenter

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val toolbar: Toolbar by view(R.id.toolbar)

    private val currentPasswordEt: EditText by view(R.id.current_password)

    private val newPasswordEt: EditText by view(R.id.new_password)

    private val newPasswordConfirmEt: EditText by view(R.id.confirm_new_password)

    private val updateBtn: Button by view(R.id.update_account)

    /**
     * Built in onViewCreated from four validators: one password check for each field, plus a
     * ConfirmPasswordValidator over the new and confirm fields.
     */
    private lateinit var changePasswordValidator: BaseValidator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // With attachToRoot false, the layout is only returned here; the fragment framework adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Built here, after onAttach has set menuController, because the presenter reads the
        // account repository from it.
        presenter = ChangePasswordPresenter(this, menuController)
        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The current password field gets the same PasswordValidator as the new ones, and all four
        // validators are checked together through isValid on each click.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))
        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored whenever this screen comes back to the
        // front.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // Fonts are applied only while a context exists; if it is null, the fields keep their
        // default typeface.
        context?.let {
            val avenirFont = ResourcesCompat.getFont(it, R.font.avenir_roman)
            currentPasswordEt.typeface = avenirFont
            newPasswordEt.typeface = avenirFont
            newPasswordConfirmEt.typeface = avenirFont
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // When the form is invalid, nothing is sent to the presenter.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirmation text is not sent; it only feeds the validators.
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun getPresenter(): ChangePasswordContract.Presenter {
        return presenter
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // After the toast, the screen is left through the menu controller's navigation controller.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean {
        // Reports the drawer option as disabled while this screen is shown.
        return false
    }

    companion object {
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        /**
         * Takes no arguments, so the fragment gets no Bundle.
         */
        fun newInstance(): SubstanceChangePasswordFragment {
            return SubstanceChangePasswordFragment()
        }
    }
}
