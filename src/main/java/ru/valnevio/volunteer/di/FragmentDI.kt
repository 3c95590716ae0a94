package ru.valnevio.volunteer.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.UUID
import toothpick.Scope
import toothpick.Toothpick

/**
 * Gives a fragment its own child scope of the parent scope. The scope outlives a recreation of
 * the fragment (its name travels in the saved state) and is closed when the fragment is destroyed
 * for good.
 */
object FragmentDI {

    private const val KEY_SCOPE_NAME = "fragment_di_scope_name"

    private lateinit var parentScopeName: String
    private val boundScopes = HashMap<Fragment, Scope>()

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
            boundScopes[f]?.let { outState.putString(KEY_SCOPE_NAME, it.name as String) }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            val scope = boundScopes.remove(f) ?: return
            if (isReallyDestroyed(f)) {
                (f as? DIScopeCallback)?.onCloseDIScope()
                Toothpick.closeScope(scope.name)
            }
        }
    }

    fun init(app: Application, parentScopeName: String) {
        this.parentScopeName = parentScopeName
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Call from onCreate. installer runs only when the scope is new, not when a recreated
     * fragment gets its scope back.
     */
    fun bindScope(fragment: Fragment, savedState: Bundle?, installer: Scope.() -> Unit): Scope {
        val name = savedState?.getString(KEY_SCOPE_NAME)
        val scope = if (name != null && Toothpick.isScopeOpen(name)) {
            Toothpick.openScope(name)
        } else {
            val newName = name ?: "${fragment.javaClass.name}@${UUID.randomUUID()}"
            Toothpick.openScopes(parentScopeName, newName).apply(installer)
        }
        boundScopes[fragment] = scope
        return scope
    }

    fun getBoundScope(fragment: Fragment): Scope = boundScopes.getValue(fragment)

    /**
     * A configuration change or a saved state that will come back keeps the scope.
     */
    private fun isReallyDestroyed(fragment: Fragment): Boolean {
        val activity = fragment.activity ?: return true
        if (activity.isChangingConfigurations) return false
        return activity.isFinishing || !fragment.isStateSaved
    }
}
