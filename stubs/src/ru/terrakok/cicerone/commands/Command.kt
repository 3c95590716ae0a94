// Stand-in for Cicerone 5's ru.terrakok.cicerone.commands: the navigation commands the router sends.
package ru.terrakok.cicerone.commands

import ru.terrakok.cicerone.Screen

sealed class Command

/** Opens the screen on top of the back stack. */
class Forward(val screen: Screen) : Command()

/** Puts the screen in place of the top one. */
class Replace(val screen: Screen) : Command()

/** Pops the whole back stack, down to the root screen. */
object BackToRoot : Command()

/** Pops one screen, or leaves the host at the root. */
object Back : Command()
