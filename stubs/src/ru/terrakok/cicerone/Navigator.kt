// Stand-in for Cicerone 5's ru.terrakok.cicerone.Navigator: applies the router's commands to the screens.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Command

interface Navigator {

    fun applyCommands(commands: Array<out Command>)
}
