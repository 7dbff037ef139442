/*
 * Dagger component over ApplicationModule whose methods fill the @Inject fields of the listed
 * fragments, service and operation. Being singleton-scoped, it shares each @Singleton binding
 * among all the objects it injects.
 */
package de.dravirix.app.dagger;

import de.dravirix.app.activities.tanvalidate.PassFragmentBase;
import de.dravirix.app.activities.tanvalidate.PassTanInfoFragment;
import de.dravirix.app.activities.tanvalidate.PassTanValidateFragment;
import de.dravirix.app.operations.StartTicketShareOperation;
import de.dravirix.app.qrscan.DecoderFragment;
import de.dravirix.app.qrscan.FailureFragment;
import de.dravirix.app.services.DravirixPassService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Dagger injects by the declared parameter type, so a subclass passed here gets only the base
     * class's fields.
     */
    void inject(PassFragmentBase fragment);

    void inject(PassTanInfoFragment fragment);

    void inject(PassTanValidateFragment fragment);

    void inject(DecoderFragment fragment);

    void inject(FailureFragment fragment);

    void inject(DravirixPassService service);

    void inject(StartTicketShareOperation operation);
}
