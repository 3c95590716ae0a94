// Stand-in for Cicerone 5's command buffer: passes commands to the navigator set, or keeps them until one is set.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Command

internal class CommandBuffer : NavigatorHolder {

    private var activeNavigator: Navigator? = null

    private val pendingCommands = mutableListOf<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        activeNavigator = navigator
        while (pendingCommands.isNotEmpty() && activeNavigator === navigator) {
            navigator.applyCommands(pendingCommands.removeAt(0))
        }
    }

    override fun removeNavigator() {
        activeNavigator = null
    }

    fun executeCommands(commands: Array<out Command>) {
        val navigator = activeNavigator
        if (navigator != null) {
            navigator.applyCommands(commands)
        } else {
            pendingCommands.add(commands)
        }
    }
}
