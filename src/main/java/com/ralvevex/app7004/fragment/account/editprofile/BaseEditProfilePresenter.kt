/*
 * Turns the edit-profile screen's requests into repository calls made with the presenter's
 * coroutineContext, and sends results or errors back to the view. The first account load that
 * succeeds also fills the day, month and year lists once and hands them to the view's birth-date
 * adapters. After that, the position helpers map between spinner positions and date parts. The day
 * and year helpers read those lists, so before the first load they find nothing. A saved account
 * is passed to the account manager before the view hears of it.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.db.repository.feed.EditOwnerRepository
import com.ralvevex.app7004.model.account.acountmodel.Account
import org.joda.time.DateTime

/**
 * Loads and saves the account (the saved one is stored locally), uploads the profile and cover
 * photos, changes the password and holds the birthday lists: days 1..31, months 1..12 and the years
 * from this one back to MIN_YEAR.
 */
class BaseEditProfilePresenter(
    private val view: BaseEditProfileContract.View,
    menuController: MenuController
) : BaseEditProfileContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    /**
     * All three lists stay empty until fillLists runs, and they are then filled together.
     */
    private var days: List<Int> = emptyList()
    private var years: List<Int> = emptyList()
    private var monthNames: List<CharSequence> = emptyList()

    override fun requestGetAccount() {
        myAccountRepository.getAccount(coroutineContext, { account ->
            view.onAccountReceived(account)
            // Later calls only pass the account on, so the birth adapters are built once.
            if (!isListsFilled()) {
                fillLists()
                view.initBirthAdapters(getDayList(), getMonthList(), getYearList())
                view.onListsFilledSuccess()
            }
        }, view::showErrorToast)
    }

    private fun fillLists() {
        days = (1..31).toList()
        val now = DateTime.now()
        // Setting day 1 first keeps every month's date on a day that exists. The short name comes
        // from the default locale.
        monthNames = (1..12).map { now.withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asShortText }
        // Newest first, so position 0 is the current year and the last position is MIN_YEAR, which
        // gives current year minus 1899 entries.
        years = (now.year downTo MIN_YEAR).toList()
    }

    override fun requestSaveAccount(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext, { saved ->
            accountManager.storeAccount(saved)
            view.onAccountSaved(saved)
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, image: Uri) {
        fileRepository.uploadImage(image, coroutineContext, { files ->
            val name = files.first().fileName
            if (isProfileImage) view.onProfileImageChanged(name) else view.onCoverImageChanged(name)
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
            view::onPasswordChanged, view::showErrorToast)
    }

    override fun addEditedOwnerModel(editedOwnerModel: REditOwnerModel) {
        // use closes the repository after add, even when add throws.
        EditOwnerRepository().use { it.add(editedOwnerModel) }
    }

    /**
     * years is filled together with the other lists, so its emptiness stands for all three.
     */
    override fun isListsFilled() = years.isNotEmpty()

    override fun getDayList(): List<CharSequence> = days.map { it.toString() }

    override fun getMonthList(): List<CharSequence> = monthNames

    override fun getYearList(): List<CharSequence> = years.map { it.toString() }

    /**
     * Position 0 gives day 1. Before the lists are filled, any position is out of range.
     */
    override fun getDayByPosition(position: Int) = days[position]

    /**
     * Needs no list: position 0 gives month 1 and position 11 gives month 12.
     */
    override fun getMonthByPosition(position: Int) = position + 1

    override fun getYearByPosition(position: Int) = years[position]

    /**
     * Gives -1 while the lists are still empty.
     */
    override fun getPositionByDay(date: DateTime) = days.indexOf(date.dayOfMonth)

    override fun getPositionByMonth(date: DateTime) = date.monthOfYear - 1

    /**
     * Gives -1 for a year after the current one, before MIN_YEAR, or while the list is empty.
     */
    override fun getPositionByYear(date: DateTime) = years.indexOf(date.year)

    private companion object {
        const val MIN_YEAR = 1900
    }
}
