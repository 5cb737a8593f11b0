package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payments the backend stand-in has asked a provider for and not yet heard back on, keyed by the
 * trade number. A provider's notice (the /lnw/payNotify route, or a test calling {@link #notifyPaid})
 * completes one: its action then marks what was bought as paid.
 */
public class Payments {

    private static final class Pending {
        final String subject;
        final Runnable onPaid;

        Pending(String subject, Runnable onPaid) {
            this.subject = subject;
            this.onPaid = onPaid;
        }
    }

    private static final Map<String, Pending> pending = new LinkedHashMap<>();
    private static int next = 1;

    /** Opens a payment for subject (e.g. the order codes) and returns its trade number. */
    public static synchronized String open(String subject, Runnable onPaid) {
        String tradeNo = "T" + System.currentTimeMillis() + (next++);
        pending.put(tradeNo, new Pending(subject, onPaid));
        return tradeNo;
    }

    /**
     * The provider's notice: completes the payment with this trade number, or else the latest one
     * whose subject contains key. Returns false when none is pending.
     */
    public static synchronized boolean notifyPaid(String key) {
        Pending p = pending.remove(key);
        if (p == null) {
            String found = null;
            for (Map.Entry<String, Pending> e : pending.entrySet()) {
                if (e.getValue().subject.contains(key)) {
                    found = e.getKey();
                }
            }
            p = found == null ? null : pending.remove(found);
        }
        if (p == null) {
            return false;
        }
        p.onPaid.run();
        return true;
    }

    /** The payment data the app hands to the provider's SDK for this channel. */
    static JsonObject payData(String tradeNo, boolean wechat, long fen, String subject) {
        JsonObject d = new JsonObject();
        if (wechat) {
            d.addProperty("appId", "wx-standin");
            d.addProperty("partnerid", "1900000109");
            d.addProperty("prepayId", tradeNo);
            d.addProperty("nonceStr", Integer.toHexString(tradeNo.hashCode()));
            d.addProperty("wxTimestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", Integer.toHexString((tradeNo + fen).hashCode()));
        } else {
            d.addProperty("zfbWapJson", "out_trade_no=" + tradeNo + "&total_amount=" + String.format("%.2f", fen / 100.0)
                    + "&subject=" + subject);
        }
        return d;
    }
}
