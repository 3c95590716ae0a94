// Stand-in for Cicerone 5's ru.terrakok.cicerone.Router: turns navigation calls into commands for the navigator.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackToRoot
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class Router {

    internal val commandBuffer = CommandBuffer()

    /** Opens the screen on top of the current one. */
    fun navigateTo(screen: Screen) {
        execute(Forward(screen))
    }

    /** Clears the back stack and makes the screen its root. */
    fun newRootScreen(screen: Screen) {
        execute(BackToRoot, Replace(screen))
    }

    /** Puts the screen in place of the current one. */
    fun replaceScreen(screen: Screen) {
        execute(Replace(screen))
    }

    /** Clears the back stack, makes the first screen its root and opens the others on top of it. */
    fun newRootChain(vararg screens: Screen) {
        val chain = screens.mapIndexed { index, screen -> if (index == 0) Replace(screen) else Forward(screen) }
        execute(BackToRoot, *chain.toTypedArray())
    }

    /** Goes back one screen; at the root the navigator leaves its host. */
    fun exit() {
        execute(Back)
    }

    private fun execute(vararg commands: Command) {
        commandBuffer.executeCommands(commands)
    }
}
