package ru.valnevio.volunteer.core.store

/**
 * Work that a store starts after an update. Each dispatcher runs on its own and reports back
 * through the function it is given, as many messages as it likes.
 */
class Cmd<out M>(val dispatchers: List<suspend ((M) -> Unit) -> Unit>) {

    companion object {
        fun <M> ofMsg(msg: M): Cmd<M> = ofDispatch { dispatch -> dispatch(msg) }

        fun <M> ofFunc(func: suspend () -> M): Cmd<M> = ofDispatch { dispatch -> dispatch(func()) }

        fun ofAction(action: suspend () -> Unit): Cmd<Nothing> = ofDispatch { _ -> action() }

        fun <M> ofDispatch(dispatcher: suspend ((M) -> Unit) -> Unit): Cmd<M> = Cmd(listOf(dispatcher))

        fun <M> batch(vararg cmds: Cmd<M>): Cmd<M> = Cmd(cmds.flatMap { it.dispatchers })
    }
}
