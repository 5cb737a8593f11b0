/*
 * Event object reporting an operation's outcome: success() builds a successful event with msg left
 * null, and fail(msg) builds a failed one carrying the message. The public fields can also be read
 * through isSuccess and getMsg.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

/**
 * 操作结果事件，用于通知操作成功或失败及失败消息
 */
public class OperationResultEvent extends BaseEvent {

    public boolean success;

    public String msg;

    public OperationResultEvent(boolean success) {
        this.success = success;
    }

    public static OperationResultEvent fail(String msg) {
        return new OperationResultEvent(false, msg);
    }

    public static OperationResultEvent success() {
        return new OperationResultEvent(true);
    }

    public OperationResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
