/*
 * Event for one tab's page of my shares. tab(int) creates it with just the tab number, and
 * success, fail, setList and setPageNo each change this same instance and return it, so the result
 * is built in one chain. Fields left unset keep Java defaults: succeeded false, pageNo 0, list and
 * message null.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.MyShare;

import java.util.List;

public class MyShareTabEvent extends BaseEvent {
    public int tab;
    public boolean succeeded;
    public List<MyShare> myShares;
    public String message;
    public int pageNo;

    public MyShareTabEvent(int tab) {
        this.tab = tab;
    }

    /**
     * Sets only the success flag, leaving tab at 0.
     */
    public MyShareTabEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public static MyShareTabEvent tab(int tab) {
        return new MyShareTabEvent(tab);
    }

    public MyShareTabEvent fail(String message) {
        this.succeeded = false;
        this.message = message;
        return this;
    }

    public List<MyShare> getList() {
        return myShares;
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

    public MyShareTabEvent setList(List<MyShare> myShares) {
        this.myShares = myShares;
        return this;
    }

    public MyShareTabEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MyShareTabEvent success() {
        this.succeeded = true;
        return this;
    }
}
