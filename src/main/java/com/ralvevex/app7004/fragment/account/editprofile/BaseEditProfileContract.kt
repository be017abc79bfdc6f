/*
 * Pairs the edit-profile views with an abstract presenter. The presenter loads and saves the
 * Account and changes its images or the password. It reports back through the View callbacks and
 * sends errors to showErrorToast. It also owns the birthday lists, mapping a list position to a
 * day, month or year, and a DateTime back to the positions that select it.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.account.acountmodel.Account
import org.joda.time.DateTime

/**
 * Contract between the edit-profile screens and their presenter.
 */
interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {

        fun onAccountReceived(serverAccount: Account)

        /**
         * The birthday lists are filled once, after the first account arrives.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        fun onListsFilledSuccess()

        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        fun onAccountSaved(account: Account)

        /**
         * Like initBirthAdapters, this has an empty default body, so screens that never change the
         * password need not implement it.
         */
        fun onPasswordChanged() {}

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestGetAccount()

        abstract fun requestSaveAccount(account: Account)

        abstract fun requestChangeImage(isProfileImage: Boolean, image: Uri)

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        abstract fun addEditedOwnerModel(editedOwnerModel: REditOwnerModel)

        abstract fun isListsFilled(): Boolean

        abstract fun getDayList(): List<CharSequence>

        abstract fun getMonthList(): List<CharSequence>

        abstract fun getYearList(): List<CharSequence>

        abstract fun getDayByPosition(position: Int): Int

        abstract fun getMonthByPosition(position: Int): Int

        abstract fun getYearByPosition(position: Int): Int

        abstract fun getPositionByDay(date: DateTime): Int

        abstract fun getPositionByMonth(date: DateTime): Int

        abstract fun getPositionByYear(date: DateTime): Int
    }
}
