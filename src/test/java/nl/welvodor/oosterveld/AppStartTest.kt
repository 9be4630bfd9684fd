/*
 * Checks where the splash screen sends the user under Robolectric, with the Backend rule giving
 * each test a fresh server. With no saved employee it goes straight to login. After loginAndLoad
 * has saved a session and DataStorage has been flushed, it must fetch planning and projects again
 * before opening the main screen. A second start, with the data still loaded, opens the main
 * screen as well.
 */
package nl.welvodor.oosterveld

import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.controller.SplashScreenActivity
import nl.welvodor.oosterveld.helper.DataStorage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val backend = Backend()

    @Test fun startWithoutSavedEmployeeOpensLogin() {
        // setup() runs the activity through create, start and resume, so its redirect to login is
        // already queued and the test needs no waitFor.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test fun startAfterEarlierLoginLoadsDataAndOpensMain() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        // Flushing empties the in-memory lists but keeps the saved session and employee. The next
        // start must therefore load both from the server, which supplies the three planning ids
        // and two projects asserted below.
        DataStorage.flushData()

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The fetch is answered on Volley's threads, so the main looper is run until the splash
        // screen has started its next activity.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(listOf("pl1", "pl2", "pl3"), DataStorage.planning.map { it._id })
        assertEquals(2, DataStorage.project.size)

        // Started again with the data still loaded, it opens the main screen without fetching.
        val again = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
