/*
 * Builds Android dialogs on the activity held in SharedInstance.instance.context. That activity
 * must be set before any call. Confirm and OK dialogs use Dutch button labels, and list dialogs
 * pass the user's choice to a caller-supplied listener. The progress dialog lives in
 * SharedInstance.instance.progressDialog, which createProgressDialog, showProgressDialog and
 * hideProgressDialog share: show replaces it and hide dismisses it after a short delay. The date
 * and time pickers write the chosen value as text into the given EditText.
 */
package nl.welvodor.oosterveld.helper

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TimePicker
import androidx.core.view.ViewCompat
import java.util.Calendar
import nl.welvodor.oosterveld.R

object DialogHelper
{
    // The positive button runs the caller's listener. A null cancel listener gets a default that
    // just cancels the dialog. Because the dialog is cancelable, back or an outside tap also
    // closes it without calling either listener.
    fun showAlertDialog(title: String, onClickListener: DialogInterface.OnClickListener, onCancelClickListener: DialogInterface.OnClickListener?)
    {
        val builder = AlertDialog.Builder(SharedInstance.instance.context)
        builder.setMessage(title)
        builder.setCancelable(true)
        builder.setPositiveButton("Ja",
                onClickListener)
        if (onCancelClickListener == null)
        {
            builder.setNegativeButton("Nee",
                    DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        }
        else
        {
            builder.setNegativeButton("Nee",
                    onCancelClickListener)
        }
        val alert = builder.create()
        alert.show()
    }

    fun showOkDialog(title: String)
    {
        val builder = AlertDialog.Builder(SharedInstance.instance.context)
        builder.setMessage(title)
        builder.setCancelable(true)
        builder.setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        val alert = builder.create()
        alert.show()
    }

    // Does nothing for a null or empty list. The null checked-array means no item starts selected.
    // The listener fires on every toggle, and Ok only dismisses, so the caller must collect
    // selections as they happen.
    fun showMultipleChoiceDialog(options: List<String>?, listener: DialogInterface.OnMultiChoiceClickListener)
    {
        if (options != null && !options.isEmpty())
        {
            val builder = AlertDialog.Builder(SharedInstance.instance.context)
            val os = options.toTypedArray<CharSequence>()

            val dialog = builder.setMultiChoiceItems(os, null,
                    listener)
                    .setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }.create()
            dialog.show()
        }
    }

    // Does nothing for a null or empty list. With setItems, tapping an item calls the listener
    // with that item's index and closes the dialog.
    fun showChoiceDialog(options: List<String>?, listener: DialogInterface.OnClickListener)
    {
        if (options != null && !options.isEmpty())
        {
            val builder = AlertDialog.Builder(SharedInstance.instance.context)
            val os = options.toTypedArray<CharSequence>()
            val dialog = builder
                    .setItems(os, listener).create()
            dialog.show()
        }
    }

    // Any stored dialog is dismissed and dropped first, so only one progress dialog is ever
    // referenced. The new one is created but not shown here.
    fun createProgressDialog()
    {
        if (SharedInstance.instance.progressDialog != null)
        {
            SharedInstance.instance.progressDialog!!.dismiss()
            SharedInstance.instance.progressDialog = null
        }
        SharedInstance.instance.progressDialog = ProgressDialog(SharedInstance.instance.context, R.style.CustomAlertDialogStyle)
        SharedInstance.instance.progressDialog!!.isIndeterminate = true
        SharedInstance.instance.progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
    }

    fun showProgressDialog()
    {
        // Every call dismisses the stored dialog and replaces it with a fresh one, so the isShowing
        // check below only guards against show() failing to create it.
        createProgressDialog()
        if (SharedInstance.instance.progressDialog != null && !SharedInstance.instance.progressDialog!!.isShowing)
        {
            try
            {
                // The custom layout is inflated before show() and set as content after it,
                // replacing the default spinner view.
                val inflate = View.inflate(SharedInstance.instance.context, R.layout.custom_loading_dialog, null)
                SharedInstance.instance.progressDialog!!.show()
                SharedInstance.instance.progressDialog!!.setContentView(inflate)
            }
            catch (e: WindowManager.BadTokenException)
            {
                e.printStackTrace()
            }
        }
    }

    fun hideProgressDialog()
    {
        // Nothing to hide when no dialog exists or it is not on screen.
        if (SharedInstance.instance.progressDialog == null || !SharedInstance.instance.progressDialog!!.isShowing)
            return
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. After 150 ms the dismissal is moved onto the UI thread.
        Handler().postDelayed({
            SharedInstance.instance.context.runOnUiThread {
                // The dialog may have been cleared or the activity closed during the delay.
                if (SharedInstance.instance.progressDialog != null && !SharedInstance.instance.context.isFinishing)
                {
                    // isDestroyed exists only from API 17, so older devices rely on the
                    // isFinishing check alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SharedInstance.instance.context.isDestroyed)
                    {
                        return@runOnUiThread
                    }
                    //dismiss will throw error: View not attached to window manager
                    val pdWindow = SharedInstance.instance.progressDialog!!.window
                    if (pdWindow != null && pdWindow.decorView != null && ViewCompat.isAttachedToWindow(pdWindow.decorView))
                    {
                        SharedInstance.instance.progressDialog!!.dismiss()
                    }
                }
            }
        }, 150)
    }

    fun showDatePickerView(textView: EditText)
    {
        // The picker opens on the current date, not on any date already in the field.
        val myCalendar = Calendar.getInstance()
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            val day = myCalendar[Calendar.DAY_OF_MONTH]
            // Calendar months are zero-based. Day 5 with monthOfYear 2 gives "5-3-" followed by
            // the year, with no zero padding.
            val month = myCalendar[Calendar.MONTH] + 1
            val selectedYear = myCalendar[Calendar.YEAR]
            textView.setText("$day-$month-$selectedYear")
        }
        DatePickerDialog(SharedInstance.instance.context, date,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH]).show()
    }

    fun showTimePickerView(textView: EditText)
    {
        // The picker starts at the current hour and minute in 24-hour mode.
        val myCalendar = Calendar.getInstance()
        val mTimePicker = TimePickerDialog(SharedInstance.instance.context, object : TimePickerDialog.OnTimeSetListener
        {
            override fun onTimeSet(timePicker: TimePicker?, selectedHour: Int, selectedMinute: Int)
            {
                // %02d pads each part to two digits, so 9 and 5 become "09:05".
                textView.setText(String.format("%02d:%02d", selectedHour, selectedMinute))
            }
        }, myCalendar[Calendar.HOUR_OF_DAY], myCalendar[Calendar.MINUTE], true) //Yes 24 hour time
        mTimePicker.show()
    }
}
