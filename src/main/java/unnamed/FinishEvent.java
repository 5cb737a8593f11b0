package unnamed;

import com.alvebex.core.event.BaseEvent;

/**
 * Closes the screens that subscribe to it.
 */
public class FinishEvent extends BaseEvent {
}
