// Stand-in for Cicerone 5's ru.terrakok.cicerone.Screen: a navigation destination with its key.
package ru.terrakok.cicerone

abstract class Screen {

    open val screenKey: String
        get() = javaClass.name
}
