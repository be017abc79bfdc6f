/*
 * Bottom panel that shows the additional services of one service and forwards all user actions to
 * listeners set by the host. It keeps no selection of its own. setAdditions stores the list, title
 * and description in fields and draws them only while a view exists. The adapter being non-null
 * marks that time, from onViewCreated to onDestroyView. So the host may call setAdditions right
 * after show(), and onViewCreated then draws what was stored.
 */
package com.ralvevex.app7004.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view

/**
 * Bottom panel listing the additional services of the chosen service. Next books the service with
 * the picked additions; closing the panel by hand reports a collapse.
 */
class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    /**
     * Receives serviceTitle and serviceDescription as last passed to setAdditions. Both are empty
     * strings if setAdditions has not run.
     */
    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    /**
     * Fired only from onCancel, when the dialog is cancelled by the user; a dismiss() from code
     * does not fire it.
     */
    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    private val titleView: TextView by view(R.id.title)
    private val recycler: RecyclerView by view(R.id.recycler_additional_services)
    private val nextButton: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    private var onNextButtonClickListener: OnBookingServiceNextButtonClickListener? = null
    private var onAdditionalServiceClickListener: OnAdditionalServiceItemClickListener? = null
    private var onPanelCollapsedListener: OnPanelCollapsedListener? = null

    /**
     * Kept here so data handed in before the view exists, or across a view rebuild, can be shown
     * later.
     */
    private var additionalServices: List<AdditionalService> = emptyList()
    private var serviceTitle = ""
    private var serviceDescription = ""
    /**
     * Non-null exactly while the view exists. setAdditions uses it to decide whether titleView can
     * be touched.
     */
    private var adapter: AdditionalServiceAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_booking_additional_services_panel_substance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each add or remove tap on a row is passed straight on to the item click listener.
        adapter = AdditionalServiceAdapter(menuController) { id, isAdd ->
            onAdditionalServiceClickListener?.onAdditionalServiceItemClick(id, isAdd)
        }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        nextButton.setOnClickListener {
            // The title and description are read at tap time, so a later setAdditions call changes
            // what Next reports.
            onNextButtonClickListener?.onBookingServiceNextButtonClicked(serviceTitle, serviceDescription)
        }
        // Draws whatever setAdditions stored before the view was created; on a first show with no
        // data yet, that is an empty list and title.
        showAdditions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter makes later setAdditions calls only store data, without touching
        // the destroyed view.
        adapter = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onPanelCollapsedListener?.onPanelCollapsed()
    }

    /**
     * May be called right after show(), before the view exists; the list is shown once it does.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, title: String, description: String) {
        this.additionalServices = additionalServices
        serviceTitle = title
        serviceDescription = description
        if (adapter != null) showAdditions()
    }

    private fun showAdditions() {
        // titleView is resolved from the view, so this may only run while the adapter is set.
        titleView.text = serviceTitle
        adapter?.setAdditionalServices(additionalServices)
    }

    fun setOnNextButtonClickListener(listener: OnBookingServiceNextButtonClickListener) {
        onNextButtonClickListener = listener
    }

    fun setOnAdditionalServiceClickListener(listener: OnAdditionalServiceItemClickListener) {
        onAdditionalServiceClickListener = listener
    }

    fun setOnPanelCollapsedListener(listener: OnPanelCollapsedListener) {
        onPanelCollapsedListener = listener
    }

    companion object {

        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        fun newInstance() = SubstanceBookingAdditionalServicesPanelFragment()
    }
}
