/*
 * Lets an employee record travel and working time for one planning item. The item arrives as JSON
 * in the intent extra "planning_item". The travel and working fields open time pickers. Tapping
 * the add button checks the form, turns both times into minutes and builds a NotedHours that also
 * carries the item's project, rate group, machine and fittings. It sends the hours, reloads the
 * employee's planning into DataStorage and closes the screen. If the item already has an hour
 * registration, its values are written into the form at startup.
 */
package nl.welvodor.oosterveld.controller.planning

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.ApplicationActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.DialogHelper
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper
import nl.welvodor.oosterveld.helper.formatDate
import nl.welvodor.oosterveld.helper.isNotEmpty
import nl.welvodor.oosterveld.helper.showTimePickerView
import nl.welvodor.oosterveld.model.IDValuePair
import nl.welvodor.oosterveld.model.NotedHours
import nl.welvodor.oosterveld.model.Planning

class PlanningNoteHoursActivity : ApplicationActivity() {
    /**
     * Collects the name string of each entry in DataStorage.project, in storage order, during
     * onCreate.
     */
    var projectNames: MutableList<String> = arrayListOf()
    /**
     * The empty instance only keeps the property non-null until onCreate replaces it with the item
     * decoded from the intent.
     */
    var planningItem: Planning = Planning()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_planning_note_hours)

        setupToolbar(findViewById(nl.welvodor.R.id.planning_hours_toolbar))
        supportActionBar?.title = getString(R.string.activity_title_planning_notehours)

        // Everything below reads this decoded item, so this must run before any of the field
        // setup.
        planningItem = Gson().fromJson(intent.getStringExtra("planning_item"), Planning::class.java)

        findViewById<EditText>(nl.welvodor.R.id.date_field).setText(planningItem.start.formatDate())

        findViewById<EditText>(nl.welvodor.R.id.travel_field).setOnClickListener { v -> findViewById<EditText>(nl.welvodor.R.id.travel_field).showTimePickerView() }
        findViewById<EditText>(nl.welvodor.R.id.working_field).setOnClickListener { v -> findViewById<EditText>(nl.welvodor.R.id.working_field).showTimePickerView() }

        for (project in DataStorage.project) {
            projectNames.add(project.name.string)
        }

        // Each empty required field ends the click at once, so nothing is sent and no dialog
        // appears.
        findViewById<Button>(nl.welvodor.R.id.add_hours_btn).setOnClickListener() { v ->
            if (!findViewById<EditText>(nl.welvodor.R.id.date_field).isNotEmpty()) return@setOnClickListener
            if (!findViewById<EditText>(nl.welvodor.R.id.description_field).isNotEmpty()) return@setOnClickListener
            if (!findViewById<EditText>(nl.welvodor.R.id.travel_field).isNotEmpty()) return@setOnClickListener
            if (!findViewById<EditText>(nl.welvodor.R.id.working_field).isNotEmpty()) return@setOnClickListener

            val noteHoursItem = NotedHours()

            noteHoursItem.date = findViewById<EditText>(nl.welvodor.R.id.date_field).text.toString()
            // The non-null assertion throws if SharedPreferenceHelper has no stored employee.
            noteHoursItem.employee_id = SharedPreferenceHelper.getEmployee()!!._id
            noteHoursItem.planning_item_id = planningItem._id
            noteHoursItem.project_id = planningItem.project._id
            noteHoursItem.rate_group = planningItem.rate_group._id

            // Reformat time to minutes
            val travelTimes = findViewById<EditText>(nl.welvodor.R.id.travel_field).text.split(":")
            // Both fields are expected to hold hours and minutes separated by a colon; text
            // without a colon makes the index-1 access below throw.
            val workingTimes = findViewById<EditText>(nl.welvodor.R.id.working_field).text.split(":")

            // Hours times sixty plus minutes, so "01:30" gives 60 + 30 = 90 minutes.
            noteHoursItem.hours.travel = (travelTimes[0].toInt() * 60) + Integer.parseInt(travelTimes[1])
            noteHoursItem.hours.working = (workingTimes[0].toInt() * 60) + Integer.parseInt(workingTimes[1])

            noteHoursItem.hours.machine.id = planningItem.machine._id
            // Only the machine id is reported; its value is always sent as zero.
            noteHoursItem.hours.machine.value = 0L
            noteHoursItem.hours.description = findViewById<EditText>(nl.welvodor.R.id.description_field).text.toString()

            // Append all the linked machine fitting tags to the hours
            for (fitting in planningItem.getMachine_fitting()!!) {
                // Inserting at index 0 puts the fittings in reverse order, so fittings A, B end up
                // as B, A, each with a zero value.
                noteHoursItem.hours.machine_fitting.add(0, IDValuePair(fitting._id, 0L))
            }

            DialogHelper.showProgressDialog();
            // The planning refresh starts only after addHours calls back, so the reloaded list
            // includes the new hours. The progress dialog is hidden and the screen closed only
            // once that second call returns.
            SharedInstance.api.addHours(noteHoursItem) {
                SharedInstance.api.getPlanningForEmployee { response: Array<Planning> ->
                    DialogHelper.hideProgressDialog()
                    DataStorage.planning = response.toMutableList()
                    finish()
                }
            }
        }

        // Prefills the form from an existing registration; this runs after the listeners are
        // attached, so the fields are editable right away.
        if(planningItem.hourRegistration != null){
            val notedHours = planningItem.hourRegistration!!

            // Minutes go back to zero-padded "HH:MM" text, so 135 becomes "02:15", the same shape
            // the add button later parses.
            var workingHours: String = String.format("%02d",notedHours.working / 60)
            var workingMinutes: String = String.format("%02d",notedHours.working % 60)
            workingHours = "$workingHours:$workingMinutes"

            var travelHours: String = String.format("%02d",notedHours.travel / 60)
            var travelMinutes: String = String.format("%02d",notedHours.travel % 60)
            travelHours = "$travelHours:$travelMinutes"

            findViewById<EditText>(nl.welvodor.R.id.working_field).setText(workingHours)
            findViewById<EditText>(nl.welvodor.R.id.travel_field).setText(travelHours)

            val summary = findViewById<EditText>(nl.welvodor.R.id.description_field)
            summary.setText(notedHours.description)

            // Fills the project field with the name of every stored project whose id matches the
            // item's project; if there is no match, the field is left unchanged.
            for (item in DataStorage.project) {
                if (item._id == planningItem.project._id) {
                    findViewById<EditText>(nl.welvodor.R.id.project_field).setText(item.name.getData(String::class.java))
                }
            }
        }
    }
}
