/*
 * Fragment switching and the loading dialog. showFragment fills in an empty Bundle and delegates
 * to switchFragment. switchFragment finds or creates one fragment per class, tagged by its simple
 * name, shows it in the container and hides every other visible fragment, all in one committed
 * transaction. showLoadingDialog shows the shared LoadingDialog with a cancel listener that
 * disposes the given subscription.
 */
package com.zenverio.goms.appfmk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class UiUtils {
    /**
     * fragment切换逻辑
     * @param containerViewId 切换到哪个容器
     * @param clazz 哪个fragment,不包含该fragment的参数
     * @param bundle  显示本fragment时，要传递的参数, 如果为null，将创建数据
     * @param isHideInit 是否隐藏该fragment
     * @return fragment  把新的fragment返回对外
     */
    public static Fragment showFragment(FragmentManager manager,
                                        int containerViewId,
                                        Class<? extends Fragment> clazz, Bundle bundle, boolean isHideInit){

        if(bundle == null){
            bundle = new Bundle();
        }
        Fragment fragment = switchFragment(manager, containerViewId, clazz, bundle,isHideInit);
        return fragment;

    }

    private static Fragment switchFragment(FragmentManager manager, int containerViewId,
                                           Class<? extends Fragment> clazz,Bundle bundle, boolean hideInit) {
        FragmentTransaction transaction = manager.beginTransaction();
        String simpleName = clazz.getSimpleName();

        // The simple class name is the tag, so two fragment classes with the same simple name
        // share one slot.
        Fragment fragment = manager.findFragmentByTag(simpleName);

        if(fragment == null){ //初始化 空fragment
            try {
                // Needs a public no-arg constructor. If creation throws, the exception is caught,
                // a toast is shown and null is returned.
                fragment = clazz.newInstance();
                if(bundle!=null){
                    fragment.setArguments(bundle);
                }
                transaction.add(containerViewId,fragment,simpleName);

                if (hideInit){
                    transaction.hide(fragment);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BaseApplication.getAppContext(), "get fragment instance error", Toast.LENGTH_LONG).show();
                return null;
            }
        }else {
            // New arguments are merged into existing ones and overwrite equal keys, so values from
            // an earlier call persist unless replaced.
            if(bundle!=null){
                Bundle args = fragment.getArguments();
                if(args == null){
                    fragment.setArguments(bundle);
                }else {
                    args.putAll(bundle);
                }
            }
            if(fragment.isAdded()){ //已添加过，不能添加，只能显示
                transaction.show(fragment);
            }else {
                transaction.add(containerViewId,fragment,simpleName);
            }
            // hideInit hides the target as well; together with the loop below, the manager then
            // shows no fragment.
            if (hideInit){
                transaction.hide(fragment);
            }
        }

        // Every visible fragment other than the target is hidden, including fragments in other
        // containers of the same manager.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null && fragments.size() > 0) { //隐藏当前能见的fragment
            for (Fragment hideFragment:fragments ) {
                if (hideFragment != null && !hideFragment.isHidden() && !fragment.equals(hideFragment)) {
                    transaction.hide(hideFragment);
                }
            }
        }

        // commit runs asynchronously, so the returned fragment may not be attached yet. Committing
        // after the activity has saved its state throws IllegalStateException.
        transaction.commit();
        return fragment;
    }

    /**
     * 显示 加载对话框
     *
     * @param disposable 可传入变换操作的disposable，loading框显示就把观察者的disposable传递进去，以便取消网络请求
     */
    public static void showLoadingDialog(Activity activity, Disposable disposable) {
        LoadingDialog.getInstance().show(activity, new DialogInterface.OnCancelListener() {

            // Disposing the subscription first stops events reaching the observer, so
            // LoadingObserver's completion and error callbacks, which would dismiss the dialog,
            // are not expected to run. The listener therefore dismisses the dialog itself.
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消网络请求
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();

                dialog.dismiss();
            }
        });
    }
}
