/*
 * An event type that adds nothing to BaseEvent.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class AppEvent extends BaseEvent {
}
