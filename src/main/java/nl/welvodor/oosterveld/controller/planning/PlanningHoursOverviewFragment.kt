package nl.welvodor.oosterveld.controller.planning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.DialogHelper
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.toDate
import nl.welvodor.oosterveld.model.Planning

class PlanningHoursOverviewFragment : Fragment() {
    var mainView: View? = null
    var planningItems = mutableListOf<Planning>()
    var groupedPlanningItems = mutableListOf<Planning>()

    /**
     * Inflates the layout once and removes the action bar elevation
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mainView is kept, so the layout is inflated and the progress dialog shown only on the
        // first call.
        if (mainView == null) {
            DialogHelper.showProgressDialog()
            // Removes elevation
            SharedInstance.instance.context.supportActionBar!!.elevation = 0F

            // Inflate the layout for this fragment
            mainView = inflater.inflate(R.layout.fragment_planning_hours_overview, container, false)
        }
        return mainView
    }


    /**
     * Sets actionbar title, sets up recyclerview
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This keeps the fragment, and with it mainView, across configuration changes.
        retainInstance = true

        // Action Bar
        SharedInstance.instance.context.supportActionBar?.title = SharedInstance.instance.context.getString(R.string.fragment_title_planning_hours)

        // Working on a copy lets the grouped list be rebuilt without touching DataStorage.
        this.planningItems = DataStorage.planning.toMutableList()
        setupPlanning()
    }

    private fun setupPlanning() {
        if(isAdded) { //Only when the Fragment is attached to an Activity
            // Data entry processing, for showing header and grouping items in recyclerview
            var currentGroupDate = ""
            val dateFormatter = SimpleDateFormat("dd-MM-yyyy")
            this.groupedPlanningItems.clear()
            for(planItem in this.planningItems) {
                // A header is added whenever the start day differs from the previous item. Items
                // on days A, A, B give header, item, item, header, item, so input should already
                // be ordered by start.
                if(dateFormatter.format(planItem.start.toDate()) != currentGroupDate) {
                    currentGroupDate = dateFormatter.format(planItem.start.toDate())
                    this.groupedPlanningItems.add(Planning(true, currentGroupDate)) //Item used for header in recyclerview
                }
                this.groupedPlanningItems.add(planItem)
            }

            // Setup recyclerview with layout manager and adapter for showing the planned hours
            requireView().findViewById<RecyclerView>(R.id.planning_hour_list).layoutManager =
                LinearLayoutManager(this.context)

            requireView().findViewById<RecyclerView>(R.id.planning_hour_list).adapter =
                PlanningHoursOverviewAdapter(this.groupedPlanningItems)
        }

        // This runs outside the isAdded check so the dialog opened in onCreateView is closed even
        // when detached.
        DialogHelper.hideProgressDialog()

    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first creation. Checking for an adapter skips that
        // pass, and later resumes reload DataStorage.planning and rebuild the list.
        if(requireView().findViewById<RecyclerView>(R.id.planning_hour_list).adapter != null) {
            this.planningItems = DataStorage.planning.toMutableList()
            setupPlanning()
        }
    }
}
