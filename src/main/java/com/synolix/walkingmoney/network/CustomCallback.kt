/*
 * Base Retrofit callback that turns each answer into either one call of onResponseSucceed or one
 * log line tagged with name. With NetworkManager's callback executor, both run on the main thread.
 */
package com.synolix.walkingmoney.network

import com.synolix.walkingmoney.common.Logger
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the server's envelope {"code":0,"msg":"...","data":{...}}: data goes to onResponseSucceed
 * when code is 0, otherwise msg is logged.
 */
abstract class CustomCallback(private val name: String) : Callback<ResponseBody> {

    abstract fun onResponseSucceed(data: Any)

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A missing body, which Retrofit gives for non-2xx answers, becomes an empty object, so
        // code reads -1 and the answer is only logged.
        val json = JSONObject(response.body()?.string() ?: "{}")
        if (json.optInt("code", -1) == 0) {
            // A missing data key arrives as JSONObject.NULL, never null, so subclasses must
            // type-check it.
            onResponseSucceed(json.opt("data") ?: JSONObject.NULL)
        } else {
            Logger.i(name, "code ${json.optInt("code", -1)}: ${json.optString("msg")}")
        }
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        // Network failures are only logged; onResponseSucceed is not called.
        Logger.i(name, "onFailure: $throwable")
    }
}
