/*
 * Builds brand-colored confirmation dialogs: the setters chain on one AlertDialog.Builder, and
 * show() displays the dialog and then recolors its buttons. A helper wires the delete-post prompt,
 * where only the positive button runs the given callback.
 */
package com.ralvevex.app7004.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

/**
 * Yes/no dialog whose buttons are drawn in the brand color. Each button action gets the dialog
 * and decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(context: Context, private val menuController: MenuController) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setDescription(@StringRes descriptionId: Int) = apply { builder.setMessage(descriptionId) }

    /**
     * The button's which-argument is dropped, so the action receives only the dialog.
     */
    fun setPositiveButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) =
            apply { builder.setPositiveButton(textId) { dialog, _ -> action(dialog) } }

    fun setNegativeButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) =
            apply { builder.setNegativeButton(textId) { dialog, _ -> action(dialog) } }

    fun show(): AlertDialog {
        val dialog = builder.show()
        // Buttons exist only once the dialog is shown, so coloring has to follow builder.show();
        // the ?. skips a button that was never set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(menuController.brandColor)
        return dialog
    }
}

/**
 * Asks before a post is deleted; onConfirmed runs only on "Delete".
 */
fun showDeleteFeedConfirmationDialog(context: Context, menuController: MenuController, onConfirmed: () -> Unit) {
    ConfirmationDialogBuilder(context, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_FEED)
            .setNegativeButton(R.string.CANCEL) { it.dismiss() }
            .setPositiveButton(R.string.DELETE) {
                // Dismisses before running the callback, so the prompt is gone before onConfirmed
                // acts.
                it.dismiss()
                onConfirmed()
            }
            .show()
}
