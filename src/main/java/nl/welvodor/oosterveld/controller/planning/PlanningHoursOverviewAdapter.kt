/*
 * Feeds a RecyclerView from a flat list in which date header items and planning items are already
 * interleaved. getItemViewType tells the two apart by is_header(), onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it: a date for a header, or a title, time range and
 * worked/travel hours for a planning row. Clicking a non-header row opens
 * PlanningNoteHoursActivity with that item passed as JSON. Layouts and activities use the context
 * held by SharedInstance.
 */
package nl.welvodor.oosterveld.controller.planning

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.CompatHelper
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.getHours
import nl.welvodor.oosterveld.helper.toReadableDate
import nl.welvodor.oosterveld.model.Planning

/**
 * The list must already be in display order with its headers included, because the adapter neither
 * sorts nor groups it.
 */
class PlanningHoursOverviewAdapter(var planningItems: List<Planning>) :
    RecyclerView.Adapter<PlanningHoursOverviewAdapter.ViewHolder>() {
    private val PLANNING_ITEM_TYPE_HEADER = 1
    private val PLANNING_ITEM_TYPE_CONTENT = 2

    /**
     * Holds the layout, so adapter can find relevant UI elements
     * And helps with placing data
     * @param itemView View for the item to show in the recycler view
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemName : TextView = itemView.findViewById(R.id.item_name)
        /**
         * These views are nullable because the same holder wraps both layouts. Only content rows
         * dereference them with !!, so the content layout must contain all three ids.
         */
        val timeRange : TextView? = itemView.findViewById(R.id.time_range)
        val workingHours : TextView? = itemView.findViewById(R.id.planning_hours_workhours)
        val travelHours : TextView? = itemView.findViewById(R.id.planning_hours_travelhours)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanningHoursOverviewAdapter.ViewHolder {
        // The viewType comes from getItemViewType, and any value other than the header type gets
        // the content layout.
        return if(viewType == PLANNING_ITEM_TYPE_HEADER) {
            ViewHolder(
                LayoutInflater.from(SharedInstance.instance.context)
                    .inflate(R.layout.planning_overview_header_item, parent, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(SharedInstance.instance.context)
                    .inflate(R.layout.planning_hours_overview_item, parent, false)
            )
        }
    }

    /**
     * Recyclerview binder for view holder, binds data from model to UI component in viewHolder
     */
    override fun onBindViewHolder(holder: PlanningHoursOverviewAdapter.ViewHolder, position: Int) {
        if(getItemViewType(position) == PLANNING_ITEM_TYPE_HEADER) {
            holder.itemName.text = planningItems[position].start.toReadableDate()
        } else {
            holder.itemName.text = CompatHelper.fromHtml(planningItems[position].title)
            holder.timeRange!!.text =
                planningItems[position].start.getHours() + " - " + planningItems[position].end.getHours()
            if(planningItems[position].hourRegistration != null) {
                // Divides the stored value by 60 and prints one decimal in the default locale. For
                // example, 90 becomes "1.5 uur", or "1,5 uur" under a Dutch locale.
                holder.workingHours!!.text = "${"%.1f".format(planningItems[position].hourRegistration!!.working/60.00F)} uur"
                holder.travelHours!!.text = "${"%.1f".format(planningItems[position].hourRegistration!!.travel/60.00F)} uur"
            } else {
                // Without an hour registration both fields show a fixed zero, written with a comma
                // whatever the locale is.
                holder.workingHours!!.text = "0,0 uur"
                holder.travelHours!!.text = "0,0 uur"
            }
        }

        // Event when item in recyclerview is selected. Opens the hours screen for the selected planning item;
        // a date header opens nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reads adapterPosition when the click happens rather than the bound position, so
                // the item matches the row's current place after the list changes.
                if (planningItems[holder.adapterPosition].is_header()) return
                // The item is serialized with Gson under the same "planning_item" key that the
                // detail screen reads.
                SharedInstance.instance.context.startActivity(Intent(SharedInstance.instance.context, PlanningNoteHoursActivity::class.java).putExtra("planning_item", Gson().toJson(planningItems[holder.adapterPosition])))
            }

        })
    }

    /**
     * Calculates how many items are shown in list
     */
    override fun getItemCount(): Int {
        // The count includes the header items, so it is larger than the number of planning items
        // whenever any headers exist.
        return planningItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // A header item maps to view type 1 and every other item maps to view type 2.
        return if(planningItems[position].is_header()) PLANNING_ITEM_TYPE_HEADER else PLANNING_ITEM_TYPE_CONTENT
    }
}
