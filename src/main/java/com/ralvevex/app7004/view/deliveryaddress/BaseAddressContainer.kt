/*
 * Abstract vertical form for a delivery address. The constructor inflates the layout a subclass
 * names, then init fills the country spinner from getCountries and builds one ValidationHelper
 * over the spinner and the city, address and zip inputs. The spinner is wrapped in
 * NothingSelectedSpinnerAdapter, so position 0 is the prompt row and the map value at index i sits
 * at position i + 1; the country getter and getPositionByCountry both rely on that offset. City,
 * address and zip are text proxies over their inputs, and areInputsValid delegates to the helper.
 */
package com.ralvevex.app7004.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app7004.R
import com.ralvevex.app7004.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app7004.util.extension.android.trimmedText
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.getCountries
import com.ralvevex.app7004.util.getCountryCode
import com.ralvevex.app7004.util.validation.CountrySpinnerValidator
import com.ralvevex.app7004.util.validation.EmptyEditTextValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer : LinearLayout {

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    protected lateinit var validationHelper: ValidationHelper
    protected lateinit var availableCountries: Map<String, String>

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)

    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)

    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * The getter converts the selected map value with getCountryCode and returns an empty string,
     * not null, when the prompt row is selected. The setter matches against the map values
     * themselves, and a null, empty or unknown value selects the prompt row.
     */
    var country: String?
        get() {
            val selectedOption = countriesSpn.selectedItemPosition
            // Rebuilt from the same stored map on each call, so its order matches the array the
            // adapter was given in init.
            val countriesList = availableCountries.values.toTypedArray()
            return if (selectedOption == NOTHING_SELECTED) {
                ""
            } else {
                // Spinner position 0 is the "nothing selected" item, so countries start at 1
                val value = countriesList[selectedOption - 1]
                return getCountryCode(value)
            }
        }
        set(value) {
            val countryOption = getPositionByCountry(value)
            countriesSpn.setSelection(countryOption)
        }

    /**
     * Getters return the trimmed text of each input, while setters write the value as given.
     */
    var city: String?
        get() = cityEt.trimmedText()
        set(value) { cityEt.setText(value) }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) { addressEt.setText(value) }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) { zipCodeEt.setText(value) }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // getLayoutRes is read here, before subclass initializers run, so an override must not depend
        // on subclass fields. Inflation must come before init(), which looks up the spinner and
        // inputs.
        inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    /**
     * The result comes from the helper built in init, which covers the country spinner and the
     * city, address and zip inputs.
     */
    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    private fun init() {
        availableCountries = getCountries()
        val context = context
        val countriesList = availableCountries.values.toTypedArray()
        // This adapter holds only the map values; the prompt row is added by
        // NothingSelectedSpinnerAdapter, which is why every index is shifted by one.
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, countriesList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        val prompt = context.getString(R.string.SELECT_YOUR_COUNTRY)
        val spinnerAdapter = NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, context, prompt)
        countriesSpn.adapter = spinnerAdapter

        // The spinner validator receives NOTHING_SELECTED, the position of the prompt row. Each
        // text validator pairs a TextInputLayout with its input and an error string resource.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    /**
     * Case-insensitive linear search over the map values that returns index + 1 to skip the prompt
     * row. With values [France, Spain], the input "SPAIN" yields 2, while a miss yields
     * NOTHING_SELECTED.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countriesList = availableCountries.values.toTypedArray()
        if (countryToSearch == null || countryToSearch.isEmpty()) {
            return NOTHING_SELECTED
        }
        for (i in countriesList.indices) {
            if (countriesList[i].equals(countryToSearch, ignoreCase = true)) {
                return i + 1
            }
        }
        return NOTHING_SELECTED
    }

    companion object {
        /**
         * Spinner position of the prompt row added by NothingSelectedSpinnerAdapter.
         */
        const val NOTHING_SELECTED = 0
    }
}
