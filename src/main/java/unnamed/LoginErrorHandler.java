package unnamed;

import com.alvebex.park.activity.LoginActivity;

/**
 * Login request failures: closes the loading dialog and shows the network error.
 */
public final class LoginErrorHandler implements ErrorAwareConsumer {
    public final LoginActivity activity;

    public LoginErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError error) {
        activity.dismissDialog();
        CommonUtil.logError(error, "LoginActivity.doLogin error");
    }
}
