/*
 * Shows shop categories in the violet style. It gives its own layout and the blueberry cart menu,
 * and styles the toolbar together with a separate statusBar view. The toolbar title comes from
 * toolbarTitle() and is set again on each resume; the category logic stays in
 * BaseShopCategoriesFragment.
 */
package com.ralvevex.app7004.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_violet

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Both the toolbar and the statusBar view must exist in fragment_shop_categories_violet,
        // or findViewById returns null for a non-null parameter.
        menuController.initEssentialStyleToolbarAndStatusBar(
                this.view!!.findViewById<Toolbar>(R.id.toolbar),
                this.view!!.findViewById<View>(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set in onResume rather than once, so the title is put back whenever the fragment returns
        // to the foreground.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {

            val fragment = VioletShopCategoriesFragment()

            fragment.arguments = fragment.getArgumentsBundle(parentCategory)

            return fragment
        }
    }
}
