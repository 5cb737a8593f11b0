package unnamed;

import com.alvebex.park.fragment.SettingFragment;

/**
 * Logout request failures: closes the dialog and shows the network error.
 */
public final class LogoutErrorConsumer implements ErrorAwareConsumer {
    public final SettingFragment fragment;

    public LogoutErrorConsumer(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.dismiss();
        CommonUtil.logError(error, "SettingFragment.logout error");
    }
}
