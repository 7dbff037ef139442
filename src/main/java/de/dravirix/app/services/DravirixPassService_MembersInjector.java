/*
 * Fills each injected field of DravirixPassService from its matching Provider. The constructor and
 * create both store one Provider per dependency, and injectMembers asks each of them for a value
 * and passes it to the static setter for that field. The setters write the field directly, which
 * works because the target fields are protected or package-private and the class sits in the same
 * package.
 */
package de.dravirix.app.services;

import dagger.MembersInjector;

import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.loader.SectionLoader;
import de.dravirix.app.utils.HttpParametersUtil;

import javax.inject.Provider;

/**
 * Fills the injected fields of DravirixPassService; the static setters let each field be set on its
 * own.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DravirixPassService_MembersInjector implements MembersInjector<DravirixPassService> {
    // One Provider per injected field, kept final and used on every injectMembers call.
    private final Provider<RxBus> busProvider;

    private final Provider<SectionLoader> sectionLoaderProvider;

    private final Provider<StateService> stateServiceProvider;

    private final Provider<DataLoader> dataLoaderProvider;

    private final Provider<HttpParametersUtil> httpParametersUtilProvider;

    private final Provider<L10NService> l10NServiceProvider;

    public DravirixPassService_MembersInjector(
            Provider<RxBus> busProvider,
            Provider<SectionLoader> sectionLoaderProvider,
            Provider<StateService> stateServiceProvider,
            Provider<DataLoader> dataLoaderProvider,
            Provider<HttpParametersUtil> httpParametersUtilProvider,
            Provider<L10NService> l10NServiceProvider) {
        this.busProvider = busProvider;
        this.sectionLoaderProvider = sectionLoaderProvider;
        this.stateServiceProvider = stateServiceProvider;
        this.dataLoaderProvider = dataLoaderProvider;
        this.httpParametersUtilProvider = httpParametersUtilProvider;
        this.l10NServiceProvider = l10NServiceProvider;
    }

    // Same as the constructor; offered as a factory so callers need not use new.
    public static MembersInjector<DravirixPassService> create(
            Provider<RxBus> busProvider,
            Provider<SectionLoader> sectionLoaderProvider,
            Provider<StateService> stateServiceProvider,
            Provider<DataLoader> dataLoaderProvider,
            Provider<HttpParametersUtil> httpParametersUtilProvider,
            Provider<L10NService> l10NServiceProvider) {
        return new DravirixPassService_MembersInjector(busProvider, sectionLoaderProvider, stateServiceProvider, dataLoaderProvider, httpParametersUtilProvider, l10NServiceProvider);
    }

    @Override
    public void injectMembers(DravirixPassService instance) {
        // Each Provider is asked again on every call, so a Provider that returns fresh objects
        // gives each injected instance its own.
        injectBus(instance, busProvider.get());
        injectSectionLoader(instance, sectionLoaderProvider.get());
        injectStateService(instance, stateServiceProvider.get());
        injectDataLoader(instance, dataLoaderProvider.get());
        injectHttpParametersUtil(instance, httpParametersUtilProvider.get());
        injectL10NService(instance, l10NServiceProvider.get());
    }

    // Overwrites any value already in the field.
    public static void injectBus(DravirixPassService instance, RxBus bus) {
        instance.bus = bus;
    }

    public static void injectSectionLoader(DravirixPassService instance, SectionLoader sectionLoader) {
        instance.sectionLoader = sectionLoader;
    }

    public static void injectStateService(DravirixPassService instance, StateService stateService) {
        instance.stateService = stateService;
    }

    public static void injectDataLoader(DravirixPassService instance, DataLoader dataLoader) {
        instance.dataLoader = dataLoader;
    }

    public static void injectHttpParametersUtil(DravirixPassService instance, HttpParametersUtil httpParametersUtil) {
        instance.httpParametersUtil = httpParametersUtil;
    }

    public static void injectL10NService(DravirixPassService instance, L10NService l10NService) {
        instance.l10NService = l10NService;
    }
}
