package nl.welvodor.oosterveld

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import nl.welvodor.oosterveld.controller.SplashScreenActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric, its host here, against the backend stand-in: starts the
 * launcher activity and prints the screen it reaches. Not part of the test suite (no *Test name);
 * run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @get:Rule val backend = Backend()

    @Test fun start() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, next).setup().get() as AppCompatActivity
        println("Started ${splash.javaClass.simpleName}; reached screen ${screen.javaClass.simpleName}: \"${screen.supportActionBar?.title}\"")
    }
}
