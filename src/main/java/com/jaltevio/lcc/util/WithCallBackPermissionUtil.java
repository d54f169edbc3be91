/*
 * Requests runtime permissions for a FragmentActivity through one shared instance that is
 * configured by chained setters and started by setPermissionCall. If every permission is already
 * granted, the callback's next runs at once. Otherwise a UI-less PermissionFragment is added, asks
 * for the missing permissions in its onCreate, and calls the callback's next when the user grants
 * them all. Settings live in the shared instance's fields, so setTagActivity and setPermissions
 * must run before setPermissionCall, and destory clears them between uses. Below Android M every
 * request counts as granted.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 集成步骤：
 * 1、权限回调需要实现PermissionCallBack接口，里面有两个方法：next在权限全部授予时回调，failer在仍有权限被拒绝时回调
 * 2、权限申请必须在FragmentActivity中使用
 * 3、必须设置tagActivity#setTagActivity
 * 4、必须设置权限申请内容#setPermissions，多个权限以逗号分割
 * 5、申请权限必须指定去申请权限涉及的功能业务逻辑#setPermissionCall
 * 6、记得在需要申请权限的FragmentActivity中使用#destory销毁申请记录
 * <p>
 * 权限申请帮助类
 * 权限处理逻辑
 * 1、检查是否授权
 * 2、未授权，进行授权申请
 * <p/>
 */
public final class WithCallBackPermissionUtil {

    private static final String TAG = "WCBPermissionUtil";

    private String[] mPermissions;//需要授权的的权限码

    private WeakReference<FragmentActivity> mActivityRef;//弱引用关联FragmentActivity，并接受返回结果

    /**
     * Callback handed to the fragment; assigned only when a fragment has to be attached.
     */
    private PermissionCallBack mPermissionCall;

    /**
     * A new fragment is created for each request that needs the system dialog; only the latest one
     * is referenced.
     */
    private PermissionFragment mFragment;

    /**
     * Request code that ties onRequestPermissionsResult back to the fragment's own
     * requestPermissions call.
     */
    private static final int REQUEST_CODE = 0x1000;

    /**
     * Description forwarded to each fragment by attachFragment; empty unless setReRequestDesc was
     * called.
     */
    private String mDesc = "";


    /**
     * 获取申请权限单例
     *
     * @return 申请权限实例
     */
    public static WithCallBackPermissionUtil init() {
        // Every call returns the same instance, so settings from an earlier request remain until
        // they are overwritten or destory runs.
        return Builder.INSTANCE;
    }

    /**
     * 设置tag，以自定义当前使用的FragmentActivity
     *
     * @param activity 待弱引用关联的Activity
     * @return 申请权限实例
     */
    public WithCallBackPermissionUtil setTagActivity(Activity activity) {
        // A plain Activity is only logged, and any activity set earlier stays referenced.
        if (!(activity instanceof FragmentActivity)) {
            Log.e(TAG, "setTagActivity: activity is not FragmentActivity");
        } else {
            mActivityRef = new WeakReference<>((FragmentActivity) activity);
        }
        return this;
    }

    /**
     * 添加权限
     *
     * @param permissions 待申请的权限列表
     * @return 申请权限实例
     */
    public WithCallBackPermissionUtil setPermissions(String... permissions) {
        // The array is kept by reference; calling with no arguments stores an empty array, which
        // checkPermission treats as granted.
        this.mPermissions = permissions;
        return this;
    }

    public WithCallBackPermissionUtil setReRequestDesc(String desc) {
        this.mDesc = desc;
        return this;
    }

    /**
     * 申请授权-设置结果回调
     *
     * @param permissionCall 申请授权回调
     */
    public void setPermissionCall(PermissionCallBack permissionCall) {
        // The request starts immediately, so this must be the last call in the chain.
        request(permissionCall);
    }

    /**
     * 检查当前权限是否授权
     *
     * @param service     请求授权对象
     * @param permissions 待申请权限列表
     * @return 是否授权，true已授权，false未授权
     */
    public static boolean checkPermission(Activity service, String... permissions) {
        boolean flag = true;
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return flag;
        }
        if (permissions.length == 0) {
            return true;
        }
        // The loop stops at the first missing permission; e.g. CAMERA granted and RECORD_AUDIO
        // denied gives false.
        for (String permission : permissions) {
            if (service.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }


    private void request(PermissionCallBack permissionCall) {
        // Both the activity and the permissions must be set; if either is missing, that is only
        // logged and the callback is never invoked.
        if (checkActivity(mActivityRef)) {
            if (mPermissions != null) {
                if (checkPermission(mActivityRef.get(), mPermissions)) {
                    // When everything is already granted, next runs synchronously on the caller's
                    // thread and no fragment is added.
                    permissionCall.next();
                } else {
                    mFragment = new PermissionFragment();
                    this.mPermissionCall = permissionCall;
                    attachFragment();
                }
            } else {
                Log.e(TAG, "addPermissionCall: please do " + " addPermissions");
            }
        } else {
            Log.e(TAG, "addPermissionCall: activity is not FragmentActivity or not " + " do " + "setTagActivity "
                    + "");
        }
    }

    private void attachFragment() {
        // These setters must run before the commit because the fragment reads its fields in
        // onCreate.
        mFragment.setPermissions(mPermissions);
        mFragment.setCallBack(mPermissionCall);
        mFragment.setDesc(mDesc);
        // A fragment added without a container has no view; commit is asynchronous, so the request
        // begins only when the transaction executes and onCreate runs.
        mActivityRef.get()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(mFragment, "PermissionFragment")
                .commit();
    }

    /**
     * 释放资源，结束生命周期
     */
    public void destory() {
        // Only the shared instance's fields are cleared; removing the fragment from the activity
        // is done by PermissionFragment.destroy.
        if (null != mActivityRef) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        mPermissions = null;
        mPermissionCall = null;
        mFragment = null;
    }

    private boolean checkActivity(WeakReference<FragmentActivity> activityRef) {
        // Only a null reference fails; the activity inside it is not checked.
        return activityRef != null;
    }

    private static class Builder {
        /**
         * The JVM creates INSTANCE once, on the first access to Builder, under
         * class-initialization locking.
         */
        private static final WithCallBackPermissionUtil INSTANCE = new WithCallBackPermissionUtil();
    }


    /**
     * A fragment with no view that owns the system permission dialog and its result callbacks; the
     * outer class fills its fields before committing it.
     */
    public static class PermissionFragment extends Fragment {

        private String[] mPermissions;

        private PermissionCallBack mPermissionCall;

        private String mDesc = "";


        public void setPermissions(String[] permissions) {
            this.mPermissions = permissions;
        }


        public void setCallBack(PermissionCallBack permissionCall) {
            this.mPermissionCall = permissionCall;
        }


        public void setDesc(String desc) {
            this.mDesc = desc;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request is made as soon as the fragment is created, so its fields must already
            // be set.
            doRequestPermission();
        }


        private void doRequestPermission() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permissions are checked again here because they may have changed between the
                // outer check and the commit.
                String[] needRequestPermissions = getDeniedPermissions(mPermissions);
                if (needRequestPermissions.length == 0) {
                    if (mPermissionCall != null) {
                        mPermissionCall.next();
                    }
                } else {
                    request(needRequestPermissions);
                }
            } else {
                // Below M nothing is requested and next is called directly.
                this.mPermissionCall.next();
            }
        }


        public String[] getDeniedPermissions(String... permissions) {
            // Null or empty input gives an empty array, which doRequestPermission treats as all
            // granted.
            if (permissions == null || permissions.length == 0) {
                return new String[0];
            }
            List<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                // The check uses the host activity, so it only works while the fragment is
                // attached.
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            return deniedList.toArray(new String[deniedList.size()]);
        }


        public void request(String[] permissions) {
            // Fragment.requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult with REQUEST_CODE.
            requestPermissions(permissions, REQUEST_CODE);
        }


        private void reRequest(String... permissions) {
        }


        private void startSetting(final String... permissions) {
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The system sends empty result arrays when the interaction was cancelled; that case
            // is ignored here.
            if (REQUEST_CODE == requestCode && grantResults.length > 0) {

                // permissions and grantResults are parallel arrays: results [0, -1] for [CAMERA,
                // RECORD_AUDIO] record index 1, so RECORD_AUDIO is reported as denied.
                List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        indexes.add(i);
                    }
                }

                if (indexes.isEmpty()) {
                    mPermissionCall.next();
                } else {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int index : indexes) {
                        deniedPermissions.add(permissions[index]);
                    }
                    String[] ps = new String[deniedPermissions.size()];
                    Iterator iterator = deniedPermissions.iterator();
                    boolean isReRequest = false;
                    while (iterator.hasNext()) {
                        // shouldShowRequestPermissionRationale is true for a refusal made without
                        // "don't ask again"; one such permission is enough to choose reRequest,
                        // otherwise startSetting is chosen.
                        if (shouldShowRequestPermissionRationale((String) iterator.next())) {
                            isReRequest = true;
                            break;
                        }
                    }
                    if (isReRequest) {
                        reRequest(deniedPermissions.toArray(ps));
                    } else {
                        startSetting(deniedPermissions.toArray(ps));
                    }
                }
            }
        }

        public void destroy() {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state; getActivity must still be non-null.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(PermissionFragment.this)
                    .commitAllowingStateLoss();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // When an activity started from this fragment returns, all originally requested
            // permissions are rechecked: none denied calls next, and any denied passes the
            // still-denied names to failer.
            String[] deniedPermissions = getDeniedPermissions(mPermissions);
            if (deniedPermissions.length == 0) {
                if (mPermissionCall != null) {
                    mPermissionCall.next();
                }
            } else {
                mPermissionCall.failer(deniedPermissions);
            }
        }
    }

    /**
     * next fires when every requested permission is granted; failer receives the names still
     * denied after returning from an activity started by the fragment.
     */
    public interface PermissionCallBack {

        void next();

        void failer(String... permissions);
    }

}
