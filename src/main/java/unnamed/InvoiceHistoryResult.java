/*
 * Event that reports the outcome of an invoice-history request. The fail and success factories set
 * the flag, plus the message for failures. The chainable setPageNo and setList then fill in the
 * page number and items.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.InvoiceHistory;

import java.util.List;

public class InvoiceHistoryResult extends BaseEvent {
    public boolean success;
    public String msg;
    /**
     * Stays 0 unless setPageNo is called.
     */
    public int pageNo;
    /**
     * Null until setList is called, which includes results built by fail.
     */
    public List<InvoiceHistory> list;

    public static InvoiceHistoryResult fail(String msg) {
        return new InvoiceHistoryResult(false, msg);
    }

    public static InvoiceHistoryResult success() {
        return new InvoiceHistoryResult(true);
    }

    public InvoiceHistoryResult(boolean success) {
        this.success = success;
    }

    public InvoiceHistoryResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public List<InvoiceHistory> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isSuccess() {
        return success;
    }

    public InvoiceHistoryResult setList(List<InvoiceHistory> list) {
        this.list = list;
        return this;
    }

    public InvoiceHistoryResult setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
