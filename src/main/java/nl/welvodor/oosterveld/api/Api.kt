/*
 * Sends the app's server calls as Volley POST requests and delivers the results through completion
 * handlers. Each method builds a form of module and action fields, wraps it in a GsonRequest that
 * parses the reply into DefaultModel, and queues it on the shared VolleyHelper. Login stores the
 * session token and the profile. Logout, planning and hours then run against that stored state.
 * Logout and planning read the stored employee's id. On a server error, a method hides the
 * progress dialog and shows the error in a snackbar instead of calling its handler.
 */
package nl.welvodor.oosterveld.api

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import nl.welvodor.oosterveld.helper.DialogHelper
import nl.welvodor.oosterveld.helper.GsonRequest
import nl.welvodor.oosterveld.helper.INFO
import nl.welvodor.oosterveld.helper.SUCCESS
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import nl.welvodor.oosterveld.helper.VolleyHelper
import nl.welvodor.oosterveld.helper.showSnackbar
import nl.welvodor.oosterveld.model.DefaultModel
import nl.welvodor.oosterveld.model.NotedHours
import nl.welvodor.oosterveld.model.Planning
import nl.welvodor.oosterveld.model.Project

class Api(var volleyHelper: VolleyHelper) {

  fun logout(completionHandler: () -> Unit) {

    val params = HashMap<String, String>()
    params["module"] = "Employee"
    params["action"] = "logout"
    // getEmployee() must return a stored employee here, or the !! throws before any request is
    // queued.
    params["id"] = SharedPreferenceHelper.getEmployee()!!._id

    val request = GsonRequest<DefaultModel>(Request.Method.POST, Router.securityUrl, DefaultModel::class.java, params, Response.Listener { response ->
      if (response.error == null) {
        // The session and profile are cleared only when the server reports no error. Otherwise the
        // progress dialog is closed and the server's error shown, and the handler does not run.
        SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION, "")
        SharedPreferenceHelper.saveProfile(null)
        completionHandler()
      } else {
        DialogHelper.hideProgressDialog()
        showSnackbar(response.error!!, INFO)
      }
    })

    volleyHelper.addToRequestQueue(request)
  }

  fun login(user_name: String, password: String, completionHandler: () -> Unit) {
    val params = HashMap<String, String>()
    params["module"] = "Employee"
    params["action"] = "login"
    // The user name is lowercased before sending, so "Jan" and "jan" send the same value.
    params["user_name"] = user_name.toLowerCase()
    params["user_pass"] = password

    val request = GsonRequest<DefaultModel>(Request.Method.POST, Router.securityUrl, DefaultModel::class.java, params, Response.Listener { response ->
      if (response.error == null && response.app_session_token != null) {
        // This is the token that logout resets to an empty string under the same SESSION key.
        SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION, response.app_session_token!!)
        SharedPreferenceHelper.saveProfile(response.user)
        completionHandler()
      } else {
        DialogHelper.hideProgressDialog()
        showSnackbar(response.error ?: "Inloggen is mislukt.", INFO)
      }
    })

    volleyHelper.addToRequestQueue(request)
  }

  fun getPlanningForEmployee(completionHandler: (Array<Planning>) -> Unit) {
    val params = HashMap<String, String>()
    params["module"] = "Planning"
    params["action"] = "getPlanningForEmployee"
    // Same precondition as logout: a stored employee is required, or the !! throws.
    params["id"] = SharedPreferenceHelper.getEmployee()!!._id

    val request = GsonRequest<DefaultModel>(Request.Method.POST, Router.url, DefaultModel::class.java, params, Response.Listener { response ->
      if (response != null) {
        // getItems parses the reply's data into a Planning array using the array class. A null
        // response passes an empty array instead.
        completionHandler(response.data.getItems(Array<Planning>::class.java))
      } else completionHandler(arrayOf())
    })

    volleyHelper.addToRequestQueue(request)
  }

  fun getAllProjects(completionHandler: (Array<Project>) -> Unit) {
    val params = HashMap<String, String>()
    params["module"] = "Project"
    params["action"] = "getAll"

    val request = GsonRequest<DefaultModel>(Request.Method.POST, Router.url, DefaultModel::class.java, params, Response.Listener { response ->
      if (response != null) {
        completionHandler(response.data.getItems(Array<Project>::class.java))
      } else completionHandler(arrayOf())
    })

    volleyHelper.addToRequestQueue(request)
  }

  fun addHours(hours: NotedHours, completionHandler: () -> Unit) {
    val params = HashMap<String, String>()
    params["module"] = "Project"
    params["action"] = "addHours"
    // The whole NotedHours object is sent as one JSON string in the content field, not as separate
    // form fields.
    params["content"] = Gson().toJson(hours)

    val request = GsonRequest<DefaultModel>(Request.Method.POST, Router.url, DefaultModel::class.java, params, Response.Listener { response ->
      if (response.error == null) {
        // The handler runs before the success snackbar, and this branch does not hide the progress
        // dialog itself.
        completionHandler()
        showSnackbar("De ingevulde uren zijn succesvol genoteerd.", SUCCESS)
      } else {
        DialogHelper.hideProgressDialog()
        showSnackbar(response.error!!, INFO)
      }
    })

    volleyHelper.addToRequestQueue(request)

  }

}
