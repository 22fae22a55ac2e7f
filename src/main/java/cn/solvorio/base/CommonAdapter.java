/*
 * Generic list adapter. Items live in an internal ArrayList, one row layout from getLayoutId is
 * inflated per row, and for each position a cached ViewHolder and the item are passed to the
 * subclass's convert. The data methods change the list and then call notifyDataSetChanged so the
 * list view redraws. The context must be a BaseActivity, because the navigation calls go2 and
 * go24Result are forwarded to it. setViewState replaces a row child's touch handling with a
 * pressed look and reports the release to the listener set by setOnItemClickListener.
 */
package cn.solvorio.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * 数据适配器使用的数据
     */
    private List<T> data = new ArrayList<T>();

    private LayoutInflater inflater;
    private int layoutId = 0;
    private OnChlidClickListener itemClickListener;
    private BaseActivity activity;


    public CommonAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // getLayoutId runs inside the constructor, before a subclass's own fields are initialised,
        // so it should return a constant rather than depend on subclass state.
        layoutId = getLayoutId();
        // Throws ClassCastException if the context is not a BaseActivity, for example an
        // Application context.
        activity = (BaseActivity) context;
    }

    public CommonAdapter(Context context, List<T> data) {
        inflater = LayoutInflater.from(context);
        layoutId = getLayoutId();
        // The given list's elements are copied into data, so later changes to the caller's list do
        // not reach the adapter; a null list throws.
        this.data.addAll(data);
        activity = (BaseActivity) context;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    public List<T> getCurData() {
        return this.data;
    }

    @Override
    public T getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Recycled rows reuse the ViewHolder stored in their tag. convert must therefore set every
        // view it uses for each position, or values from an earlier item stay visible.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        convert(vh, getItem(pos), pos);
        return convertView;
    }

    /**
     * Each getBundle builds a fresh Bundle with a single entry under key; the no-argument form
     * returns an empty Bundle.
     */
    public Bundle getBundle() {
        return new Bundle();
    }

    public Bundle getBundle(String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, ArrayList<String> value) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(key, value);
        return bundle;
    }

    public void go2(BaseFragment fragment) {
        activity.go2(fragment);
    }

    public void go2(BaseFragment fragment, Bundle bundle) {
        activity.go2(fragment, bundle);
    }

    public void go24Result(Class<?> target, Bundle bundle, int requestCode) {
        activity.go24Result(target, bundle, requestCode);
    }

    public void go2(Class<?> target) {
        activity.go2(target);
    }

    public void go2(Class<?> target, Bundle bundle) {
        activity.go2(target, bundle);
    }

    public void go24Result(Class<?> target, int requestCode) {
        activity.go24Result(target, requestCode);
    }

    public void addData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items exactly as addData does; resetData is the method that replaces
     * the contents.
     */
    public void setData(List<T> data) {
        addData(data);
    }

    /**
     * use {@link #delItem} ,{@link #addItem}
     */
    @Deprecated
    public void setData(int pos, T data) {
        // pos must be within 0 to getCount()-1, or List.set throws IndexOutOfBoundsException.
        this.data.set(pos, data);
        notifyDataSetChanged();
    }

    /**
     * clear does not notify by itself, so the single notifyDataSetChanged inside addData covers
     * both the removal and the new items.
     */
    public void resetData(List<T> data) {
        this.data.clear();
        this.addData(data);
    }

    public void addItem(T item) {
        this.data.add(item);
        notifyDataSetChanged();
    }

    public void addItem(T item, int pos) {
        this.data.add(pos, item);
        notifyDataSetChanged();
    }

    public void delItem(int pos) {
        this.data.remove(pos);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId();

    public abstract void convert(ViewHolder vh, T bean, int pos);

    public void setOnItemClickListener(OnChlidClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches child views by id for one row, so findViewById runs once per id for each inflated
     * row.
     */
    protected class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public <T extends View> T find(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                // A null lookup result is also stored, but SparseArray.get returns null for it, so
                // a missing id is searched again on each call.
                views.put(id, view);
            }
            // Unchecked cast: the type the caller expects must match the real view, or a
            // ClassCastException is thrown at the call site.
            return (T) view;
        }

        public TextView setText(int resId, String text) {
            TextView tv = find(resId);
            // A null text leaves the previous value, which on a recycled row is the text of an
            // earlier item.
            if (text != null) {
                tv.setText(text);
            }
            return tv;
        }
    }

    public interface OnChlidClickListener {
        void onChlidClick(View v, int pos);
    }

    /**
     * Replaces touch handling on v. Returning true consumes every event, so v's own
     * OnClickListener does not fire. v must have a background.
     */
    public void setViewState(View v, final int pos) {
        // pos is captured when this method runs, so it has to be called again in convert on every
        // bind to stay correct for recycled rows.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN tints the background with a translucent white (alpha 0x33, about 20%). UP
                // clears the tint and reports pos to the listener, and CANCEL clears the tint
                // without reporting anything.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 改变为按下时的背景图片
                        v.getBackground().setColorFilter(0x33FFFFFF,
                                PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 改变为抬起时的图片
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onChlidClick(v, pos);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 改变为取消时的图片
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Same flow as above, but with a caller-supplied tint; pressColor is an ARGB color int, not a
     * resource id.
     */
    public void setViewState(View v, final int pos, final int pressColor) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 改变为按下时的背景图片
                        v.getBackground().setColorFilter(pressColor,
                                PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 改变为抬起时的图片
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onChlidClick(v, pos);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 改变为取消时的图片
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Swaps whole background resources instead of tinting, so v does not need an existing
     * background here.
     */
    public void setViewState(View v, final int pos, final int pressRes, final int normalRes) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 改变为按下时的背景图片
                        v.setBackgroundResource(pressRes);
                        break;

                    case MotionEvent.ACTION_UP:
                        // 改变为抬起时的图片
                        v.setBackgroundResource(normalRes);
                        if (itemClickListener != null) {
                            itemClickListener.onChlidClick(v, pos);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 改变为取消时的图片
                        v.setBackgroundResource(normalRes);
                        break;
                }
                return true;
            }
        });
    }
}
