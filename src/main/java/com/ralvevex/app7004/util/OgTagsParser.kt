/*
 * Scans raw HTML with regexes: each meta tag is split into attributes, og: properties are
 * collected with the first one winning, and the entity-decoded text feeds an OpenGraph, with the
 * title falling back to the page's title element.
 */
package com.ralvevex.app7004.util

import android.text.Html
import com.ralvevex.app7004.model.OpenGraph

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
private val TITLE_TAG = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/**
 * Reads a page's Open Graph tags (og:title, og:description, og:image, og:url); the title falls
 * back to the page's <title>.
 */
fun parseHtmlForOgTags(html: String): OpenGraph {
    val tags = hashMapOf<String, String>()
    META_TAG.findAll(html).forEach { tag ->
        val attributes = ATTRIBUTE.findAll(tag.value).associate {
            // Attribute names are lowercased, and a value comes from group 3 (double quotes) or
            // group 4 (single quotes), so unquoted values never match.
            it.groupValues[1].toLowerCase() to (it.groups[3]?.value ?: it.groups[4]?.value.orEmpty())
        }
        val property = (attributes["property"] ?: attributes["name"])?.toLowerCase() ?: return@forEach
        val content = attributes["content"] ?: return@forEach
        // Only the first occurrence of each og: property is kept, so a later duplicate tag cannot
        // overwrite it.
        if (property.startsWith("og:") && property !in tags) tags[property] = decodeHtml(content)
    }
    val title = tags["og:title"] ?: TITLE_TAG.find(html)?.groupValues?.get(1)?.trim()?.let(::decodeHtml)
    return OpenGraph(title, tags["og:description"], tags["og:image"], tags["og:url"])
}

@Suppress("DEPRECATION")
private fun decodeHtml(text: String) = Html.fromHtml(text).toString()
