/*
 * Carries one page of payments on the event bus, together with the success flag, message, page
 * number, month and tab that produced it. The setters return this, so an event can be built in one
 * expression such as tab(n).success().setList(list).setPageNo(p).
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Payment;

import java.util.List;

public class PaymentListEvent  extends BaseEvent {

    public String msg;
    public List<Payment> payments;
    public boolean success;
    public int pageNo;
    public String month;
    public int tab;

    /**
     * The two constructors differ only by int versus boolean; this one sets success and leaves tab
     * at 0.
     */
    public PaymentListEvent(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<Payment> getList() {
        return payments;
    }

    public int getTab() {
        return tab;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Sets only tab, so success stays false until success() is called; an event built from tab
     * alone reads as a failure.
     */
    public PaymentListEvent(int tab) {
        this.tab = tab;
    }

    public static PaymentListEvent tab(int tab) {
        return new PaymentListEvent(tab);
    }

    public PaymentListEvent fail(String msg) {
        this.success = false;
        this.msg = msg;
        return this;
    }

    public PaymentListEvent success() {
        this.success = true;
        return this;
    }

    public PaymentListEvent setMonth(String month) {
        this.month = month;
        return this;
    }

    public PaymentListEvent setList(List<Payment> payments) {
        this.payments = payments;
        return this;
    }

    public PaymentListEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
