package nl.welvodor.oosterveld

import android.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import org.junit.Assert.assertEquals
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
        assertTrue(backend.post("/api", session, "module=Project&action=getAll").contains("sessie is verlopen"))
    }
}
