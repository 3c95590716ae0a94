/*
 * Toothpick factory that builds TokenInterceptor from the given scope, taking its SessionStorage
 * from that same scope. Both annotation flags are false, so every createInstance call makes a new
 * interceptor.
 */
package ru.valnevio.volunteer.core.data.network;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.storage.SessionStorage;

public final class TokenInterceptor__Factory implements Factory<TokenInterceptor> {
    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public TokenInterceptor createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        return new TokenInterceptor(targetScope.getInstance(SessionStorage.class));
    }
}
