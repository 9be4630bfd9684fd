/*
 * Exercises the login form against the Backend rule's server through submit, which fills both
 * fields and presses the button. A valid address leads to a saved session, a stored employee,
 * loaded data and the main screen. A wrong password shows the server's message in a snackbar. A
 * malformed address or a blank password is rejected on the device before any request is sent. Each
 * test starts from an emptied DataStorage and a freshly set-up LoginActivity.
 */
package nl.welvodor.oosterveld

import android.widget.Button
import android.widget.EditText
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val backend = Backend()
    private lateinit var login: LoginActivity

    @Before fun openLoginScreen() {
        DataStorage.flushData()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun submit(email: String, password: String) {
        login.findViewById<EditText>(R.id.login_field_text).setText(email)
        login.findViewById<EditText>(R.id.login_field_password).setText(password)
        login.findViewById<Button>(R.id.login_submitbtn).performClick()
    }

    @Test fun validLoginSavesSessionLoadsDataAndOpensMain() {
        // The address differs from EMAIL only in letter case, and the test still expects a full
        // login.
        submit("Jan.Jansen@Oosterveld.nl", PASSWORD)
        waitFor { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The stored session token is expected to be exactly 48 characters long.
        assertEquals(48, SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION, "").length)
        assertEquals("Jan Jansen", SharedPreferenceHelper.getEmployee()!!.full_name.string)
        assertEquals(3, DataStorage.planning.size)
        assertEquals(2, DataStorage.project.size)
    }

    @Test fun wrongPasswordShowsTheServersErrorAndStays() {
        submit(EMAIL, "fout")
        // The server's refusal arrives through Volley off the main thread, so the looper is run
        // until a snackbar text appears.
        waitFor { login.snackbarText() != null }

        assertEquals("Onjuist e-mailadres of wachtwoord.", login.snackbarText())
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(SharedPreferenceHelper.getEmployee())
    }

    @Test fun malformedAddressOrEmptyPasswordSendsNothing() {
        submit("jan.jansen@", PASSWORD)
        // Validation runs on the device, but the snackbar still needs the looper to run before its
        // text can be read.
        waitFor { login.snackbarText() != null }
        assertEquals("Niet alle velden zijn correct ingevuld.", login.snackbarText())
        assertEquals(login.getString(R.string.validation_error_email), login.findViewById<EditText>(R.id.login_field_text).error)

        // A password of a single space counts as not filled in and gets the not-filled-in error.
        submit(EMAIL, " ")
        assertEquals(login.getString(R.string.validation_error_not_filled_in), login.findViewById<EditText>(R.id.login_field_password).error)

        // A request would have opened the progress dialog first.
        assertFalse(SharedInstance.instance.progressDialog!!.isShowing)
        // No screen was started by either submit.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
