package com.ralvevex.app7004.model.tool

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvevex.app7004.model.settings.Currency

/**
 * Keeps the app's currencies (from the app config) in the preferences. The first one is the
 * default; an unknown id falls back to it.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    val currencies: List<Currency>
        get() = sharedPreferences.getString(CURRENCIES_PREF, null)
            ?.let { gson.fromJson<List<Currency>>(it, object : TypeToken<List<Currency>>() {}.type) }
            ?: emptyList()

    /**
     * The first stored currency; an empty Currency while none is stored.
     */
    val default: Currency
        get() = currencies.firstOrNull() ?: Currency()

    fun findById(id: Int): Currency = currencies.firstOrNull { it.id == id } ?: default

    fun store(currencies: List<Currency>?) {
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(currencies.orEmpty())).apply()
    }

    private companion object {
        const val CURRENCIES_PREF = "CURRENCIES_MANAGER_PREF"
    }
}
