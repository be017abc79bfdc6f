/*
 * A base class for the template dialogs: subclasses give the layout and style the done button, and
 * this class wires the fields. onAttach takes the host activity as MenuController and creates the
 * presenter, so both exist before the view is built. The fields are prefilled from the stored
 * account. Done sends the trimmed values to the presenter only when first name and phone are not
 * blank. On success the dialog closes and then runs onDataSaved.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.dialogfragment.BaseDialogFragment
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showToast

/**
 * Asks for the first name, last name and phone the account lacks, saves them to the account, and
 * then runs onDataSaved.
 */
abstract class BaseUserDataInputDialog : BaseDialogFragment(), UserNamePhoneContract.View {

    /**
     * Set by the caller after creation. When it is null, nothing runs after saving.
     */
    var onDataSaved: (() -> Unit)? = null

    protected lateinit var menuController: MenuController
    private lateinit var presenter: UserNamePhoneContract.Presenter

    override fun getPresenter() = presenter

    @get:LayoutRes
    protected abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MenuController.
        menuController = context as MenuController
        presenter = UserNamePhonePresenter(this, menuController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val firstName = view.findViewById<EditText>(R.id.first_name)
        val lastName = view.findViewById<EditText>(R.id.last_name)
        val phone = view.findViewById<EditText>(R.id.phone)
        // With no stored account, the fields keep whatever the layout gives them.
        menuController.accountManager.restoreAccount()?.let {
            firstName.setText(it.firstName)
            lastName.setText(it.lastName)
            phone.setText(it.phoneNumber)
        }
        val doneButton = view.findViewById<TextView>(R.id.done_button)
        initDoneButton(doneButton)
        doneButton.setOnClickListener {
            val name = firstName.text.toString().trim()
            val phoneNumber = phone.text.toString().trim()
            // The last name may stay empty. For example, a first name of "  " trims to empty and
            // shows the toast instead of sending.
            if (name.isEmpty() || phoneNumber.isEmpty()) {
                showToast(requireContext(), R.string.PLEASE_ENTER_NAME_AND_PHONE, ToastType.INFO)
            } else {
                presenter.attemptSetInfo(name, lastName.text.toString().trim(), phoneNumber)
            }
        }
    }

    protected abstract fun initDoneButton(doneButton: TextView)

    override fun onChangeContactInfoSuccess() {
        // The dialog is dismissed before the callback runs.
        dismiss()
        onDataSaved?.invoke()
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // errorId wins over errorMsg, and when both are null no toast is shown.
        val text = errorId?.let { getString(it) } ?: errorMsg ?: return
        showToast(requireContext(), text, ToastType.ERROR)
    }
}
