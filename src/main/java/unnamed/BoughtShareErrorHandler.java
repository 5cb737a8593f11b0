package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.BoughtShareListFragment$ClickListener$ActionHandler;

public final class BoughtShareErrorHandler implements ErrorAwareConsumer {

    /**
     * Held to reach the dialog owner through its enclosing references.
     */
    public final BoughtShareListFragment$ClickListener$ActionHandler fragment;

    public BoughtShareErrorHandler(BoughtShareListFragment$ClickListener$ActionHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        // The dismiss comes before the log and toast, so the error appears with no dialog left
        // open.
        this.fragment.this$1.this$0.dismiss();
        Log.e("BoughtShareListFragment.onClick error", apiError.getThrowable());
        ActivityUtil.toastError();
    }

    @Override
    public void accept(Object o) {
        ErrorAwareConsumerDefaults.$default$accept(this, o);
    }

    @Override
    public void accept(Throwable e) {
        ErrorAwareConsumerDefaults.$default$accept(this, e);
    }
}
