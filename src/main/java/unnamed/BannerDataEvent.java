/*
 * Holds a list of banner entries on an event; list() stores the given list by reference and
 * returns the same event, so setting and posting can be chained.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.BannerData;

import java.util.List;

public class BannerDataEvent extends BaseEvent {
    public List<BannerData> bannerData;

    public List<BannerData> getBannerData() {
        return bannerData;
    }

    public void setBannerData(List<BannerData> bannerData) {
        this.bannerData = bannerData;
    }

    public BannerDataEvent list(List<BannerData> bannerData) {
        this.bannerData = bannerData;
        return this;
    }
}
