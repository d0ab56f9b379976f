/*
 * Fragment that wraps an UnlockView and forwards lifecycle and listener calls to it. A listener
 * set before the view exists is stored and applied in onCreateView, and one set later is passed on
 * at once. Every method except setUnlockListener uses the view, so each needs onCreateView to have
 * run.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beltatec.android.R;

public class UnlockFragment extends Fragment {
    private UnlockView unlockView;
    private UnlockView.UnlockListener unlockListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_unlock, container, false);
        unlockView = layout.findViewById(R.id.unlock_view);
        if(unlockListener != null) {
            unlockView.setUnlockListener(unlockListener);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        unlockView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        unlockView.onPause();
    }

    /**
     * The result is whatever the view's back handling reports.
     */
    public boolean isUnlocked() {
        return unlockView.handleBack();
    }

    public void setUnlockListener(UnlockView.UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
        if(unlockView != null) {
            unlockView.setUnlockListener(this.unlockListener);
        }
    }

    public void showProgress(){
        // Looks the progress view up in the root view each time. getView is null before
        // onCreateView and after the view is destroyed.
        BeltatecProgressView progressView = ((BeltatecProgressView) getView().findViewById(R.id.progress_view));

        progressView.show();
    }

    public void lock() {
        unlockView.showMasterPasswordLayout();
    }
}
