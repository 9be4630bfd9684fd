/*
 * Checks that VolleyHelper.post passes the server's parsed JSON answer to its callback. No login
 * happens first, so the server replies with its expired-session error, which the test reads from
 * the "error" field.
 */
package nl.welvodor.oosterveld

import nl.welvodor.oosterveld.api.Router
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.helper.VolleyHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VolleyHelperTest {
    @get:Rule val backend = Backend()

    @Test fun postHandsTheServersAnswerOn() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        var answer: JSONObject? = null
        VolleyHelper().post(Router.url, hashMapOf("module" to "Project", "action" to "getAll")) { answer = it }
        // The callback is delivered through the main looper after Volley's threads finish, so
        // waitFor runs the looper until the callback has set the answer.
        waitFor { answer != null }

        assertEquals("Uw sessie is verlopen, log opnieuw in.", answer!!.getString("error"))
    }
}
