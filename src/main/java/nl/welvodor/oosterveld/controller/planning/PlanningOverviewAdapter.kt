/*
 * Lists planning items in a RecyclerView that mixes date header rows with content rows. Each
 * item's is_header() flag picks its view type and layout. Content rows show the item's title, time
 * range, project, contact and place. Tapping a content row opens PlanningDetailsActivity with that
 * item as JSON.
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

class PlanningOverviewAdapter(var planningItems: List<Planning>) : RecyclerView.Adapter<PlanningOverviewAdapter.ViewHolder>() {
    /**
     * Only itemName is required. The other views are nullable casts so the same holder can wrap
     * the header layout, and they are used only for content rows.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemName = itemView.findViewById(R.id.item_name) as TextView
        val timeRange = itemView.findViewById(R.id.time_range) as TextView?
        val itemProject = itemView.findViewById(R.id.item_project) as TextView?
        val itemPhoneNumber = itemView.findViewById(R.id.item_phone_number) as TextView?
        val itemExecuter = itemView.findViewById(R.id.item_executer) as TextView?
        val itemLocation = itemView.findViewById(R.id.item_location) as TextView?
    }

    /**
     * View-type codes returned by getItemViewType and checked when creating and binding rows.
     */
    private val PLANNING_ITEM_TYPE_HEADER = 1
    private val PLANNING_ITEM_TYPE_CONTENT = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType == PLANNING_ITEM_TYPE_HEADER) {
            // Inflates with the shared application context instead of the parent's, attaching to
            // the parent only for layout params.
            val itemView = LayoutInflater.from(SharedInstance.instance.context).inflate(R.layout.planning_overview_header_item, parent, false)
            return ViewHolder(itemView)
        }

        val itemView = LayoutInflater.from(SharedInstance.instance.context).inflate(R.layout.planning_overview_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(getItemViewType(position) == PLANNING_ITEM_TYPE_HEADER) {
            // Header rows show just the readable start date of their item.
            holder.itemName.text = planningItems[position].start.toReadableDate()
        } else {
            // The title is parsed as HTML, so its markup is rendered instead of shown as plain
            // text.
            holder.itemName.text = CompatHelper.fromHtml(planningItems[position].title)
            // The non-null assertions rely on the content layout holding these views, and the same
            // applies to the lines below. The text has the form start hours, " - ", end hours.
            holder.timeRange!!.text = planningItems[position].start.getHours() + " - " + planningItems[position].end.getHours()
            holder.itemProject!!.text = planningItems[position].project.name.getData(String::class.java)
            holder.itemPhoneNumber!!.text = planningItems[position].customer_contact.phone.data
            holder.itemExecuter!!.text = planningItems[position].customer_contact.name.data
            holder.itemLocation!!.text = planningItems[position].customer.place.getData(String::class.java)
        }

        // Reads adapterPosition at click time, so the item sent matches the row's current
        // position. Header rows open nothing.
        holder.itemView.setOnClickListener() { v ->
            if (planningItems[holder.adapterPosition].is_header()) return@setOnClickListener
            // Sends the whole item as JSON under "planning_item", using the shared context to
            // start the activity.
            SharedInstance.instance.context.startActivity(Intent(SharedInstance.instance.context, PlanningDetailsActivity::class.java).putExtra("planning_item", Gson().toJson(planningItems[holder.adapterPosition])))
        }
    }

    override fun getItemCount(): Int {
        return planningItems.count()
    }

    override fun getItemViewType(position: Int): Int {
        // The type is decided per position from the item itself, so headers can appear anywhere in
        // the list.
        return if(planningItems[position].is_header()) PLANNING_ITEM_TYPE_HEADER else PLANNING_ITEM_TYPE_CONTENT
    }
}
