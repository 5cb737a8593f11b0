/*
 * Routes RxJava error callbacks to the fragment given at construction. ErrorAwareConsumer's accept
 * wraps the Throwable in an ApiError before onError runs.
 */
package unnamed;

import com.alvebex.park.fragment.order.BillingRuleFragment;

/**
 * Passes each request error on to the fragment's onBillRateError handler.
 */
public final class BillingRuleErrorConsumer implements ErrorAwareConsumer {
    public final BillingRuleFragment billingRuleFragment;

    public BillingRuleErrorConsumer(BillingRuleFragment billingRuleFragment) {
        this.billingRuleFragment = billingRuleFragment;
    }

    @Override
    public final void onError(ApiError error) {
        this.billingRuleFragment.onBillRateError(error);
    }
}
