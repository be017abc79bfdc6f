/*
 * Shows shop categories in the substance style. It supplies its own layout and cart menu, and sets
 * up a toolbar whose title lives in a SubstanceToolbarLayout. The rest of the category behaviour
 * comes from BaseShopCategoriesFragment, which receives its parent category through the arguments
 * bundle that newInstance builds.
 */
package com.ralvevex.app7004.fragment.shop.category

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    override val layoutId = R.layout.fragment_shop_categories_substance

    override val menuLayoutId = R.menu.menu_substance_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment gets no options-menu callbacks, so the cart menu named by
        // menuLayoutId would not be shown.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is written before the toolbar is handed to the menu controller, so both see
        // the same SubstanceToolbarLayout instance.
        setToolbarTitle(toolbarTitle())
        menuController.initSubstanceToolbar(
                this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
                this.view!!.findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * Uses view!!, so this throws a NullPointerException if it is called before the view is
     * created or after it is destroyed.
     */
    internal fun setToolbarTitle(title: String) {
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {

            val fragment = SubstanceShopCategoriesFragment()

            fragment.arguments = fragment.getArgumentsBundle(parentCategory)

            return fragment
        }
    }
}
