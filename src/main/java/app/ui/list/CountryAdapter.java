package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.CountryListActivity;
import com.calvetec.hohempro.entity.CountryEntity;
import com.google.common.base.MultiListener;

import java.util.List;

/**
 * Country rows of CountryListActivity, grouped by index letter: the first row of each letter
 * shows the letter above the name. A tap picks the country and closes the screen, which
 * returns it as the result.
 */
public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
    public List<CountryEntity> countries;
    public MultiListener listener;

    /**
     * Position of the first country whose index letter starts with letter, or -1 if none does.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < countries.size(); i++) {
            String countryLetter = countries.get(i).letter;
            if (countryLetter != null && !countryLetter.isEmpty()
                    && Character.toUpperCase(countryLetter.charAt(0)) == Character.toUpperCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_lists_item_country, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CountryEntity country = countries.get(position);
        String letter = country.letter;
        // The letter header shows only above the first country of its letter.
        if (letter != null && getPositionForLetter(letter.charAt(0)) == position) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(letter);
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(country.getName());
        holder.codeText.setText("+" + country.getPhoneCode());
        holder.itemView.setOnClickListener(v -> {
            // The listener's target is the list screen; finish() hands the pick back.
            if (listener != null) {
                CountryListActivity activity = (CountryListActivity) listener.target;
                activity.selectedCountry = country;
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries == null ? 0 : countries.size();
    }

    /** One country row: optional letter header, name and phone code. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView letterText;
        public final TextView nameText;
        public final TextView codeText;

        public Holder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.s_lists_country_letter);
            nameText = itemView.findViewById(R.id.s_lists_country_name);
            codeText = itemView.findViewById(R.id.s_lists_country_code);
        }
    }
}
