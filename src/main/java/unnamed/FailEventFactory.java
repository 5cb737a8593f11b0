/*
 * Event carrying a car detail result. It is built through success, with a Car and a null message,
 * or through fail, with a message and a null car, so subscribers check isSuccess before reading
 * either field.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;
import com.alvebex.park.entity.Car;

/**
 * Result of the car detail request: the car on success, a message on failure.
 */
public class FailEventFactory extends BaseEvent {
    public boolean success;
    public String msg;
    public Car car;

    public FailEventFactory(boolean success, String msg, Car car) {
        this.success = success;
        this.msg = msg;
        this.car = car;
    }

    public static FailEventFactory success(Car car) {
        return new FailEventFactory(true, null, car);
    }

    public static FailEventFactory fail(String msg) {
        return new FailEventFactory(false, msg, null);
    }

    public Car getCar() {
        return car;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
