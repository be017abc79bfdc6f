/*
 * Supplies the Substance look for the app by overriding AbstractMainTemplate: it answers the base
 * template with Substance layout ids, drawable ids and colors, and builds Substance fragments and
 * RecyclerView view holders on request. Screens and adapters call these overrides when they need a
 * layout, icon or screen, so this class decides which layout is inflated and which holder or
 * fragment class wraps it. The class declares no fields, so its methods share no state and can be
 * called in any order. Each factory method returns a new object on every call, and the styling
 * methods change the view passed in, using the brand gradient or brand color from the
 * MenuController or BaseContract argument.
 */
package com.ralvevex.app7004.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app7004.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app7004.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app7004.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app7004.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app7004.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7004.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app7004.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app7004.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app7004.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app7004.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app7004.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app7004.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app7004.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app7004.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app7004.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app7004.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7004.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app7004.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app7004.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app7004.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app7004.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app7004.util.extension.android.inflate
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg

/**
 * Each override does one of three things: returns a constant resource id, builds a new fragment or
 * view holder, or restyles a view passed in. None of them reads or writes instance state.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Returns a drawable resource id, not a loaded drawable, so the caller decides when and how to
     * load it.
     */
    override fun getPlaceholderImage() : Int {
        return R.drawable.ic_substance_placeholder
    }

    /**
     * Replaces the whole button background with a drawable that substanceButtonBg builds from the
     * button's own resources and the controller's current brand gradient. The gradient is read
     * once, at call time, so the button only follows a later gradient change if this method is
     * called again. Text color is left as is, unlike in initStrokeButton.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Builds the outlined variant from the same brand gradient, then sets the text color.
     * ContextCompat.getColor resolves text_color_primary_substance to a plain color int at this
     * moment, so the text keeps that value until the method is called again.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Forwards itemId unchanged, so the fragment's target item is fixed when the fragment is
     * created.
     */
    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment {
        return SubstanceAddonFragment.newInstance(itemId)
    }

    /**
     * Inflates the single-page section layout against parent and gives that view and the
     * controller to the holder. The holder receives the view already inflated and does not choose
     * its own layout.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        val v = parent.inflate(R.layout.item_single_page_section_substance)
        return SubstanceItemSinglePageViewHolder(v, menuController)
    }

    /**
     * Only the layout id is returned here, and the caller inflates it, unlike the get...ViewHolder
     * methods, which inflate the layout themselves.
     */
    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_substance
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_substance
    }

    /**
     * Puts selector_share_button in the right-hand compound drawable slot. The other three slots
     * get 0, which means no drawable, so anything set there earlier is cleared. menuController is
     * not used, so this method applies no brand color to the check box.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    /**
     * Each event factory creates a fresh fragment. Only the details fragment takes an argument,
     * the event id.
     */
    override fun createEventsFragment(): SubstanceEventsFragment {
        return SubstanceEventsFragment.newInstance()
    }

    /**
     * eventId is passed through as given, so the fragment shows whichever event this Long names.
     */
    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment {
        return SubstanceEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment {
        return SubstanceEventCalendarFragment.newInstance()
    }

    /**
     * Tab layout used for the category tabs; getTabIcon below supplies no icon to go with it.
     */
    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_substance
    }

    /**
     * Returns -1 whatever categoryType is: both 0 and 5 give -1. This template therefore maps no
     * category to an icon resource.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    /**
     * Inflates the calendar cell layout itself and passes the controller on, so the holder can use
     * brand values when it binds.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        val v = parent.inflate(R.layout.item_event_calendar_substance)
        return SubstanceEventCalendarItemViewHolder(v, menuController)
    }

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment {
        return SubstanceChatHistoryFragment.newInstance()
    }

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so conversation rows look
     * the same in the history list and in search results.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_substance
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    /**
     * Layout for the separator rows placed between groups in chat search results.
     */
    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_substance
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment {
        return SubstanceChatSearchFragment.newInstance()
    }

    /**
     * conversationData goes straight into newInstance, so the room opens for exactly the
     * conversation given.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_substance
    }

    /**
     * Drawable id for the background of the message input field, taken from the profile edit text
     * style.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    /**
     * The attachment and microphone icons are plain resource ids and carry no brand tint from this
     * class.
     */
    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_microphone_substance
    }

    /**
     * Layout id for schedule rows, returned without being inflated.
     */
    override fun getScheduleLayoutId(): Int {
        return R.layout.item_substance_schedule
    }
    
    /**
     * All four "mine" bubble drawables, for top, middle, bottom and single, return
     * chat_mine_msg_bg_substance. An own message therefore looks the same wherever it sits in a
     * run of consecutive messages.
     */
    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * Layout id for other people's text messages. Own text messages are built by
     * getChatRoomMyMessageViewHolder.
     */
    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_substance
    }

    /**
     * As on the own side, all four positions for other people's messages return one drawable,
     * chat_other_msg_bg_substance.
     */
    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    /**
     * Returns a color int, not a resource id. It is read from menuController.brandColor on each
     * call, so other people's bubbles follow the brand color current at bind time.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    /**
     * Ignores isMineMsg and shows the photo for own and for other people's messages alike. When
     * userPhoto is null the safe call skips the whole step and nothing happens.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(true)
    }

    /**
     * Holders for own messages receive onMessageItemClicked, so taps on the user's own messages
     * reach the adapter callback. The holders for other people's messages below are built without
     * one.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_message_substance)
        return SubstanceMyMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    /**
     * Reads the dimension resource through the passed context on every call, using
     * Resources.getDimension, so the value follows that context's resources.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Own and other people's messages form pairs for each media type: image, audio, location,
     * video and file. Each pair member inflates its own Substance layout.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_single_image_message_substance)
        return SubstanceMySingleImageMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    /**
     * Built with the controller only and no action callback, like every holder for other people's
     * messages.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        val v = parent.inflate(R.layout.item_somebody_single_image_message_substance)
        return SubstanceSomebodySingleImageMessageViewHolder(v, menuController)
    }

    /**
     * Audio holder for the user's own messages; it receives the same click callback as the other
     * own-message holders.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_single_audio_message_substance)
        return SubstanceMySingleAudioMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        val v = parent.inflate(R.layout.item_somebody_single_audio_message_substance)
        return SubstanceSomebodySingleAudioMessageViewHolder(v, menuController)
    }

    /**
     * Location holder for own messages, with the click callback passed through.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_location_message_substance)
        return SubstanceMyLocationMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        val v = parent.inflate(R.layout.item_somebody_location_message_substance)
        return SubstanceSomebodyLocationMessageViewHolder(v, menuController)
    }

    /**
     * Video holder for own messages; the matching holder for other people's videos follows.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_single_video_message_substance)
        return SubstanceMySingleVideoMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        val v = parent.inflate(R.layout.item_somebody_single_video_message_substance)
        return SubstanceSomebodySingleVideoMessageViewHolder(v, menuController)
    }

    /**
     * File holder for own messages; the holder for other people's files, below, has no callback.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        val v = parent.inflate(R.layout.item_my_single_file_message_substance)
        return SubstanceMySingleFileMessageViewHolder(v, menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        val v = parent.inflate(R.layout.item_somebody_single_file_message_substance)
        return SubstanceSomebodySingleFileMessageViewHolder(v, menuController)
    }

    /**
     * Layout id for the app data block on the about screen.
     */
    override fun getAppDataLayoutId(): Int {
        return R.layout.item_substance_about_data
    }

    /**
     * appId is forwarded to the fragment, which is created fresh on each call.
     */
    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment {
        return SubstanceAboutUsFragment.newInstance(appId)
    }

    /**
     * The user data input dialog takes no arguments, so whatever it needs comes from somewhere
     * other than this call.
     */
    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    /**
     * The listener is passed into the fragment so it can report a finished login back to the
     * caller.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment {
        return SubstanceForgotPasswordFragment.newInstance()
    }

    /**
     * Returns WebSocialLoginFragment itself rather than a Substance subclass, so this screen is
     * not themed by this template.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * The return type is inferred from SubstanceLoginDialogFragment.newInstance, because this
     * override uses an expression body.
     */
    override fun createLoginPopupFragment() = SubstanceLoginDialogFragment.newInstance()

    /**
     * Uses the same factory as initButton, but with a top-left to bottom-right gradient and
     * background_social_login as an extra drawable. The gradient comes from baseContract instead
     * of a MenuController.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient,
                GradientDrawable.Orientation.TL_BR, R.drawable.background_social_login)
    }

    /**
     * focusTab is handed to the fragment so it can open on that tab.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    /**
     * userId selects whose profile the new fragment shows.
     */
    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_profile_feed_layout_substance
    }

    /**
     * Creates a new decorator on each call. The divider drawable is loaded through
     * ContextCompat.getDrawable with the given context.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context,
                R.drawable.recycler_substance_feed_line_divider))
    }

    /**
     * Same fragment layout as getMyAppointmentsListFragmentLayoutId, so purchase history and
     * appointment history share one screen layout.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Unlike the other history holders, this one receives only the inflated view and no
     * MenuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        val v = parent.inflate(R.layout.item_purchase_history_substance)
        return SubstanceMyPurchaseListViewHolder(v)
    }

    /**
     * purchaseId is passed through so the detail screen shows that purchase.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Layout id for ingredient rows inside a purchased product; the caller inflates it.
     */
    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_substance
    }

    /**
     * Inflates the product row and passes the controller, so brand values are available when the
     * row is bound.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        val v = parent.inflate(R.layout.item_purchase_info_product_substance)
        return SubstanceMyPurchaseInfoProductViewHolder(v, menuController)
    }

    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Appointment rows are inflated here and get the controller, like the purchase product rows.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        val v = parent.inflate(R.layout.item_my_appointment_substance)
        return SubstanceMyAppointmentListViewHolder(v, menuController)
    }

    /**
     * appointmentId selects the appointment the new detail fragment shows.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_my_wish_substance
    }

    /**
     * The return type allows null, but this override always returns a decorator. It uses the
     * profile divider drawable, not the feed divider used by createMyFeedListItemDecoration.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context,
                R.drawable.recycler_profile_line_divider))
    }

    /**
     * Wish list rows are inflated from item_my_wish_substance and receive the controller.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        val v = parent.inflate(R.layout.item_my_wish_substance)
        return SubstanceMyWishListViewHolder(v, menuController)
    }

    /**
     * Staff and service rows on the appointment detail screen each have their own layout id and
     * are inflated by the caller.
     */
    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_substance
    }

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_substance
    }
}
