package ru.valnevio.volunteer.feature.application.complete;

/**
 * Класс для навигации между фрагментами на экране пользователя
 */
public interface CompletedHost {

	// Открываем домашний экран
	void onExit();

	// Создаем новую заявку
	void onNewApplication();

}
