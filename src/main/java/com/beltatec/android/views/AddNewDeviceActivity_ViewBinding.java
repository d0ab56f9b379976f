/*
 * Binds the device-adding activity's pager, QR image, instruction texts and input widgets to its
 * fields. It forwards page selections and six container clicks to the activity's handlers. Each
 * view that receives a listener is held by the binding so unbind can remove that listener. The
 * page listener object itself is kept because ViewPager removes a listener by instance. unbind
 * nulls the target's fields first and then detaches the listeners.
 */
package com.beltatec.android.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;

public class AddNewDeviceActivity_ViewBinding implements Unbinder {
    private AddNewDeviceActivity target;

    private View viewPagerView;
    /**
     * The same instance must be passed to both add and remove; a new instance would not be
     * removed.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View addWithDesktopContainer;
    private View addWithMobileContainer;
    private View addWithCameraContainer;
    private View addWithoutCameraContainer;
    private View switchToManualView;
    private View useCameraView;

    public AddNewDeviceActivity_ViewBinding(AddNewDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddNewDeviceActivity_ViewBinding(final AddNewDeviceActivity target, View source) {
        this.target = target;

        // Found as a plain View and cast to the custom pager field type, while the listener is
        // registered through the ViewPager supertype.
        View view = Utils.findRequiredView(source, R.id.add_new_device_view_pager, "field 'mViewPager' and method 'onPageChange'");
        target.mViewPager = Utils.castView(view, R.id.add_new_device_view_pager, "field 'mViewPager'", BeltatecViewPager.class);
        viewPagerView = view;
        // Only onPageSelected forwards; swiping to page 2 calls onPageChange(2) once, and scroll
        // progress and state callbacks are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
                target.onPageChange(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.mQrCodeImageView = Utils.findRequiredViewAsType(source, R.id.add_new_device_qr_code, "field 'mQrCodeImageView'", ImageView.class);
        target.mCameraIntructionsTextView = Utils.findRequiredViewAsType(source, R.id.add_new_device_using_camera_message, "field 'mCameraIntructionsTextView'", TextView.class);
        target.mManualInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.add_new_device_manually_message, "field 'mManualInstructionsTextView'", TextView.class);
        target.mNewDeviceKeyInput = Utils.findRequiredViewAsType(source, R.id.new_device_key_input, "field 'mNewDeviceKeyInput'", NewDeviceKeyInput.class);
        target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.email_address_input, "field 'mEmailInput'", BeltatecBaseInput.class);
        target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.master_password_input, "field 'mPasswordInput'", BeltatecBaseInput.class);
        // These containers have no field, only a click handler, so the lookup description names
        // just the method.
        view = Utils.findRequiredView(source, R.id.add_with_desktop_container, "method 'onAddWithDesktopClicked'");
        addWithDesktopContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddWithDesktopClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_with_mobile_container, "method 'onAddWithMobileClicked'");
        addWithMobileContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddWithMobileClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_with_camera_container, "method 'onAddWithCameraClicked'");
        addWithCameraContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddWithCameraClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_without_camera_container, "method 'onAddWithoutCameraClicked'");
        addWithoutCameraContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddWithoutCameraClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_new_device_switch_to_manual, "method 'onSwitchToManualAddition'");
        switchToManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchToManualAddition();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_new_device_actually_use_camera, "method 'onSwitchToCameraAddition'");
        useCameraView = view;
        // Each listener is its own anonymous DebouncingOnClickListener that captures the final
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchToCameraAddition();
            }
        });
    }

    @Override
    public void unbind() {
        AddNewDeviceActivity target = this.target;
        // target is copied into a local before the reference is cleared, so the assignments below
        // still reach the activity.
        this.target = null;

        target.mViewPager = null;
        target.mQrCodeImageView = null;
        target.mCameraIntructionsTextView = null;
        target.mManualInstructionsTextView = null;
        target.mNewDeviceKeyInput = null;
        target.mEmailInput = null;
        target.mPasswordInput = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        // The pager listener is removed before its references are dropped, since removal needs
        // both the view and the same listener instance.
        pageChangeListener = null;
        viewPagerView = null;
        // Clearing each click listener stops these views from holding the activity through the
        // anonymous classes.
        addWithDesktopContainer.setOnClickListener(null);
        addWithDesktopContainer = null;
        addWithMobileContainer.setOnClickListener(null);
        addWithMobileContainer = null;
        addWithCameraContainer.setOnClickListener(null);
        addWithCameraContainer = null;
        addWithoutCameraContainer.setOnClickListener(null);
        addWithoutCameraContainer = null;
        switchToManualView.setOnClickListener(null);
        switchToManualView = null;
        useCameraView.setOnClickListener(null);
        useCameraView = null;
    }
}
