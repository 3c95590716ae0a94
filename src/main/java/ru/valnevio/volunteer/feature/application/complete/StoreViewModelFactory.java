/*
 * ViewModelProvider factory that takes CheckVolunteersStore from the app-level Toothpick scope of
 * the fragment held by the provider. It ignores the requested class.
 */
package ru.valnevio.volunteer.feature.application.complete;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import toothpick.Scope;

import ru.valnevio.volunteer.di.DiExtKt;

public final class StoreViewModelFactory implements ViewModelProvider.Factory {

	public final StoreProvider provider;

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		Scope appScope = DiExtKt.appScope(provider.fragment);
		// Whatever modelClass is passed, the instance returned is a CheckVolunteersStore, cast to
		// T without a check.
		return (T) appScope.getInstance(CheckVolunteersStore.class, null);
	}

	public StoreViewModelFactory(StoreProvider provider) {
		super();
		this.provider = provider;
	}

}
