/*
 * Binds a paged list of expense and income entries to rows. Each row shows the sum, the date and
 * time, and the currency code. Each row's options label opens a popup: edit starts
 * EditItemActivity with the entry id, and delete removes the entry through the item DAO. The
 * context from the constructor is used for the popups, the activity start and the database.
 */
package ru.alrania.expenselog.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.activity.EditItemActivity;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.models.Item;

public class ItemsAdapter extends PagedListAdapter<Item, ItemsAdapter.ItemsHolder> {

    /**
     * Used for popup menus, starting the edit screen and opening the database.
     */
    private Context context;

    class ItemsHolder extends RecyclerView.ViewHolder {
        private TextView txtSumm;
        private TextView txtDate;
        private TextView txtViewOptions;
        private TextView txtCurrency;

        private ItemsHolder(View v){
            super(v);
            txtSumm = v.findViewById(R.id.txtSumm);
            txtDate = v.findViewById(R.id.txtDate);
            txtViewOptions = v.findViewById(R.id.txtViewOptions);
            txtCurrency = v.findViewById(R.id.txtCurrency);
        }

        private void bindTo(Item itemList) {

            // Concatenating with "" turns the sum into a String, so setText shows it as text.
            txtSumm.setText(itemList.getSumm() + "");

            // The stored time is in seconds.
            Date date = new Date(itemList.getDate_with_time() * 1000);
            // Formats in the device's default time zone and locale with a 24-hour clock, e.g.
            // "05.03.2021 14:07"; a new formatter is made on each bind.
            SimpleDateFormat objSDF = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            String strDate = objSDF.format(date.getTime());
            txtDate.setText(strDate);

            txtCurrency.setText(itemList.getCurrency_code());

            // Set on every bind, so a recycled holder's popup always acts on the entry it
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
                                    Bundle b = new Bundle();
                                    // The edit screen receives the entry id under "id".
                                    b.putInt("id", itemList.getId());
                                    Intent in = new Intent(context, EditItemActivity.class);
                                    in.putExtras(b);
                                    context.startActivity(in);
                                    break;
                                case R.id.actionDelete:
                                    // The entry is deleted through the DAO; the adapter does not
                                    // remove the row itself.
                                    AppDatabase.getInstance(context).itemDao().deleteByID(itemList.getId());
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

    public ItemsAdapter(Context context) {
        // Item.DIFF_CALLBACK decides which rows stay, change or move when a new PagedList is
        // submitted.
        super(Item.DIFF_CALLBACK);
        this.context = context;
    }

    @NonNull
    @Override
    public ItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ItemsHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemsHolder holder, int position) {
        Item item = getItem(position);
        // Paging gives null for positions not loaded yet; such rows are not bound.
        if (item != null) holder.bindTo(item);
    }
}
