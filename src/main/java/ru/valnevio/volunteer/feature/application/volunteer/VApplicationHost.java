/*
 * Callbacks the detail UI invokes on its host, with Up navigation inherited from UpButtonHandler.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import ru.valnevio.volunteer.core.fragment.UpButtonHandler;

public interface VApplicationHost extends UpButtonHandler {
    void hideApplicationClicked();

    void rejectResponseClicked();
}
