/*
 * Sets the seven package-private service fields of an existing UserAddressService from providers.
 * injectMembers pulls one value from each stored provider and hands it to the matching static
 * inject method, in the order state, data loader, login, context, phone validation, localization
 * and OAuth. UserAddressService_Factory also calls those static methods directly after
 * construction. Each injectMembers call asks every provider again and overwrites whatever the
 * fields held, including values set by the service's own constructor.
 */
package de.dravirix.app.services;

import dagger.MembersInjector;

import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.DataLoader;
import de.dravirix.app.qrscan.services.PhoneNumberValidationService;
import de.dravirix.app.services.oauth.OAuthService;

import javax.inject.Provider;

public final class UserAddressService_MembersInjector implements MembersInjector<UserAddressService> {
  private final Provider<StateService> stateServiceProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<PhoneNumberValidationService> phoneNumberValidationServiceProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  /**
   * Stores the providers without calling them; values are fetched only when injectMembers runs.
   */
  public UserAddressService_MembersInjector(Provider<StateService> stateServiceProvider,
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
   * Static wrapper over the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<UserAddressService> create(
      Provider<StateService> stateServiceProvider, Provider<DataLoader> dataLoaderProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<PhoneNumberValidationService> phoneNumberValidationServiceProvider,
      Provider<L10NService> l10NServiceProvider, Provider<OAuthService> oAuthServiceProvider) {
    return new UserAddressService_MembersInjector(stateServiceProvider, dataLoaderProvider, loginServiceProvider, contextServiceProvider, phoneNumberValidationServiceProvider, l10NServiceProvider, oAuthServiceProvider);
  }

  /**
   * Providers are asked in a fixed order, so a provider that throws leaves the fields before it
   * already set and the fields after it unchanged.
   */
  @Override
  public void injectMembers(UserAddressService instance) {
    injectStateService(instance, stateServiceProvider.get());
    injectDataLoader(instance, dataLoaderProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectContextService(instance, contextServiceProvider.get());
    injectPhoneNumberValidationService(instance, phoneNumberValidationServiceProvider.get());
    injectL10NService(instance, l10NServiceProvider.get());
    injectOAuthService(instance, oAuthServiceProvider.get());
  }

  /**
   * A plain field assignment, which works because this class shares its package with
   * UserAddressService, whose injected fields have no access modifier.
   */
  public static void injectStateService(UserAddressService instance, StateService stateService) {
    instance.stateService = stateService;
  }

  public static void injectDataLoader(UserAddressService instance, DataLoader dataLoader) {
    instance.dataLoader = dataLoader;
  }

  public static void injectLoginService(UserAddressService instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectContextService(UserAddressService instance, ContextService contextService) {
    instance.contextService = contextService;
  }

  public static void injectPhoneNumberValidationService(UserAddressService instance,
      PhoneNumberValidationService phoneNumberValidationService) {
    instance.phoneNumberValidationService = phoneNumberValidationService;
  }

  public static void injectL10NService(UserAddressService instance, L10NService l10NService) {
    instance.l10NService = l10NService;
  }

  public static void injectOAuthService(UserAddressService instance, OAuthService oAuthService) {
    instance.oAuthService = oAuthService;
  }
}
