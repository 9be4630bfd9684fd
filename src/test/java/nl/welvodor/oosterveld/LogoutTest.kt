/*
 * Covers logging out from MainActivity's navigation drawer after loginAndLoad. Choosing the logout
 * item shows a confirmation, and confirming sends the logout. On success the activity finishes and
 * opens login, the stored employee and in-memory data are cleared, and the server rejects the old
 * session, as checked through Backend.post past the app. When the server refuses, the progress
 * dialog is hidden, the server's message is shown, and the screen and stored employee stay.
 */
package nl.welvodor.oosterveld

import android.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import nl.welvodor.oosterveld.helper.hashPassword
import nl.welvodor.oosterveld.model.DefaultModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @get:Rule val backend = Backend()

    @Test fun confirmedLogoutEndsSessionClearsProfileAndOpensLogin() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        // The token is read before logging out so it can be replayed against the server
        // afterwards.
        val session = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION, "")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_item_logout, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Weet u zeker dat u wilt uitloggen?", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }

        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertNull(SharedPreferenceHelper.getEmployee())
        assertTrue(DataStorage.planning.isEmpty() && DataStorage.project.isEmpty())
        // Replaying the old token in a project request shows that the session ended on the server,
        // not only on the device.
        assertTrue(backend.post("/api", session, "module=Project&action=getAll").contains("sessie is verlopen"))
    }

    @Test fun refusedLogoutHidesProgressShowsTheServersErrorAndStays() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        // The stored session is another employee's, so the stand-in refuses to log Jan out.
        val other = backend.post("/security", "", "module=Employee&action=login&user_name=piet.pietersen@oosterveld.nl&user_pass=${"uren2026".hashPassword()}")
        // The stored session now belongs to a second employee, obtained by a direct login, while
        // the stored employee is still emp1.
        SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION, Gson().fromJson(other, DefaultModel::class.java).app_session_token!!)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_item_logout, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The refusal comes back on Volley's threads, so the looper is run until the snackbar
        // appears.
        waitFor { main.snackbarText() != null }

        assertEquals("U kunt alleen uzelf uitloggen.", main.snackbarText())
        assertFalse(SharedInstance.instance.progressDialog!!.isShowing)
        assertFalse(main.isFinishing)
        // The refused logout left the stored employee untouched.
        assertEquals("emp1", SharedPreferenceHelper.getEmployee()!!._id)
    }
}
