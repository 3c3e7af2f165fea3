/*
 * Fragment base that inflates its layout once, injects it with ViewHelp, then returns that same
 * view on every later onCreateView; subclasses supply the layout id and optional initView and
 * initData hooks.
 */
package net.tallavia.hkgs.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peace.help.ViewHelp;

public abstract class BaseCachedFragment extends Fragment {
    protected View contentView;
	public FragmentActivity activity;
    public abstract int getLayoutId();
    public void initView() {
    };
    public void initData() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(contentView==null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            ViewHelp.inject(this, contentView);
        }
        activity = getActivity();
        //缓存的视图可能仍挂在旧的父布局上，先移除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A view can have only one parent, and adding one that is still attached makes the
        // container's addView throw IllegalStateException.
        if (parent != null)
            parent.removeView(contentView);
        // Both hooks run on every call, even for the reused view, so they must tolerate repeat
        // calls.
        initView();
        initData();
        return contentView;
    }
}
