/*
 * Lists four adjust tools (brightness, contrast, saturation, sharpen) and highlights the selected
 * one's label and icon. Each AdjustModel maps a 0..1 slider position onto its own value range and
 * CGE code. getFilterConfig joins all four into one config, so applying one tool keeps the others'
 * values. Picking a row redraws the list and passes the model to the listener; the model's
 * setIntensity stores the slider and, on submit, sends the whole config to the PhotoEditor.
 */
package com.dorsatia.withmusic.adjustlevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;

import java.util.ArrayList;
import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {
    private final Context context;
    private final AdjustListener adjustListener;
    private final List<AdjustModel> adjustModels = new ArrayList<>();
    /**
     * Starts at 0, so brightness is selected at first.
     */
    private int selectedIndex;

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.context = context;
        this.adjustListener = adjustListener;
        // Each origin value becomes a slider position. Brightness in -1..1 starting at 0 gives
        // 0.5, contrast in 0..2 starting at 1 gives 0.5, and sharpen in 0..10 starting at 0 gives
        // 0.
        adjustModels.add(new AdjustModel(R.string.brightnessad, R.drawable.brightnessad, R.drawable.brightness_selected, "@adjust brightness", -1f, 1f, 0f));
        adjustModels.add(new AdjustModel(R.string.contrast, R.drawable.contrastad, R.drawable.contrast_selected, "@adjust contrast", 0f, 2f, 1f));
        adjustModels.add(new AdjustModel(R.string.saturation, R.drawable.saturationad, R.drawable.saturation_selected, "@adjust saturation", 0f, 2f, 1f));
        adjustModels.add(new AdjustModel(R.string.sharpen, R.drawable.sharpenad, R.drawable.sharpen_selected, "@adjust sharpen", 0f, 10f, 0f));
    }

    public AdjustModel getCurrentAdjustModel() {
        return adjustModels.get(selectedIndex);
    }

    /**
     * notifyDataSetChanged rebinds every row so the old selection loses its highlight. The
     * listener then gets the newly selected model.
     */
    public void setSelectedAdjust(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
        adjustListener.onAdjustSelected(getCurrentAdjustModel());
    }

    // All the tools at their present values, one CGE config.
    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel adjustModel : adjustModels) {
            // At the starting values this builds "@adjust brightness 0.0 @adjust contrast 1.0
            // @adjust saturation 1.0 @adjust sharpen 0.0". trim drops the trailing space.
            config.append(adjustModel.code).append(' ').append(adjustModel.getValue()).append(' ');
        }
        return config.toString().trim();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_adjust_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdjustModel adjustModel = adjustModels.get(position);
        boolean selected = position == selectedIndex;
        holder.txtFilterName.setText(adjustModel.name);
        holder.txtFilterName.setTextColor(ContextCompat.getColor(context, selected ? R.color.filter_label_selected : R.color.filter_label_normal));
        holder.imgFilterView.setImageResource(selected ? adjustModel.selectedIcon : adjustModel.icon);
        // The position is read when the click happens, not when the row was bound.
        holder.wrapAdjust.setOnClickListener(v -> setSelectedAdjust(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return adjustModels.size();
    }

    /**
     * An inner class, so setIntensity can call the adapter's getFilterConfig.
     */
    public class AdjustModel {
        final int name, icon, selectedIcon;
        final String code;
        final float minValue, maxValue;
        // The seek bar position, 0..1 from minValue to maxValue.
        public float slierIntensity;

        AdjustModel(int name, int icon, int selectedIcon, String code, float minValue, float maxValue, float originValue) {
            this.name = name;
            this.icon = icon;
            this.selectedIcon = selectedIcon;
            this.code = code;
            this.minValue = minValue;
            this.maxValue = maxValue;
            // The inverse of getValue: the origin's share of the range.
            slierIntensity = (originValue - minValue) / (maxValue - minValue);
        }

        float getValue() {
            // For example, contrast at slider 0.75 gives 0 + 2 × 0.75 = 1.5.
            return minValue + (maxValue - minValue) * slierIntensity;
        }

        public void setIntensity(PhotoEditor photoEditor, float intensity, boolean submit) {
            slierIntensity = intensity;
            // Without submit, only the stored value changes; a later submit applies it together
            // with the other tools.
            if (submit) {
                photoEditor.setAdjustFilter(getFilterConfig());
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View wrapAdjust;
        final ImageView imgFilterView;
        final TextView txtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            wrapAdjust = itemView.findViewById(R.id.wrapAdjust);
            imgFilterView = itemView.findViewById(R.id.imgFilterView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
