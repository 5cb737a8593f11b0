/*
 * Shows a list of cars in a RecyclerView, one item_car row per car, and opens the car detail
 * screen when a row is tapped. load replaces the backing list and append extends it; both trigger
 * a full rebind, and each bind tags the row layout with its Car so the shared click listener knows
 * which car was tapped.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.Car;
import com.alvebex.park.fragment.CarDetailFragment;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarListViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; change it through load or append so
     * the adapter is notified.
     */
    public List<Car> cars = new ArrayList<>();

    public void append(List<Car> cars2) {
        this.cars.addAll(cars2);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.cars.size();
    }

    public void load(List<Car> cars2) {
        this.cars.clear();
        this.cars.addAll(cars2);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CarListViewHolder holder, int position) {
        holder.setData(this.cars.get(position), position);
    }

    @Override
    @NonNull
    public CarListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarListViewHolder(CommonUtil.inflateView(R.layout.item_car, parent, false));
    }

    public static class CarListViewHolder extends RecyclerView.ViewHolder {
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car comes from the view tag set in setData, so a recycled row opens the car
                // it currently shows.
                Car car = (Car) v.getTag();
                if (v.getId() == R.id.layout) {
                    // Opens CarDetailFragment with the car id passed under the "approveId" key.
                    ActivityUtil.goFragment(CarDetailFragment.class, "approveId", car.getCarId());
                }
            }
        };
        public AQuery query;
        public ConstraintLayout layout;
        public TextView plateNumberView;
        public TextView plateColorView;
        public TextView statusView;

        public CarListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.layout = (ConstraintLayout) this.query.id(R.id.layout).getView();
            this.plateNumberView = this.query.id(R.id.tv_car_num).getTextView();
            this.plateColorView = this.query.id(R.id.tv_plate_color).getTextView();
            this.statusView = this.query.id(R.id.tv_status).getTextView();
        }

        public void setData(Car car, int position) {
            // The listener and the tag are reapplied on every bind because holders are reused for
            // different positions.
            this.query.id((View) this.layout).clicked(this.clickListener).tag(car);
            this.query.id((View) this.plateNumberView).text(car.getPlateNumber());
            this.query.id((View) this.plateColorView).text(car.getPlateColorStr());
            this.query.id((View) this.statusView).text(car.getApproveStatusStr()).gone();
        }
    }
}
