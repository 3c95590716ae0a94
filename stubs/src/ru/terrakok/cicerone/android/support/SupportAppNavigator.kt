// Stand-in for Cicerone 5's ru.terrakok.cicerone.android.support.SupportAppNavigator: applies commands to fragments in a container.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackToRoot
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

open class SupportAppNavigator(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : Navigator {

    constructor(activity: FragmentActivity, containerId: Int) :
        this(activity, activity.supportFragmentManager, containerId)

    /** Keys of the back stack entries, kept up to date while the transactions of a batch are pending. */
    private val stack = mutableListOf<String?>()

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        stack.clear()
        repeat(fragmentManager.backStackEntryCount) { stack.add(fragmentManager.getBackStackEntryAt(it).name) }
        commands.forEach { applyCommand(it) }
    }

    private fun applyCommand(command: Command) {
        when (command) {
            is Forward -> forward(command.screen as SupportAppScreen)
            is Replace -> replace(command.screen as SupportAppScreen)
            BackToRoot -> backToRoot()
            Back -> back()
        }
    }

    /**
     * Always commits a fragment transaction, unlike Cicerone's SupportAppNavigator, which starts
     * an activity for a screen that gives an intent and lets subclasses set up each transaction.
     */
    private fun forward(screen: SupportAppScreen) {
        fragmentManager.beginTransaction()
            .replace(containerId, screen.getFragment())
            .addToBackStack(screen.screenKey)
            .commit()
        stack.add(screen.screenKey)
    }

    private fun replace(screen: SupportAppScreen) {
        if (stack.isEmpty()) {
            fragmentManager.beginTransaction()
                .replace(containerId, screen.getFragment())
                .commit()
        } else {
            fragmentManager.popBackStack()
            stack.removeAt(stack.lastIndex)
            forward(screen)
        }
    }

    private fun backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        stack.clear()
    }

    private fun back() {
        if (stack.isEmpty()) {
            activityBack()
        } else {
            fragmentBack()
            stack.removeAt(stack.lastIndex)
        }
    }

    /** Pops the top screen of the back stack. */
    protected open fun fragmentBack() {
        fragmentManager.popBackStack()
    }

    /** Called on back at the root screen: leaves the activity. */
    protected open fun activityBack() {
        activity.finish()
    }
}
