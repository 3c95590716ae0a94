package ru.valnevio.volunteer.feature.launcher;

import o.a.a.e_2;

import org.jetbrains.annotations.NotNull;

import q.a;
import q.c;
import q.d_2;

import ru.valnevio.volunteer.feature.selection.data.SVRepository;

/**
 * Builds a new LauncherStore on every call from the repository and the second dependency resolved
 * in the given scope.
 */
public final class LauncherStore__Factory implements a<LauncherStore> {
    @Override
    @NotNull
    public LauncherStore createInstance(@NotNull c scope) {
        d_2 targetScope = (d_2) getTargetScope(scope);
        SVRepository repository = targetScope.b(SVRepository.class);
        e_2 dependency = targetScope.b(e_2.class);
        return new LauncherStore(repository, dependency);
    }

    @Override
    @NotNull
    public c getTargetScope(@NotNull c scope) {
        return scope;
    }

    /**
     * With both flags false, the binding declares neither a scope nor a singleton.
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
