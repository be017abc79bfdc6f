/*
 * Yields BookingApi from a Retrofit instance via ServerApiModule.providesBookingApi$app_release.
 * get() looks up Retrofit through its provider on demand. The static proxy uses one passed in
 * directly. Both refuse a null result by throwing a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory implements Factory<BookingApi> {
  private final ServerApiModule module;

  /**
   * Only source of the Retrofit handed to the module.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookingApi get() {  
    // Retrofit is requested before the module runs; a null BookingApi ends in a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * For callers that already hold a Retrofit; the check matches get().
   */
  public static BookingApi proxyProvidesBookingApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
