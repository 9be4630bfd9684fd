/*
 * Shows the cached planning entries as a list grouped by day. The view is inflated once and
 * reused, and the entries are copied from DataStorage each time the view is created. setupPlanning
 * then inserts a header Planning before each new calendar date and hands the combined list to
 * PlanningOverviewAdapter. A progress dialog is shown on first inflation and hidden at the end of
 * setupPlanning.
 */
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

class PlanningOverviewFragment : Fragment() {

	var mainView : View? = null
	
	var planningItems : List<Planning> = arrayListOf()
	var groupedPlanningItems : MutableList<Planning> = arrayListOf()

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
		// Inflating only while mainView is null keeps one view across repeated onCreateView calls,
		// so the dialog and elevation change happen only on first creation.
		if(mainView == null) {
			DialogHelper.showProgressDialog()
			SharedInstance.instance.context.supportActionBar!!.elevation = 0f
			mainView = inflater.inflate(R.layout.fragment_planning_overview, container, false)
		}

		return mainView
	}
	
	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		retainInstance = true
		SharedInstance.instance.context.supportActionBar?.title = SharedInstance.instance.context.getString(R.string.fragment_title_planning)

		planningItems = DataStorage.planning.toMutableList()

		setupPlanning()
	}

	private fun setupPlanning() {
		if(isAdded) {
			var currentGroupDate = ""
			val dateFormatter = SimpleDateFormat("dd-MM-yyyy")

			// Insert a header item before the first entry of each day
			groupedPlanningItems.clear()
			for(planItem in planningItems) {
				// Grouping compares formatted day strings of neighbouring entries only, so entries
				// on days A, B, A produce three headers, not two.
				if(dateFormatter.format(planItem.start.toDate()) != currentGroupDate) {
					currentGroupDate = dateFormatter.format(planItem.start.toDate())
					groupedPlanningItems.add(Planning(true, currentGroupDate))
				}
				groupedPlanningItems.add(planItem)
			}

			view!!.findViewById<RecyclerView>(nl.welvodor.R.id.planning_list).layoutManager = LinearLayoutManager(context)
			view!!.findViewById<RecyclerView>(nl.welvodor.R.id.planning_list).adapter = PlanningOverviewAdapter(groupedPlanningItems)
		}
		// This sits outside the isAdded check, so the dialog is hidden even when nothing is built.
		DialogHelper.hideProgressDialog()
	}
}
