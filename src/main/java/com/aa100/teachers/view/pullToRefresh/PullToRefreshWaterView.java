/*
 * Puts a WaterView inside the pull-to-refresh base and tells the base when a pull can start,
 * judging by the WaterView's vertical scroll. The adapter, the reset listener and the pause and
 * resume calls are passed straight to the wrapped WaterView.
 */
package com.aa100.teachers.view.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Adapter;

import com.aa100.teachers.view.wateview.WaterView;

public class PullToRefreshWaterView extends PullToRefreshBase<WaterView>
{
    public PullToRefreshWaterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullToRefreshWaterView(Context context, int mode)
    {
        super(context, mode);
    }
    
    public PullToRefreshWaterView(Context context)
    {
        super(context);
    }
    
    @Override
    protected WaterView createRefreshableView(Context context, AttributeSet attrs)
    {
        // Built with the same attributes as this wrapper, so attributes set in the layout reach
        // the WaterView too.
        WaterView refreshableView = new WaterView(context, attrs);
        return refreshableView;
    }
    
    @Override
    protected boolean isReadyForPullDown()
    {
        Log.e("PullToRefresh", "refreshableView.getScrollY()：" + mRefreshableView.getScrollY());
        // Pull down is allowed only when the WaterView is scrolled to its top or above it.
        return mRefreshableView.getScrollY() <= 0;
    }
    
    @Override
    protected boolean isReadyForPullUp()
    {
        // Pull up is allowed once the scroll reaches the tallest column's height minus the visible
        // height, which is the bottom of the content.
        return mRefreshableView.getScrollY() >= (mRefreshableView.getMaxCloumnHeight() - mRefreshableView.getHeight());
    }

    public void setOnResetViewDataListener(WaterView.OnResetViewDataListener listener) {
        mRefreshableView.setOnResetViewDataListener(listener);
    }

    public void setAdapter(Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void onPause() {
        mRefreshableView.onPause();
    }

    public void onResume() {
        mRefreshableView.onResume();
    }

}
