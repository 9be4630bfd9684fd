/*
 * Turns an HTML string into styled text, choosing the Html call that suits the running Android
 * version.
 */
package nl.welvodor.oosterveld.helper;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class CompatHelper {

    public static Spanned fromHtml(String string) {
        // Android N and later take the mode-flag overload; older releases use the deprecated form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY, null, null);
        } else {
            //noinspection deprecation
            return Html.fromHtml(string, null, null);
        }
    }
}
