/*
 * Supplies the Blueberry look for the app's shared screens by overriding the hooks of
 * AbstractMainTemplate. Most methods return a layout or drawable resource ID, or build a Blueberry
 * fragment through its newInstance factory, passing along any ID, conversation or listener they
 * receive. The view-holder methods inflate a Blueberry layout into the given parent and hand the
 * view, usually with the MenuController, to the holder's constructor. A few methods style a view
 * in place from the brand colour. The class keeps no fields, so its methods share no state and may
 * be called in any order.
 */
package com.ralvevex.app7004.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app7004.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app7004.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app7004.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app7004.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app7004.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7004.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app7004.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app7004.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app7004.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app7004.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app7004.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app7004.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app7004.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7004.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app7004.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app7004.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app7004.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.inflate
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.stylefactory.roundCheckbox

/**
 * Holds no state of its own; every override works only from its arguments and resources, so one
 * instance can serve any number of screens.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Shapes and tints a filled button from the menu's brand colour.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        // The round background is set before colorizeButtons runs; calling setBackgroundResource
        // afterwards would install a new drawable and drop any colouring applied to the old one.
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    /**
     * The body is empty, so stroke buttons keep whatever background and colours their layout
     * already gives them.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
    }

    override fun createEventsFragment(): BlueberryEventsFragment = BlueberryEventsFragment.newInstance()

    /**
     * The event ID is passed unchanged to the fragment factory, so the details screen shows
     * exactly the event the caller selected.
     */
    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment = 
            BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment = BlueberryEventCalendarFragment.newInstance()

    /**
     * Layout resource used for the app data rows on the about screen.
     */
    override fun getAppDataLayoutId(): Int = R.layout.item_blueberry_about_data 

    /**
     * Inflates the calendar cell layout into parent and passes the MenuController so the holder
     * can read menu settings such as the brand colour.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder {
        return BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)
    }

    /**
     * Returns the Blueberry profile-editing screen; it takes no arguments, so the fragment must
     * load the profile it edits by itself.
     */
    override fun createEditProfileFragment(): BlueberryEditProfileFragment = BlueberryEditProfileFragment.newInstance()

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment = BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment(): BlueberryChatSearchFragment = BlueberryChatSearchFragment.newInstance()

    /**
     * Icon shown on the chat room's attachment control.
     */
    override fun getChatRoomAttachmentIcon(): Int = R.drawable.ic_plus_circle

    override fun getChatRoomMicroIcon(): Int = R.drawable.ic_record_mic

    /**
     * The mine-side backgrounds (top, middle, bottom, single) and the matching other-side ones
     * below are plain resource IDs; this class never chooses between them, so picking one for each
     * message is up to the code that calls these getters.
     */
    override fun getChatRoomMineBottomBgDrawable(): Int = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineMiddleBgDrawable(): Int = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineTopBgDrawable(): Int = R.drawable.chat_mine_top_msg_bg

    override fun getChatRoomMineSingleBgDrawable(): Int = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomOtherBottomBgDrawable(): Int = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable(): Int = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherTopBgDrawable(): Int = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomOtherSingleBgDrawable(): Int = R.drawable.chat_other_single_msg_bg

    /**
     * Layout for the date separator rows in the chat room list.
     */
    override fun getChatRoomDateLayoutId(): Int = R.layout.item_chat_date_blueberry

    /**
     * The conversation data is handed straight to the fragment factory, so the room opens on the
     * conversation the caller passed in.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment = 
            BlueberryChatRoomFragment.newInstance(conversationData)

    /**
     * Passes isMineMsg straight to setVisible, so the photo's visibility follows whether the
     * message is the user's own; for example, a message from someone else gives false. A null
     * CardView is skipped by the safe call and nothing happens.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int = R.layout.item_somebody_message_blueberry

    /**
     * Always white in this template; the MenuController argument is ignored, so the brand colour
     * has no effect on other people's message bubbles.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int = Color.WHITE

    /**
     * Builds the holder for the user's own text messages; unlike the somebody-side holders below,
     * the own-message holders also receive the MessagesActionCallback to report clicks on an item.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMyMessageViewHolder {
        return BlueberryMyMessageViewHolder(
                parent.inflate(R.layout.item_my_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    // No custom background for the message input
    override fun getChatRoomMessageEditTextBackground(): Int = 0

    /**
     * Resources.getDimension returns the dimension already converted to pixels for the current
     * display metrics, as a Float.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float = 
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Own image messages: inflates the Blueberry layout and passes the click callback along with
     * the MenuController.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMySingleImageMessageViewHolder {
        return BlueberryMySingleImageMessageViewHolder(
                parent.inflate(R.layout.item_my_single_image_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    /**
     * Other people's image messages get only the inflated view and the MenuController, with no
     * click callback.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder {
        return BlueberrySomebodySingleImageMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)
    }

    /**
     * Own audio messages, built the same way as the own image holder but from the audio layout.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMySingleAudioMessageViewHolder {
        return BlueberryMySingleAudioMessageViewHolder(
                parent.inflate(R.layout.item_my_single_audio_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    /**
     * Audio messages from others; no click callback is passed.
     */
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder {
        return BlueberrySomebodySingleAudioMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)
    }

    /**
     * Own location messages, with the click callback passed through.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMyLocationMessageViewHolder {
        return BlueberryMyLocationMessageViewHolder(
                parent.inflate(R.layout.item_my_location_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    /**
     * Location messages from others; no click callback is passed.
     */
    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder {
        return BlueberrySomebodyLocationMessageViewHolder(
                parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)
    }

    /**
     * Own video messages, with the click callback passed through.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMySingleVideoMessageViewHolder {
        return BlueberryMySingleVideoMessageViewHolder(
                parent.inflate(R.layout.item_my_single_video_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    /**
     * Video messages from others; no click callback is passed.
     */
    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder {
        return BlueberrySomebodySingleVideoMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)
    }

    /**
     * Own file messages, with the click callback passed through.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, 
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): 
                    BlueberryMySingleFileMessageViewHolder {
        return BlueberryMySingleFileMessageViewHolder(
                parent.inflate(R.layout.item_my_single_file_message_blueberry), 
                menuController, 
                onMessageItemClicked)
    }

    /**
     * File messages from others; no click callback is passed.
     */
    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder {
        return BlueberrySomebodySingleFileMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)
    }

    /**
     * Layout for each tab of the profile category strip.
     */
    override fun getTabLayoutId(): Int = R.layout.item_my_tab_category_blueberry

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so conversation rows look
     * alike in the chat history and in search results.
     */
    override fun getConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    override fun getChatSearchConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    /**
     * Layout for a user row in chat search results.
     */
    override fun getChatSearchUserItemLayoutId(): Int = R.layout.item_search_user_blueberry

    /**
     * Layout for the delimiter row between groups of chat search results.
     */
    override fun getChatSearchDelimiterLayoutId(): Int = R.layout.item_chat_search_delimeter_blueberry

    override fun getItemTextLinkLayoutId(): Int = R.layout.item_section_text_link_blueberry

    /**
     * Placeholder drawable returned for images in this template.
     */
    override fun getPlaceholderImage(): Int = R.drawable.ic_blueberry_placeholder

    /**
     * The app ID is passed unchanged to the about-us fragment.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment = BlueberryAboutUsFragment.newInstance(appId)

    override fun getScheduleLayoutId(): Int = R.layout.item_blueberry_schedule

    /**
     * The item ID is passed unchanged to the add-on fragment.
     */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment = BlueberryAddonFragment.newInstance(itemId)

    /**
     * Inflates the single-page section layout and passes the MenuController to the holder.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, 
            parent: ViewGroup): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(
                parent.inflate(R.layout.item_single_page_section_blueberry), menuController)
    }

    /**
     * Layout for sections that allow choosing several options.
     */
    override fun getItemMultiSelectionLayoutId(): Int = R.layout.item_multi_section_layout_blueberry

    /**
     * Puts a brand-coloured round checkbox drawable on the text view instead of a separate
     * checkbox widget.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val context = checkedTextView.context
        // The relative setter takes start, top, end and bottom in that order, so the checkbox sits
        // at the end side and moves to the left in right-to-left layouts; intrinsic bounds keep
        // the drawable's own size.
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, 
                null, 
                roundCheckbox(context, menuController.brandColor), 
                null)
    }

    /**
     * Dialog used to ask for the user's name and phone.
     */
    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog = BlueberryUserDataInputDialog.newInstance()

    /**
     * The listener goes to the sign-up fragment so it can be told when the login finishes.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
        return BlueberrySignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment = BlueberryForgotPasswordFragment.newInstance()

    /**
     * The same WebSocialLoginFragment type is returned here; only its listener comes from the
     * caller.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment = 
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    /**
     * Login dialog shown as a popup.
     */
    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * Tints the view's background shape with the brand colour taken from the BaseContract, not
     * from a MenuController.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is passed unchanged to the profile fragment, which uses it as the tab to show
     * first.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment = 
            BlueberryMyProfileFragment.newInstance(focusTab)

    // Category types: 0 - posts, 1 - purchases, 2 - appointments, 3 - wishes
    override fun getTabIcon(categoryType: Int): Int {
        // Maps each category to its icon, for example 2 gives the appointments icon. Any other
        // value, such as 4 or -1, throws IllegalArgumentException, so a new category needs a
        // branch here before it can be shown.
        return when(categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    /**
     * The user ID is passed unchanged to the user profile fragment.
     */
    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment = 
            BlueberryUserProfileFragment.newInstance(userId)

    /**
     * The feed list and the wish list share the swipable layout, and the appointment and purchase
     * lists below share the history recycler layout.
     */
    override fun getMyFeedListFragmentLayoutId(): Int = R.layout.fragment_swipable_layout_blueberry

    override fun getMyAppointmentsListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    override fun getMyPurchaseListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    override fun getMyWishListFragmentLayoutId(): Int = R.layout.fragment_swipable_layout_blueberry

    /**
     * Builds a new VerticalSpaceItemDecoration on each call from the given context.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration = 
            VerticalSpaceItemDecoration(context)

    /**
     * Declared as Nothing?, a type whose only value is null, so this override can never return
     * anything but null and supplies no decoration for the wish list.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? = null

    /**
     * Unlike the other list holders here, the purchase list holder gets only the inflated view and
     * no MenuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder = 
            BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    /**
     * The purchase ID is passed unchanged to the purchase info fragment.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment = 
            BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * Inflates the row for one product of a purchase and passes the MenuController to the holder.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, 
            menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder {
        return BlueberryMyPurchaseInfoProductViewHolder(
                parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)
    }

    /**
     * Layout for an ingredient line under a purchased product.
     */
    override fun getPurchaseInfoProductIngredientLayoutId(): Int = R.layout.item_purchase_info_ingredient_blueberry

    /**
     * Inflates the appointment row layout and passes the MenuController to the holder.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, 
            menuController: MenuController): BlueberryMyAppointmentListViewHolder {
        return BlueberryMyAppointmentListViewHolder(
                parent.inflate(R.layout.item_my_appointment_blueberry), menuController)
    }

    /**
     * The appointment ID is passed unchanged to the appointment info fragment.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment = 
            BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    /**
     * Layouts for the staff and service rows on the appointment info screen.
     */
    override fun getMyAppointmentInfoStaffItemLayoutId(): Int = R.layout.item_my_appointment_info_staff_blueberry

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int = R.layout.item_my_appointment_info_service_blueberry

    /**
     * Inflates the wish row layout and passes the MenuController to the holder.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, 
            menuController: MenuController): BlueberryMyWishListViewHolder {
        return BlueberryMyWishListViewHolder(
                parent.inflate(R.layout.item_my_wish_blueberry), menuController)
    }

}
