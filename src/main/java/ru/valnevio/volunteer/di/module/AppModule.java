/*
 * Binds app-wide objects as ready-made instances in a Toothpick module. One Cicerone supplies both
 * the Router and the NavigatorHolder, so navigation commands sent through the router reach the
 * navigator set on the holder. The application context, a toaster built from that context, and two
 * publishers complete the bindings.
 */
package ru.valnevio.volunteer.di.module;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import toothpick.config.Module;

import ru.valnevio.volunteer.RefreshPublisher;
import ru.valnevio.volunteer.core.AppToaster;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher;

public final class AppModule extends Module {


    public AppModule(@NonNull Context appContext) {
        Cicerone<Router> cicerone = Cicerone.create();
        bind(Router.class).toInstance(cicerone.getRouter());
        bind(NavigatorHolder.class).toInstance(cicerone.getNavigatorHolder());
        bind(Context.class).toInstance(appContext);
        bind(AppToaster.class).toInstance(new AppToaster(appContext));
        bind(ApplicationEventPublisher.class).toInstance(new ApplicationEventPublisher());
        bind(RefreshPublisher.class).toInstance(new RefreshPublisher());
    }

}
