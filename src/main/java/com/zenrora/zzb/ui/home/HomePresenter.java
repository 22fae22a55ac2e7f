/*
 * Adds nothing to BasePresenter; HomeFragment.createPresenter returns a new instance.
 */
package com.zenrora.zzb.ui.home;

import cn.solvorio.base.BasePresenter;

class HomePresenter extends BasePresenter {
}
