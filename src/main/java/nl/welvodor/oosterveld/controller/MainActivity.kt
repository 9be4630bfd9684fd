/*
 * Hosts the main screen, with a toolbar and back button, a two-tab strip for the planning and
 * planning-hours fragments, and a navigation drawer whose header shows the saved employee's name.
 * Drawer items swap the shown fragment through startFragmentTransaction and select the matching
 * tab. The logout item asks for confirmation, calls the logout API, clears the stored profile and
 * data, and returns to LoginActivity. Back presses pop the fragment back stack before leaving the
 * activity.
 */
package nl.welvodor.oosterveld.controller

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.controller.planning.PlanningTabLayoutListener
import nl.welvodor.oosterveld.helper.ApplicationActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.DialogHelper
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper

class MainActivity: ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setupToolbar(findViewById(R.id.toolbar))
        showBackButton()

        //Setup Tabs
        findViewById<ViewPager>(R.id.planning_navigation_pager).adapter = object : PagerAdapter() {
            // Only names the two tabs; their fragments are shown in container.
            override fun getCount() = 2
            override fun isViewFromObject(view: View, page: Any) = view == page
            // Returns the position itself and adds no view to container. No view ever matches it
            // in isViewFromObject, so the pager exists only to supply tab titles.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = position
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {}
            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.fragment_title_planning else R.string.fragment_title_planning_hours)
        }
        // setupWithViewPager builds the tabs from getCount and getPageTitle. Index 0 is planning
        // and index 1 is planning hours, the same indices the drawer handler selects below.
        findViewById<TabLayout>(R.id.planning_navigation).setupWithViewPager(findViewById(R.id.planning_navigation_pager))
        findViewById<TabLayout>(R.id.planning_navigation).addOnTabSelectedListener(
            PlanningTabLayoutListener(findViewById(R.id.planning_navigation_pager))
        )

        //Set text of the drawer
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        val employeeName = headerView.findViewById<TextView>(R.id.employee_name)
        // The !! throws if no employee is saved, so this screen must only be reached after one has
        // been stored.
        employeeName.setText(SharedPreferenceHelper.getEmployee()!!.full_name.getData(String::class.java))

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { menuItem ->
            menuItem.isChecked = true

            findViewById<DrawerLayout>(R.id.container_layout).closeDrawers()

            when (menuItem.itemId) {
                R.id.nav_item_planning -> {
                    startFragmentTransaction(SharedInstance.instance.context.planningOverview)
                    // Selecting tab 0 keeps the tab strip in line with the fragment the drawer
                    // just opened.
                    findViewById<TabLayout>(R.id.planning_navigation).getTabAt(0)!!.select()
                }
                R.id.nav_item_notehours -> {
                    startFragmentTransaction(SharedInstance.instance.context.planningHoursOverview)
                    findViewById<TabLayout>(R.id.planning_navigation).getTabAt(1)!!.select()
                }
                R.id.nav_item_logout -> {
                    // Logout only starts from the dialog's confirm listener. The rest of the
                    // sequence runs inside the logout callback.
                    DialogHelper.showAlertDialog("Weet u zeker dat u wilt uitloggen?", DialogInterface.OnClickListener { dialog, which ->
                        DialogHelper.showProgressDialog()
                        SharedInstance.api.logout({
                            SharedPreferenceHelper.saveProfile(null)
                            DataStorage.flushData()
                            DialogHelper.hideProgressDialog()
                            startActivity(Intent(this, LoginActivity::class.java))
                            // Finishing means Back from the login screen cannot return to this
                            // session.
                            finish()
                        })

                    }, null)
                }
            }
            // Returning true reports the item as handled, so it stays checked.
            true
        }

        startFragmentTransaction(planningOverview)

    }

    override fun onBackPressed() {
        // Back-stack entries are popped one per press. The default handling runs only when the
        // count is zero.
        if(supportFragmentManager.backStackEntryCount > 0){
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

}
