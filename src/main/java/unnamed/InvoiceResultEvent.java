/*
 * Event carrying the outcome of an invoice operation: a success flag, an optional message, an
 * optional list of InvoiceHeader entries and an int type. Callers build it with success() or
 * fail(msg) and then chain setList and setType, which change and return the same instance.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.InvoiceHeader;

import java.util.List;

public class InvoiceResultEvent extends BaseEvent {

    public String msg;
    public boolean success;
    public List<InvoiceHeader> invoices;
    public int type;

    public List<InvoiceHeader> getList() {
        return invoices;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public InvoiceResultEvent setList(List<InvoiceHeader> invoices) {
        this.invoices = invoices;
        return this;
    }

    public InvoiceResultEvent setType(int type) {
        this.type = type;
        return this;
    }

    public InvoiceResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /**
     * Leaves msg null, so getMsg on an event from success() returns null unless msg is set later.
     */
    public InvoiceResultEvent(boolean success) {
        this.success = success;
    }

    public static InvoiceResultEvent success() {
        return new InvoiceResultEvent(true);
    }

    public static InvoiceResultEvent fail(String msg) {
        return new InvoiceResultEvent(false, msg);
    }

}
