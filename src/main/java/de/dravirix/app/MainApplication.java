/*
 * Builds the Dagger component once at process start, before anything injects itself.
 */
package de.dravirix.app;

import android.app.Application;

import de.dravirix.app.dagger.Injector;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.INSTANCE.init(this);
    }
}
