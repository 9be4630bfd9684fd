/*
 * Stand-in for the crash-reporting kit, which no registry here serves. It reports nothing;
 * it only lets SplashScreenActivity start it as the app does.
 */
package com.crashlytics.android;

public class Crashlytics {
}
