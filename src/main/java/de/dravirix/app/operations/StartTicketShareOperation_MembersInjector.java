/*
 * Dagger members injector for StartTicketShareOperation. It keeps one provider per dependency and,
 * when injectMembers runs, asks each one for a value and writes that value into the operation. The
 * seven base-operation fields are set first through AbstractOperation_MembersInjector, and the
 * pass service is set last through this class's own static setter. Providers are only asked at
 * injection time, so whether two injected operations share an instance depends on how each
 * provider is scoped, not on this class.
 */
package de.dravirix.app.operations;

import android.content.Context;

import dagger.MembersInjector;

import de.dravirix.app.MacroRegistry;
import de.dravirix.app.StyleRegistry;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.services.DravirixPassService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.services.StateService;

import javax.inject.Provider;

public final class StartTicketShareOperation_MembersInjector implements MembersInjector<StartTicketShareOperation> {
  /**
   * The eight providers are stored unresolved, and nothing is fetched from them until
   * injectMembers is called.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<StateService> stateServiceProvider;

  private final Provider<NativeViewBuildService> nativeViewBuildServiceProvider;

  private final Provider<MacroRegistry> macroRegistryProvider;

  private final Provider<StyleRegistry> styleRegistryProvider;

  private final Provider<DravirixPassService> passServiceProvider;

  public StartTicketShareOperation_MembersInjector(Provider<Context> appContextProvider,
      Provider<RxBus> busProvider, Provider<L10NService> l10NServiceProvider,
      Provider<StateService> stateServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<MacroRegistry> macroRegistryProvider, Provider<StyleRegistry> styleRegistryProvider,
      Provider<DravirixPassService> passServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.busProvider = busProvider;
    this.l10NServiceProvider = l10NServiceProvider;
    this.stateServiceProvider = stateServiceProvider;
    this.nativeViewBuildServiceProvider = nativeViewBuildServiceProvider;
    this.macroRegistryProvider = macroRegistryProvider;
    this.styleRegistryProvider = styleRegistryProvider;
    this.passServiceProvider = passServiceProvider;
  }

  /**
   * Static factory that passes its eight providers to the constructor in the same order.
   */
  public static MembersInjector<StartTicketShareOperation> create(
      Provider<Context> appContextProvider, Provider<RxBus> busProvider,
      Provider<L10NService> l10NServiceProvider, Provider<StateService> stateServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<MacroRegistry> macroRegistryProvider, Provider<StyleRegistry> styleRegistryProvider,
      Provider<DravirixPassService> passServiceProvider) {
    return new StartTicketShareOperation_MembersInjector(appContextProvider, busProvider, l10NServiceProvider, stateServiceProvider, nativeViewBuildServiceProvider, macroRegistryProvider, styleRegistryProvider, passServiceProvider);
  }

  @Override
  public void injectMembers(StartTicketShareOperation instance) {
    // Each provider's get() runs exactly once per injectMembers call, and the base-operation
    // fields are filled before the subclass field.
    AbstractOperation_MembersInjector.injectAppContext(instance, appContextProvider.get());
    AbstractOperation_MembersInjector.injectBus(instance, busProvider.get());
    AbstractOperation_MembersInjector.injectL10NService(instance, l10NServiceProvider.get());
    AbstractOperation_MembersInjector.injectStateService(instance, stateServiceProvider.get());
    AbstractOperation_MembersInjector.injectNativeViewBuildService(instance, nativeViewBuildServiceProvider.get());
    AbstractOperation_MembersInjector.injectMacroRegistry(instance, macroRegistryProvider.get());
    AbstractOperation_MembersInjector.injectStyleRegistry(instance, styleRegistryProvider.get());
    // The only field declared by StartTicketShareOperation itself is set here, after all inherited
    // ones.
    injectPassService(instance, passServiceProvider.get());
  }

  /**
   * This writes the package-private passService field directly, so the class must stay in the
   * operation's package. It can also be called on its own to replace only that field.
   */
  public static void injectPassService(StartTicketShareOperation instance,
      DravirixPassService passService) {
    instance.passService = passService;
  }
}
