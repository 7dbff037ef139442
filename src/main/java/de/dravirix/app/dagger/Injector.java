package de.dravirix.app.dagger;

import android.app.Application;

/**
 * Holds the application's Dagger component; the Application class sets it up once at start.
 */
public enum Injector {
    INSTANCE;

    private ApplicationComponent applicationComponent;

    public void init(Application application) {
        // Replaces any earlier component; getApplicationComponent returns null until this has run.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(application))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
