/*
 * Toothpick factory for CheckVolunteersStore. It pulls the response DAO, session storage and
 * router from the scope it is given and passes them to the constructor. It declares no scope, so
 * no single instance is cached.
 */
package ru.valnevio.volunteer.feature.application.complete;

import ru.valnevio.volunteer.core.data.storage.SessionStorage;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.terrakok.cicerone.Router;
import toothpick.Factory;
import toothpick.Scope;

public final class CheckVolunteersStore__Factory implements Factory<CheckVolunteersStore> {

	@Override
	public CheckVolunteersStore createInstance(Scope scope) {
		// Returning the current scope means dependencies come from whatever scope requests the
		// store.
		Scope targetScope = this.getTargetScope(scope);
		ApplicationResponseDao responseDao = targetScope.getInstance(ApplicationResponseDao.class);
		SessionStorage sessionStorage = targetScope.getInstance(SessionStorage.class);
		Router router = targetScope.getInstance(Router.class);
		return new CheckVolunteersStore(responseDao, sessionStorage, router);
	}

	@Override
	public boolean hasProvidesSingletonInScopeAnnotation() {
		// With both flags false the store is unscoped, and Toothpick creates a new instance on
		// each request instead of caching one.
		return false;
	}

	@Override
	public boolean hasScopeAnnotation() {
		return false;
	}

	@Override
	public Scope getTargetScope(Scope currentScope) {
		return currentScope;
	}
}
