/*
 * Event for an order detail result. It is built by success or fail and can be given a Payment
 * through setPayment, which returns the event so the call can be chained before posting.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Payment;

/**
 * Result of an order detail request.
 */
public class PaymentEvent extends BaseEvent {
    public boolean success;
    public String msg;
    public Payment payment;

    /**
     * The constructor leaves payment null, so a fail event keeps it null unless setPayment is
     * called.
     */
    public PaymentEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static PaymentEvent success() {
        return new PaymentEvent(true, null);
    }

    public static PaymentEvent fail(String msg) {
        return new PaymentEvent(false, msg);
    }

    public PaymentEvent setPayment(Payment payment) {
        this.payment = payment;
        return this;
    }

    public Payment getPayment() {
        return payment;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
