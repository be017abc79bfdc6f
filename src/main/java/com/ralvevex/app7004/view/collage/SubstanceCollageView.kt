/*
 * Shows server attachments as a horizontal gallery that snaps items to the start, with a pager
 * indicator kept in step with it. The init block inflates the layout, sizes items from the screen
 * width, then attaches the adapter, snap helper, scroll listener and indicator to the same
 * RecyclerView. Each time scrolling settles, the first fully visible position goes to both the
 * adapter and the indicator. The setters pass the menu controller and attachment list on to the
 * adapter.
 */
package com.ralvevex.app7004.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app7004.util.GravityStartSnapHelper
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttrs: Int = 0)
    : FrameLayout(context, attrs, defStyleAttrs), BaseCollageView {

    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)

    private val recyclerAdapter: GalleryScrollAdapter

    init {
        View.inflate(context, R.layout.substance_collage_layout, this)

        // Each gallery item takes 65% of the screen width
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 65 / 100 = 702 px per item.
        recyclerAdapter = GalleryScrollAdapter(screenWidth * 65 / 100)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = recyclerAdapter
        }
        GravityStartSnapHelper().attachToRecyclerView(recyclerView)
        // The cast holds because a LinearLayoutManager was assigned just above; the listener keeps
        // this reference for its position lookups.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager) =
        object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only on the idle state updates the selection and indicator once per
                // settled scroll, not on every scroll frame. If no item is fully visible,
                // NO_POSITION (-1) is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(
                        layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both states are cleared before the new list is set, so a selection or indicator position
        // from the previous list does not carry over.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
