package unnamed;

import com.alvebex.core.event.BaseEvent;

/**
 * Asks the main screen to open the payment tab.
 */
public class ToPaymentEvent extends BaseEvent {
}
