/*
 * Helpers for building update results as pairs of a new state and an optional command, and for
 * converting those results, and message consumers, to another state or message type. A missing
 * command is null, so every helper that adds a command checks for null first.
 */
package ru.valnevio.volunteer.core.store

typealias Next<S, M> = Pair<S, Cmd<M>?>

fun <S> S.upd(): Pair<S, Nothing?> = this to null

fun <S, C> S.upd(cmd: C): Pair<S, C> = this to cmd

fun <S, C, R> Pair<S, C>.mapState(f: (S) -> R): Pair<R, C> = f(first) to second

fun <S, M, R> Next<S, M>.mapCmd(f: (M) -> R): Next<S, R> = first to second?.map(f)

fun <T, R> Cmd<T>.map(f: (T) -> R): Cmd<R> = Cmd(dispatchers.map { old ->
    // Each dispatcher keeps its work, only the messages it emits are transformed
    val mapped: suspend ((R) -> Unit) -> Unit = { d -> old { d(f(it)) } }
    mapped
})

/**
 * The added command is built from the state already in the pair. With no command yet it becomes
 * the only one; otherwise it is batched after the existing one.
 */
fun <S, M> Next<S, M>.addCmd(f: (S) -> Cmd<M>): Next<S, M> =
    if (second == null) {
        first to f(first)
    } else {
        first to Cmd.batch(second as Cmd<M>, f(first))
    }

fun <S, M> Next<S, M>.addCmd(cmd: Cmd<M>): Next<S, M> =
    if (second == null) {
        first to cmd
    } else {
        first to Cmd.batch(second as Cmd<M>, cmd)
    }

/**
 * Each message sent to the returned consumer is converted by map and forwarded to the receiver.
 */
fun <T, R> MsgConsumer<T>.wrap(map: (R) -> T): MsgConsumer<R> = object : MsgConsumer<R> {
    override fun send(msg: R) = this@wrap.send(map(msg))
}
