package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.News;

import java.util.List;

/**
 * One page of home news; pageNo 1 replaces the shown list, later pages append.
 */
public class NewsListEvent extends BaseEvent {
    public final int pageNo;
    public final List<News> list;

    public NewsListEvent(int pageNo, List<News> list) {
        this.pageNo = pageNo;
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<News> getList() {
        return list;
    }
}
