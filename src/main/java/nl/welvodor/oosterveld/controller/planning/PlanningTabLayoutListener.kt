/*
 * Maps a tab selection to a fragment swap on the shared activity. Position 0 shows its
 * planningOverview and position 1 its planningHoursOverview. The ViewPager then moves to the same
 * position, and any other position only moves the pager.
 */
package nl.welvodor.oosterveld.controller.planning

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import nl.welvodor.oosterveld.helper.SharedInstance

class PlanningTabLayoutListener(viewPager : ViewPager) : TabLayout.OnTabSelectedListener {
	
	val viewer : ViewPager = viewPager
	
	override fun onTabReselected(tab : TabLayout.Tab?) {
	
	}
	
	override fun onTabUnselected(tab : TabLayout.Tab?) {
	
	}
	
	override fun onTabSelected(tab : TabLayout.Tab?) {
		when(tab!!.position) {
			0 -> SharedInstance.instance.context.startFragmentTransaction(SharedInstance.instance.context.planningOverview)
			1 -> SharedInstance.instance.context.startFragmentTransaction(SharedInstance.instance.context.planningHoursOverview)
		}
		
		viewer.currentItem = tab.position
	}
	
}
