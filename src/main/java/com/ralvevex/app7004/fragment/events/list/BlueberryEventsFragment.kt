/*
 * Events list screen in the Blueberry style. It fills the hooks of BaseEventsFragment with its own
 * layout, a BlueberryEventAdapter, spacing between rows and a title set straight on the toolbar.
 * Each override runs the base code first and then adds its own styling. The companion object gives
 * a tag and a factory.
 */
package com.ralvevex.app7004.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app7004.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Status bar view from this fragment's layout; it is styled together with the toolbar once the
     * view exists.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so this styling is applied on top of what the base setup
        // did.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Keeps the base recycler setup and only adds vertical gaps between rows.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BlueberryEventAdapter {

        // All four listeners pass through unchanged, so item, share, attend and location clicks
        // reach the handlers given here.
        return BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.fragment_events_blueberry
    }

    companion object {

        val TAG: String = BlueberryEventsFragment::class.java.name

        fun newInstance(): BlueberryEventsFragment = BlueberryEventsFragment()
    }
}
