/*
 * Lists product dimension options in a RecyclerView and opens a bottom-sheet dialog to pick them.
 * Callers must call initPicker and setupPickerMode before showPicker, updateAvailableValue,
 * isAllOptionsSelected or getSelectedDimension, since those read the product, dimension list and
 * adapter set there. A choice in the dialog comes back through updateAvailableValue, which
 * refreshes the adapter, reselects the matching values and reports the resulting dimension to the
 * caller's listener.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app7004.model.shop.DimensionsModel;
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app7004.model.shop.productdetails.option.Option;
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7004.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app7004.util.Utils;
import com.ralvevex.app7004.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    /**
     * Receives the dimension that matches the currently selected options, for price updates.
     */
    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }

    private RecyclerView mProductDimensionsRecycler;
    private TextView mTitleTv;
    private List<DimensionsModel> mDimensionsModels;
    private ProductModel mProductModel;
    private OnDimensionItemSelected mOnDimensionItemSelected;
    /**
     * Reused buffer for the dimension models built from the latest options; it is cleared on each
     * update.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private DimensionsAdapter mDimensionsAdapter;

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = (RecyclerView) view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = (TextView) view.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void initPicker(ProductModel productModel,
                           List<DimensionsModel> dimensionsModels,
                           OnDimensionItemSelected onDimensionItemSelected) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = onDimensionItemSelected;
    }

    public void setupPickerMode(AbstractShopTemplate template) {
        // The layout manager and adapter both come from the template, so the template decides how
        // options are arranged and shown.
        RecyclerView.LayoutManager layoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);

        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(layoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog's listener does not call the caller's listener directly; it goes through
        // updateAvailableValue, which does.
        BottomPickerDialog dialog = BottomPickerDialog.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        });
        dialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> availableValue) {
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(availableValue);
        // Builds dimension models from the product and the given options; these are then handed to
        // the adapter as the selection to restore.
        List<DimensionsModel> dimensionsModels = ProductDimensionsHelperKt.getDimensionsModels(mProductModel, availableValue);
        mAvailableDimensionValues.addAll(dimensionsModels);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * True only when every dimension title from initPicker matches the name of at least one
     * selected option; an empty dimension list yields true. Names are compared with equals, so
     * case and spacing must match exactly.
     */
    public boolean isAllOptionsSelected() {
        for (String option : getAllExistedOptions()) {
            if (!isOptionSelected(option)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String optionName) {
        for (Option option : mDimensionsAdapter.getSelectedOptions()) {
            if (option.getName().equals(optionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects dimension titles in list order; duplicate titles are kept and only repeat a check.
     */
    private List<String> getAllExistedOptions() {
        List<String> options = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            options.add(dimensionsModel.getTitle());
        }
        return options;
    }

    public Dimension getSelectedDimension() {
        // Delegates the option-to-dimension match to the helper, using the adapter's current
        // selection.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }
}
