/*
 * Application subclass that keeps an application-wide Context and its Resources in static fields
 * and starts the logger with that context. initialize reduces the context it is given before
 * storing it: activities are mapped to their application context, and other ContextWrappers are
 * unwrapped recursively. The static fields hold values only after initialize has run, which
 * onCreate triggers when the process starts.
 */
package cn.solvorio.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.solvorio.utils.L;

public class JinLib extends Application{
	public static Resources sResource;
	public static Context sContext;
	public static final String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	
	@Override
	public void onCreate() {
		super.onCreate();
		initialize(this);
	}
	
	private static void initLogger() {
        L.init(sContext);
	}

	public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You must initialize JinLib int your application");
        } else {
            // For example, a FragmentActivity takes the first branch and is replaced by its
            // application context. A Service is a ContextWrapper but not an Activity, so it is
            // unwrapped to its base context and initialize recurses on that. A context that
            // matches no branch, such as that base context, is stored as it is.
            if (!(context instanceof Application)) {
                if (context instanceof FragmentActivity) {
                    context = initialize((FragmentActivity) context);
                } else if (context instanceof Activity) {
                    context = initialize((Activity) context);
                } else if (context instanceof ContextWrapper) {
                    initialize(((ContextWrapper) context).getBaseContext());
                    return;
                }
            }
        }
        sContext = context;
        sResource = context.getResources();
        initLogger();
    }

	public static Context initialize(FragmentActivity activity) {
        return activity.getApplicationContext();
    }

    public static Context initialize(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return fragment.getActivity().getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Context initialize(Activity activity) {
        return activity.getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Context initialize(android.app.Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return fragment.getActivity().getApplicationContext();
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

}
