package org.galmerix.lib.init;

import android.app.Application;
import android.content.Context;

public class LibInitializer {
    static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void initExtras(Application application) {
        if (appContext == null) {
            init(application);
        }
    }
}
