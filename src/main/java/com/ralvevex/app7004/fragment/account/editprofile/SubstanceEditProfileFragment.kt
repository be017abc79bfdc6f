/*
 * Edit-profile screen variant that styles the save button and gender toggles with the brand
 * gradient, validates the form, and picks the birth month, day and year from a shared bottom
 * panel. Tapping a date field records which field is active and opens the panel with the
 * presenter's list for it. A pick stores the list position and writes display text into that
 * field. On update, the stored positions are mapped back through the presenter and merged into the
 * existing birthday, or the current date, and the day is clamped to the month's length.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.account.acountmodel.Gender
import com.ralvevex.app7004.model.account.acountmodel.birthdayDate
import com.ralvevex.app7004.model.account.acountmodel.setBirthday
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.validation.AddressContainerValidator
import com.ralvevex.app7004.util.validation.CellPhoneValidator
import com.ralvevex.app7004.util.validation.EmptyEditTextValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Says which date field the single bottom panel is serving, so onPanelItemClick can route a
     * picked position.
     */
    private enum class PanelEntity { MONTH, DAY, YEAR }

    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel
    /**
     * Null until a date field is tapped; panel clicks that arrive while it is null change nothing.
     */
    private var panelEntity: PanelEntity? = null
    /**
     * These hold list positions, not the values themselves. They stay null when a field was only
     * filled from the stored birthday, and updateAccountObject then keeps that part of the
     * existing date.
     */
    private var lastDayPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastYearPosition: Int? = null

    private val substanceTb: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emailTv: TextView by view(R.id.email_label)
    private val monthEt: EditText by view(R.id.month)
    private val dayEt: EditText by view(R.id.day)
    private val yearEt: EditText by view(R.id.year)
    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)
    private val changePasswordTv: View by view(R.id.change_password_label)

    override fun getLayoutRes() = R.layout.fragment_edit_profile_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The names and all three date fields must be non-empty, and the phone and address
        // container get their own validators.
        userInfoValidator = (ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        )
        // One panel instance serves all three date fields; its click listener passes the chosen
        // position to onPanelItemClick.
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        bottomPanel.setOnPanelItemClickListener { onPanelItemClick(it) }
        changePasswordTv.setOnClickListener { onChangePasswordClicked(it) }
        dayEt.setOnClickListener { onDayEditClicked(it) }
        monthEt.setOnClickListener { onMonthEditClicked(it) }
        yearEt.setOnClickListener { onYearEditClicked(it) }
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    /**
     * If the fragment has no fragment manager, nothing is shown, but panelEntity stays set from
     * the tap.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Both toggles are cleared first so a previous selection never lingers. The chosen one then
     * gets the brand gradient and the other a grey outline. Any other Gender value leaves both
     * cleared but still stores it in selectedGender.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> {
            }
        }
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.setVisible(false)
        emailTv.setVisible(false)
    }

    /**
     * Month is shown as its short name and day and year as numbers. The last*Position fields are
     * not set here, so saving without a new pick keeps these values.
     */
    override fun onListsFilledSuccess() {
        account.birthdayDate()?.let {
            monthEt.setText(it.monthOfYear().asShortText)
            dayEt.setText(it.dayOfMonth().asText)
            yearEt.setText(it.year().asText)
        }
    }

    /**
     * The birthday is rebuilt only when all three fields have text. Year is applied first, then
     * month, then day, so the day is checked against the final month and year.
     */
    override fun updateAccountObject() {
        super.updateAccountObject()
        if (monthEt.text.isNotEmpty() && dayEt.text.isNotEmpty() && yearEt.text.isNotEmpty()) {
            var birthday: DateTime = account.birthdayDate() ?: DateTime.now()
            lastYearPosition?.let { birthday = birthday.withYear(presenter.getYearByPosition(it)) }
            lastMonthPosition?.let { birthday = birthday.withMonthOfYear(presenter.getMonthByPosition(it)) }
            // For example, take a stored date of 31 Jan 2020 and a pick of February:
            // withMonthOfYear gives 29 Feb 2020. If day 31 was picked, daysInMonth is 29, so the
            // day becomes 29 instead of failing in withDayOfMonth.
            lastDayPosition?.let {
                val day = presenter.getDayByPosition(it)
                val daysBefore = birthday.dayOfMonth()
                // maximumValue of the dayOfMonth property is the number of days in birthday's
                // current month and year.
                val daysInMonth = daysBefore.maximumValue
                // clamp the chosen day to the length of the selected month
                val checkedDay = if (day > daysInMonth) daysInMonth else day
                birthday = birthday.withDayOfMonth(checkedDay)
            }
            account.setBirthday(birthday)
        }
    }

    private fun onPanelItemClick(position: Int) {
        when (panelEntity) {
            SubstanceEditProfileFragment.PanelEntity.MONTH -> {
                lastMonthPosition = position
                val month = presenter.getMonthByPosition(position)
                // The current date is used only to turn the month number into its short name.
                val dateTime = DateTime.now().withMonthOfYear(month)
                monthEt.setText(dateTime.monthOfYear().asShortText)
            }
            SubstanceEditProfileFragment.PanelEntity.DAY -> {
                lastDayPosition = position
                dayEt.setText(presenter.getDayByPosition(position).toString())
            }
            SubstanceEditProfileFragment.PanelEntity.YEAR -> {
                lastYearPosition = position
                yearEt.setText(presenter.getYearByPosition(position).toString())
            }
            else -> {
            }
        }
    }

    /**
     * Saving is handed to onSaveAccountSuccess with the saved account.
     */
    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    /**
     * The button stays unclickable while a request is in flight, which blocks repeat submissions.
     */
    override fun startRequestAction() {
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        with(saveAccountBtn) {
            // After success, taps are ignored for 2000 ms before the button is re-enabled.
            postDelayed({ isClickable = true }, 2000)
        }
    }

    override fun errorRequestAction() {
        // After an error, the button is re-enabled at once so the user can retry.
        saveAccountBtn.isClickable = true
    }

    companion object {
        fun newInstance() = SubstanceEditProfileFragment()
    }
}
