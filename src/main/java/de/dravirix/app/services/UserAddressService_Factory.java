/*
 * Builds UserAddressService instances for dependency injection. The constructor stores one
 * provider per injected service, and get creates an object through newInstance, then assigns each
 * of the seven service fields from those providers through UserAddressService_MembersInjector.
 * Each get call makes a new instance and asks every provider again, so whether services are shared
 * depends on the providers. create is a static wrapper over the constructor.
 */
package de.dravirix.app.services;

import dagger.internal.Factory;

import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.qrscan.services.PhoneNumberValidationService;
import de.dravirix.app.services.oauth.OAuthService;

import javax.inject.Provider;

public final class UserAddressService_Factory implements Factory<UserAddressService> {
  private final Provider<StateService> stateServiceProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<PhoneNumberValidationService> phoneNumberValidationServiceProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  /**
   * Only stores the providers; none is called until get runs.
   */
  public UserAddressService_Factory(Provider<StateService> stateServiceProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<LoginService> loginServiceProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<PhoneNumberValidationService> phoneNumberValidationServiceProvider,
      Provider<L10NService> l10NServiceProvider, Provider<OAuthService> oAuthServiceProvider) {
    this.stateServiceProvider = stateServiceProvider;
    this.dataLoaderProvider = dataLoaderProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.phoneNumberValidationServiceProvider = phoneNumberValidationServiceProvider;
    this.l10NServiceProvider = l10NServiceProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
  }

  /**
   * The no-arg constructor already fills the fields from the application component, and the
   * assignments below then overwrite them, so the providers decide which services the instance
   * ends up with.
   */
  @Override
  public UserAddressService get() {
    UserAddressService instance = newInstance();
    UserAddressService_MembersInjector.injectStateService(instance, stateServiceProvider.get());
    UserAddressService_MembersInjector.injectDataLoader(instance, dataLoaderProvider.get());
    UserAddressService_MembersInjector.injectLoginService(instance, loginServiceProvider.get());
    UserAddressService_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    UserAddressService_MembersInjector.injectPhoneNumberValidationService(instance, phoneNumberValidationServiceProvider.get());
    UserAddressService_MembersInjector.injectL10NService(instance, l10NServiceProvider.get());
    UserAddressService_MembersInjector.injectOAuthService(instance, oAuthServiceProvider.get());
    return instance;
  }

  public static UserAddressService_Factory create(Provider<StateService> stateServiceProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<LoginService> loginServiceProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<PhoneNumberValidationService> phoneNumberValidationServiceProvider,
      Provider<L10NService> l10NServiceProvider, Provider<OAuthService> oAuthServiceProvider) {
    return new UserAddressService_Factory(stateServiceProvider, dataLoaderProvider, loginServiceProvider, contextServiceProvider, phoneNumberValidationServiceProvider, l10NServiceProvider, oAuthServiceProvider);
  }

  /**
   * Uses the no-arg constructor alone, so the object gets only what that constructor injects; the
   * factory's providers are not applied here.
   */
  public static UserAddressService newInstance() {
    return new UserAddressService();
  }
}
