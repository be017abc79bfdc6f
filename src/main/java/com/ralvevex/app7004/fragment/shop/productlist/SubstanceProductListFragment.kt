/*
 * Substance-style product list: a single-column list under a SubstanceToolbarLayout, with its own
 * layout and menu resources. It is built through newInstance with the category in its arguments.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Created on first use through the childLayoutManager getter, so context is read only then.
     */
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    override fun getLayoutResId() = R.layout.fragment_product_list_substance

    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    override val menuLayoutId = R.menu.menu_substance_product_list

    /**
     * Counts only fully shown rows; RecyclerView returns NO_POSITION when no row is fully visible.
     */
    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastCompletelyVisibleItemPosition()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into the options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title comes from the category and goes to the substance toolbar, not the plain
        // toolbar.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) = substanceToolbar.setTitle(title)

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = SubstanceProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

}
