/*
 * Supplies the application as the Context binding and one shared DravirixPassService for the
 * component.
 */
package de.dravirix.app.dagger;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.dravirix.app.services.DravirixPassService;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        // Because this is the Application, singletons that keep this Context never hold on to an
        // activity.
        return application;
    }

    /**
     * DravirixPassService injects itself in its constructor.
     */
    @Provides
    @Singleton
    DravirixPassService provideDravirixPassService() {
        return new DravirixPassService();
    }
}
