/*
 * Event telling whether a request succeeded. success() leaves msg null, and fail(msg) sets success
 * to false with the message.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

/**
 * Result of a car delete or unbind request.
 */
public class ActionResultEvent extends BaseEvent {
    /**
     * These fields are public as well as exposed through the getters, which read the same values.
     */
    public boolean success;
    public String msg;

    public ActionResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static ActionResultEvent success() {
        return new ActionResultEvent(true, null);
    }

    public static ActionResultEvent fail(String msg) {
        return new ActionResultEvent(false, msg);
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
