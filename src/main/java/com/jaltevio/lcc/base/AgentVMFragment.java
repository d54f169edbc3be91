package com.jaltevio.lcc.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jaltevio.lcc.util.CustomDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment counterpart of AgentVMActivity: the view model lives with the fragment, the layout is
 * bound on each view creation, then finishCreateView and subscribe run. onVisible runs on resume
 * while shown and whenever the fragment is shown again.
 */
public abstract class AgentVMFragment<VM extends BaseViewModel> extends Fragment {

    protected VM vm;
    protected Context mContext;
    private Unbinder unbinder;
    private CustomDialog loadingDialog;

    public abstract int getLayoutResId();

    public void finishCreateView(Bundle state) {
    }

    protected void subscribe() {
    }

    protected void onVisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(AgentVMActivity.<VM>vmClass(getClass()));
        vm.getLoading().observe(this, show -> {
            if (Boolean.TRUE.equals(show)) {
                loadingShow();
            } else {
                loadingHide();
            }
        });
        vm.onVMCreate(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishCreateView(savedInstanceState);
        subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        vm.onVMResume(this);
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        vm.onVMPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vm.onVMDestroy(this);
    }

    public void loadingShow() {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog(getActivity(), "加载中...");
        }
        loadingDialog.show();
    }

    public void loadingHide() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
