/*
 * Declares Retrofit calls for app page config, e-mailing a shared page and paged tab sections.
 * Each call returns a Deferred that the caller awaits for the converted body.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.addon.AppPageModel
import com.ralvevex.app7004.model.addon.PageEmailModel
import com.ralvevex.app7004.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>

    /**
     * A null lastSectionId is left out of the query, so getTabSections(5, null) requests
     * AppPage/Sections?tabId=5, while getTabSections(5, 12) adds &lastSectionId=12.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int, @Query("lastSectionId") lastSectionId: Int?):
            Deferred<PaginationResponse<TabSectionsItem>>
}
