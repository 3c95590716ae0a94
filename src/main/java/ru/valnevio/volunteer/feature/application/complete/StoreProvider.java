/*
 * Supplies CheckVolunteersFragment's ViewModel factory on demand and holds the fragment that the
 * factory needs to find the DI scope.
 */
package ru.valnevio.volunteer.feature.application.complete;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {

	public final CheckVolunteersFragment fragment;

	public StoreProvider(CheckVolunteersFragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final StoreViewModelFactory invoke() {
		// Each call returns a new factory that keeps this provider so it can reach the fragment.
		return new StoreViewModelFactory(this);
	}

}
