/*
 * Event for one tab's page of bought shares: tab(int) creates it with only the tab number, and
 * success, fail, setList and setPageNo each change that same instance and return it, so the
 * outcome is filled in by one chain before posting. Fields never set keep Java defaults, so
 * succeeded is false, pageNo is 0 and the list and message are null.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.BoughtShare;

import java.util.List;

public class BoughtShareTabEvent extends BaseEvent {
    public int tab;
    public boolean succeeded;
    public List<BoughtShare> boughtShares;
    public String message;
    public int pageNo;

    public BoughtShareTabEvent(int tab) {
        this.tab = tab;
    }

    /**
     * Sets only the flag, so tab and pageNo stay 0.
     */
    public BoughtShareTabEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public static BoughtShareTabEvent tab(int tab) {
        return new BoughtShareTabEvent(tab);
    }

    /**
     * Changes and returns this instance instead of a new event, so it can follow tab() directly.
     */
    public BoughtShareTabEvent fail(String message) {
        this.succeeded = false;
        this.message = message;
        return this;
    }

    public List<BoughtShare> getList() {
        return boughtShares;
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
        return succeeded;
    }

    public BoughtShareTabEvent setList(List<BoughtShare> boughtShares) {
        this.boughtShares = boughtShares;
        return this;
    }

    public BoughtShareTabEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public BoughtShareTabEvent success() {
        this.succeeded = true;
        return this;
    }
}
