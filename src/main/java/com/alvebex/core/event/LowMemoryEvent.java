/*
 * Event with no payload; its type alone is the signal.
 */
package com.alvebex.core.event;

/**
 * 内存不足事件
 */
public class LowMemoryEvent extends BaseEvent {

    public LowMemoryEvent() {
        super();
    }
}
