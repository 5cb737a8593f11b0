/*
 * Event with no payload, which DeviceManager posts on each connectivity-change broadcast.
 */
package com.alvebex.core.event;

/**
 * 设备网络事件对象
 */
public class DeviceNetworkEvent extends BaseEvent {

    public DeviceNetworkEvent() {
        super();
    }
}
