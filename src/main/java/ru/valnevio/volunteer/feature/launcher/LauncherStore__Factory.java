/*
 * A Toothpick factory that wires LauncherStore's constructor dependencies from an injection scope.
 */
package ru.valnevio.volunteer.feature.launcher;

import ru.terrakok.cicerone.Router;

import org.jetbrains.annotations.NotNull;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.feature.selection.data.SVRepository;

/**
 * Builds a new LauncherStore on every call from the repository and the router resolved
 * in the given scope.
 */
public final class LauncherStore__Factory implements Factory<LauncherStore> {
    @Override
    @NotNull
    public LauncherStore createInstance(@NotNull Scope scope) {
        // getTargetScope returns the passed scope unchanged, so both dependencies are resolved
        // from the scope the caller supplied.
        Scope targetScope = getTargetScope(scope);
        SVRepository repository = targetScope.getInstance(SVRepository.class);
        Router router = targetScope.getInstance(Router.class);
        return new LauncherStore(repository, router);
    }

    @Override
    @NotNull
    public Scope getTargetScope(@NotNull Scope scope) {
        return scope;
    }

    /**
     * Neither annotation flag is set, so the factory declares no scope or singleton binding for
     * the store it builds.
     */
    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }
}
