/*
 * Lists ExamVehicleInfo entries, one row each, showing the entry's name and its out date in two
 * text views.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.BaseAdapter;
import app.api.model.ExamVehicleInfo;
import base.RecyclerAdapter;

import com.evtefen.bmyijg.R;

public final class KemuAdapter extends BaseAdapter<ExamVehicleInfo> {
    public KemuAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public KemuAdapter.KemuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KemuAdapter.KemuHolder();
    }

    public final class KemuHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView = this.findViewById(R.id.my_kemu_item_name);
        private final TextView dateView = this.findViewById(R.id.my_kemu_item_date);

        private KemuHolder() {
            super(R.layout.my_kemu_item);
        }

        @Override
        public void bind(int position) {
            // With an empty data set, a blank ExamVehicleInfo is bound instead of reading the
            // list, so the row shows whatever a fresh object's getters return.
            ExamVehicleInfo kemu =  KemuAdapter.this.getCount()>0?
                    KemuAdapter.this.getItem(position): new ExamVehicleInfo();
            this.nameView.setText(kemu.getName());
            this.dateView.setText(kemu.getOutDate());
        }
    }
}
