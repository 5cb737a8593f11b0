/*
 * Lets the user pick one of their cars from a list that load and append keep ending with an "add
 * car" entry. Entries with an empty car id render as that add entry; tapping it opens
 * AddCarFragment, while tapping a real car records it in selectedCar and rebinds every row so the
 * check icons update.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.alvebex.park.entity.Car;
import com.alvebex.park.fragment.AddCarFragment;
import com.alvebex.park.tj.R;

import java.util.ArrayList;
import java.util.List;

public class CarSelectAdapter extends RecyclerView.Adapter<CarSelectAdapter.CarSelectViewHolder> {
    public List<Car> cars = new ArrayList<>();
    /**
     * Compared by car id in setData, so a selection survives reloading the list with new Car
     * objects that carry the same id.
     */
    public Car selectedCar;
    // 列表末尾的“添加车辆”占位项
    public Car addItem = new Car();

    public void append(List<Car> cars2) {
        // The placeholder is taken out before the new cars are added and put back at the end, so
        // it does not end up in the middle of the list.
        this.cars.remove(this.addItem);
        this.cars.addAll(cars2);
        List<Car> list = this.cars;
        list.add(list.size(), this.addItem);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.cars.size();
    }

    public Car getSelectedCar() {
        return this.selectedCar;
    }

    public void load(List<Car> cars2) {
        this.cars.clear();
        this.cars.addAll(cars2);
        List<Car> list = this.cars;
        list.add(list.size(), this.addItem);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CarSelectViewHolder holder, int position) {
        holder.setData(this.cars.get(position), position);
    }

    @Override
    @NonNull
    public CarSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarSelectViewHolder(CommonUtil.inflateView(R.layout.item_share_choose_car, parent, false));
    }

    public void setSelectedCar(Car car) {
        this.selectedCar = car;
    }

    public class CarSelectViewHolder extends RecyclerView.ViewHolder {
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Car car = (Car) v.getTag();
                int viewId = v.getId();
                // A tap on the check icon selects only an approved car, while a tap on the row
                // selects any car with an id; a row with an empty id opens the add screen instead.
                if (viewId != R.id.iv_check) {
                    if (viewId == R.id.layout) {
                        if (TextUtils.isEmpty(car.getCarId())) {
                            ActivityUtil.goFragment(AddCarFragment.class);
                        } else {
                            CarSelectAdapter.this.selectedCar = car;
                            // A full rebind is needed because the previously checked row must also
                            // redraw with the default icon.
                            CarSelectAdapter.this.notifyDataSetChanged();
                        }
                    }
                } else if (car.isApproved()) {
                    CarSelectAdapter.this.selectedCar = car;
                    CarSelectAdapter.this.notifyDataSetChanged();
                }
            }
        };
        public ImageView checkIcon;
        public TextView addView;
        public ConstraintLayout layout;
        public AQuery query;
        public TextView plateColorView;
        public TextView plateNumberView;

        public CarSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            this.query = new AQuery(itemView);
            this.layout = (ConstraintLayout) this.query.id(R.id.layout).getView();
            this.checkIcon = this.query.id(R.id.iv_check).getImageView();
            this.plateNumberView = this.query.id(R.id.tv_car_num).getTextView();
            this.plateColorView = this.query.id(R.id.tv_plate_color).getTextView();
            this.addView = this.query.id(R.id.tv_add).getTextView();
        }

        public void setData(Car car, int position) {
            this.query.id((View) this.layout).clicked(this.clickListener).tag(car);
            // An empty car id marks the add entry: the check icon, plate and color views are
            // hidden and only the add text shows.
            if (TextUtils.isEmpty(car.getCarId())) {
                this.query.id(this.checkIcon).gone();
                this.query.id((View) this.plateNumberView).gone();
                this.query.id((View) this.plateColorView).gone();
                this.query.id((View) this.addView).visible();
                return;
            }
            ((AQuery) this.query.id(this.checkIcon).clicked(this.clickListener).tag(car)).visible();
            // The icon is checked when selectedCar's id equals this car's id; with no selection
            // every row shows the default icon.
            this.query.id(this.checkIcon).image(CarSelectAdapter.this.selectedCar != null && CarSelectAdapter.this.selectedCar.getCarId().equals(car.getCarId()) ? R.mipmap.icon_check_checked : R.mipmap.icon_check_default);
            // Unapproved cars draw both texts in the dimmer black_24 color.
            this.query.id((View) this.plateNumberView).text(car.getPlateNumber()).textColor(this.query.getContext().getResources().getColor(car.isApproved() ? R.color.black_88 : R.color.black_24)).visible();
            this.query.id((View) this.plateColorView).text(car.getPlateColorStr()).textColor(this.query.getContext().getResources().getColor(car.isApproved() ? R.color.black_40 : R.color.black_24)).visible();
            this.query.id((View) this.addView).gone();
        }
    }
}
