/*
 * An event with no data of its own; subscribers can only match it by type.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class MarkerEvent extends BaseEvent {
}
