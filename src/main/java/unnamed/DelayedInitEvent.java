/*
 * An event with no fields, so a subscriber can only react to its type.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class DelayedInitEvent extends BaseEvent {

}
