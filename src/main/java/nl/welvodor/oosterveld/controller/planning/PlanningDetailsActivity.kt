/*
 * Shows the details of one planning item that arrives as a Gson JSON string in the "planning_item"
 * intent extra. onCreate decodes that string into planningItem, then copies its date, time range,
 * project, description, machine and machine fittings into fixed text views. The fittings are shown
 * one per line. Selecting the home/up item closes the screen.
 */
package nl.welvodor.oosterveld.controller.planning

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson

import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.ApplicationActivity
import nl.welvodor.oosterveld.helper.formatDate
import nl.welvodor.oosterveld.helper.getHours
import nl.welvodor.oosterveld.helper.toReadableDate
import nl.welvodor.oosterveld.model.Planning

class PlanningDetailsActivity : ApplicationActivity() {
    /**
     * Starts as an empty Planning and is replaced in onCreate by the decoded item before any view
     * reads from it.
     */
    var planningItem: Planning = Planning()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_planning_details)
        setupToolbar(findViewById(R.id.details_toolbar))
        showBackButton(false)

        // The launching intent must carry the item as JSON under "planning_item", because the
        // decoded result is assigned to a non-null property.
        planningItem = Gson().fromJson(intent.getStringExtra("planning_item"), Planning::class.java)

        // View setup
        findViewById<ConstraintLayout>(R.id.date_constraint_layout).findViewById<TextView>(R.id.details_date_text).text = planningItem.start.formatDate()!!.toReadableDate()
        findViewById<ConstraintLayout>(R.id.date_constraint_layout).findViewById<TextView>(R.id.details_timerange_text).text = planningItem.start.getHours() + " - " + planningItem.end.getHours()
        findViewById<TextView>(R.id.block_a_content).text = planningItem.project.name.getData(String::class.java)
        // Shows the same start and end as the header range, but joined with " tot " instead of " -
        // ".
        findViewById<TextView>(R.id.block_b_content).text = planningItem.start.getHours() + " tot " + planningItem.end.getHours()
        findViewById<TextView>(R.id.block_c_content).text = planningItem.description
        findViewById<TextView>(R.id.block_d_content).text = planningItem.machine.name.getData(String::class.java)

        var machineFittingString = ""
        // The fitting list must be non-null because of the !!, while an empty list leaves the text
        // empty. For example, fittings A and B build "A\nB\n", which is trimmed to "A\nB" below.
        for(fitting in planningItem.getMachine_fitting()!!) {
            machineFittingString += fitting.name.getData(String::class.java)
            machineFittingString += "\n"
        }
        findViewById<TextView>(R.id.block_e_content).text = machineFittingString.removeSuffix("\n")
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home/up arrow closes this activity. Any other menu item falls through
            // to the default handling.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }


}
