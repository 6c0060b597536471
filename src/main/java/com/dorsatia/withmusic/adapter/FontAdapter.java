/*
 * Lists typefaces, drawing each label in its own face as a preview, and passes the tapped face to
 * OnFontPickerClickListener. The one-argument constructor fills the list with six built-in system
 * faces, followed by seventeen faces loaded from asset files and labelled "Style 1" to "Style 17".
 * The two-argument constructor uses a list the caller supplies.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.model.TypefaceModel;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemHolder> {
    private Context context;
    private List<TypefaceModel> fontList;
    private OnFontPickerClickListener onFontPickerClickListener;

    public FontAdapter(Context context) {
        // A new default list is built, and every asset font is loaded, each time this constructor
        // runs.
        this(context, getDefaultFonts(context));
    }

    public FontAdapter(Context context, List<TypefaceModel> fontList) {
        this.context = context;
        // The list is kept as given; getItemCount and every click read from it.
        this.fontList = fontList;
    }

    /**
     * Order sets row positions: rows 0 to 5 are the built-in faces, and row 6 onward are the asset
     * faces in file order, so row 6 is "Style 1" and row 22 is "Style 17".
     */
    private static List<TypefaceModel> getDefaultFonts(Context context) {
        ArrayList<TypefaceModel> arrayList = new ArrayList<>();
        arrayList.add(new TypefaceModel(Typeface.defaultFromStyle(Typeface.NORMAL), "Normal"));
        arrayList.add(new TypefaceModel(Typeface.defaultFromStyle(Typeface.BOLD), "Bold"));
        arrayList.add(new TypefaceModel(Typeface.defaultFromStyle(Typeface.ITALIC), "Italic"));
        arrayList.add(new TypefaceModel(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), "B-I"));
        arrayList.add(new TypefaceModel(Typeface.MONOSPACE, "Mono"));
        arrayList.add(new TypefaceModel(Typeface.SERIF, "Serif"));

        // Each asset face is read from the app's assets by file name at the moment the list is
        // built.
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "a.ttf"), "Style 1"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "b.ttf"), "Style 2"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "c.ttf"), "Style 3"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "d.ttf"), "Style 4"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "e.ttf"), "Style 5"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "f.ttf"), "Style 6"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "g.ttf"), "Style 7"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "h.ttf"), "Style 8"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "i.ttf"), "Style 9"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "j.ttf"), "Style 10"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "k.ttf"), "Style 11"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "l.ttf"), "Style 12"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "m.ttf"), "Style 13"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "n.ttf"), "Style 14"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "o.ttf"), "Style 15"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "p.ttf"), "Style 16"));
        arrayList.add(new TypefaceModel(Typeface.createFromAsset(context.getAssets(), "q.ttf"), "Style 17"));
        return arrayList;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_cell_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, final int i) {
        TypefaceModel typefaceModel = this.fontList.get(i);
        itemHolder.font_cell_text.setText(typefaceModel.getText());
        // Each row's label is drawn in the typeface it stands for, so the list previews the fonts.
        itemHolder.font_cell_text.setTypeface(typefaceModel.getTypeface());
        itemHolder.font_cell_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The typeface is read from fontList at click time, using the position captured
                // when the row was bound.
                FontAdapter.this.onFontPickerClickListener.onFontPickerClickListener(FontAdapter.this.fontList.get(i).getTypeface());
            }
        });
    }

    public int getItemCount() {
        return this.fontList.size();
    }

    /**
     * Rows call this listener on every tap, so it needs to be set before the list can be clicked.
     */
    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface typeface);
    }

    public  class ItemHolder extends RecyclerView.ViewHolder {
        private TextView font_cell_text;

        public ItemHolder(@NonNull View view) {
            super(view);
            this.font_cell_text = view.findViewById(R.id.font_cell_text);
        }
    }

}
