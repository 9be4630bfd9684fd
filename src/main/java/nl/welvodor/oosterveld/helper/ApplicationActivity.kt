/*
 * Base activity that registers itself as SharedInstance's context on creation and on every resume,
 * so the helpers and planning fragments reach the current activity through it. It holds the two
 * planning fragments that tab selection swaps into the container. It also sets the given toolbar
 * as the action bar and makes the home button open the drawer.
 */
package nl.welvodor.oosterveld.helper

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.controller.planning.PlanningHoursOverviewFragment
import nl.welvodor.oosterveld.controller.planning.PlanningOverviewFragment

@SuppressLint("Registered")
open class ApplicationActivity : AppCompatActivity() {

	private lateinit var customToolbar : Toolbar

    /**
     * Kept as fields so each tab switch reuses the same fragment instances.
     */
    var planningOverview = PlanningOverviewFragment()
    var planningHoursOverview = PlanningHoursOverviewFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

        SharedInstance.instance.context = this

        DialogHelper.createProgressDialog()
		
		val window = window
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			window.statusBarColor = getColor(R.color.colorPrimary)
		
	}

    fun startFragmentTransaction(fragment : Fragment) {
        // Runs the replacement synchronously and does not throw after the state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss()
    }
	
	fun setupToolbar(toolbar : Toolbar) {
		customToolbar = toolbar
		
		setSupportActionBar(toolbar)
		title = ""
	}
	
	fun setupToolbar(toolbar: Toolbar, title: String) {
		customToolbar = toolbar

		setSupportActionBar(toolbar)
		this.title = title
	}
	
	/**
	 * By default the up arrow is replaced with the menu icon.
	 */
	fun showBackButton(asMenuIcon: Boolean = true) {
		if(supportActionBar != null) {
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.setHomeButtonEnabled(true)
			
			if(asMenuIcon) {
				supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
			}
		}
	}
	
	override fun onResume() {
		super.onResume()

        // Points the shared context back at this activity when it returns to the front.
        SharedInstance.instance.context = this
	}
	
	override fun onOptionsItemSelected(item : MenuItem): Boolean {
		return when(item.itemId) {
			android.R.id.home -> {
				findViewById<DrawerLayout>(R.id.container_layout).openDrawer(Gravity.START)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
}
