/*
 * Shows a bottom sheet that lists delivery providers and passes the chosen one to a listener.
 * newInstance puts the provider list in the arguments bundle and keeps the listener in a field.
 * onCreate takes the host activity as the MenuController and falls back to the parent fragment's
 * listener when none was set. onViewCreated then builds the recycler, and the adapter is created
 * lazily from those two values on first use.
 */
package com.ralvevex.app7004.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7004.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_fragment_delivery_provider.*
import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {
    private lateinit var menuController: MenuController
    /**
     * Set by newInstance and kept in this field, not in arguments. A dialog that the system
     * recreates takes the checkout's listener in onCreate.
     */
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit
    /**
     * Built on first access, which needs both lateinit fields set: menuController from onCreate
     * and the listener from newInstance or onCreate. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    val recyclerAdapter by lazy { DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
        // A listener from newInstance takes precedence; only an instance without one reads the
        // parent, which must be a BaseFinalizePurchaseFragment or the cast throws.
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            onSelectDeliveryProviderListener = (parentFragment as BaseFinalizePurchaseFragment).onDeliveryChangedListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initRecycler()

        closeDialogIv.setOnClickListener { dismiss() }
    }

    private fun initRecycler() {
        // Null when arguments are missing or hold no list under this key; the value goes to addAll
        // unchanged.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        val layoutManager = LinearLayoutManager(context)

        recyclerView.layoutManager = layoutManager
        // First access to recyclerAdapter happens here, after onCreate has set both values it
        // needs.
        recyclerView.adapter = recyclerAdapter

        // The non-null assertion throws if the recycler has no context; a null drawable from
        // getDrawable is passed on to the decorator as is.
        var divider = ContextCompat.getDrawable(recyclerView.context!!,
            R.drawable.recycler_payment_methods_divider_violet)
        recyclerView.addItemDecoration(LineDividerItemDecorator(divider))

        // Items are added after the adapter is attached, so the list fills an already bound
        // recycler.
        recyclerAdapter.addAll(deliveryProviders)
    }

    /**
     * Must run before the fragment is shown, because the arguments bundle is what initRecycler
     * reads later.
     */
    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>, listener: (DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener
        val bundle = Bundle()
        bundle.putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        arguments = bundle
    }

    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName

        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        /**
         * The only path that sets the listener directly; other instances depend on the parent
         * fragment fallback in onCreate.
         */
        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>, listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            val fragment = DeliveryProviderDialogFragment()
            fragment.setUpFragment(deliveryProviders, listener)
            return fragment
        }
    }
}
