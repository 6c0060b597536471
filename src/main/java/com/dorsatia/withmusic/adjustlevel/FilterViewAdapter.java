/*
 * Shows one row per preview bitmap, labelled by its index (row 0 gets the "normal" string), and
 * highlights the selected row. A click stores the row, redraws the list, and reports the config at
 * the same index. The row count follows previews, so configs needs at least as many entries.
 */
package com.dorsatia.withmusic.adjustlevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;

import java.util.List;

// Previews and configs are parallel lists; the previews list is the caller's, which it may clear.
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private final List<Bitmap> previews;
    private final FilterListener filterListener;
    private final Context context;
    private final List<String> configs;
    /**
     * Starts at 0, the unfiltered first row.
     */
    private int selectedIndex;

    public FilterViewAdapter(List<Bitmap> previews, FilterListener filterListener, Context context, List<String> configs) {
        this.previews = previews;
        this.filterListener = filterListener;
        this.context = context;
        this.configs = configs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imgFilterView.setImageBitmap(previews.get(position));
        holder.txtFilterName.setText(position == 0 ? context.getString(R.string.filter_normal) : String.valueOf(position));
        holder.txtFilterName.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.filter_label_selected : R.color.filter_label_normal));
        holder.wrapFilterItem.setOnClickListener(v -> {
            // The position is read when the click happens, so it is the row's current index.
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            filterListener.onFilterSelected(configs.get(selectedIndex));
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so clearing that list changes what the adapter
        // reports.
        return previews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View wrapFilterItem;
        final ImageView imgFilterView;
        final TextView txtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            wrapFilterItem = itemView.findViewById(R.id.wrapFilterItem);
            imgFilterView = itemView.findViewById(R.id.imgFilterView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
