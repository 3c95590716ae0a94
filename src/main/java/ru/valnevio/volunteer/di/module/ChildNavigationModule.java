/*
 * Creates a separate Cicerone pair. Its router is bound under the name volunteer_auth_router and
 * its NavigatorHolder is bound unnamed, so the two share one command channel.
 */
package ru.valnevio.volunteer.di.module;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import toothpick.config.Module;

public final class ChildNavigationModule extends Module {

    public ChildNavigationModule() {
        Cicerone<Router> cicerone = Cicerone.create();
        bind(Router.class).withName("volunteer_auth_router").toInstance(cicerone.getRouter());
        bind(NavigatorHolder.class).toInstance(cicerone.getNavigatorHolder());
    }
}
