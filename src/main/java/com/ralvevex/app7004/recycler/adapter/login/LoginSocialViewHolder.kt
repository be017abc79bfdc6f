/*
 * Shows one login option as an icon. bind sets the background according to whether the option is
 * active, loads the icon from its path, and passes the model to the listener on click. Both the
 * background styling and the image loading come from the shared BaseContract.
 */
package com.ralvevex.app7004.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.network.LoginTypeModel
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View,
                            private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit)
    : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv: ImageView = itemView.findViewById(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The listener captures the model bound now. A later bind replaces it, so a recycled view
        // reports the option it currently shows.
        socialLoginIv.setOnClickListener { listener(loginTypesModel) }
    }

    private fun loadBackground(active: Boolean) {
        // Both branches set a background on every bind, so a recycled view never keeps the
        // previous row's look. Active options use the template background, and inactive ones use a
        // fixed inactive color.
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        // The placeholder drawable is passed together with the path and the target ImageView.
        baseContract.imageDownloader.downloadSimpleImage(
            iconPath,
            R.drawable.ic_social_placeholder,
            socialLoginIv
        )
    }
}
