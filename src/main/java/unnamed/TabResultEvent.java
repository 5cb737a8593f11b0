/*
 * EventBus result for one page of reservations on a tab, built by chaining, as in
 * tab(t).success().setList(list).setPageNo(p) or tab(t).fail(message). Each setter returns this;
 * until set, success is false, list is null and pageNo is 0.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Reservation;

import java.util.List;

public class TabResultEvent extends BaseEvent {
    public boolean success;
    public String message;
    public List<Reservation> list;
    public int tab;
    public int pageNo;

    public TabResultEvent(int tab) {
        this.tab = tab;
    }

    public static TabResultEvent tab(int tab) {
        TabResultEvent event = new TabResultEvent(tab);
        return event;
    }

    public TabResultEvent fail(String message) {
        this.success = false;
        this.message = message;
        return this;
    }

    public List<Reservation> getList() {
        return list;
    }

    public String getMsg() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTab() {
        return tab;
    }

    public boolean isSuccess() {
        return success;
    }

    public TabResultEvent setList(List<Reservation> list) {
        this.list = list;
        return this;
    }

    public TabResultEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public TabResultEvent success() {
        this.success = true;
        return this;
    }

    /**
     * Builds an event with only the success flag set; tab stays 0.
     */
    public TabResultEvent(boolean success) {
        this.success = success;
    }
}
