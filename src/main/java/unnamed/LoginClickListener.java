/*
 * Dispatches clicks on the login screen by view id. The policy row opens the privacy-policy URL,
 * and the confirm button records agreement and starts login. Clicks on any other view do nothing.
 */
package unnamed;

import android.view.View;

import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.tj.R;

public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity loginActivity;

    public LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.ll_policy) {
            if (id == R.id.rtv_ensure) {
                // mark agreed and show the checked image before doLogin runs
                loginActivity.agreed = true;
                loginActivity.aQuery.id(loginActivity.checkImage).image(R.mipmap.icon_check_checked);
                loginActivity.doLogin();
            }
        } else {
            // Opens the URL that AppConfig supplies and leaves the activity's agreement state
            // untouched.
            ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
        }
    }
}
