/*
 * Tests the hours overview and the note-hours screen for the three planning items loaded by
 * loginAndLoad, which are spread over two dates. Before each test MainActivity is kept as an
 * ActivityController, so tests can pause and resume it, and the drawer opens the hours overview.
 * openNoteHours taps a row, checks the started intent and replays it as a
 * PlanningNoteHoursActivity. pickTime fills a time field through its TimePickerDialog. The tests
 * cover the initial list, a full send and reopen, an empty description, and a session ended on the
 * server before sending.
 */
package nl.welvodor.oosterveld

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.controller.MainActivity
import nl.welvodor.oosterveld.controller.planning.PlanningNoteHoursActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlanningHoursTest {
    @get:Rule val backend = Backend()
    /**
     * The controller is kept rather than the activity so that a test can call pause() and resume()
     * on it.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * The list is looked up on every use instead of once, so it always reads the RecyclerView the
     * activity currently holds.
     */
    private val list get() = main.get().findViewById<RecyclerView>(R.id.planning_hour_list)

    @Before fun openHoursOverview() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginAndLoad()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The hours item puts the fragment that holds planning_hour_list into the container.
        main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_item_notehours, 0)
    }

    /**
     * Positions count the date headers too. Row 1 is the first item on 17 December, and row 4 is
     * the only item on 18 December.
     */
    private fun openNoteHours(position: Int): PlanningNoteHoursActivity {
        list.row(position).performClick()
        // nextStartedActivity takes the intent off the queue, so later checks for a started
        // activity do not see it again.
        val intent: Intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(PlanningNoteHoursActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlanningNoteHoursActivity::class.java, intent).setup().get()
    }

    private fun PlanningNoteHoursActivity.field(id: Int) = findViewById<EditText>(id)

    private fun PlanningNoteHoursActivity.pickTime(id: Int, hour: Int, minute: Int) {
        field(id).performClick()
        // Tapping a time field is expected to open a TimePickerDialog as the latest dialog; the
        // cast fails otherwise.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test fun overviewShowsNotedHoursPerItem() {
        // Each item row shows the title and time range, then two hour values. Both values read
        // "0,0 uur" before any hours are noted.
        assertEquals(listOf(
            listOf("17 December 2026"),
            listOf("Bestrating verwijderen", "07:30 - 12:00", "0,0 uur", "0,0 uur"),
            listOf("Zand aanvoeren", "13:00 - 16:30", "0,0 uur", "0,0 uur"),
            listOf("18 December 2026"),
            listOf("Drainage leggen", "08:00 - 15:45", "0,0 uur", "0,0 uur")
        ), list.rows())

        // A date header is no planning item: tapping it opens nothing.
        list.row(0).performClick()
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test fun notedHoursAreSentShownAndFilledInAgain() {
        // Row 4 is pl3. Its date field is prefilled in day-month-year form.
        val note = openNoteHours(4)
        assertEquals("18-12-2026", note.field(R.id.date_field).text.toString())
        // Travel is set to 1:30 and working time to 7:30, both through the picker.
        note.pickTime(R.id.travel_field, 1, 30)
        note.pickTime(R.id.working_field, 7, 30)
        assertEquals("01:30", note.field(R.id.travel_field).text.toString())
        note.field(R.id.description_field).setText("Drainage gelegd")
        note.findViewById<Button>(R.id.add_hours_btn).performClick()
        waitFor { note.isFinishing }

        // The sent item's registration carries the machine and the fittings. The fittings are
        // sorted before comparing because their order is not fixed by the test.
        val registration = DataStorage.planning.single { it._id == "pl3" }.hourRegistration!!
        assertEquals(listOf("Sleuvenbak 40 cm", "Trilplaat"), registration.getMachine_fitting()!!.map { it.name.string }.sorted())
        assertEquals("Graafmachine 8 ton", registration.machine.name.string)

        main.pause().resume()
        // After pause and resume, row 4 shows the noted times as decimals: 7:30 working as "7.5
        // uur" and 1:30 travel as "1.5 uur". These use a dot, while the zero values above use a
        // comma.
        assertEquals(listOf("Drainage leggen", "08:00 - 15:45", "7.5 uur", "1.5 uur"), list.rows()[4])

        val again = openNoteHours(4)
        // Reopening the same item fills every field from its stored registration, including the
        // project name.
        assertEquals(listOf("07:30", "01:30", "Drainage gelegd", "Drainage Vennen"),
            listOf(R.id.working_field, R.id.travel_field, R.id.description_field, R.id.project_field).map { again.field(it).text.toString() })
    }

    @Test fun emptyFieldShowsItsErrorAndSendsNothing() {
        // Row 1 is the first item on 17 December.
        val note = openNoteHours(1)
        note.pickTime(R.id.travel_field, 0, 15)
        note.pickTime(R.id.working_field, 4, 0)
        // The description is left empty while both times are filled in.
        note.findViewById<Button>(R.id.add_hours_btn).performClick()

        assertEquals(note.getString(R.string.validation_error_not_filled_in), note.field(R.id.description_field).error)
        // Sending opens the progress dialog first.
        assertFalse(SharedInstance.instance.progressDialog!!.isShowing)
        assertFalse(note.isFinishing)
        // No item received a registration.
        assertTrue(DataStorage.planning.all { it.hourRegistration == null })
    }

    @Test fun refusedHoursHideProgressAndShowTheServersError() {
        val note = openNoteHours(1)
        // Logging emp1 out directly on the server ends the session the app still holds, so the
        // send that follows is refused.
        backend.post("/security", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION, ""), "module=Employee&action=logout&id=emp1")
        note.pickTime(R.id.travel_field, 0, 15)
        note.pickTime(R.id.working_field, 4, 0)
        note.field(R.id.description_field).setText("Bestrating verwijderd")
        note.findViewById<Button>(R.id.add_hours_btn).performClick()
        waitFor { note.snackbarText() != null }

        // The server's session-expired message reaches the snackbar, and the note screen stays
        // open.
        assertEquals("Uw sessie is verlopen, log opnieuw in.", note.snackbarText())
        assertFalse(SharedInstance.instance.progressDialog!!.isShowing)
        assertFalse(note.isFinishing)
    }
}
