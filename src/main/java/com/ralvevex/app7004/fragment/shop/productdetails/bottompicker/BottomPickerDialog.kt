/*
 * Bottom sheet for picking a product's options. newInstance puts the product and the listener into
 * fields of the new instance. onViewCreated hands the product, the options recycler and the host
 * MenuController to an OptionsController, which builds the option list. The done button asks that
 * controller for the dimension matching the current choices, and the dialog closes after every
 * tap.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.view.ItemPickerView

/**
 * Bottom sheet listing the product's options; the done button hands the dimension matching the
 * chosen options to the listener.
 */
class BottomPickerDialog : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = BottomPickerDialog::class.java.name

        @JvmStatic
        fun newInstance(productModel: ProductModel, listener: ItemPickerView.OnDimensionItemSelected) =
                BottomPickerDialog().apply {
                    this.productModel = productModel
                    this.listener = listener
                }
    }

    /**
     * Set only by newInstance; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var productModel: ProductModel
    private var listener: ItemPickerView.OnDimensionItemSelected? = null
    private lateinit var optionsController: OptionsController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_bottom_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity is cast to MenuController and throws if it is not one.
        optionsController = OptionsController(productModel,
                view.findViewById<RecyclerView>(R.id.options_recycler),
                activity as MenuController)
        view.findViewById<Button>(R.id.done_btn).setOnClickListener {
            // The listener is called only when a matching dimension exists; the dialog closes
            // either way.
            optionsController.getSelectedDimension()?.let { listener?.updatePrice(it) }
            dismiss()
        }
    }
}
