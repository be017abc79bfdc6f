/*
 * Events list screen in the Substance style. It fills the hooks of BaseEventsFragment with its own
 * layout, a SubstanceEventAdapter and divider lines between rows. The title is shown in a custom
 * SubstanceToolbarLayout instead of the plain toolbar. Each override runs the base code first and
 * then adds to it.
 */
package com.ralvevex.app7004.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Custom toolbar layout from this fragment's layout; it holds the title set in
     * setToolbarTitle.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links the custom toolbar with the plain toolbar once the base view setup has run.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds vertical divider lines between rows on top of the base recycler setup.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): SubstanceEventAdapter {

        return SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.fragment_events_substance
    }

    companion object {

        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance(): SubstanceEventsFragment = SubstanceEventsFragment()
    }
}
