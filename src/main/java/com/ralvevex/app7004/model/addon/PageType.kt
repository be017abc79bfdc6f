/*
 * Layout of an addon page; AppPageModel defaults to TABS.
 */
package com.ralvevex.app7004.model.addon

enum class PageType {
    TABS,
    ONE_PAGE
}
