package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;

/**
 * Base {@link Fragment} class for every fragment in this application. mActivity is the host,
 * set in onAttach.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    /**
     * Shows a {@link Toast} message. Uses mActivity, which stays set after a detach, so a result
     * that arrives late can still be shown.
     */
    protected void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gets a component for dependency injection by its type; the host activity implements
     * {@link HasComponent}.
     */
    @SuppressWarnings("unchecked")
    protected <C> C getComponent(Class<C> componentType) {
        return componentType.cast(((HasComponent<C>) getActivity()).getComponent());
    }
}
