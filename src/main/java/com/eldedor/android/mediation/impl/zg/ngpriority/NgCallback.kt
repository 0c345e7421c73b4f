/*
 * Turns an OkHttp response into a single listener call that receives either a parsed NgTrackResult
 * or null. A network failure, a missing body and a JSON parse error all reach the listener as
 * null.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class NgCallback internal constructor(private val listener: (NgTrackResult?) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        listener(null)
        e.printStackTrace()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val body =
            response.body()?.string()
        if (body != null) {
            try {
                // Parsing uses the shared Gson from NgPriorityClient, and the catch below turns
                // any exception from it, such as malformed JSON, into a null result.
                val ngTrackResult = NgPriorityClient.gson
                    .fromJson(body, NgTrackResult::class.java)
                listener(ngTrackResult)
            } catch (e: Exception) {
                listener(null)
            }
        } else {
            listener(null)
        }
    }
}
