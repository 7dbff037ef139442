/*
 * Dagger members injector for PassTanInfoFragment: it keeps one provider per injected field, and
 * injectMembers pulls a value from each and writes it straight into the fragment. The inherited
 * rxbus field is filled through PassFragmentBase_MembersInjector.injectRxbus, followed by the six
 * fields this fragment declares. The static per-field setters can also be called on their own.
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

public final class PassTanInfoFragment_MembersInjector implements MembersInjector<PassTanInfoFragment> {
  private final Provider<RxBus> rxbusProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<NativeViewBuildService> nativeViewBuildServiceProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public PassTanInfoFragment_MembersInjector(Provider<RxBus> rxbusProvider,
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
   * Factory that takes the same seven providers in the same order as the constructor.
   */
  public static MembersInjector<PassTanInfoFragment> create(Provider<RxBus> rxbusProvider,
      Provider<L10NService> l10NServiceProvider, Provider<ContextService> contextServiceProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new PassTanInfoFragment_MembersInjector(rxbusProvider, l10NServiceProvider, contextServiceProvider, dataLoaderProvider, networkUtilsProvider, nativeViewBuildServiceProvider, errorHandlerProvider);
  }

  @Override
  public void injectMembers(PassTanInfoFragment instance) {
    // The base-class field comes first, through the base injector's static setter, so this
    // injector does not duplicate that logic.
    PassFragmentBase_MembersInjector.injectRxbus(instance, rxbusProvider.get());
    // Each remaining get call happens on every injection; whether it returns a shared instance
    // depends on the binding behind the provider.
    injectL10NService(instance, l10NServiceProvider.get());
    injectContextService(instance, contextServiceProvider.get());
    injectDataLoader(instance, dataLoaderProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectNativeViewBuildService(instance, nativeViewBuildServiceProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  /**
   * These setters assign package-private fields directly, which works because the injector sits in
   * the fragment's package.
   */
  public static void injectL10NService(PassTanInfoFragment instance, L10NService l10NService) {
    instance.l10NService = l10NService;
  }

  public static void injectContextService(PassTanInfoFragment instance,
      ContextService contextService) {
    instance.contextService = contextService;
  }

  public static void injectDataLoader(PassTanInfoFragment instance, DataLoader dataLoader) {
    instance.dataLoader = dataLoader;
  }

  public static void injectNetworkUtils(PassTanInfoFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectNativeViewBuildService(PassTanInfoFragment instance,
      NativeViewBuildService nativeViewBuildService) {
    instance.nativeViewBuildService = nativeViewBuildService;
  }

  /**
   * Last setter; errorHandler is what the fragment uses to report failed TAN requests and offer a
   * retry.
   */
  public static void injectErrorHandler(PassTanInfoFragment instance, ErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
