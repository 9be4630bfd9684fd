/*
 * Tests the planning list shown on MainActivity after loginAndLoad and the details screen it
 * opens. Rows are date headers, each followed by that day's items. Tapping an item starts
 * PlanningDetailsActivity with the item as JSON in the "planning_item" extra; tapping a header
 * starts nothing. The details test replays that intent to check each block's text and the home
 * button.
 */
package nl.welvodor.oosterveld

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.controller.planning.PlanningDetailsActivity
import nl.welvodor.oosterveld.model.Planning
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlanningOverviewTest {
    @get:Rule val backend = Backend()
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    @Before fun openPlanning() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The planning list can be found right after setup because the planning fragment is the
        // one shown on opening.
        list = main.findViewById(R.id.planning_list)
    }

    /**
     * The returned intent is taken off the queue, so a later click that starts nothing reads null.
     */
    private fun clickRow(position: Int): Intent {
        list.row(position).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test fun overviewGroupsItemsByDayAndOpensDetails() {
        // An item row gives the title and time range, then the project name and further texts;
        // both items on 17 December share the same project.
        assertEquals(listOf(
            listOf("17 December 2026"),
            listOf("Bestrating verwijderen", "07:30 - 12:00", "Herinrichting Markt", "0592123456", "Karin de Vries", "Assen"),
            listOf("Zand aanvoeren", "13:00 - 16:30", "Herinrichting Markt", "0592123456", "Karin de Vries", "Assen"),
            listOf("18 December 2026"),
            listOf("Drainage leggen", "08:00 - 15:45", "Drainage Vennen", "0503456789", "Henk Mulder", "Peize")
        ), list.rows())

        // Row 2 is the second item on 17 December, whose id is pl2.
        val opened = clickRow(2)
        assertEquals(PlanningDetailsActivity::class.java.name, opened.component!!.className)
        // The extra decodes with Gson back into a Planning.
        assertEquals("pl2", Gson().fromJson(opened.getStringExtra("planning_item"), Planning::class.java)._id)
        // A date header is no planning item: tapping it opens nothing.
        list.row(3).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test fun detailsShowTheItemAndHomeClosesThem() {
        // Row 4 is the only item on 18 December; its intent is replayed to build the details
        // screen.
        val details = Robolectric.buildActivity(PlanningDetailsActivity::class.java, clickRow(4)).setup().get()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()

        assertEquals("18 December 2026", text(R.id.details_date_text))
        assertEquals("08:00 - 15:45", text(R.id.details_timerange_text))
        assertEquals("Drainage Vennen", text(R.id.block_a_content))
        // Block b repeats the time range, with "tot" between the two times.
        assertEquals("08:00 tot 15:45", text(R.id.block_b_content))
        assertEquals("Drainagebuis leggen langs perceel 4.", text(R.id.block_c_content))
        assertEquals("Graafmachine 8 ton", text(R.id.block_d_content))
        // The fittings are joined with a line break, one per line.
        assertEquals("Sleuvenbak 40 cm\nTrilplaat", text(R.id.block_e_content))

        shadowOf(details).clickMenuItem(android.R.id.home)
        assertTrue(details.isFinishing)
    }
}
