/*
 * Event that reports a yes-or-no outcome with an optional message; fail(message) builds the failed
 * case, while success() and the one-argument constructor leave the message null, so getMsg returns
 * null for them.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class BooleanResultEvent extends BaseEvent {
    public boolean succeeded;
    public String message;

    public BooleanResultEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public BooleanResultEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public static BooleanResultEvent fail(String message) {
        return new BooleanResultEvent(false, message);
    }

    public static BooleanResultEvent success() {
        return new BooleanResultEvent(true);
    }

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return succeeded;
    }
}
