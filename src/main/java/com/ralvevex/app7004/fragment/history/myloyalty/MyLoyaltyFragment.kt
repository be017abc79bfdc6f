/*
 * Shows the user's loyalty entries in a card that holds a divided list. It takes the
 * MenuController from the host in onAttach. onViewCreated then builds the list, creates the
 * presenter and asks for the data, which later comes back through onLoyaltyReceived. The card
 * stays visible only while the last list received has entries.
 */
package com.ralvevex.app7004.fragment.history.myloyalty

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.account.MyLoyaltyModel
import com.ralvevex.app7004.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }

    private val card: CardView by view(R.id.card)

    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter
    private val recycler: RecyclerView by view(R.id.recyclerView)

    private lateinit var presenter: MyLoyaltyContract.Presenter
    private lateinit var menuController: MenuController

    /**
     * The presenter is lateinit and is set only in onViewCreated, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): MyLoyaltyContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val dividerDrawable = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The adapter and menuController must be ready first, because the response path uses the
        // adapter.
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        if(loyalties.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setLoyalties(loyalties)
        }else {
            // An empty list hides the card but leaves the adapter's earlier items in place.
            card.setVisible(false)
        }
    }
}
