// Stand-in for Fabric: it takes the kits and reports nothing, as there is no crash-report service here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
