/*
 * Fieldless event class: it holds no state, so its type is the whole message.
 */
package com.business.reader.event;

public class UserRefreshEvent {
}
