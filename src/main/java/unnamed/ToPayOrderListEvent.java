/*
 * Result event for a to-pay order list request, created by success or fail and then filled through
 * chained setters that each return the event. It carries the orders, a total count kept as a
 * string, the page number, a temp flag and, on failure, a message.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.ToPayOrder;

import java.util.ArrayList;
import java.util.List;

public class ToPayOrderListEvent extends BaseEvent {
    public boolean success;
    public String msg;
    public boolean temp;
    public List<ToPayOrder> list;
    public String totalCount;
    public int pageNo;

    public ToPayOrderListEvent(boolean success) {
        this.success = success;
    }

    public ToPayOrderListEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static ToPayOrderListEvent success() {
        return new ToPayOrderListEvent(true);
    }

    /**
     * Only failures carry a message; success leaves msg null.
     */
    public static ToPayOrderListEvent fail(String msg) {
        return new ToPayOrderListEvent(false, msg);
    }

    public List<ToPayOrder> getList() {
        // Creates and stores an empty list on first read, so callers never get null.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public ToPayOrderListEvent setList(List<ToPayOrder> list) {
        this.list = list;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isTemp() {
        return temp;
    }

    public ToPayOrderListEvent setIsTemp(boolean temp) {
        this.temp = temp;
        return this;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public ToPayOrderListEvent setTotalCount(String totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public int getPageNo() {
        return pageNo;
    }

    public ToPayOrderListEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
