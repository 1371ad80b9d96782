/*
 * Binds parts to RecyclerView rows. Each row is inflated from list_item_parts, and ViewHolder
 * finds its three text views once. onBindViewHolder then fills them from the part at that
 * position. Quantity and price are strings, so they are shown exactly as stored.
 */
package com.example.admin.amc.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.admin.amc.Models.AutocompleteModel;
import com.example.admin.amc.R;

import java.util.ArrayList;

/**
 * Rows of the parts added to a job: name, quantity and price. The list is the caller's, so its
 * changes show after notifyDataSetChanged.
 */
public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {

    ArrayList<AutocompleteModel> part_list;

    public MyListAdapter(ArrayList<AutocompleteModel> part_list) {
        this.part_list = part_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_parts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AutocompleteModel part = part_list.get(position);
        holder.tv_part_name.setText(part.getItem_name());
        // qty is a String, so this overload shows the text itself rather than looking up a
        // resource id.
        holder.tv_part_qty.setText(part.getQty());
        holder.tv_part_price.setText(part.getPrice());
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return part_list.size();
    }

    /**
     * Keeps the three views found once per inflated row, so rebinding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_part_name, tv_part_qty, tv_part_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_part_name = (TextView) itemView.findViewById(R.id.tv_part_name);
            tv_part_qty = (TextView) itemView.findViewById(R.id.tv_part_qty);
            tv_part_price = (TextView) itemView.findViewById(R.id.tv_part_price);
        }
    }
}
