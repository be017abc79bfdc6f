/*
 * Fetches the feedback questions for one numeric type and posts an answer through Retrofit. The
 * answer call returns the raw reply body.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.feedback.AnswerModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    /**
     * The type fills the path, so getQuestions(2) requests Feedback/App/2.
     */
    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>

}
