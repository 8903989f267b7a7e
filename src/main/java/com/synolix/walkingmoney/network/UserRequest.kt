/*
 * Server endpoints resolved against NetworkManager's base address. Each sends the caller's token
 * as the Authorization header and returns the raw body for a CustomCallback to parse.
 */
package com.synolix.walkingmoney.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UserRequest {
    @GET("version")
    fun getVersionInfo(@Header("Authorization") authorization: String): Call<ResponseBody>

    @GET("user")
    fun getUserInfo(@Header("Authorization") authorization: String): Call<ResponseBody>

    /**
     * isdouble travels as a form field, which needs the form-encoded annotation;
     * AutoCheckDelayedRunnable treats 1 as doubled.
     */
    @FormUrlEncoded
    @POST("dailycheck")
    fun dailyCheck(@Header("Authorization") authorization: String, @Field("isdouble") isdouble: Int): Call<ResponseBody>

    /**
     * steps is sent as a query value, for example steps=1000.
     */
    @GET("steps")
    fun getStepsWithdrawInfo(@Header("Authorization") authorization: String, @Query("steps") steps: Int): Call<ResponseBody>
}
