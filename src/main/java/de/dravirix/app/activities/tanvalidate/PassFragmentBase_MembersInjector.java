/*
 * Writes an RxBus taken from the provider into PassFragmentBase's rxbus field.
 */
package de.dravirix.app.activities.tanvalidate;

import dagger.MembersInjector;

import de.dravirix.app.bus.RxBus;

import javax.inject.Provider;

public final class PassFragmentBase_MembersInjector implements MembersInjector<PassFragmentBase> {
  private final Provider<RxBus> rxbusProvider;

  public PassFragmentBase_MembersInjector(Provider<RxBus> rxbusProvider) {
    this.rxbusProvider = rxbusProvider;
  }

  public static MembersInjector<PassFragmentBase> create(Provider<RxBus> rxbusProvider) {
    return new PassFragmentBase_MembersInjector(rxbusProvider);
  }

  @Override
  public void injectMembers(PassFragmentBase instance) {
    // The provider is asked again on each injection.
    injectRxbus(instance, rxbusProvider.get());
  }

  /**
   * Static so subclass injectors can reuse it to fill the inherited field.
   */
  public static void injectRxbus(PassFragmentBase instance, RxBus rxbus) {
    instance.rxbus = rxbus;
  }
}
