/*
 * RecyclerView adapter that lists invoice email addresses, marks one as selected and lets rows be
 * deleted. The adapter owns both the address list and the selected address; each view holder binds
 * a row from them and routes clicks on the row or its delete view through one listener, which
 * changes that shared state and redraws the whole list with notifyDataSetChanged. Selecting also
 * forwards the click to the optional outer listener, while deleting removes the address here and
 * through InvoiceManager.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ljp.swipemenu.SwipeMenuLayout;

import com.androidquery.AQuery;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceEmailAdapter extends RecyclerView.Adapter<InvoiceEmailAdapter.InvoiceEmailViewHolder> {
    /**
     * load replaces the contents rather than the reference, so the adapter holds its own list of
     * the caller's items.
     */
    public List<String> emails = new ArrayList<>();
    /**
     * Compared with equals against each row's address, so the highlight follows the string, not
     * the position; null matches no row.
     */
    public String selectedEmail;
    public View.OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return emails.size();
    }

    public void load(List<String> list) {
        emails.clear();
        emails.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first equal address; duplicates after it stay listed.
     */
    public void remove(String email) {
        emails.remove(email);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedEmail(String email) {
        this.selectedEmail = email;
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceEmailViewHolder holder, int position) {
        holder.setData(emails.get(position), position);
    }

    @NonNull
    @Override
    public InvoiceEmailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_invoice_email, parent, false);
        return new InvoiceEmailViewHolder(view);
    }

    public class InvoiceEmailViewHolder extends RecyclerView.ViewHolder {

        public AQuery query;

        public SwipeMenuLayout swipeLayout;
        public TextView nameView;
        public ImageView selectedIcon;
        public TextView deleteView;

        public InvoiceEmailViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            swipeLayout = (SwipeMenuLayout) query.id(R.id.layout).getView();
            nameView = query.id(R.id.tv_name).getTextView();
            selectedIcon = query.id(R.id.iv_selected).getImageView();
            query.id(R.id.tv_line).getTextView();
            deleteView = query.id(R.id.tv_del).getTextView();
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's address, set in setData on both clickable views before
                // either can fire.
                String data = (String) v.getTag();
                switch (v.getId()) {
                    case R.id.layout:
                        selectedEmail = data;
                        notifyDataSetChanged();
                        if (null != itemClickListener) {
                            itemClickListener.onClick(v);
                        }
                        break;
                    case R.id.tv_del:
                        // 删除
                        remove(data);
                        // The adapter row is removed first, then the same address is passed to
                        // InvoiceManager.removeInvoiceEmail.
                        InvoiceManager.getInstance().removeInvoiceEmail(data);
                        break;
                }
            }
        };

        /**
         * Listener, tag, colour and icon are all set again on every bind because recycled holders
         * keep the previous row's state.
         */
        public void setData(String data, int position) {
            query.id(swipeLayout).clicked(clickListener).tag(data);
            // Example: with address A selected, row A gets the mine_head colour and a visible
            // icon, and every other row gets black_40 with the icon gone.
            query.id(nameView).text(data).textColor(query.getContext().getResources().getColor(data.equals(selectedEmail) ? R.color.mine_head : R.color.black_40));
            query.id(selectedIcon).visibility(data.equals(selectedEmail) ? View.VISIBLE : View.GONE);
            query.id(deleteView).clicked(clickListener).tag(data);
        }
    }
}
