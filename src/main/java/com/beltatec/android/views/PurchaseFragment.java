/*
 * Upgrade screen fragment that inflates the purchase layout, binds its views through the
 * UpgradeFragment base and, after layout, moves the upgrade container down relative to the header
 * graphic. A cancelled purchase is only logged.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltatec.android.R;

public class PurchaseFragment extends UpgradeFragment {
	private LinearLayout upgradeContainer;
	private ImageView upgradeGraphic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_purchase, container, false);
		upgradeGraphic = view.findViewById(R.id.upgrade_graphic);
		upgradeContainer = view.findViewById(R.id.upgrade_container);
		bindViews(view);

		showBillingUnavailableDialog();

		return view;
	}

	@Override
	public void onUserCancelled() {
		Log.i("PurchaseFragment", "User canceled purchase");
	}

	private void showBillingUnavailableDialog() {
		// Posted so the graphic has been laid out and its height is known.
		upgradeGraphic.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams)
						upgradeGraphic.getLayoutParams();
				int headerMargin = headerParams.topMargin;
				// The container starts two thirds of the way down the graphic. A 300 px graphic
				// with a 40 px top margin puts the container's top margin at 40 + 200 = 240 px.
				int headerOffset = upgradeGraphic.getHeight() * 2 / 3;
				// The cast expects the container to sit inside a RelativeLayout.
				RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)
						upgradeContainer.getLayoutParams();
				containerParams.setMargins(containerParams.leftMargin, headerMargin
								+ headerOffset, containerParams.rightMargin,
						containerParams.bottomMargin);
				upgradeContainer.setLayoutParams(containerParams);
			}
		});
	}
}
