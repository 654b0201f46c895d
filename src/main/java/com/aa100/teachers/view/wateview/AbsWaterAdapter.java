/*
 * Abstract list adapter whose subclasses must also supply a column count.
 */
package com.aa100.teachers.view.wateview;

import android.widget.BaseAdapter;

public abstract class AbsWaterAdapter extends BaseAdapter{
    public abstract int getColumns();
}
