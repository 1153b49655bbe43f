/*
 * Binds a paged list of categories to rows showing each category's text. Tapping a row reports the
 * category's id and text to the registered listener. Each row's options label opens a popup with
 * edit and delete actions. Edit starts EditCategoryActivity with the category id. Delete removes
 * the category through the database DAO, shows a toast, and clears the saved default costs or
 * income category in the "settings" preferences when it has the same text. The context given to
 * the constructor serves the popup, the activity start, the database and the preferences.
 */
package ru.alrania.expenselog.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.activity.EditCategoryActivity;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.models.Category;

public class CategoryAdapter extends PagedListAdapter<Category, CategoryAdapter.CategoryHolder> {
    /**
     * Used for popup menus, starting the edit screen, opening the database and reading
     * preferences.
     */
    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Receives the tapped category's id and text.
     */
    public interface OnItemClickListener {
        void onItemClick(long id, String text);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public CategoryAdapter(Context context) {
        // DIFF_CALLBACK decides which rows stay, change or move when a new PagedList is submitted.
        super(Category.DIFF_CALLBACK);
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        Category category = getItem(position);
        // Paging gives null for positions not loaded yet; such rows are not bound.
        if (category != null) holder.bindTo(category);
    }

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtCategoryName;
        private TextView txtViewOptions;
        @Override
        public void onClick(View view) {
            // setOnItemClickListener must be called before rows can be tapped. A row without a
            // position (being removed) or not loaded yet does nothing.
            Category category = getAdapterPosition() == RecyclerView.NO_POSITION ? null : getItem(getAdapterPosition());
            if (category != null) mItemClickListener.onItemClick(category.getId(), category.getText());
        }

        private CategoryHolder(View v){
            super(v);
            txtCategoryName = v.findViewById(R.id.txtCategoryName);
            txtViewOptions = v.findViewById(R.id.txtViewOptions);
            // The whole row is the tap target; the options label has its own listener set in
            // bindTo.
            itemView.setOnClickListener(this);
        }

        private void bindTo(Category itemList) {
            txtCategoryName.setText(itemList.getText());
            // Set on every bind, so a recycled holder's popup always acts on the category it
            // currently shows.
            txtViewOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(context, txtViewOptions);
                    popup.inflate(R.menu.options_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.actionEdit:
                                    Bundle bundle = new Bundle();
                                    // The edit screen receives the id under "id".
                                    bundle.putInt("id", itemList.getId());
                                    Intent intent = new Intent(context, EditCategoryActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    break;
                                case R.id.actionDelete:
                                    AppDatabase db = AppDatabase.getInstance(context);
                                    // The category is deleted through the DAO; the adapter does
                                    // not remove the row itself.
                                    db.categoryDao().deleteByID(itemList.getId());

                                    Toast toast = Toast.makeText(context,
                                            "Категория \"" + itemList.getText() + "\" удалена!",
                                            Toast.LENGTH_SHORT);
                                    toast.show();

                                    // The "settings" file stores the default costs and income
                                    // categories by name and code.
                                    SharedPreferences sp = context.getSharedPreferences("settings",
                                            Context.MODE_PRIVATE);

                                    // Only costs categories (type 0) are checked against
                                    // "catCosts". The match is by text, so deleting any costs
                                    // category with the same text as the saved one clears the
                                    // default.
                                    if(itemList.getType() == 0 && sp.contains("catCosts") && sp.getString("catCosts", "").equals(itemList.getText())) {
                                        SharedPreferences.Editor ed = sp.edit();
                                        // Putting null for a key removes it, and the code is reset
                                        // to 0.
                                        ed.putString("catCosts", null);
                                        ed.putInt("categoryCostsCode", 0);
                                        ed.apply();

                                        toast = Toast.makeText(context,
                                                "Категория \"" + itemList.getText() + "\" удалена!",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                    }

                                    // Income categories (type 1) are matched the same way against
                                    // "categoryIncomeName", and "categoryIncomeCode" is reset to
                                    // 0.
                                    if(itemList.getType() == 1 && sp.contains("categoryIncomeName") && sp.getString("categoryIncomeName", "").equals(itemList.getText())) {
                                        SharedPreferences.Editor ed = sp.edit();
                                        ed.putString("categoryIncomeName", null);
                                        ed.putInt("categoryIncomeCode", 0);
                                        ed.apply();

                                        toast = Toast.makeText(context,
                                                "Категория \"" + itemList.getText() + "\" удалена!",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
