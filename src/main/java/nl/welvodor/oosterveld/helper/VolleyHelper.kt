/*
 * Sends POST requests through one lazily created Volley queue and hands the outcome to a callback.
 * post builds a StringRequest that returns the given params as its request parameters, then tags
 * it and enqueues it through addToRequestQueue. The queue is created from SharedInstance's context
 * on first use and reused after that. Tags let cancelPendingRequests drop queued requests as a
 * group.
 */
package nl.welvodor.oosterveld.helper

import android.text.TextUtils
import android.util.Log

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import org.json.JSONObject

class VolleyHelper
{
	val TAG = VolleyHelper::class.java.simpleName

	// On success completionHandler receives the answer as JSON; on a failed request it receives null.
	fun post(path: String, params: HashMap<String, String>, completionHandler: (response: JSONObject?) -> Unit): Unit
	{
		addToRequestQueue(object: StringRequest(Request.Method.POST, path,
				Response.Listener<String> { response ->
					Log.d(TAG, "/post request OK! Response: $response")
					// JSONObject throws if the body is not valid JSON, and that exception is not
					// caught here.
					completionHandler(JSONObject(response))
				},
				Response.ErrorListener { error ->
					VolleyLog.e(TAG, "/post request fail! Error: ${error.message}")
					completionHandler(null)
				})
		{
			override fun getHeaders(): MutableMap<String, String>
			{
				val headers = HashMap<String, String>()
				headers["Content-Type"] = "application/json"
				return headers
			}

			override fun getParams(): MutableMap<String, String>
			{
				return params
			}
		}, TAG)
	}

	private var requestQueue: RequestQueue? = null

	fun getRequestQueue(): RequestQueue?
	{
		if(requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(SharedInstance.instance.context)
		}
		return requestQueue
	}


	fun <T> addToRequestQueue(request: Request<T>, tag: String)
	{
		// An empty tag falls back to TAG, so cancelPendingRequests(TAG) also reaches these
		// requests.
		request.tag = if(TextUtils.isEmpty(tag)) TAG else tag
		getRequestQueue()?.add(request)
	}

	fun <T> addToRequestQueue(request: Request<T>)
	{
		request.tag = TAG
		getRequestQueue()?.add(request)
	}

	fun cancelPendingRequests(tag: Any)
	{
		if(getRequestQueue() != null)
		{
			getRequestQueue()!!.cancelAll(tag)
		}
	}
}
