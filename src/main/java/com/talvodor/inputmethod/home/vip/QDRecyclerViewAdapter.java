/*
 * Shows one row per VipPrice entry in a horizontal list, highlights one selected row and reports
 * taps to a single outside listener. Rows come from SHARED.GET_VIPPRICE() through setItemCount,
 * which swaps the whole list and redraws. The caller picks the highlighted index with
 * setThisPosition and must then call notifyDataSetChanged itself for the styling to change. A tap
 * travels from ViewHolder.onClick to onItemHolderClick and on to the
 * AdapterView.OnItemClickListener, so the adapter never moves the selection on its own.
 */
package com.talvodor.inputmethod.home.vip;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.VipPrice;

import java.util.ArrayList;
import java.util.List;

public class QDRecyclerViewAdapter extends RecyclerView.Adapter<QDRecyclerViewAdapter.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private List<VipPrice> mItems = new ArrayList<VipPrice>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is drawn selected until the
     * caller sets another. Setting it redraws nothing by itself.
     */
    private int thisPosition;

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int p) {
        thisPosition = p;
    }

    public static class Data {
        public String text;

        public Data(String text) {
            this.text = text;
        }

    }

    /**
     * Returns the shared price list as it comes; setItemCount copies its elements into mItems.
     */
    public static List<VipPrice> generateDatas(int size) {
        List<VipPrice> datas = SHARED.GET_VIPPRICE();
        return datas;
    }

    /**
     * Positions at or past the end are ignored. Only the removed row is animated, and thisPosition
     * is not shifted to follow the rows after it.
     */
    public void removeItem(int position) {
        if (position >= mItems.size()) {
            return;
        }
        mItems.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_recycler_view_item, parent, false);
        return new ViewHolder(v, this, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The row label is the entry's number followed by a unit suffix.
        holder.setText(mItems.get(position).getNumber() + "个");
        LinearLayout llt = (LinearLayout) holder.itemView.findViewById(R.id.llt_selectnumber);
        TextView textView = holder.itemView.findViewById(R.id.textView);
        TextView textView1 = holder.itemView.findViewById(R.id.textView1);
        TextView textView2 = holder.itemView.findViewById(R.id.textView2);
        // Both branches set every colour, typeface and background because holders are recycled. If
        // a branch left one out, a row could keep the selected look from the position it showed
        // before.
        if (position == getthisPosition()) {
            textView.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_white));
            textView1.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_white));
            textView2.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_white));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llt.setBackground(holder.itemView.getResources().getDrawable(R.drawable.biankuang_vip_number));
        } else {
            textView1.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_gray_9));
            textView2.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_gray_9));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(holder.itemView.getResources().getColor(R.color.qmui_config_color_gray_9));
            llt.setBackground(holder.itemView.getResources().getDrawable(R.drawable.biankuang_vip_number_defaul));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the whole contents with the shared price list and redraws every row. Item count is
     * therefore the size of that list.
     */
    public void setItemCount(int itemCount) {
        mItems.clear();
        mItems.addAll(generateDatas(itemCount));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * parent is passed as null because there is no AdapterView here. The position is the holder's
     * current adapter position, and the id is RecyclerView.NO_ID because stable ids are never
     * enabled.
     */
    private void onItemHolderClick(ViewHolder itemHolder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(),
                    itemHolder.getItemId());
        }
    }

    public VipPrice getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Registers itself as the click handler of the whole row view and forwards each tap to the
     * adapter it was given.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private QDRecyclerViewAdapter mAdapter;
        private TextView mTextView;

        public ViewHolder(View itemView, QDRecyclerViewAdapter adapter, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            mAdapter = adapter;
            mTextView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        @Override
        public void onClick(View v) {
            mAdapter.onItemHolderClick(this);
        }
    }
}
