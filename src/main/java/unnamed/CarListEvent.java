/*
 * Event payload for the outcome of a car list request: a success flag, an optional message, and on
 * success the cars plus the page number they belong to.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Car;

import java.util.List;

public class CarListEvent extends BaseEvent {
    public List<Car> list;
    public String msg;
    public int pageNo;
    public boolean success;

    public CarListEvent(boolean success) {
        this.success = success;
    }

    public CarListEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /**
     * Failure events carry only the message, so list stays null and pageNo stays 0.
     */
    public static CarListEvent fail(String msg) {
        return new CarListEvent(false, msg);
    }

    public static CarListEvent success() {
        return new CarListEvent(true);
    }

    public List<Car> getList() {
        return this.list;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Setters return this so a success event can be built in one chain, e.g.
     * success().setList(cars).setPageNo(2).
     */
    public CarListEvent setList(List<Car> list) {
        this.list = list;
        return this;
    }

    public CarListEvent setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
