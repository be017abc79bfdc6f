/*
 * Lists the available login types in a RecyclerView. Each row inflates item_social_login and wraps
 * it in a LoginSocialViewHolder that shares the BaseContract and the click callback. The whole
 * list is swapped at once through addAll.
 */
package com.ralvevex.app7004.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.network.LoginTypeModel
import com.ralvevex.app7004.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit)
    : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    /**
     * Despite its name, this replaces the existing entries instead of appending to them; an empty
     * list clears the adapter.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Every holder receives the same callback, and each holder calls it with the model it has
     * bound.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) =
            LoginSocialViewHolder(
                    viewGroup.inflate(R.layout.item_social_login),
                    baseContract,
                    onSocialLoginClicked
            )

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) =
            holder.bind(loginTypes[position])

    override fun getItemCount(): Int = loginTypes.size
}
