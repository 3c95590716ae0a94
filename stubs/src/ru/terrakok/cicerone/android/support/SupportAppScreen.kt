// Stand-in for Cicerone 5's ru.terrakok.cicerone.android.support.SupportAppScreen: a screen shown as a fragment.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.Screen

abstract class SupportAppScreen : Screen() {

    abstract fun getFragment(): Fragment
}
