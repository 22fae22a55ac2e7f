/*
 * Hosts one fragment chosen at runtime. The fragment manager's factory turns the class name from
 * the intent into an instance, and go2 places it in the container together with the optional
 * argument bundle. A class that is not a BaseFragment fails the cast.
 */
package cn.solvorio.base;

import android.os.Bundle;

import cn.solvorio.R;

/**
 * 单独打开一个 Fragment 的界面：extra "fragment" 为 Fragment 类名，"bundle" 为其参数（可无）
 */
public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // 重建时 Fragment 由 FragmentManager 恢复
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra("fragment");
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), name);
            go2(R.id.fl_fragment_container, fragment, getIntent().getBundleExtra("bundle"));
        }
    }
}
