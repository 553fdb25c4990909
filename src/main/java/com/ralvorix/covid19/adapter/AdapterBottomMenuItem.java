/*
 * Shows a row of bottom-menu titles and highlights one. The highlighted row gets the bold font and
 * the primary colour, and every other row gets the light font and the bar colour. A tap stores the
 * new index in `selectedPosition`, sends that item's tag and header to the listener, and rebinds
 * every row so the highlight moves. The fonts are loaded once in the constructor and reused on
 * every bind.
 */
package com.ralvorix.covid19.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.interfaces.BottomMenuItemListener;
import com.ralvorix.covid19.items.BottomMenuItem;

import java.util.ArrayList;

public class AdapterBottomMenuItem extends RecyclerView.Adapter<AdapterBottomMenuItem.ViewHolder> {

    private int listItemLayout;
    private ArrayList<BottomMenuItem> bottomMenuItems;
    private Context _cntx;
    private Typeface calibrib;
    private Typeface calibril;
    /**
     * Index of the highlighted row. The constructor sets it, and a click replaces it. It is
     * compared with each bound position.
     */
    private int selectedPosition;
    private BottomMenuItemListener listener;

    public AdapterBottomMenuItem(int layout, Context context, ArrayList<BottomMenuItem> data, BottomMenuItemListener listener, int position) {
        this.listItemLayout = layout;
        this.bottomMenuItems = data;
        this.selectedPosition = position;
        this._cntx = context;
        this.listener = listener;
        calibrib = ResourcesCompat.getFont(context, R.font.calibrib);
        calibril = ResourcesCompat.getFont(context, R.font.calibril);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return bottomMenuItems == null ? 0 : bottomMenuItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int listPosition) {
        TextView item = holder.item;
        item.setText(bottomMenuItems.get(listPosition).getTitle());
        // Both branches set the font and the colour, because a recycled holder may still carry the
        // other state.
        if(selectedPosition == listPosition) {
            item.setTypeface(calibrib);
            item.setBackgroundColor(_cntx.getResources().getColor(R.color.colorPrimary));
        }else {
            item.setTypeface(calibril);
            item.setBackgroundColor(_cntx.getResources().getColor(R.color.bottom_bar_color));
        }
        // Padding is reset on every bind because a recycled holder may come from the last row,
        // which had the wider right padding. The last row gets 32dp on the right instead of 16dp.
        item.setPadding(sizeDP(16), 0, sizeDP(16), 0);
        if(listPosition == bottomMenuItems.size()-1){
            item.setPadding(sizeDP(16), 0, sizeDP(32), 0);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `listPosition` is the position captured when this row was bound.
                // `notifyDataSetChanged` then rebinds all rows, so the old highlight is cleared
                // and the new one drawn.
                selectedPosition = listPosition;
                listener.getSelectedBottomMenuItem(bottomMenuItems.get(listPosition).getTag(), bottomMenuItems.get(listPosition).getHeader());
                notifyDataSetChanged();
            }
        });
    }
    public int sizeDP(int dp) {
        // Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating.
        // For example, at density 2.625, 16dp is 42.0 plus 0.5, which gives 42px.
        return (int) (dp * this._cntx.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.tvTitle);
        }
    }

}
