/*
 * Drives the conditions dialog that AvgHelper builds from two conditions, parsed by Gson from JSON
 * shaped like the server's answer. The action passed to showAvgDialog must not run while any
 * switch is off. Once both switches are on, it runs exactly once, the accepted ids are saved in
 * shared preferences and the dialog closes.
 */
package nl.welvodor.oosterveld

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import com.google.gson.Gson
import nl.welvodor.oosterveld.controller.LoginActivity
import nl.welvodor.oosterveld.helper.AvgHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AvgHelperTest {

    @Test fun sendRunsTheActionOnlyWithEveryConditionAccepted() {
        // A live activity is set up before the dialog is shown; the same activity is used later to
        // read the saved preference.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val json = """{"data":{"items":[
            {"_id":"avg1","title":{"data":"Privacy"},"description":{"data":"Uw <b>gegevens</b>."}},
            {"_id":"avg2","title":{"data":"Locatie"},"description":{"data":"Uw locatie."}}]}}"""
        val conditions = Gson().fromJson(json, AvgHelper.AvgModel::class.java).response.dataItems
        var runs = 0

        AvgHelper.showAvgDialog(conditions) { runs++ }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<LinearLayout>(R.id.condition_list)
        // The description's HTML tags are expected to be rendered away, so "Uw <b>gegevens</b>."
        // shows as plain text. Empty texts from other views in the rows are dropped before
        // comparing.
        assertEquals(listOf("Privacy", "Uw gegevens.", "Locatie", "Uw locatie."), list.texts().filter { it.isNotEmpty() })
        val switches = (0 until list.childCount).map { list.getChildAt(it).findViewById<Switch>(R.id.condition_switch) }
        val send = dialog.findViewById<Button>(R.id.send_condition_btn)

        switches[0].isChecked = true
        send.performClick()
        // With only the first of two switches on, sending shows the toast and leaves the counter
        // at zero.
        assertEquals("Ga akkoord met alle condities", ShadowToast.getTextOfLatestToast())
        assertEquals(0, runs)

        switches[1].isChecked = true
        send.performClick()
        assertEquals(1, runs)
        val avg = activity.getSharedPreferences(activity.getString(R.string.app_pref_token), Context.MODE_PRIVATE).getString("AVG", "")
        // The saved value lists the ids in dialog order, each followed by " , ", so two conditions
        // give "avg1 , avg2 , " with a trailing separator.
        assertEquals("avg1 , avg2 , ", avg)
        assertFalse(dialog.isShowing)
    }
}
