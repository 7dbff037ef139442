/*
 * Fills every injected field of TanValidateActivity from 21 Dagger providers. Nineteen of them are
 * handed to ComponentContentActivity_MembersInjector's static methods. The last two,
 * contextServiceProvider2 and deviceInfoProvider2, go to the activity's own contextService and
 * deviceInfo fields through the static methods at the end. The activity therefore receives a
 * ContextService and a DeviceInfo twice, once through the base injector and once for its own
 * fields, each from its own provider. The providers are only stored until injectMembers calls
 * get() on each one.
 */
package de.dravirix.app.activities.tanvalidate;

import dagger.MembersInjector;

import de.dravirix.app.ComponentFactory;
import de.dravirix.app.IntentBuilder;
import de.dravirix.app.MacroRegistry;
import de.dravirix.app.activities.ComponentContentActivity_MembersInjector;
import de.dravirix.app.bus.RxBus;
import de.dravirix.app.l10n.L10NService;
import de.dravirix.app.loader.SectionLoader;
import de.dravirix.app.services.ContextService;
import de.dravirix.app.services.GpsService;
import de.dravirix.app.services.NativeViewBuildService;
import de.dravirix.app.services.OverlayService;
import de.dravirix.app.services.PushRegistrationService;
import de.dravirix.app.services.RegistryService;
import de.dravirix.app.services.StateService;
import de.dravirix.app.services.TrackingService;
import de.dravirix.app.services.oauth.OAuthService;
import de.dravirix.app.services.queueit.QueueITService;
import de.dravirix.app.utils.AnimationHelper;
import de.dravirix.app.utils.DeviceInfo;
import de.dravirix.app.utils.ErrorHandler;

import javax.inject.Provider;

public final class TanValidateActivity_MembersInjector implements MembersInjector<TanValidateActivity> {
  /**
   * Providers for the base injection, declared in the same order in which injectMembers uses them.
   */
  private final Provider<RxBus> busProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<ComponentFactory> componentFactoryProvider;

  private final Provider<IntentBuilder> intentBuilderProvider;

  private final Provider<SectionLoader> sectionLoaderProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<MacroRegistry> macroRegistryProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<L10NService> l10NServiceProvider;

  private final Provider<RegistryService> registryServiceProvider;

  private final Provider<PushRegistrationService> pushRegistrationServiceProvider;

  private final Provider<NativeViewBuildService> nativeViewBuildServiceProvider;

  private final Provider<StateService> stateServiceProvider;

  private final Provider<OverlayService> overlayServiceProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<AnimationHelper> animationHelperProvider;

  private final Provider<GpsService> gpsServiceProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<QueueITService> queueITServiceProvider;

  /**
   * Second providers for ContextService and DeviceInfo, used only for the activity's own fields.
   * Whether they yield the same instances as contextServiceProvider and deviceInfoProvider depends
   * on how the component binds them.
   */
  private final Provider<ContextService> contextServiceProvider2;

  private final Provider<DeviceInfo> deviceInfoProvider2;

  /**
   * Two pairs of parameters share a type (ContextService and DeviceInfo), so type checking cannot
   * catch swapped arguments. Position alone decides which provider feeds the base injector and
   * which feeds the activity's fields.
   */
  public TanValidateActivity_MembersInjector(Provider<RxBus> busProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<ComponentFactory> componentFactoryProvider,
      Provider<IntentBuilder> intentBuilderProvider,
      Provider<SectionLoader> sectionLoaderProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<MacroRegistry> macroRegistryProvider,
      Provider<ContextService> contextServiceProvider, Provider<L10NService> l10NServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<PushRegistrationService> pushRegistrationServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<StateService> stateServiceProvider, Provider<OverlayService> overlayServiceProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<AnimationHelper> animationHelperProvider, Provider<GpsService> gpsServiceProvider,
      Provider<OAuthService> oAuthServiceProvider, Provider<QueueITService> queueITServiceProvider,
      Provider<ContextService> contextServiceProvider2, Provider<DeviceInfo> deviceInfoProvider2) {
    this.busProvider = busProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.componentFactoryProvider = componentFactoryProvider;
    this.intentBuilderProvider = intentBuilderProvider;
    this.sectionLoaderProvider = sectionLoaderProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.macroRegistryProvider = macroRegistryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.l10NServiceProvider = l10NServiceProvider;
    this.registryServiceProvider = registryServiceProvider;
    this.pushRegistrationServiceProvider = pushRegistrationServiceProvider;
    this.nativeViewBuildServiceProvider = nativeViewBuildServiceProvider;
    this.stateServiceProvider = stateServiceProvider;
    this.overlayServiceProvider = overlayServiceProvider;
    this.trackingServiceProvider = trackingServiceProvider;
    this.animationHelperProvider = animationHelperProvider;
    this.gpsServiceProvider = gpsServiceProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.queueITServiceProvider = queueITServiceProvider;
    this.contextServiceProvider2 = contextServiceProvider2;
    this.deviceInfoProvider2 = deviceInfoProvider2;
  }

  /**
   * Same parameter list and order as the constructor, passed straight through. The same care with
   * the two repeated types applies to any caller.
   */
  public static MembersInjector<TanValidateActivity> create(Provider<RxBus> busProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<ComponentFactory> componentFactoryProvider,
      Provider<IntentBuilder> intentBuilderProvider,
      Provider<SectionLoader> sectionLoaderProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<MacroRegistry> macroRegistryProvider,
      Provider<ContextService> contextServiceProvider, Provider<L10NService> l10NServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<PushRegistrationService> pushRegistrationServiceProvider,
      Provider<NativeViewBuildService> nativeViewBuildServiceProvider,
      Provider<StateService> stateServiceProvider, Provider<OverlayService> overlayServiceProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<AnimationHelper> animationHelperProvider, Provider<GpsService> gpsServiceProvider,
      Provider<OAuthService> oAuthServiceProvider, Provider<QueueITService> queueITServiceProvider,
      Provider<ContextService> contextServiceProvider2, Provider<DeviceInfo> deviceInfoProvider2) {
    return new TanValidateActivity_MembersInjector(busProvider, deviceInfoProvider, componentFactoryProvider, intentBuilderProvider, sectionLoaderProvider, errorHandlerProvider, macroRegistryProvider, contextServiceProvider, l10NServiceProvider, registryServiceProvider, pushRegistrationServiceProvider, nativeViewBuildServiceProvider, stateServiceProvider, overlayServiceProvider, trackingServiceProvider, animationHelperProvider, gpsServiceProvider, oAuthServiceProvider, queueITServiceProvider, contextServiceProvider2, deviceInfoProvider2);
  }

  @Override
  public void injectMembers(TanValidateActivity instance) {
    // Base members are set first, in the same order as the constructor parameters.
    ComponentContentActivity_MembersInjector.injectBus(instance, busProvider.get());
    ComponentContentActivity_MembersInjector.injectDeviceInfo(instance, deviceInfoProvider.get());
    ComponentContentActivity_MembersInjector.injectComponentFactory(instance, componentFactoryProvider.get());
    ComponentContentActivity_MembersInjector.injectIntentBuilder(instance, intentBuilderProvider.get());
    ComponentContentActivity_MembersInjector.injectSectionLoader(instance, sectionLoaderProvider.get());
    ComponentContentActivity_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    ComponentContentActivity_MembersInjector.injectMacroRegistry(instance, macroRegistryProvider.get());
    ComponentContentActivity_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectL10NService(instance, l10NServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectRegistryService(instance, registryServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectPushRegistrationService(instance, pushRegistrationServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectNativeViewBuildService(instance, nativeViewBuildServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectStateService(instance, stateServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectOverlayService(instance, overlayServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectAnimationHelper(instance, animationHelperProvider.get());
    ComponentContentActivity_MembersInjector.injectGpsService(instance, gpsServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectOAuthService(instance, oAuthServiceProvider.get());
    ComponentContentActivity_MembersInjector.injectQueueITService(instance, queueITServiceProvider.get());
    // Own fields are set last. contextService and deviceInfo get the second providers, not the
    // ones passed to the base injector above.
    injectContextService(instance, contextServiceProvider2.get());
    injectDeviceInfo(instance, deviceInfoProvider2.get());
  }

  /**
   * Writes the field directly, so contextService, and deviceInfo below, must stay visible to this
   * package. Being public and static, each method can set one field without building the injector.
   */
  public static void injectContextService(TanValidateActivity instance,
      ContextService contextService) {
    instance.contextService = contextService;
  }

  public static void injectDeviceInfo(TanValidateActivity instance, DeviceInfo deviceInfo) {
    instance.deviceInfo = deviceInfo;
  }
}
