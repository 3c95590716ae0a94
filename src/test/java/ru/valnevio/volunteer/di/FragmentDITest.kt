/*
 * Checks FragmentDI's fragment scopes in Robolectric. Before each test a parent scope is opened
 * and its name is given to FragmentDI.init, and Toothpick is reset after each test. A fragment
 * binds its scope in onCreate with a module that binds a String. After the activity is recreated,
 * the new fragment instance must get the same scope back with the binding intact, and removing the
 * fragment must close that scope.
 */
package ru.valnevio.volunteer.di

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import toothpick.Scope
import toothpick.Toothpick
import toothpick.config.Module

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentDITest {

    class ScopedFragment : Fragment() {
        lateinit var scope: Scope

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // savedInstanceState is passed so a recreated fragment can be matched to the scope
            // bound before recreation, which the test checks with assertSame.
            scope = FragmentDI.bindScope(this, savedInstanceState) {
                installModules(object : Module() {
                    init {
                        bind(String::class.java).toInstance("bound")
                    }
                })
            }
        }
    }

    @Before
    fun openParent() {
        Toothpick.openScope("parent")
        FragmentDI.init(RuntimeEnvironment.getApplication(), "parent")
    }

    @After
    fun reset() = Toothpick.reset()

    @Test
    fun recreatedFragmentKeepsItsScopeAndRemovedOneClosesIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ScopedFragment(), "scoped").commitNow()
        val scope = (controller.get().supportFragmentManager.findFragmentByTag("scoped") as ScopedFragment).scope

        controller.recreate()
        val fragmentManager = controller.get().supportFragmentManager
        val recreated = fragmentManager.findFragmentByTag("scoped") as ScopedFragment
        assertSame(scope, FragmentDI.getBoundScope(recreated))
        assertEquals("bound", recreated.scope.getInstance(String::class.java))

        fragmentManager.beginTransaction().remove(recreated).commitNow()
        // Removal, unlike recreation, must close the scope; it is checked by name because the
        // Scope object is still held here.
        assertFalse(Toothpick.isScopeOpen(scope.name))
    }
}
