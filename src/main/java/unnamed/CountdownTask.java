/*
 * One countdown tick for a share row: it subtracts 1000 ms from the holder's remaining time and
 * redraws the row.
 */
package unnamed;

public class CountdownTask implements Runnable {

    public final ShareListAdapter.ShareViewHolder holder;

    public CountdownTask(ShareListAdapter.ShareViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.remainingMillis -= 1000;
        holder.refreshCountdown();
    }
}
