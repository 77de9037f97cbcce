/*
 * Stand-in for kjframe's AdapterHolder, which isn't served here: the views of one list row, found
 * once by id and kept for reuse.
 */
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class AdapterHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    AdapterHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }
}
