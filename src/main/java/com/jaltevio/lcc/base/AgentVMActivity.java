/*
 * A subclass supplies only getLayoutId and the optional hooks. onCreate does the shared wiring in
 * a fixed order, and onResume, onPause and onDestroy forward to the matching vm callbacks. vmClass
 * reads the view model type from the subclass's generic superclass, so no screen needs its own
 * factory code.
 */
package com.jaltevio.lcc.base;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.CustomDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVVM screens: sets the layout, binds the views, creates the view model named by the
 * type argument, then runs initParam, initViews and subscribe. The view model's loading flag shows
 * the loading dialog and its finish flag closes the screen.
 */
public abstract class AgentVMActivity<VM extends BaseViewModel> extends BaseActivity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Null until onCreate reaches the provider; the hooks called from onCreate can already use it.
     */
    protected VM vm;
    protected ImageView btnBack;
    protected TextView tvTitle;
    private Unbinder unbinder;
    private CustomDialog loadingDialog;

    public abstract int getLayoutId();

    /**
     * Empty hooks, called in this order from onCreate once vm exists.
     */
    public void initParam() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    protected void subscribe() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The title bar is wired before ButterKnife, so a screen's own click binding on btnBack wins.
        btnBack = findViewById(R.id.btnBack);
        tvTitle = findViewById(R.id.tvTitle);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }
        unbinder = ButterKnife.bind(this);
        // The provider keeps one instance per class in this activity's store, so a recreated
        // screen gets the same view model back.
        vm = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(AgentVMActivity.<VM>vmClass(getClass()));
        vm.getLoading().observe(this, show -> {
            // Boolean.TRUE.equals treats null like false, so a null loading value hides the
            // dialog.
            if (Boolean.TRUE.equals(show)) {
                loadingShow();
            } else {
                loadingHide();
            }
        });
        vm.getFinish().observe(this, finish -> {
            if (Boolean.TRUE.equals(finish)) {
                finish();
            }
        });
        initParam();
        initViews(savedInstanceState);
        subscribe();
        // Runs last, once the views and subscriptions exist.
        vm.onVMCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vm.onVMResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        vm.onVMPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vm.onVMDestroy(this);
        unbinder.unbind();
    }

    public void setTvTitle(String title) {
        // The layout must contain R.id.tvTitle; otherwise tvTitle stays null from onCreate.
        tvTitle.setText(title);
    }

    public void loadingShow() {
        // One dialog is made lazily and then reused; show and dismiss toggle that same instance.
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog(this, "加载中...");
        }
        loadingDialog.show();
    }

    public void loadingHide() {
        // A hide before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first view-model class among the type arguments of the generic superclasses, so that
     * subclasses of generic bases (CircleSubDetailFragment&lt;VM, ...&gt;) resolve too.
     */
    @SuppressWarnings("unchecked")
    static <T> Class<T> vmClass(Class<?> cls) {
        // Example: for SettingActivity, the first step reads AgentVMActivity<BaseViewModel> and
        // returns BaseViewModel. A type-variable argument is not a Class and is skipped, so the
        // walk climbs to the next superclass. If nothing matches all the way up to Object, the
        // result is BaseViewModel.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
        }
        return (Class<T>) BaseViewModel.class;
    }
}
