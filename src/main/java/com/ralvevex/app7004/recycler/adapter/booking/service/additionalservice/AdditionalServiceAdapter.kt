/*
 * Shows additional services as toggleable rows and keeps a list of selection flags that lines up
 * index by index with the services. setAdditionalServices replaces the services and resets every
 * flag to false. A click flips that row's flag, redraws the row and passes the service id and new
 * state to the callback. unSelectAll clears the flags without touching the services. Row holders
 * come from menuController.bookingTemplate.
 */
package com.ralvevex.app7004.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(
        private val menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val mAdditionalServices =  ArrayList<AdditionalService>()
    /**
     * Must stay the same size as mAdditionalServices, because onBindViewHolder indexes both with
     * the same position; both setters rebuild it for that reason.
     */
    private val mSelectedItems = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(mAdditionalServices[position], mSelectedItems[position])
        holder.itemView.setOnClickListener {
            // Uses the position captured when the row was bound; a flag going from false to true
            // is reported to the callback as true.
            mSelectedItems[position] = !mSelectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(mAdditionalServices[position].id, mSelectedItems[position])
        }
    }

    override fun getItemCount(): Int {
        return mAdditionalServices.size
    }

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        mAdditionalServices.clear()
        mAdditionalServices.addAll(additionalServices)
        mSelectedItems.clear()
        mAdditionalServices.forEach { _ ->
            mSelectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        mSelectedItems.clear()
        mAdditionalServices.forEach { _ ->
            mSelectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
