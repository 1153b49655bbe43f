/*
 * Binds a paged list of currencies to rows showing each currency's code and its getRus_name text.
 * Tapping a row sends the currency's id and code to the registered listener, which in
 * ShowCurrencyActivity returns them as the activity result. Rows are diffed with
 * Currency.DIFF_CALLBACK, and the adapter needs no context.
 */
package ru.alrania.expenselog.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.models.Currency;

public class CurrencyAdapter  extends PagedListAdapter<Currency, CurrencyAdapter.CurrencyHolder> {

    /**
     * Set by the hosting screen; ShowCurrencyActivity sets itself here.
     */
    private OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(long id, String code);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public CurrencyAdapter() {
        // DIFF_CALLBACK decides which rows stay, change or move when a new PagedList is submitted.
        super(Currency.DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public CurrencyAdapter.CurrencyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        return new CurrencyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyHolder holder, int position) {
        Currency currency = getItem(position);
        // Paging gives null for positions not loaded yet; such rows are not bound.
        if (currency != null) holder.bindTo(currency);
    }

    class CurrencyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtCurrencyCode;
        private TextView txtCurrencyText;
        @Override
        public void onClick(View view) {
            // This passes the code, not the getRus_name text, as the second argument. The listener
            // must be set before rows can be tapped; a row without a position or not loaded yet
            // does nothing.
            Currency currency = getAdapterPosition() == RecyclerView.NO_POSITION ? null : getItem(getAdapterPosition());
            if (currency != null) mItemClickListener.onItemClick(currency.getId(), currency.getCode());
        }

        private CurrencyHolder(View v){
            super(v);

            txtCurrencyCode = v.findViewById(R.id.txtCurrencyCode);
            txtCurrencyText = v.findViewById(R.id.txtCurrencyText);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        private void bindTo(Currency currency) {
            txtCurrencyCode.setText(currency.getCode());
            txtCurrencyText.setText(currency.getRus_name());
        }
    }
}
