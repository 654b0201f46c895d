/*
 * Declares two ways to give a view a new empty view.
 */
package com.aa100.teachers.view.pullToRefresh;

import android.view.View;

public interface EmptyViewMethodAccessor
{
    
    public void setEmptyView(View newEmptyView);
    
    public void setEmptyViewInternal(View newEmptyView);
    
}
