// Stand-in for the Crashlytics kit: the crash-report service isn't rebuilt here.
package com.crashlytics.android;

public class Crashlytics {
}
