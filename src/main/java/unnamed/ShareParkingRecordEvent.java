/*
 * Carries the outcome of a share parking record request over EventBus. A success has no message,
 * and a failure carries the server's message. setFrom returns the event itself, so a caller can
 * create and tag it in one expression.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

/**
 * Result of a parking record request; from names the screen that asked.
 */
public class ShareParkingRecordEvent extends BaseEvent {
    public boolean succeeded;
    public String message;
    public String from;

    public ShareParkingRecordEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public static ShareParkingRecordEvent success() {
        return new ShareParkingRecordEvent(true, null);
    }

    public static ShareParkingRecordEvent fail(String message) {
        return new ShareParkingRecordEvent(false, message);
    }

    /**
     * from stays null when this is never called, so a subscriber comparing it should expect null.
     */
    public ShareParkingRecordEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public boolean isSuccess() {
        return succeeded;
    }

    public String getMsg() {
        return message;
    }
}
