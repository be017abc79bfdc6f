/*
 * Declares an abstract factory for the app's other screens and styling: fragments for account,
 * events, chat, profile, history and about pages, dialogs, RecyclerView view holders, item
 * decorations, and layout and drawable resource IDs. It keeps no state and implements nothing, so
 * every member comes from a concrete subclass, and callers reach these screens only through the
 * values it returns. The init… and set… methods and loadViewBackground return Unit, so they act on
 * the widgets passed to them. Factories take a screen's data as arguments, and most view holder
 * factories also take a MenuController.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app7004.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app7004.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app7004.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7004.fragment.addon.BaseAddonFragment
import com.ralvevex.app7004.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7004.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app7004.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.BaseEventsFragment
import com.ralvevex.app7004.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app7004.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app7004.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app7004.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app7004.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {

    @LayoutRes abstract fun getTabLayoutId(): Int

    @LayoutRes abstract fun getConversationItemLayoutId(): Int

    @LayoutRes abstract fun getMyFeedListFragmentLayoutId(): Int

    @LayoutRes abstract fun getMyPurchaseListFragmentLayoutId(): Int

    @LayoutRes abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    @LayoutRes abstract fun getMyWishListFragmentLayoutId(): Int

    /**
     * categoryType is mapped to an icon. The returned Int has no resource annotation, and nothing
     * bounds categoryType, so the override decides what to return for an unknown value.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * initStrokeButton and initButton both return Unit and receive the MenuController along with
     * the button, so an override styles the given Button in place.
     */
    abstract fun initStrokeButton(button: Button, menuController: MenuController)

    abstract fun initButton(button: Button, menuController: MenuController)

    /**
     * Here and in getSignUpFragment the listener is non-null, unlike in AbstractLoginTemplate's
     * sign-in factory, so callers must always supply one.
     */
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment

    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment

    /**
     * The parameter order is menuController first, then parent. This matches the chat holder
     * factories, but the history holder factories below take parent first, so named arguments help
     * avoid swaps.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController,
                                                  parent: ViewGroup): BaseEventCalendarItemViewHolder

    @LayoutRes abstract fun getItemTextLinkLayoutId(): Int

    @LayoutRes abstract fun getItemMultiSelectionLayoutId(): Int

    @LayoutRes abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int

    @LayoutRes abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int

    /**
     * Returns nothing, so the caller sees the result only through what the override does to view.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    abstract fun createEventsFragment(): BaseEventsFragment

    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment

    /**
     * eventId is a Long, while every other ID parameter in this class is an Int, so a caller
     * holding an Int must widen it.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

    @LayoutRes abstract fun getAppDataLayoutId(): Int

    /**
     * This decoration is always non-null. getMyWishListItemDecoration may return null, so only the
     * wish-list caller needs a null check before adding the decoration to a RecyclerView.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration

    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment

    /**
     * The purchase and appointment info fragments each take one Int ID, and nothing in the
     * signature rejects zero or negative values, so any range check falls to the override or the
     * caller.
     */
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    @LayoutRes abstract fun getPurchaseInfoProductIngredientLayoutId(): Int

    /**
     * This is the only history holder factory that gets no MenuController; it receives just the
     * parent.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder

    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder

    /**
     * Kotlin passes the default focusTab = 0 on to every override, and an override may not restate
     * it, so calling createMyProfileFragment() with no argument passes 0.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment

    /**
     * Returns Unit, so an override works directly on the given CheckedTextView.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    @LayoutRes abstract fun getChatRoomSomebodyMessageLayoutId(): Int

    @LayoutRes abstract fun getChatRoomDateLayoutId(): Int

    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    @DrawableRes abstract fun getChatRoomMineBottomBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomMineMiddleBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomMineTopBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomMineSingleBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomOtherBottomBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomOtherMiddleBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomOtherTopBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomOtherSingleBgDrawable(): Int

    @DrawableRes abstract fun getChatRoomMessageEditTextBackground(): Int

    @DrawableRes abstract fun getChatRoomAttachmentIcon(): Int

    @DrawableRes abstract fun getChatRoomMicroIcon(): Int

    /**
     * Although the name ends in Dp, the signature alone does not fix the unit of the returned
     * Float; the Context lets an override read resources.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    /**
     * userPhoto is nullable, so an override must handle a null CardView; isMineMsg selects which
     * of the two cases applies.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    /**
     * All six My holder factories take a MessagesActionCallback, while the five Somebody factories
     * below take none, so only My holders get that callback through this template.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController,
                                                 parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController,
                                              parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController,
                                                   parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
                                                    parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
                                                           parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
                                                         parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment

    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder

    @DrawableRes abstract fun getPlaceholderImage(): Int

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    /**
     * This is the only fragment factory here whose argument is a data model, rather than an ID, a
     * listener or a tab index.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    abstract fun createChatSearchFragment(): BaseChatSearchFragment

    abstract fun getChatSearchDelimiterLayoutId(): Int

    abstract fun getChatSearchConversationItemLayoutId(): Int

    abstract fun getChatSearchUserItemLayoutId(): Int

    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment

    @LayoutRes abstract fun getScheduleLayoutId(): Int

}
