/*
 * Builds and fills one list row: a volunteer card on the left and a 22dp checkbox on the right,
 * inside a horizontal clickable root with a ripple. The constructor creates all views once. bind()
 * then reuses them for each item: it renders the card, copies the item's checked flag into the
 * checkbox, and routes taps on the row to onVolunteerClicked. The checkbox shows state only and
 * cannot be toggled by touch, so any change in selection has to come back through a new bind call.
 */
package ru.valnevio.volunteer.feature.application.complete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.VolunteerPreview;
import ru.valnevio.volunteer.core.ui.UiExtKt;
import ru.valnevio.volunteer.core.ui.VolunteerPreviewUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

/**
 * UI отображения выбора волонтера
 */
public final class CheckVolunteerItemUi implements ItemUi<CheckVolunteerItem> {

	/**
	 * Контекст
	 */
	public final Context ctx;

	/**
	 * Обработчик нажатия на волонтера
	 */
	public final Function1<VolunteerPreview, Unit> onVolunteerClicked;

	/**
	 * UI для карточки волонтера
	 */
	public final VolunteerPreviewUi volunteerPreviewUi;

	/**
	 * Чекбокс выбора
	 */
	public final CheckBox helpedCheckBox;

	/**
	 * Вью корневого макета
	 */
	public final LinearLayout root;

	/**
	 * -----------------------------------
	 * Implimentation
	 * -----------------------------------
	 */

	@Override
	public Context getCtx() {
		return ctx;
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void bind(CheckVolunteerItem item) {
		// Each bind overwrites the card, the checkbox state and the click listener, so a row that
		// is reused for another item keeps nothing from the previous one.
		volunteerPreviewUi.render(item.getVolunteer());

		// This only displays the flag; because the checkbox ignores touches, ticking it happens
		// when the click handler changes the item and the row is bound again.
		helpedCheckBox.setChecked(item.getChecked());

		// Добавляем обработчик нажатия на волонтера
		getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the item of this bind call, so a tap always reports the
				// volunteer currently shown in the row.
				onVolunteerClicked.invoke(item.getVolunteer());
			}
		});
	}

	@Override
	public LinearLayout getRoot() {
		return root;
	}

	public CheckVolunteerItemUi(Context ctx,
	                            Function1<? super VolunteerPreview, Unit> onVolunteerClicked) {
		super();
		this.ctx = ctx;
		// The cast lets a handler declared for any supertype of VolunteerPreview be stored and
		// invoked here, since it is only ever called with a VolunteerPreview.
		this.onVolunteerClicked = (Function1<VolunteerPreview, Unit>) onVolunteerClicked;

		// The card UI must exist before the root layout is built, because its root view is added
		// to that layout further down.
		this.volunteerPreviewUi = new VolunteerPreviewUi(getCtx());

		// Выбираем поставщика создания юи
		Context parentCtx = getCtx();
		ViewFactory dslProvider = ViewFactoryKt.getViewFactory(parentCtx);
		Context themedCtx = ViewsKt.wrapCtxIfNeeded(parentCtx, 0);
		// Создаем юи чекбокса
		View checkBoxView = dslProvider.invoke(CheckBox.class, themedCtx);
		checkBoxView.setId(View.NO_ID);
		this.helpedCheckBox = (CheckBox) checkBoxView;

		// Создаем корневой макет
		Context layoutCtx = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
		LinearLayout layout = new LinearLayout(layoutCtx);
		layout.setId(View.NO_ID);
		// Converts 24dp to pixels by truncating; for example, density 2.75 gives 66 px of left and
		// right padding, while the top and bottom padding are left unchanged.
		int padding = (int) (24 * layout.getContext().getResources().getDisplayMetrics().density);
		layout.setPadding(padding, layout.getPaddingTop(), padding, layout.getPaddingBottom());
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		// The root must be clickable and focusable for the ripple and the row click listener to
		// respond.
		layout.setClickable(true);
		layout.setFocusable(true);
		UiExtKt.addRipple(layout);

		CheckBox checkBox = this.helpedCheckBox;
		// With clicks and focus disabled, a tap on the checkbox goes to the root's listener
		// instead of toggling the box itself.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setButtonDrawable(R.drawable.selector_checkbox);
		checkBox.setBackground(null);
		checkBox.setGravity(Gravity.CENTER_VERTICAL);

		// Карточка волонтера занимает всё свободное место
		LinearLayout previewRoot = volunteerPreviewUi.getRoot();
		LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(-1, -2);
		previewParams.gravity = -1;
		// A weight of 1 against the checkbox's 0 gives the card all width left after the checkbox
		// is measured.
		previewParams.weight = 1.0F;
		layout.addView(previewRoot, previewParams);

		// Чекбокс размером 22dp
		float checkBoxSize = 22;
		// Truncated 22dp; at density 2 this is 44 px each way.
		int width = (int) (layout.getContext().getResources().getDisplayMetrics().density * checkBoxSize);
		int height = (int) (checkBoxSize * layout.getContext().getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(width, height);
		checkBoxParams.gravity = Gravity.CENTER_VERTICAL;
		checkBoxParams.weight = 0.0F;
		layout.addView(this.helpedCheckBox, checkBoxParams);
		this.root = layout;
	}
}
