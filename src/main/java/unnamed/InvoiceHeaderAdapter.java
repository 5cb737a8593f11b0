/*
 * RecyclerView adapter that lists invoice headers, each row showing the company name, company EIN
 * and a default tag. load replaces the whole list and redraws every row. Each view holder has one
 * click listener for two views. setData stores the row's InvoiceHeader as the tag on both the row
 * layout and the delete button. The listener reads that tag back to either open the edit screen
 * or, after a confirmation dialog, ask InvoiceManager to delete that header.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.fragment.invoice.AddInvoiceHeaderFragment;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHeaderAdapter extends RecyclerView.Adapter<InvoiceHeaderAdapter.HeaderViewHolder> {
    /**
     * The adapter owns this list. load copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    public List<InvoiceHeader> headers = new ArrayList<>();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.headers.size();
    }

    /**
     * Clears before adding so repeated loads replace the rows rather than append to them.
     * notifyDataSetChanged redraws all rows because no per-item change is computed.
     */
    public void load(List<InvoiceHeader> list) {
        this.headers.clear();
        this.headers.addAll(list);
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull HeaderViewHolder headerViewHolder, int i) {
        headerViewHolder.setData(this.headers.get(i), i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, since RecyclerView attaches item views itself.
        return new HeaderViewHolder(CommonUtil.inflateView(R.layout.item_my_invoice_header, viewGroup, false));
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * One listener per holder serves the row layout and the delete button. It tells them apart
         * by view id and takes the header from the view's tag, which setData sets.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                InvoiceHeader invoiceHeader = (InvoiceHeader) view.getTag();
                int id = view.getId();
                if (id == R.id.layout) {
                    // Opens AddInvoiceHeaderFragment in modify mode, passing the header and its
                    // company flag as arguments.
                    ActivityUtil.goFragment(AddInvoiceHeaderFragment.class, "isModify", true, "invoiceHeader", invoiceHeader, "isCompany", invoiceHeader.isCompany());
                } else if (id == R.id.rtv_del) {
                    // The delete request is sent only from the confirm Runnable and is keyed by
                    // the header's id. No second action is passed.
                    ActivityUtil.commonDialogConfirm(AppBaseActivity.getTopActivity(), "确认删除？", "删除后无法恢复", "确认", "我再想想", new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            InvoiceManager.getInstance().tryRequestDelInvoiceHeader(invoiceHeader.getHeaderId());
                        }
                    }, null);
                }
            }
        };
        public AQuery query;
        public RoundLinearLayout layout;
        public TextView nameView;
        public TextView einView;
        public TextView tagView;
        public RoundTextView deleteButton;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            this.query = new AQuery(view);
            this.layout = (RoundLinearLayout) this.query.id(R.id.layout).getView();
            this.nameView = this.query.id(R.id.tv_name).getTextView();
            this.einView = this.query.id(R.id.tv_ein).getTextView();
            this.tagView = this.query.id(R.id.tv_tag).getTextView();
            this.deleteButton = (RoundTextView) this.query.id(R.id.rtv_del).getView();
        }

        public void setData(InvoiceHeader invoiceHeader, int i) {
            // Runs on every bind, so recycled holders get their tags reset to the current header
            // before any click.
            this.query.id(this.layout).clicked(this.clickListener).tag(invoiceHeader);
            this.query.id(this.nameView).text(invoiceHeader.getCompanyName());
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. TextUtils.isEmpty treats null and
            // empty alike, so either hides the EIN line.
            this.query.id(this.einView).text(invoiceHeader.getCompanyEin()).visibility(TextUtils.isEmpty(invoiceHeader.getCompanyEin()) ? 8 : 0);
            // The tag view is shown only for the default header.
            this.query.id(this.tagView).visibility(invoiceHeader.isDefault() ? 0 : 8);
            this.query.id(this.deleteButton).clicked(this.clickListener).tag(invoiceHeader);
        }
    }
}
