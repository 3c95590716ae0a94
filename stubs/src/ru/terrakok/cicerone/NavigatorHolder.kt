// Stand-in for Cicerone 5's ru.terrakok.cicerone.NavigatorHolder: where the screen host sets and removes its navigator.
package ru.terrakok.cicerone

interface NavigatorHolder {

    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}
