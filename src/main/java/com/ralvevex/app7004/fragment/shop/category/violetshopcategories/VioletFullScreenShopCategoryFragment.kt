/*
 * Shows a single parent category full screen. Its name goes into categoryTitle and its image into
 * categoryImage, while the toolbar title is kept empty. The menu controller is taken from the
 * hosting activity in onCreate, before onViewCreated sets up the action bar and fills in the
 * category.
 */
package com.ralvevex.app7004.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.initActionBar
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_violet_full_screen_shop_category

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting the activity throws ClassCastException if the host is not a MenuActivity. The
        // cast also replaces any controller the base class set, so the later calls use the host
        // activity.
        menuController = getActivity() as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.initActionBar(this.view!!.findViewById<Toolbar>(R.id.toolbar))
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Cleared on every resume, so the category name appears only in categoryTitle and not in
        // the toolbar too.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = ""
    }

    private fun initCategories() {
        // With no parent category, nothing is set and the title and image keep whatever the layout
        // defines.
        parentCategory?.let { parentCategory ->
            view!!.findViewById<TextView>(R.id.categoryTitle).text = parentCategory.name
            // The image is looked up by imageName. The violet placeholder shows until it loads, or
            // if it cannot load.
            menuController
                    .imageDownloader
                    .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                            parentCategory.imageName,
                            R.drawable.ic_violet_big_placeholder,
                            view!!.findViewById<ImageView>(R.id.categoryImage))
        }
    }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {

            val fragment = VioletFullScreenShopCategoryFragment()

            fragment.arguments = fragment.getArgumentsBundle(parentCategory)

            return fragment
        }
    }
}
