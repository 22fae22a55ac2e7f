/*
 * Cursor adapter base that inflates list item views and drop-down views from the one layout
 * resource given to the constructor, leaving the binding of cursor data to subclasses.
 */
package ui.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * 用同一个布局资源创建列表项和下拉项的视图
 */
public abstract class CursorItemView extends CursorAdapter {

    private int layoutResId;
    private int dropDownLayoutResId;

    private LayoutInflater inflater;

    @Deprecated
    public CursorItemView(Context context, int layoutResId, Cursor cursor,
            boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResId = layoutResId;
        // The drop-down layout gets the same id, so both kinds of view come from one layout.
        this.dropDownLayoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params and the adapter returns the
        // view unattached.
        return inflater.inflate(this.layoutResId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(this.dropDownLayoutResId, parent, false);
    }

}
