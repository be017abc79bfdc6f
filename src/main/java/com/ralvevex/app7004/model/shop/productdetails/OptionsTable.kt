package com.ralvevex.app7004.model.shop.productdetails

import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.option.Option

/**
 * A product's dimensions seen as a table: one row per dimension, one column per option name.
 * At most one option per name is selected; selectedRow is the dimension whose options match the
 * whole selection.
 */
class OptionsTable(private val rows: List<Dimension>) {

    enum class OptionState {
        /** Chosen by the user. */
        SELECTED,
        /** Some dimension has it together with the other chosen options. */
        AVAILABLE,
        /** No dimension has it together with the other chosen options. */
        UNAVAILABLE
    }

    /**
     * Each option name with its distinct options, in the order they first appear.
     */
    val nameToCardinal: Map<String, List<Option>> = rows
        .flatMap { it.options }
        .groupBy { it.name }
        .mapValues { (_, options) -> options.distinct() }

    private val selected = mutableMapOf<String, Option>()

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { it !in selected }

    val selectedRow: Dimension?
        get() = if (hasUnselectedOption) null else rows.firstOrNull { matches(it, selected.values) }

    /**
     * Selects the option (replacing another of the same name) or, if it is selected, clears it.
     */
    fun toggleOption(option: Option) {
        if (selected[option.name] == option) {
            selected.remove(option.name)
        } else {
            selected[option.name] = option
        }
    }

    fun getOptionState(option: Option): OptionState {
        if (selected[option.name] == option) return OptionState.SELECTED
        val others = selected.values.filter { it.name != option.name } + option
        return if (rows.any { matches(it, others) }) OptionState.AVAILABLE else OptionState.UNAVAILABLE
    }

    private fun matches(row: Dimension, options: Collection<Option>) = row.options.containsAll(options)
}
