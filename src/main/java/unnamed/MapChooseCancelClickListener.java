/*
 * Click listener that dismisses the given dialog; the view passed to onClick is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class MapChooseCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public MapChooseCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
