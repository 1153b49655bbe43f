/*
 * Binds a paged list of per-category totals to rows showing the category text and its sum. Tapping
 * a row sends only that row's id to the registered listener. Rows are diffed with
 * ItemsByCategory.DIFF_CALLBACK. getCurrentList lets the host read the page list currently
 * displayed.
 */
package ru.alrania.expenselog.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.models.ItemsByCategory;

public class ItemsByCategoryAdapter extends PagedListAdapter<ItemsByCategory, ItemsByCategoryAdapter.CategotyWithSummItemAdapterHolder> {
    /**
     * Set by the hosting screen; it receives only the id, not the text.
     */
    private OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(long id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public ItemsByCategoryAdapter() {
        // DIFF_CALLBACK decides which rows stay, change or move when a new PagedList is submitted.
        super(ItemsByCategory.DIFF_CALLBACK);
    }

    @Nullable
    @Override
    public PagedList<ItemsByCategory> getCurrentList() {
        // Returns the list last submitted, or null before any list has been submitted.
        return super.getCurrentList();
    }

    @NonNull
    @Override
    public CategotyWithSummItemAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_items_by_category, parent, false);
        return new CategotyWithSummItemAdapterHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CategotyWithSummItemAdapterHolder holder, int position) {
        ItemsByCategory category = getItem(position);
        // Paging gives null for positions not loaded yet; such rows are not bound.
        if (category != null) holder.bindTo(category);
    }

    class CategotyWithSummItemAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtText;
        private TextView txtSumm;
        @Override
        public void onClick(View view) {
            // setOnItemClickListener must be called before rows can be tapped. A row without a
            // position (being removed) or not loaded yet does nothing.
            ItemsByCategory category = getAdapterPosition() == RecyclerView.NO_POSITION ? null : getItem(getAdapterPosition());
            if (category != null) mItemClickListener.onItemClick(category.getId());
        }

        private CategotyWithSummItemAdapterHolder(View v){
            super(v);
            txtText = v.findViewById(R.id.txtText);
            txtSumm = v.findViewById(R.id.txtSumm);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        private void bindTo(ItemsByCategory category) {
            // Concatenating with "" turns the sum into a String, so setText shows it as text.
            txtSumm.setText("" + category.getSumma());
            txtText.setText(category.getText());
        }
    }
}
