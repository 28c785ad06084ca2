/*
 * Base for fragments that fill in their views after creation and reach the hosting activity for a
 * loading dialog and the music service. Every subclass must implement refreshData, so callers can
 * reload any page the same way.
 */
package com.norvira.gongbastory.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvira.gongbastory.player.MusicPlayService;

import org.xutils.x;

/**
 * Content comes from the subclass's @ContentView; initView then initData run once the view exists.
 * Loading dialog and play service are the host BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout and binds the annotated fields here, so those fields are set
        // before onViewCreated calls initView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on the bound views.
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void refreshData();

    protected void showLoading(String content) {
        // When the host is not a BaseActivity, or the fragment is detached and getActivity gives
        // null, this does nothing.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showLoading(content);
    }

    protected void dismissLoading() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).dismissLoading();
    }

    protected MusicPlayService getPlayService() {
        return ((BaseActivity) getActivity()).getPlayService();
    }
}
