/*
 * Event carrying one page of messages, built by chaining setters: success() or fail(msg) sets the
 * outcome, and setList and setPageNo fill the rest. A new event counts as failed, with a null
 * list, until success() is called.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Msg;

import java.util.List;

public class MsgListEvent extends BaseEvent {
    public boolean succeeded;
    public List<Msg> list;
    public String msg;
    public int pageNo;

    public List<Msg> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getPageNo() {
        return pageNo;
    }

    public MsgListEvent setList(List<Msg> list) {
        this.list = list;
        return this;
    }

    public MsgListEvent success() {
        this.succeeded = true;
        return this;
    }

    public MsgListEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    /**
     * Keeps any list already set.
     */
    public MsgListEvent fail(String msg) {
        this.succeeded = false;
        this.msg = msg;
        return this;
    }

    public boolean isSuccess() {
        return succeeded;
    }
}
