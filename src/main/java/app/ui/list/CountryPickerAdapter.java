package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.view.CountrySelectDialog;

import java.util.List;

/**
 * Country rows of CountrySelectDialog, in the order of items. A tap passes the country to the
 * dialog's CountrySelectListener and dismisses the dialog.
 */
public final class CountryPickerAdapter extends RecyclerView.Adapter<CountryPickerAdapter.Holder> {
    public List<CountryEntity> items;
    public CountryPickerHost listener;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_lists_item_country_picker, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CountryEntity country = items.get(position);
        holder.nameText.setText(country.getName());
        holder.codeText.setText("+" + country.getPhoneCode());
        holder.itemView.setOnClickListener(v -> {
            // The host is the dialog that owns this adapter.
            CountrySelectDialog dialog = (CountrySelectDialog) listener;
            if (dialog.listener != null) {
                dialog.listener.onCountrySelected(country);
            }
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** One country row: name and phone code. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView codeText;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.s_lists_country_name);
            codeText = itemView.findViewById(R.id.s_lists_country_code);
        }
    }
}
