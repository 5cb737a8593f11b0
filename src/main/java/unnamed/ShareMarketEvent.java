/*
 * Result event for one page of the share market list: the static fail and success factories create
 * it, and the chainable setList and setPageNo add the page's items and number before posting. A
 * failure from fail keeps a null list and pageNo 0 unless setPageNo is called, as the list error
 * handler does.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.ShareMarket;

import java.util.List;

public class ShareMarketEvent extends BaseEvent {
    public boolean succeeded;
    public List<ShareMarket> shareMarkets;
    public String message;
    public int pageNo;

    public ShareMarketEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public ShareMarketEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public static ShareMarketEvent fail(String message) {
        return new ShareMarketEvent(false, message);
    }

    public static ShareMarketEvent success() {
        return new ShareMarketEvent(true);
    }

    public List<ShareMarket> getList() {
        return shareMarkets;
    }

    public String getMsg() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isSuccess() {
        return succeeded;
    }

    public ShareMarketEvent setList(List<ShareMarket> shareMarkets) {
        this.shareMarkets = shareMarkets;
        return this;
    }

    public ShareMarketEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
