/*
 * BaseEvent subclass with no members of its own; all behaviour is inherited.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class AppEvent2 extends BaseEvent {
}
