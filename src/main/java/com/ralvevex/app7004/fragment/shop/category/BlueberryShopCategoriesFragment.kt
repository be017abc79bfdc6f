/*
 * Blueberry version of the category list, supplying its own layout and cart menu resources. Once
 * the base view setup is done, it styles the toolbar and status bar found in that layout. It sets
 * the toolbar title on every resume, and newInstance puts the optional parent category into the
 * arguments.
 */
package com.ralvevex.app7004.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(
                menuController,
                this.view!!.findViewById<Toolbar>(R.id.toolbar),
                this.view!!.findViewById<View>(R.id.statusBar)
        )
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Recomputed on each resume from the parent's name or the shop navigation title, so the
        // toolbar shows the latest value when the screen comes back.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_blueberry

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart
}
