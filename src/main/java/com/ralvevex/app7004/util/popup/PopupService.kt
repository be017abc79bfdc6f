/*
 * Shows configured popups as delayed dialogs when their trigger matches the screen being opened,
 * or matches the ANY trigger. updatePopups replaces the stored popups. runPopupIfNeed cancels
 * dialogs that are still pending, maps the menu type to a trigger and shows each matching popup.
 * The builders are kept so that cancelPreviousPopups can stop them later.
 */
package com.ralvevex.app7004.util.popup

import android.app.Activity

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.settings.AppPopup
import com.ralvevex.app7004.model.settings.NavigationItem.MenuType
import com.ralvevex.app7004.model.settings.TriggerType
import com.ralvevex.app7004.util.openUrl
import com.ralvevex.app7004.util.builder.EventDialogBuilder
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection

class PopupService(private val activity: Activity, private val menuController: MenuController) {

    private val popups = mutableListOf<AppPopup>()
    private val eventDialogBuilders = mutableListOf<EventDialogBuilder>()

    fun updatePopups(appPopups: List<AppPopup>) {
        popups.clear()
        popups.addAll(appPopups)
    }

    /**
     * Unlike runPopupIfNeed, this does not cancel pending popups first.
     */
    fun checkAnyTrigger() {
        performTriggeredSection(TriggerType.ANY)
    }

    /**
     * Menu types without a mapped trigger only cancel pending popups and show nothing.
     */
    fun runPopupIfNeed(menuType: MenuType) {
        cancelPreviousPopups()
        when (menuType) {
            MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            else -> {
            }
        }
    }

    /**
     * Each matching popup gets its own builder, so several dialogs can be scheduled at once; for
     * example, two FEED popups yield two builders.
     */
    private fun performTriggeredSection(triggerType: TriggerType) {
        val popups = getPopups(triggerType)
        if (!popups.isEmptyOrNullCollection()) {
            popups.forEach {
                val builder = EventDialogBuilder(activity, menuController)
                        .setDescription(it.description)
                        .setTitle(it.title)
                        .setImage(it.image)
                        .setDelay(it.delay)
                // The action button is added only when both the button title and the url are
                // present; pressing it cancels the dialog before opening the url.
                if (it.buttonTitle != null && it.url != null) {
                    builder.setActionButton(it.buttonTitle!!, it.url!!) { dialog ->
                        dialog.cancel()
                        activity.openUrl(it.url!!)
                    }
                }
                // The builder is recorded so that a later cancel can reach it.
                eventDialogBuilders.add(builder)
                builder.show()
            }
        }
    }

    private fun getPopups(triggerType: TriggerType): List<AppPopup> {
        val list = mutableListOf<AppPopup>()
        popups.forEach {
            if (it.trigger == triggerType) list.add(it)
        }
        return list
    }

    fun cancelPreviousPopups() {
        eventDialogBuilders.forEach {
            it.cancelShow()
        }
        eventDialogBuilders.clear()
    }
}
