/*
 * Fills the fragment's injected fields from Dagger providers. injectMembers first hands an RxBus
 * to PassFragmentBase_MembersInjector for the base class, then sets the six fields of
 * PassTanValidateFragment through the static inject methods. It calls get() on each provider once
 * per injection.
 */
package de.dravirix.app.activities.tanvalidate;

import dagger.MembersInjector;

import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.utils.ErrorHandler;
import de.dravirix.app.utils.NetworkUtils;

import javax.inject.Provider;

public final class PassTanValidateFragment_MembersInjector implements MembersInjector<PassTanValidateFragment> {
  private final Provider<RxBus> rxbusProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<NativeViewBuildService> nativeViewBuildServiceProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Only stores the providers; no dependency is obtained until injectMembers calls get().
   */
  public PassTanValidateFragment_MembersInjector(Provider<RxBus> rxbusProvider,
      Provider<L10NService> l10NServiceProvider, Provider<ContextService> contextServiceProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.rxbusProvider = rxbusProvider;
    this.l10NServiceProvider = l10NServiceProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.dataLoaderProvider = dataLoaderProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.nativeViewBuildServiceProvider = nativeViewBuildServiceProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and passes them straight
   * through.
   */
  public static MembersInjector<PassTanValidateFragment> create(Provider<RxBus> rxbusProvider,
      Provider<L10NService> l10NServiceProvider, Provider<ContextService> contextServiceProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new PassTanValidateFragment_MembersInjector(rxbusProvider, l10NServiceProvider, contextServiceProvider, dataLoaderProvider, networkUtilsProvider, nativeViewBuildServiceProvider, errorHandlerProvider);
  }

  @Override
  public void injectMembers(PassTanValidateFragment instance) {
    // Base-class members are set first, then the subclass fields.
    PassFragmentBase_MembersInjector.injectRxbus(instance, rxbusProvider.get());
    injectL10NService(instance, l10NServiceProvider.get());
    injectContextService(instance, contextServiceProvider.get());
    injectDataLoader(instance, dataLoaderProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectNativeViewBuildService(instance, nativeViewBuildServiceProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building an injector. The direct
   * assignment needs l10NService to stay visible to this package, as the other fields below do.
   */
  public static void injectL10NService(PassTanValidateFragment instance,
      L10NService l10NService) {
    instance.l10NService = l10NService;
  }

  public static void injectContextService(PassTanValidateFragment instance,
      ContextService contextService) {
    instance.contextService = contextService;
  }

  public static void injectDataLoader(PassTanValidateFragment instance, DataLoader dataLoader) {
    instance.dataLoader = dataLoader;
  }

  public static void injectNetworkUtils(PassTanValidateFragment instance,
      NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectNativeViewBuildService(PassTanValidateFragment instance,
      NativeViewBuildService nativeViewBuildService) {
    instance.nativeViewBuildService = nativeViewBuildService;
  }

  public static void injectErrorHandler(PassTanValidateFragment instance,
      ErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
