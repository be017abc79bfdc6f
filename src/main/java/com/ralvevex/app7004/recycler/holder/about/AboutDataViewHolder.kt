/*
 * Shows one about-screen section as an optional logo, a title and its data lines joined with
 * newlines, and passes the section type to the supplied listener when the row is tapped.
 */
package com.ralvevex.app7004.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.appdata.AppDataModel
import com.ralvevex.app7004.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                          private val listener: (sectionType: SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Nullable because the layout may lack this view, in which case bind skips the logo.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv: TextView = root.findViewById(R.id.section_name_tv)
    private val dataListTv: TextView = root.findViewById(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        dataListTv.setText(TextUtils.join("\n", appDataModel.dataList))
        // Replaced on every bind, so a recycled holder reports the section of its latest model.
        root.setOnClickListener {
            listener(appDataModel.sectionType)
        }
    }
}
