/*
 * Supplies the tip view for a guideview overlay. It inflates the tip layout, moves the pointer
 * triangle to the start edge, and dismisses the stored Guide on any tap.
 */
package com.jaltevio.lcc.fragment.mine;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.SizeUtils;

public class VersionGuideComponent implements Component {
    /**
     * Must be set through setGuideView before the tip is tapped, because the click handler calls
     * dismiss() on it directly.
     */
    Guide guide;

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_view_layout, null);
        // The triangle's params are edited in place after inflation, adding a 15 dp start margin
        // that SizeUtils converts to pixels.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams)view.findViewById(R.id.tipTriangle).getLayoutParams();
        layoutParams.setMarginStart(SizeUtils.dp2px(15));
        layoutParams.gravity = Gravity.START;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }

    public void setGuideView(Guide guide) {
        this.guide = guide;
    }

}
