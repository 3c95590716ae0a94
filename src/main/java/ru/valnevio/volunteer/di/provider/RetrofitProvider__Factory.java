/*
 * Toothpick factory that creates a RetrofitProvider, pulling its OkHttpClient from the scope it is
 * asked to build in; getTargetScope hands that same scope back unchanged.
 */
package ru.valnevio.volunteer.di.provider;

import okhttp3.OkHttpClient;

import toothpick.Factory;
import toothpick.Scope;

public final class RetrofitProvider__Factory implements Factory<RetrofitProvider> {
  @Override public RetrofitProvider createInstance(Scope scope) {
    return new RetrofitProvider(getTargetScope(scope).getInstance(OkHttpClient.class));
  }


  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both flags report false, since the provider class carries neither a singleton nor a scope
   * annotation.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

}
