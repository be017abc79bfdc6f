/*
 * Shows a post-purchase dialog with two buttons, "continue shopping" and "go to cart". Subclasses
 * supply the layout and style the buttons. Each click dismisses the dialog and posts an EventBus
 * event, so the subscriber handles navigation.
 */
package com.ralvevex.app7004.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7004.model.shop.GoToCartEvent
import com.ralvevex.app7004.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    companion object {
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

    /**
     * Set in onCreate by casting the host activity. The `as` cast throws if the host is not a
     * MenuActivity. Subclasses read it in initButton for brand styling.
     */
    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with a null parent, so no layout params come from a container.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs from onViewCreated, so both buttons already exist. Subclass styling in initButton is
     * applied before the click listeners are attached.
     */
    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    private fun onContinueShoppingClicked() {
        // The dialog closes first, then the event is posted to whatever subscriber performs the
        // navigation.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    @get:LayoutRes
    protected abstract val layoutId: Int
    protected abstract fun initButton()
}
