package com.talvodor.inputmethod.fragment.sync.dispatch;

import android.widget.TextView;

import com.talvodor.bklib.utils.DateUtil;
import com.talvodor.inputmethod.R;
import com.talvodor.libaccess.entity.Dispatch;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class DispatchAdapter extends SmartRecyclerAdapter<Dispatch> {

    private final Class TAG = getClass();

    public DispatchAdapter() {
        super(R.layout.item_dispatch);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Dispatch model, int position) {
        TextView mTvDispatchID = holder.itemView.findViewById(R.id.mTvDispatchID);
        TextView mTvDispatchDate = holder.itemView.findViewById(R.id.mTvDispatchDate);
        TextView mTvDispatchText = holder.itemView.findViewById(R.id.mTvDispatchText);
        TextView mTvDispatchSynaTime = holder.itemView.findViewById(R.id.mTvDispatchSynaTime);

        // The row number is the 1-based list position, not an id taken from the Dispatch.
        mTvDispatchID.setText((position + 1) + "");
        String finishTime = "";
        // A reTime of 1 or less leaves the finish-time cell blank rather than formatting it.
        if (model.getReTime() > 1) {
            finishTime = DateUtil.convertTimeToFormat(model.getReTime());
        }
        // Only the creation time always shows; the result text and finish time come straight from
        // the model.
        mTvDispatchDate.setText(DateUtil.transForDate2a(model.getCtime()));
        mTvDispatchText.setText(model.getResultInfo());
        mTvDispatchSynaTime.setText(finishTime);
    }

}
