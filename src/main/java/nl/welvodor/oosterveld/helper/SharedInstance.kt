/*
 * Holds process-wide singletons: one lazily built SharedInstance with a mutable context and
 * progress dialog, and one Api backed by a VolleyHelper.
 */
package nl.welvodor.oosterveld.helper

import android.app.ProgressDialog

import nl.welvodor.oosterveld.api.Api

class SharedInstance
{
	companion object
	{
		val instance: SharedInstance by lazy { Holder.INSTANCE }
		val api: Api by lazy { Holder.API }
	}

	private object Holder
	{
		val INSTANCE = SharedInstance()

		val API = Api(VolleyHelper())
	}

	var context: ApplicationActivity = ApplicationActivity()
	var progressDialog: ProgressDialog? = null
}
