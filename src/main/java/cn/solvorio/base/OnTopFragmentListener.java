/*
 * Callback that receives a BaseFragment through onTopFragment.
 */
package cn.solvorio.base;

public interface OnTopFragmentListener {
	void onTopFragment(BaseFragment topFragment);
}
