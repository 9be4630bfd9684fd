/*
 * Chooses the first screen after starting Crashlytics through Fabric. A saved employee leads to
 * DataStorage.requestData and then MainActivity; otherwise the app goes straight to LoginActivity.
 * Both paths finish the splash so it leaves the back stack.
 */
package nl.welvodor.oosterveld.controller

import android.content.Intent
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.ApplicationActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.SharedPreferenceHelper

class SplashScreenActivity: ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        Fabric.with(this, Crashlytics())

        if(SharedPreferenceHelper.getEmployee() != null){
            // MainActivity waits for the data request's callback, as LoginActivity also does after
            // signing in.
            DataStorage.requestData{
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

}
