/*
 * Event type that adds no fields or behaviour to the base event class.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class GenericEvent extends BaseEvent {
}
