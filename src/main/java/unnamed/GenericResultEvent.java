/*
 * Generic pass-or-fail event: success() creates a succeeded event with no message, fail(message)
 * creates a failed one carrying that text, and isSuccess and getMsg read the two fields back.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

public class GenericResultEvent extends BaseEvent {
    public boolean succeeded;
    public String message;

    public GenericResultEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public GenericResultEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public static GenericResultEvent fail(String message) {
        return new GenericResultEvent(false, message);
    }

    public static GenericResultEvent success() {
        return new GenericResultEvent(true);
    }

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return succeeded;
    }
}
