/*
 * Builds ImageUploadingApiProvider for Toothpick: Retrofit is looked up in the scope that
 * getTargetScope returns unchanged and is passed to the constructor. Both flags are false, so the
 * provider carries no scope annotation or singleton caching.
 */
package ru.valnevio.volunteer.di.provider;

import retrofit2.Retrofit;

import toothpick.Factory;
import toothpick.Scope;

public final class ImageUploadingApiProvider__Factory
    implements Factory<ImageUploadingApiProvider> {
    @Override public ImageUploadingApiProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Retrofit param1 = targetScope.getInstance(Retrofit.class);
        return new ImageUploadingApiProvider(param1);
    }

    @Override public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override public boolean hasScopeAnnotation() {
        return false;
    }
}
