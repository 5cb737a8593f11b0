/*
 * Event carrying a Certificate that subscribers read through getUser.
 */
package unnamed;

import com.alvebex.core.Certificate;
import com.alvebex.core.event.BaseEvent;

public class UserEvent extends BaseEvent {
    public Certificate user;

    public UserEvent(Certificate certificate) {
        this.user = certificate;
    }

    public Certificate getUser() {
        return this.user;
    }
}
