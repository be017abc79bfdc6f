/*
 * Shows a list of recommended dates in which at most one position is highlighted.
 * setRecommendedDates replaces the whole list and redraws it. Each bind gives the holder its date
 * and whether its position equals the remembered selection, and wires a row click to the listener.
 * The listener is only told about the click. The row becomes highlighted once the caller passes
 * that position to selectItem, which redraws both the new row and the previous one.
 */
package com.ralvevex.app7004.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(private val menuController: MenuController, private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val recommendedDates = mutableListOf<RecommendedDate>()
    /**
     * -1 marks that nothing is selected. Positions start at 0, so no row matches it in
     * onBindViewHolder until selectItem has been called.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        // Every row uses the same layout and holder, so viewType is not consulted.
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position) }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        // The old position is read before it is overwritten, so both rows are rebound. For
        // example, selecting 3 after 1 redraws rows 3 and 1, and afterwards only 3 is bound as
        // selected.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
