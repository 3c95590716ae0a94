/*
 * Shows the screen for picking volunteers, with state that outlives the view. The store is a
 * ViewModel kept in this fragment's ViewModelStore and created by StoreViewModelFactory from the
 * app scope. The UI is built lazily through UiHolder and needs both the context and the store.
 * onCreate attaches the store with the saved state, onCreateView returns the UI root, and
 * onViewCreated passes each new store state to the UI's render method.
 */
package ru.valnevio.volunteer.feature.application.complete;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.fragment.UpButtonHandler;
import ru.valnevio.volunteer.core.ui.UiHolder;

/**
 * Экран выбора волонтеров
 */
public final class CheckVolunteersFragment extends Fragment implements UpButtonHandler {

	/**
	 * Хранилище данных
	 */
	public final Lazy storeDelegate;

	/**
	 * Вью
	 */
	public final UiHolder uiDelegate;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		// Возвращаем вью
		return getUi().getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// RenderFunction binds the UI instance, so each state emitted by the store's LiveData goes
		// to CheckVolunteersUi.render.
		FragmentExtKt.observe(this,
				getStore().getStateLiveData(),
				new RenderFunction(getUi()));
	}

	private CheckVolunteersStore getStore() {
		return (CheckVolunteersStore) storeDelegate.getValue();
	}

	private CheckVolunteersUi getUi() {
		// Index 1 must stay the "ui" reference set up in the static block.
		return (CheckVolunteersUi) uiDelegate.getValue(this, delegatedProperties[1]);
	}

	public CheckVolunteersFragment() {
		// Устанавливаем хранилище к фрагменту
		Function0 factoryProvider = new StoreProvider(this);
		Function0<Fragment> fragmentProvider = () -> this;
		// Using the fragment's own ViewModelStore ties the store's lifetime to this fragment, so
		// it survives configuration changes.
		this.storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
				Reflection.getOrCreateKotlinClass(CheckVolunteersStore.class),
				() -> fragmentProvider.invoke().getViewModelStore(), factoryProvider);

		// В зависимости от хранилища инициализируем UI
		class UiFactory extends Lambda<CheckVolunteersUi> implements Function0<CheckVolunteersUi> {

			@Override
			public CheckVolunteersUi invoke() {
				// Получаем контекст из фрагмента
				Context ctx = CheckVolunteersFragment.this.requireContext();
				// The store is resolved inside invoke, so building the UI also creates the
				// ViewModel if that has not happened yet.
				CheckVolunteersStore store = getStore();
				// Возвращаем UI с контекстом и хранилищем
				return new CheckVolunteersUi(ctx, CheckVolunteersFragment.this, store);
			}

			UiFactory() {
				super(0);
			}

		}
		this.uiDelegate = new UiHolder(new UiFactory());
	}

	public static final KProperty[] delegatedProperties;

	static {
		// The order matters: index 0 holds the store property and index 1 the ui property, which
		// getUi reads.
		KProperty[] properties = new KProperty[2];
		PropertyReference1Impl storeProperty = new PropertyReference1Impl(
				Reflection.getOrCreateKotlinClass(CheckVolunteersFragment.class), "store",
				"getStore()Lru/valnevio/volunteer/feature/application/complete/CheckVolunteersStore;");
		Reflection.property1(storeProperty);
		properties[0] = storeProperty;
		PropertyReference1Impl uiProperty = new PropertyReference1Impl(
				Reflection.getOrCreateKotlinClass(CheckVolunteersFragment.class), "ui",
				"getUi()Lru/valnevio/volunteer/feature/application/complete/CheckVolunteersUi;");
		Reflection.property1(uiProperty);
		properties[1] = uiProperty;
		delegatedProperties = properties;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Добавляем хранилище в жизненный цикл
		getStore().attach(savedInstanceState);
	}

	@Override
	public void onUpClicked() {
		// The up arrow acts like the system back button.
		this.requireActivity().onBackPressed();
	}

}
