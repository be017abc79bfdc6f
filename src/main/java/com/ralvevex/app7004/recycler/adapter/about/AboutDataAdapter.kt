/*
 * Shows a list of app data sections in one view type. The row layout comes from the menu
 * controller's main template, and the section click callback is passed into every holder.
 */
package com.ralvevex.app7004.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.about.appdata.AppDataModel
import com.ralvevex.app7004.model.about.appdata.SectionType
import com.ralvevex.app7004.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class AboutDataAdapter(
        private val menuController: MenuController,
        private val onSectionClicked: (sectionType: SectionType) -> Unit
    ) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * Holds the rows currently shown; only addAll changes it, so positions stay in step with
     * getItemCount.
     */
    private val appDataModels = mutableListOf<AppDataModel>()

    /**
     * Replaces the whole content instead of appending, then redraws every row, because no per-item
     * change is reported.
     */
    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    /**
     * The layout id is read from the template each time a holder is created, so holders made after
     * a template change use the new layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()),
                onSectionClicked)
    }

    /**
     * Binding happens by position, so the list must not change without a notify call.
     */
    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount() = this.appDataModels.size
}
