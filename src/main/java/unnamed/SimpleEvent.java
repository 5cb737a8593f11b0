/*
 * Event type that adds no fields or behavior to BaseEvent.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class SimpleEvent extends BaseEvent {

	public SimpleEvent() {
	 
	}
	 
	
}
