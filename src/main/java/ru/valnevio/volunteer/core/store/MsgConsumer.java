/*
 * Receiver of messages of type M, taken one at a time through send.
 */
package ru.valnevio.volunteer.core.store;

public interface MsgConsumer<M> {

  void send(M msg);
}
