/*
 * Wraps AddonApi calls in a callback style. Each method builds the Deferred request, then passes
 * it to runAsync or runWithoutResultAsync together with the caller's coroutine context, the
 * success and failure callbacks and the shared TokenErrorHandler. None of the methods returns a
 * handle, so callers learn the outcome only through onSuccess or onFailed.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.AddonApi
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.addon.AppPageModel
import com.ralvevex.app7004.model.addon.PageEmailModel
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(
    private val addonApi: AddonApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (AppPageModel) -> Unit, onFailed: (Int, String) -> Unit) {
        val call = addonApi.getAppPages(pageId)
        runAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionIdModel is the paging cursor, passed straight to getTabSections. The result is
     * one PaginationResponse page.
     */
    fun getTabSections(
        tabId: Int,
        lastSectionIdModel: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit,
        onFailed: (Int, String) -> Unit) {
        val call = addonApi.getTabSections(tabId, lastSectionIdModel)
        runAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Uses runWithoutResultAsync, so onSuccess receives no value.
     */
    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        val call = addonApi.sendSharePage(pageEmailModel)
        runWithoutResultAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
