/*
 * Holds a dialog, an optional outer listener and an AQuery. On a tap, the outer listener receives
 * the view that query finds, not the view that was tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.androidquery.AQuery;
import com.alvebex.park.tj.R;

public final class TencentMapChooseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener listener;
    public final AQuery query;

    public TencentMapChooseClickListener(Dialog dialog, View.OnClickListener listener, final AQuery query) {
        this.dialog = dialog;
        this.listener = listener;
        this.query = query;
    }

    /** Dismisses the dialog, then hands the listener the tv_qq view. */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Without a listener, a tap only dismisses the dialog.
        if (null != listener) {
            listener.onClick(query.id(R.id.tv_qq).getView());
        }
    }
}
