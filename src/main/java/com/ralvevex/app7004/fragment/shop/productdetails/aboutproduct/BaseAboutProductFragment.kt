/*
 * Shows a product's list of Description entries in a vertical RecyclerView, and leaves the layout,
 * the menu and where the title goes to subclasses. A subclass's newInstance packs the list into
 * the arguments through getArgumentsBundle. onViewCreated reads the list back under the same key,
 * sets the title through setTitle, and only then builds the recycler. The host activity serves as
 * the MenuController, which is passed to the adapter and used to refresh the cart counter.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app7004.util.extension.android.view
import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {

        val TAG = BaseAboutProductFragment::class.java.name

        /**
         * Bundle key used by both getArgumentsBundle and onViewCreated; if the two drift apart,
         * the list reads back as null.
         */
        private val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    private var aboutProductModels: ArrayList<Description>? = null
    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true)
        // The host must be a MenuActivity; any other host makes this cast throw when the fragment
        // is created.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState);
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    protected abstract @LayoutRes fun getLayoutId() : Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when no arguments were set or the key is absent.
        aboutProductModels = arguments?.getParcelableArrayList<Description>(DETAILS_LIST_PREF)
        setTitle(getString(R.string.DETAILS))

        initRecycler()
    }

    protected abstract @MenuRes fun getMenuId() : Int

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the cart counter in the inflated menu is
        // refreshed from the shared cart manager.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    private fun initRecycler() {
        val aboutProductList = aboutProductModels
        // A null or empty list leaves the RecyclerView with no layout manager and no adapter, so
        // nothing is drawn.
        if (aboutProductList == null || aboutProductList.isEmpty()) {
            return
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        aboutProductRv.setLayoutManager(layoutManager)

        val adapter = AboutProductRecyclerAdapter(menuController)
        aboutProductRv.setAdapter(adapter)
        adapter.updateList(aboutProductList)
    }

    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        val args = Bundle()
        // Copied into an ArrayList because Bundle stores parcelable lists only in that type.
        args.putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        return args
    }

    override fun isDrawerEnabled() = false

    protected abstract fun setTitle(title: String)
}
