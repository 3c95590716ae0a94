// Stand-in for Cicerone 5's ru.terrakok.cicerone.Cicerone: one router together with the holder its commands go to.
package ru.terrakok.cicerone

class Cicerone<T : Router> private constructor(val router: T) {

    val navigatorHolder: NavigatorHolder
        get() = router.commandBuffer

    companion object {
        @JvmStatic
        fun create(): Cicerone<Router> = Cicerone(Router())
    }
}
