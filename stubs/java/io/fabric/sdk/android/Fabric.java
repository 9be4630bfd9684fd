/*
 * Stand-in for the crash-reporting service's start-up call, which no registry here serves.
 * It starts nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
