/*
 * Shows the user's notifications as a divided vertical list inside a card. onAttach takes the host
 * as MenuController. onViewCreated builds the recycler and adapter, then creates the presenter and
 * asks it for the list. Results come back through onNotificationReceived, which either fills the
 * adapter or hides the card.
 */
package com.ralvevex.app7004.fragment.history.mynotification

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
import com.ralvevex.app7004.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app7004.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    companion object {

        fun newInstance(): MyNotificationFragment = MyNotificationFragment()
    }

    /**
     * Taken from the hosting context in onAttach; the host must implement MenuController or the
     * cast throws ClassCastException.
     */
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: ProfileNotificationAdapter
    /**
     * Assigned only in onViewCreated, so calling getPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyNotificationContract.Presenter
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recyclerView)

    override fun getPresenter(): MyNotificationContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter is built before the presenter request below so that recyclerAdapter is
        // initialized by the time onNotificationReceived runs.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter

        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    /**
     * An empty list hides the card without touching the adapter, so rows passed earlier stay in
     * it, just out of sight; a non-empty list shows the card and hands the list to the adapter.
     */
    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        if (notifications.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setNotification(notifications)
        } else {
            card.setVisible(false)
        }
    }
}
