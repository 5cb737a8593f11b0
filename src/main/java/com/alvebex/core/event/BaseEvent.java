/*
 * Empty serializable base type that every event class here extends.
 */
package com.alvebex.core.event;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BaseEvent implements Serializable{
}
