/*
 * RecyclerView adapter that shows reservations and exposes their action buttons. The adapter owns
 * the list: load replaces its contents, append adds a further page after them, and remove drops
 * one entry, each followed by a full notifyDataSetChanged. Each holder binds one reservation,
 * showing or hiding parts of the row by whether it is in progress, and sends clicks on the go and
 * delete buttons, each tagged with its reservation, to the one outer listener set with
 * setOnClickListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.Reservation;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder> {

    public View.OnClickListener itemClickListener;

    public List<Reservation> reservations = new ArrayList<>();

    /**
     * Keeps the existing rows and adds the new ones at the end, so appending the same page twice
     * lists its entries twice.
     */
    public void append(List<Reservation> list) {
        reservations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    public void load(List<Reservation> list) {
        reservations.clear();
        reservations.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Finds the entry with Reservation.equals and removes only the first match.
     */
    public void remove(Reservation reservation) {
        reservations.remove(reservation);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ReservationViewHolder holder, int position) {
        holder.setData(reservations.get(position), position);
    }

    @NonNull
    @Override
    public ReservationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtil.inflateView(R.layout.item_reservation, parent, false);
        return new ReservationViewHolder(view);
    }

    public class ReservationViewHolder extends RecyclerView.ViewHolder {

        public AQuery query;

        public TextView carNumView;
        public TextView statusView;
        public RoundTextView statusPointView;
        public TextView spaceNameView;
        public TextView timeView;
        public RoundTextView goButton;
        public RoundTextView deleteButton;

        public ReservationViewHolder(@NonNull View itemView) {
            super(itemView);
            query = new AQuery(itemView);
            carNumView = query.id(R.id.tv_car_num).getTextView();
            statusView = query.id(R.id.tv_status).getTextView();
            statusPointView = (RoundTextView) query.id(R.id.tv_status_point).getView();
            spaceNameView = query.id(R.id.tv_space_name).getTextView();
            timeView = query.id(R.id.tv_time).getTextView();
            goButton = (RoundTextView) query.id(R.id.rtv_go).getView();
            deleteButton = (RoundTextView) query.id(R.id.rtv_del).getView();
        }

        /**
         * Forwards both button clicks unchanged, so the outer listener gets the clicked view with
         * its id and its Reservation tag; with no listener set, clicks do nothing.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onClick(v);
                }
            }
        };

        /**
         * Every visibility is set on each bind, in both directions, because recycled holders keep
         * the previous row's state. Example: for a reservation in progress the status point is
         * hidden while the dotted line and both buttons show; for any other reservation it is the
         * reverse.
         */
        public void setData(Reservation data, int position) {
            query.id(carNumView).text(data.getPlateNumber());
            query.id(statusView).text(data.getStatusStr());
            query.id(statusPointView).visibility(data.isDoing() ? View.GONE : View.VISIBLE);
            query.id(spaceNameView).text(CommonUtil.newStringBuilder("预约车场：").append(data.getParkName()).toString());
            // The creation-time label is filled from getPayTime.
            query.id(timeView).text(CommonUtil.newStringBuilder("创建时间：").append(data.getPayTime()).toString());
            query.id(R.id.v_dot_line).visibility(data.isDoing() ? View.VISIBLE : View.GONE);
            query.id(goButton).clicked(clickListener).tag(data).visibility(data.isDoing() ? View.VISIBLE : View.GONE);
            query.id(deleteButton).clicked(clickListener).tag(data).visibility(data.isDoing() ? View.VISIBLE : View.GONE);
        }
    }
}
