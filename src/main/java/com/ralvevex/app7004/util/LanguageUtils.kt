package com.ralvevex.app7004.util

import com.ralvevex.app7004.model.settings.AccountLanguage
import java.util.Locale

private val LANGUAGE_CODES = listOf("en", "he", "ar", "de", "fr", "es", "ru")

/**
 * The languages a user can pick, each named in its own language, English first.
 */
fun getLanguageCodes(): List<AccountLanguage> = LANGUAGE_CODES.map { code ->
    val locale = Locale(code)
    AccountLanguage(code, locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) })
}

/**
 * The language with this short name ("iw", Java's old code for Hebrew, counts as "he"), or the
 * first of the list when none has it.
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage? {
    val code = if (shortName.equals("iw", true)) "he" else shortName
    return languages.firstOrNull { it.languageShortName.equals(code, true) } ?: languages.firstOrNull()
}
