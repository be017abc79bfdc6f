/*
 * Shared base for product lists shown in a two-column grid. It supplies the grid layout manager,
 * sets up the toolbar together with the status bar view through the essential-style helper, and
 * uses one menu resource, leaving each subclass to pick its layout.
 */
package com.ralvevex.app7004.fragment.shop.productlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 2) }

    override val childLayoutManager: GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastVisibleItemPosition()

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun setTitle(title: String) = toolbar.setTitle(title)

    override val menuLayoutId = R.menu.menu_blueberry_product_list

}
