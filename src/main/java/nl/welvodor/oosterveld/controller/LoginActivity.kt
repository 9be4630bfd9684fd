/*
 * Signs a user in. When the submit button is pressed, the e-mail and password fields are checked.
 * The password is passed through hashPassword and sent with the e-mail to
 * SharedInstance.api.login. After login calls back, DataStorage.requestData must also call back
 * before MainActivity opens and this screen finishes. Invalid input only shows an INFO snackbar
 * and sends no request.
 */
package nl.welvodor.oosterveld.controller

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.ApplicationActivity
import nl.welvodor.oosterveld.helper.DataStorage
import nl.welvodor.oosterveld.helper.DialogHelper
import nl.welvodor.oosterveld.helper.INFO
import nl.welvodor.oosterveld.helper.SharedInstance
import nl.welvodor.oosterveld.helper.hashPassword
import nl.welvodor.oosterveld.helper.isNotEmpty
import nl.welvodor.oosterveld.helper.isValidEmail
import nl.welvodor.oosterveld.helper.showSnackbar

class LoginActivity: ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        setupToolbar(findViewById(R.id.login_toolbar))
        supportActionBar?.title = getString(R.string.activity_title_login)

        findViewById<Button>(R.id.login_submitbtn).setOnClickListener {
            // Both checks must pass. An invalid e-mail or an empty password goes to the snackbar
            // branch instead.
            if(findViewById<EditText>(R.id.login_field_text).isValidEmail() && findViewById<EditText>(R.id.login_field_password).isNotEmpty()) {

                DialogHelper.showProgressDialog()
                SharedInstance.api.login(findViewById<EditText>(R.id.login_field_text).text.toString(), findViewById<EditText>(R.id.login_field_password).text.toString().hashPassword(),  {
                    DataStorage.requestData{
                        DialogHelper.hideProgressDialog()
                        startActivity(Intent(this, MainActivity::class.java))
                        // Finishing drops the login screen from the back stack, so Back from
                        // MainActivity cannot return here.
                        finish()
                    }
                })

            } else {
                showSnackbar("Niet alle velden zijn correct ingevuld.", INFO)
            }
        }
    }

}
