/*
 * Holds its view through a weak reference, so a presenter never keeps a destroyed activity or
 * fragment alive; subclasses fetch the view with getView and must expect null once it is gone or
 * detached.
 */
package cn.solvorio.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> {

    protected Reference<T> viewRef;


    protected T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void attachView(T view) {
        viewRef = new WeakReference<T>(view);
    }


    public void onDestroy() {
    }


    /**
     * Calls onDestroy first; the reference is cleared only when its target is still reachable, and
     * isViewAttached reports false in either case.
     */
    public void detachView() {
        onDestroy();
        if (viewRef != null) {
            Object view = viewRef.get();
            if (view != null) {
                viewRef.clear();
                viewRef = null;
            }
        }
    }

    /**
     * True only while a view is attached and has been neither collected nor detached.
     */
    public boolean isViewAttached() {
        boolean result = viewRef == null ? false : true;
        if (result) {
            if (viewRef.get() == null)
                result = false;
        }
        return result;
    }

}
