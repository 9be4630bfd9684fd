/*
 * Wraps one private SharedPreferences file, named by a string resource, for flags, numbers,
 * strings and the logged-in Employee. Most methods reach the file through SharedInstance's current
 * context, while the overloads taking a Context use the caller's. Writes use apply(), so they show
 * in memory at once and reach disk later. The Employee is stored as Gson JSON under "logged_user":
 * saveProfile writes it and getEmployee parses it back.
 */
package nl.welvodor.oosterveld.helper

import android.content.Context

import com.google.gson.Gson

import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.model.Employee

object SharedPreferenceHelper
{
	// Resolved once, when this object is first used, from whatever context SharedInstance holds at
	// that moment.
	val PREF_APP = SharedInstance.instance.context.getString(R.string.app_pref_token)
	val SESSION = "SESSION"
	private var employee: Employee? = null

	// Marks fileType as uploaded; hasUploaded returns false for any type never marked.
	fun fileUploaded(fileType: String)
	{
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putBoolean(fileType, true).apply()
	}

	fun hasUploaded(fileType: String): Boolean
	{
		return SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getBoolean(fileType, false)
	}

	fun setEmployee(employee: Employee?)
	{
		this.employee = employee
	}

	// Reads the saved JSON rather than the field set by setEmployee.
	fun getEmployee(): Employee?
	{
		return Gson().fromJson(getPreferenceString("logged_user", ""), Employee::class.java)
	}

	fun savePreferenceInteger(key: String, value: Int)
	{
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
	}

	fun getPreferenceInteger(key: String, defaultValue: Int): Int
	{
		return SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getInt(key, defaultValue)
	}

	fun savePreferenceString(key: String, value: String)
	{
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putString(key, value).apply()
	}

	fun savePreferenceString(context: Context, key: String, value: String)
	{
		context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putString(key, value).apply()
	}

	fun getPreferenceString(key: String, defaultValue: String): String
	{
		return SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getString(key, defaultValue)
	}

	fun getPreferenceString(context: Context, key: String, defaultValue: String): String?
	{
		return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getString(key, defaultValue)
	}

	fun savePreferenceBoolean(key: String, value: Boolean)
	{
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
	}

	fun getPreferenceBoolean(key: String, defaultValue: Boolean): Boolean
	{
		return SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
	}

	fun saveProfile(employee: Employee?)
	{
		// Gson writes a null employee as "null", which getEmployee turns back into null.
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putString("logged_user", Gson().toJson(employee)).apply()
	}

	fun checkConditions(id: String)
	{
		// Appends id plus " , " to the AVG string. Starting from empty, ids 3 then 7 give "3 , 7 ,
		// ", and a repeated id is appended again.
		SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putString("AVG", SharedInstance.instance.context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getString("AVG", "") + id + " , ").apply()
	}
}
