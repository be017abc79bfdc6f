/*
 * Shows a horizontal list of text items in a bottom sheet and reports the tapped item's index to a
 * callback before closing itself. The caller passes the items through setData, which stores them
 * in the fragment arguments; onViewCreated builds the list and then reads those arguments into the
 * adapter. setOnPanelItemClickListener must be called before any tap, because the callback field
 * is lateinit. The hosting context must implement MenuController.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app7004.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7004.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {
    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)

    /**
     * Receives the adapter index of the tapped item. Because it is lateinit, a tap before
     * setOnPanelItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var onPanelItemClickListener: (Int) -> Unit
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private var menuController: MenuController? = null

    companion object {
        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        fun newInstance() = SubstanceProfileEditBirthPanel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement MenuController makes this hard cast throw
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The `!!` throws if setData was never called, because then there is no arguments bundle.
        val listData = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(listData)
    }

    /**
     * Runs before setItems, because it assigns the lateinit recyclerAdapter that setItems uses.
     */
    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each tap forwards the index and then dismisses the sheet, so a showing yields at most
        // one selection.
        recyclerAdapter = SubstanceProfileEditBirthAdapter { index ->
            onPanelItemClickListener.invoke(index)
            dismiss()
        }
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        // The Bundle API needs an ArrayList, so the list is copied. For example, listOf("1990",
        // "1991") is stored as a two-element ArrayList.
        val arguments = Bundle().apply { putCharSequenceArrayList(EXTRA_LIST_DATA, ArrayList(values)) }
        setArguments(arguments)
    }
}
