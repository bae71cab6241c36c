/*
 * Supplies a NewNfcManager for dependency injection: get() takes a Context from the injected
 * provider and passes it to provideNewNfcManager, which calls AppModule.INSTANCE's provider method
 * and rejects a null result through checkNotNullFromProvides.
 */
package com.renrafen.vending.di;

import android.content.Context;

import com.renrafen.vending.manager.NewNfcManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNewNfcManagerFactory implements Factory<NewNfcManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideNewNfcManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NewNfcManager get() {
    // Each get() asks the provider for a Context and builds through the module again; nothing is
    // cached here.
    return provideNewNfcManager(contextProvider.get());
  }

  public static AppModule_ProvideNewNfcManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideNewNfcManagerFactory(contextProvider);
  }

  public static NewNfcManager provideNewNfcManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNewNfcManager(context));
  }
}
