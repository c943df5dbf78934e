// Stand-in for Fabric (io.fabric.sdk.android, discontinued): Fabric.with starts the given kits once
// per process (a kit of a class already started is skipped). Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final Context applicationContext;
    private final List<Kit> kits = new ArrayList<Kit>();

    private Fabric(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            singleton = new Fabric(app);
        }
        for (Kit kit : kits) {
            singleton.start(kit);
        }
        return singleton;
    }

    private void start(Kit kit) {
        for (Kit started : kits) {
            if (started.getClass() == kit.getClass()) {
                return;
            }
        }
        kits.add(kit);
        kit.onStart(applicationContext);
        Log.i(TAG, "Initialized kit " + kit.getClass().getName());
    }
}
