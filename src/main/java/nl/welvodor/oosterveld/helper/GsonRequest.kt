/*
 * Volley request that parses its response body into the given Type with Gson and hands the result
 * to the listener, while failures are only logged by the error listener built in the constructor.
 * On every send, getHeaders adds the app token from resources and the session token from shared
 * preferences. parseNetworkResponse turns the body into an object, and deliverResponse passes it
 * on.
 */
package nl.welvodor.oosterveld.helper

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.util.HashMap

import nl.welvodor.oosterveld.R

/**
 * Volley request that sends the app and session tokens and parses the response body with Gson.
 */
class GsonRequest<T>(method: Int, url: String, private val clazz: Type, private val params: Map<String, String>?, private val listener: Response.Listener<T>) : Request<T>(method, url, Response.ErrorListener {
    /**
     * Errors without a message are skipped, so nothing is logged for them.
     */
    if (null != it && null != it.message) {
        Log.e("GsonRequest", "" + it.message)
    }
}) {
    private val gson = Gson()
    private val headers = HashMap<String, String>()
    init {
        // A 3000 ms timeout with zero retries, so a slow request fails once rather than being
        // resent.
        retryPolicy = DefaultRetryPolicy(
                3000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
    }

    override fun getHeaders(): Map<String, String> {
        headers["X-App-Token"] = SharedInstance.instance.context.getString(R.string.app_token)
        // Falls back to an empty string, so the header is sent even without a stored session.
        headers["X-App-Session-Token"] = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION, "")
        return headers
    }

    override fun getParams(): Map<String, String>? {
        return params
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            val json = String(response.data, Charsets.UTF_8)
            Log.e("parseNetworkResponse", json)

            Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        } catch (e: OutOfMemoryError) {
            // Running out of memory while building the string or objects becomes a ParseError
            // instead of a crash.
            Response.error(ParseError(e))
        }
    }

}
