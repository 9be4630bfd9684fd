/*
 * Checks that the tab bar and the drawer of MainActivity stay in step. The shown() helper pairs
 * the fragment in the container with the action bar title. Selecting the hours tab, or the
 * drawer's planning or hours item, swaps both fragment and title and moves the selected tab to
 * match. The drawer header shows the logged-in employee's full name.
 */
package nl.welvodor.oosterveld

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.controller.planning.PlanningHoursOverviewFragment
import nl.welvodor.oosterveld.controller.planning.PlanningOverviewFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val backend = Backend()

    @Test fun tabsAndDrawerSwitchBetweenPlanningAndHours() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.planning_navigation)
        val drawer = main.findViewById<NavigationView>(R.id.nav_view)
        // The helper reads the current state on each call, so it reflects the latest fragment
        // transaction. It fails with a NullPointerException if the container is empty or there is
        // no action bar.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass to main.supportActionBar!!.title

        assertEquals("Jan Jansen", drawer.getHeaderView(0).findViewById<TextView>(R.id.employee_name).text.toString())
        assertEquals(listOf("Planning", "Uren"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(PlanningOverviewFragment::class.java to "Planning", shown())

        // A tab selection alone has to replace the fragment and title.
        tabs.getTabAt(1)!!.select()
        assertEquals(PlanningHoursOverviewFragment::class.java to "Uren", shown())

        drawer.menu.performIdentifierAction(R.id.nav_item_planning, 0)
        assertEquals(PlanningOverviewFragment::class.java to "Planning", shown())
        // Choosing from the drawer also moves the tab bar, so the two controls cannot disagree.
        assertEquals(0, tabs.selectedTabPosition)

        drawer.menu.performIdentifierAction(R.id.nav_item_notehours, 0)
        assertEquals(PlanningHoursOverviewFragment::class.java to "Uren", shown())
        assertEquals(1, tabs.selectedTabPosition)

        // The hours tab was opened before the planning's progress dialog closed; none stays.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
