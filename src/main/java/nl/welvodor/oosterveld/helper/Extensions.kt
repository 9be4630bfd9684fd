package nl.welvodor.oosterveld.helper

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.google.common.hash.Hashing

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import nl.welvodor.oosterveld.R

/**
 * Type codes for showSnackbar and showDelayedSnackbar. Any other value keeps the default Snackbar
 * background.
 */
val SUCCESS = 0
val INFO = 1
val ERROR = 2

fun ImageView.loadImage(url: String) {
    // Glide binds the load to the lifecycle of the activity in front.
    Glide.with(SharedInstance.instance.context).load(url).into(this)
}

fun ImageView.loadImage(url: Int) {
    Glide.with(SharedInstance.instance.context).load(url).into(this)
}

fun ImageView.loadImage(url: Bitmap) {
    Glide.with(SharedInstance.instance.context).load(url).into(this)
}

fun ImageView.loadRoundedImage(url: String) {
    var requestOptions = com.bumptech.glide.request.RequestOptions()
    // CenterCrop runs before RoundedCorners, so rounding applies to the cropped size. A radius of
    // 1000 exceeds half of most view sides, which turns a square view into a circle.
    requestOptions = requestOptions.transforms(CenterCrop(), RoundedCorners(1000))
    // load the image with glide
    Glide.with(SharedInstance.instance.context).load(url).apply(requestOptions).into(this)
}

fun ImageView.loadRoundedImage(url: Int) {
    var requestOptions = com.bumptech.glide.request.RequestOptions()
    requestOptions = requestOptions.transforms(CenterCrop(), RoundedCorners(1000))
    // load the image with glide
    Glide.with(SharedInstance.instance.context).load(url).apply(requestOptions).into(this)
}

fun ImageView.loadRoundedImage(url: Bitmap) {
    var requestOptions = com.bumptech.glide.request.RequestOptions()
    requestOptions = requestOptions.transforms(CenterCrop(), RoundedCorners(1000))
    // load the image with glide
    Glide.with(SharedInstance.instance.context).load(url).apply(requestOptions).into(this)
}

@Suppress("DEPRECATION")
fun String.fromHtml(): CharSequence {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Paragraph tags leave trailing newlines in the result, which trim removes. LEGACY mode
        // matches the older overload's output.
        trim(Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY))
    } else {
        trim(Html.fromHtml(this))
    }
}

/**
 * Returns a subSequence, so spans from Html are kept. Empty or all-whitespace input gives an empty
 * sequence. A non-breaking space does not count as whitespace here.
 */
fun trim(s: CharSequence): CharSequence {
    var start = 0
    var end = s.length

    while (start < end && Character.isWhitespace(s[start])) {
        start++
    }

    // end never passes start, so all-whitespace input stops at an empty range.
    while (end > start && Character.isWhitespace(s[end - 1])) {
        end--
    }

    return s.subSequence(start, end)
}

fun String.append(string: String): String {
    return this + string
}

fun showSnackbar(title: String, type: Int) {

    val snack = Snackbar.make(SharedInstance.instance.context.findViewById(android.R.id.content), title, Snackbar.LENGTH_SHORT)

    if (type == SUCCESS) {
        snack.view.setBackgroundColor(Color.parseColor("#009900"))
    } else if (type == INFO) {
        snack.view.setBackgroundColor(Color.parseColor("#ff9933"))
    } else if (type == ERROR) {
        snack.view.setBackgroundColor(Color.RED)
    }

    snack.show()
}

fun showDelayedSnackbar(title: String, type: Int) {
    // Handler() binds to the calling thread's Looper. The view is looked up when the 200 ms delay
    // ends, not when this is called.
    Handler().postDelayed(
            {
                val snack = Snackbar.make(SharedInstance.instance.context.findViewById(android.R.id.content), title, Snackbar.LENGTH_SHORT)

                if (type == SUCCESS) {
                    snack.view.setBackgroundColor(Color.GREEN)
                } else if (type == INFO) {
                    snack.view.setBackgroundColor(Color.parseColor("#ff9933"))
                } else if (type == ERROR) {
                    snack.view.setBackgroundColor(Color.RED)
                }

                snack.show()
            },
            200
    )
}

/**
 * Tries "dd-MM-yyyy" first, then "HH:mm dd-MM-yyyy". The day loses its leading zero and the month
 * becomes its full name in the default locale. Returns "" if both fail.
 */
fun String.toReadableDate(): String? {
    /**
     * An extension to return the String as a readable date.
     *
     * @return String: the readable date.
     */
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter.ofPattern("d MMMM yyyy").format(DateTimeFormatter.ofPattern("dd-MM-yyyy").parse(this))
        } else {
            // SimpleDateFormat is lenient and ignores trailing text, so this branch can accept
            // inputs that DateTimeFormatter rejects.
            val date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(this)
            SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date as Date)
        }
    } catch (e: Exception) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter.ofPattern("d MMMM yyyy").format(DateTimeFormatter.ofPattern("HH:mm dd-MM-yyyy").parse(this))
            } else {
                val date = SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.getDefault()).parse(this)
                SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date as Date)
            }
        } catch (ignored: Exception) {
            ""
        }
    }
}

fun String.formatDate(): String? {
    /**
     * An extension to return the String as a formatted date.
     *
     * @return String: the formatted date.
     */
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Converts the date part of "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy", as the branch below
        // does. There is no catch, so unparseable input throws.
        DateTimeFormatter.ofPattern("dd-MM-yyyy").format(DateTimeFormatter.ofPattern("yyyy-MM-dd").parse(this.take(10)))
    } else {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date as Date)
    }
}

fun String.getHours(): String? {
    /**
     * An extension to return the String as a formatted time-string.
     *
     * @return String: the formatted time-string.
     */
    var hours: String
    try {
        // parse(String) ignores trailing text, so an input ending in ":ss" still yields the hours
        // and minutes.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(this)
        hours = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date as Date)
    } catch (exeption: Exception) {
        exeption.printStackTrace()
        hours = ""
    }
    return hours
}

fun String.toDate(): Date {
    /**
     * An extension to return the String as a Date.
     *
     * @return Date: the date.
     */
    var date: Date
    try {
        date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this) as Date
    } catch (exeption: Exception) {
        exeption.printStackTrace()
        // On failure the current time is returned, so callers cannot tell bad input from now.
        date = Date()
    }
    return date
}

fun EditText.afterTextChanged(afterTextChanged : (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the string "null".
            afterTextChanged.invoke(s.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun String.hashPassword(): String {
    /**
     * An extension to return the String as hashed phrase using a sha 512 hash.
     *
     * @return String: the hashed phrase.
     */
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Returns 128 lowercase hex characters, since SHA-512 gives 64 bytes. StandardCharsets
        // exists only from API 19 on.
        Hashing.sha512().hashString(this, StandardCharsets.UTF_8).toString()
    } else {
        Hashing.sha512().hashString(this, Charset.defaultCharset()).toString()
    }
}

fun TextView.isValidEmail(): Boolean {
    /**
     * An extension to check if the editText has a valid email address.
     *
     * @return Boolean: If the email address is valid.
     */
    return if (text.toString().isBlank() || !Patterns.EMAIL_ADDRESS.matcher(text.toString()).matches()) {
        error = SharedInstance.instance.context.getString(R.string.validation_error_email)
        false
    } else {
        true
    }
}

fun TextView.isValidPhone(): Boolean {
    /**
     * An extension to check if the editText has a valid phone number.
     *
     * @return Boolean: If the phone number is valid.
     */
    return if (text.toString().isBlank() || !Patterns.PHONE.matcher(text.toString()).matches()) {
        error = SharedInstance.instance.context.getString(R.string.validation_error_phone_number)
        false
    } else {
        true
    }
}

fun TextView.isNotEmpty(): Boolean {
    /**
     * An extension to check if the editText has something filled in.
     *
     * @return Boolean: If the editText has something filled in.
     */
    return if (text.toString().isBlank()) {
        error = SharedInstance.instance.context.getString(R.string.validation_error_not_filled_in)
        false
    } else {
        true
    }
}

fun EditText.showDatePickerView() {
    /**
     * Shows a date-picker-view for the current editText.
     */
    DialogHelper.showDatePickerView(this)
}

fun EditText.showTimePickerView() {
    /**
     * Shows a time-picker-view for the current editText.
     */
    DialogHelper.showTimePickerView(this)
}
