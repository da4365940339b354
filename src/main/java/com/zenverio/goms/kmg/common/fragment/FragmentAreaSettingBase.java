package com.zenverio.goms.kmg.common.fragment;

import com.zenverio.goms.appfmk.base.FragmentBase;

/**
 * 停机坪 设置页的父Fragment 公用
 */

public class FragmentAreaSettingBase extends FragmentBase {

}
