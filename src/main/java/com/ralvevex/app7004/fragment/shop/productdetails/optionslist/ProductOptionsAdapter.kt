/*
 * Shows a product's options as one flat RecyclerView list: option groups are sorted by key, and
 * each group becomes a title row followed by its options. In that list, a null entry marks a title
 * row, and each option's type picks text or color rows. A click toggles the option in the shared
 * OptionsTable and rebinds every row, so each row reads its state from the table again. The
 * adapter must be attached to a RecyclerView before any option row is created, because the shared
 * color lists need that view's context.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.productdetails.OptionsTable
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.option.Option
import com.ralvevex.app7004.model.shop.productdetails.option.OptionType
import com.ralvevex.app7004.util.dp2px
import com.ralvevex.app7004.util.extension.android.inflate

class ProductOptionsAdapter(private val optionsTable: OptionsTable,
                            menuController: MenuController) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView. If it is read earlier, the lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Built lazily on the first option row, after attach has supplied the context. One instance is
     * then shared by every holder.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(
                recyclerView.context,
                menuController)
    }

    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }

    private val optionFont = menuController.shopTemplate.getTextOptionFont()
    private val titleFont = menuController.shopTemplate.getOptionTitleFont()
    private val titleMarginTopDp = menuController.shopTemplate.getOptionTitleMarginTopDp()

    val selectedDimension: Dimension?
        get() = optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * Passed to every option holder. After the toggle, notifyDataSetChanged rebinds all rows, not
     * just the clicked one, so each row shows its current state from the table.
     */
    private val onItemClickListener: (Option) -> Unit = { optionModel: Option ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    private val titles: List<String>
    private val indexToOption: MutableList<Option?> = mutableListOf()

    init {
        // Sorting the keys fixes the group order. For example, groups "Size" [S, M] and "Color"
        // [red] give [null, red, null, S, M].
        val sortedTitles = optionsTable.nameToCardinal.keys.toMutableList()
        sortedTitles.sort()
        titles = sortedTitles

        // A null entry marks the group title row preceding each group's options
        for (title in titles) {
            indexToOption.add(null)

            val options = optionsTable.nameToCardinal.getValue(title)

            for (option in options) {
                indexToOption.add(option)
            }
        }
    }

    var maxSpanCount = 0

    /**
     * Must run before the lazy color lists are first read.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TITLE -> {
                // A title row gets the template's title font and a top margin, converted from dp
                // to px.
                val titleView = parent.inflate(R.layout.item_product_option_group_title) as TextView
                titleView.typeface = ResourcesCompat.getFont(parent.context, titleFont)

                val params = titleView.layoutParams as ViewGroup.MarginLayoutParams

                val resources = parent.resources
                params.topMargin = resources.dp2px(titleMarginTopDp)

                TitleViewHolder(titleView)
            }
            OPTION_TEXT -> {
                val textOptionView = createTextOptionView(parent)
                TextViewHolder(textOptionView, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR -> {
                val colorOptionView = parent.inflate(R.layout.item_product_option_color)
                ColorViewHolder(colorOptionView, backgroundColors, onItemClickListener)
            }
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val textOptionView = parent.inflate(R.layout.item_product_option_text) as TextView
        textOptionView.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return textOptionView
    }

    override fun getItemCount(): Int {
        return indexToOption.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry is a title row. Otherwise the option's type picks the color or text layout.
        val indexToOptionModel = indexToOption.get(position)

        return when {
            indexToOptionModel == null -> TITLE
            indexToOptionModel.type == OptionType.COLOR -> OPTION_COLOR
            indexToOptionModel.type != OptionType.COLOR -> OPTION_TEXT
            else -> throw IllegalStateException()
        }
    }

    /**
     * A title row shows the name of the option right after it, so each group needs at least one
     * option. An option row gets its current state from the table.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = indexToOption[position]
        when(holder) {
            is TitleViewHolder -> holder.bind(indexToOption[position + 1]!!.name)
            is ItemViewHolder -> holder.bind(item!!, optionsTable.getOptionState(item))
        }
    }

    /**
     * Returns null for title rows.
     */
    fun getItem(position: Int): Option? { return indexToOption[position] }

    companion object {
        /**
         * View-type codes returned by getItemViewType and handled by onCreateViewHolder.
         */
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }
}
