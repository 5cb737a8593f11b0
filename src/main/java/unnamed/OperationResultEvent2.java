/*
 * Event carrying the outcome of an operation. success() builds a success event with no message,
 * and fail builds a failed one with the message to show.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class OperationResultEvent2 extends BaseEvent {
    public boolean success;
    /**
     * Null for events built by success().
     */
    public String message;

    private OperationResultEvent2(boolean success) {
        this.success = success;
    }

    public OperationResultEvent2(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static OperationResultEvent2 fail(String message) {
        return new OperationResultEvent2(false, message);
    }

    public static OperationResultEvent2 success() {
        return new OperationResultEvent2(true);
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
