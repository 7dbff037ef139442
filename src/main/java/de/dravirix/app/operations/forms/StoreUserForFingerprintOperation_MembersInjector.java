/*
 * Dagger members injector for StoreUserForFingerprintOperation that writes eleven dependencies
 * into an existing instance. It holds a provider for each one, and injectMembers fetches a value
 * from every provider in a fixed order: the seven operation-wide fields via
 * AbstractOperation_MembersInjector, then the login, timer and context services via
 * AbstractUserOperation_MembersInjector, and finally the biometric manager via its own static
 * setter. Because lookups happen per injectMembers call, injecting two instances makes eleven
 * get() calls each.
 */
package de.dravirix.app.operations.forms;

import android.content.Context;

import dagger.MembersInjector;

import de.dravirix.app.MacroRegistry;
import de.dravirix.app.StyleRegistry;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.operations.AbstractOperation_MembersInjector;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.services.LoginService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.services.StateService;
import de.dravirix.app.services.TimerService;
import de.dravirix.app.services.biometric.BiometricManager;

import javax.inject.Provider;

public final class StoreUserForFingerprintOperation_MembersInjector implements MembersInjector<StoreUserForFingerprintOperation> {
  /**
   * No provider is resolved at construction, and values are fetched only inside injectMembers.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<StateService> stateServiceProvider;

  private final Provider<NativeViewBuildService> nativeViewBuildServiceProvider;

  private final Provider<MacroRegistry> macroRegistryProvider;

  private final Provider<StyleRegistry> styleRegistryProvider;

  /**
   * The login, timer and context providers supply the fields set through
   * AbstractUserOperation_MembersInjector.
   */
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<TimerService> timerServiceProvider;

  private final Provider<ContextService> contextServiceProvider;

  /**
   * This provider supplies the biometric manager, the only field this injector assigns itself.
   */
  private final Provider<BiometricManager> biometricManagerProvider;

  /**
   * The constructor only stores the eleven references, so it does no work and fetches nothing from
   * the providers.
   */
  public StoreUserForFingerprintOperation_MembersInjector(Provider<Context> appContextProvider,
      Provider<RxBus> busProvider, Provider<L10NService> l10NServiceProvider,
      Provider<StateService> stateServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<MacroRegistry> macroRegistryProvider, Provider<StyleRegistry> styleRegistryProvider,
      Provider<LoginService> loginServiceProvider, Provider<TimerService> timerServiceProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<BiometricManager> biometricManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.busProvider = busProvider;
    this.l10NServiceProvider = l10NServiceProvider;
    this.stateServiceProvider = stateServiceProvider;
    this.nativeViewBuildServiceProvider = nativeViewBuildServiceProvider;
    this.macroRegistryProvider = macroRegistryProvider;
    this.styleRegistryProvider = styleRegistryProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.timerServiceProvider = timerServiceProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.biometricManagerProvider = biometricManagerProvider;
  }

  /**
   * Static factory that hands its eleven providers, unchanged and in order, to the constructor.
   */
  public static MembersInjector<StoreUserForFingerprintOperation> create(
      Provider<Context> appContextProvider, Provider<RxBus> busProvider,
      Provider<L10NService> l10NServiceProvider, Provider<StateService> stateServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<MacroRegistry> macroRegistryProvider, Provider<StyleRegistry> styleRegistryProvider,
      Provider<LoginService> loginServiceProvider, Provider<TimerService> timerServiceProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<BiometricManager> biometricManagerProvider) {
    return new StoreUserForFingerprintOperation_MembersInjector(appContextProvider, busProvider, l10NServiceProvider, stateServiceProvider, nativeViewBuildServiceProvider, macroRegistryProvider, styleRegistryProvider, loginServiceProvider, timerServiceProvider, contextServiceProvider, biometricManagerProvider);
  }

  @Override
  public void injectMembers(StoreUserForFingerprintOperation instance) {
    // The shared operation fields are filled first, in the same sequence used by the other
    // operation injectors shown.
    AbstractOperation_MembersInjector.injectAppContext(instance, appContextProvider.get());
    AbstractOperation_MembersInjector.injectBus(instance, busProvider.get());
    AbstractOperation_MembersInjector.injectL10NService(instance, l10NServiceProvider.get());
    AbstractOperation_MembersInjector.injectStateService(instance, stateServiceProvider.get());
    AbstractOperation_MembersInjector.injectNativeViewBuildService(instance, nativeViewBuildServiceProvider.get());
    AbstractOperation_MembersInjector.injectMacroRegistry(instance, macroRegistryProvider.get());
    AbstractOperation_MembersInjector.injectStyleRegistry(instance, styleRegistryProvider.get());
    // Then the three user-operation services are set, after all operation-wide fields are already
    // assigned.
    AbstractUserOperation_MembersInjector.injectLoginService(instance, loginServiceProvider.get());
    AbstractUserOperation_MembersInjector.injectTimerService(instance, timerServiceProvider.get());
    AbstractUserOperation_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    // The biometric manager is assigned last.
    injectBiometricManager(instance, biometricManagerProvider.get());
  }

  /**
   * This writes the biometricManager field directly, so that field must be reachable from this
   * package. It can also be used on its own to swap just the manager on an existing instance.
   */
  public static void injectBiometricManager(StoreUserForFingerprintOperation instance,
      BiometricManager biometricManager) {
    instance.biometricManager = biometricManager;
  }
}
