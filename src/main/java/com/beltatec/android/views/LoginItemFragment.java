/*
 * Shows and edits a login vault item (username, password, website and 2FA secret) on top of the
 * shared VaultItemFragment form. populateFields copies the item into the inputs, applyFormToItem
 * copies them back with empty text stored as null, and hasUnsavedChanges compares the two. In view
 * mode, tapping a field copies its value; in edit mode, editor actions move focus down the form
 * and end in a save. The password generator activity and the QR scan flow write their results into
 * the inputs. The toolbar's open action turns the website and related entries into a launch
 * intent, or into a popup added straight to the WindowManager.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.PasswordListAdapter;
import com.beltatec.android.helper.HostnameConverter;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.preferences.ValueHolder;
import com.beltatec.android.model2.AccountItem;
import com.beltatec.android.source.SourceItem;
import com.beltatec.android.vaultItem.LoginAutofillCredential;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItemType;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Also receives picks from the name input's suggestion list through onItemSelected.
 */
public class LoginItemFragment extends VaultItemFragment implements BeltatecItemNameAutoCompleteInput.ItemSelectionListener {

	private BeltatecBaseInput usernameInput;
	private BeltatecPasswordStrengthInput passwordInput;
	private BeltatecBaseInput websiteInput;
	private Beltatec2FAField otpInput;
	/**
	 * Switches the website between forms: ASCII in populateFields and onAttached, Unicode in
	 * exitEditMode.
	 */
	@Inject HostnameConverter websiteFormatter;
	NameResolver keyboardHelper;
	IconLoader iconLoader;

	/**
	 * The same object as vaultItem, cast in onCreateView, so any method that reads it needs the
	 * view to have been created.
	 */
	protected LoginVaultItem loginItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before any view exists, so websiteFormatter is ready when populateFields
		// runs.
		BaseApplication.getComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the shared layout is built; hideHeader later passes it to setIconData.
		iconListener = BeltatecItemIcon.IconType.LOGIN;
		View view = createContentView(inflater, container, savedInstanceState, R.layout.vault_item_login_layout);

		usernameInput = view.findViewById(R.id.login_username_input);
		passwordInput = view.findViewById(R.id.login_password_input);
		websiteInput = view.findViewById(R.id.login_website_input);
		otpInput = view.findViewById(R.id.login_2fa_field);
		otpInput.setQrCodeScanListener(this);

		view.findViewById(R.id.password_generator_button).setOnClickListener(this::onFabClicked);

		// Requires that the base fragment holds a LoginVaultItem; any other type throws
		// ClassCastException here.
		loginItem = (LoginVaultItem) vaultItem;

		usernameInput.setListener(this);
		passwordInput.setListener(this);
		websiteInput.setListener(this);
		otpInput.setListener(this);

		// In view mode, tapping or long-pressing a field copies its value
		for (BeltatecBaseInput input : Arrays.asList(usernameInput, passwordInput, websiteInput)) {
			// Both the wrapper layout and the EditText get the listeners, so a touch on either
			// part of the field is handled.
			for (Integer id : Arrays.asList(R.id.edit_text_layout, R.id.edit_text)) {
				input.findViewById(id).setOnLongClickListener((v) -> onFieldLongClick(input, v));
				input.findViewById(id).setOnClickListener((v) -> onFieldClick(input, v));
			}
		}

		// Replaces the password's click listener set by the loop above, so a tap opens the
		// password dialog instead of copying; long-press still copies.
		for (Integer id : Arrays.asList(R.id.edit_text_layout, R.id.edit_text)) {
			passwordInput.findViewById(id).setOnClickListener(this::onCollapsedEditClicked);
		}

		// The one-time code is copied in both view and edit mode, unlike the other fields.
		Beltatec2FACodeDisplay otpDisplay = otpInput.findViewById(R.id.otpDisplay);
		otpDisplay.setOnClickListener((v) -> onOtpClick(otpDisplay, v));
		otpDisplay.setOnLongClickListener((v) -> onOtpLongClick(otpDisplay, v));

		return view;
	}

	private void onFabClicked(View v) {
		displayHelper.hideKeyboard(v);

		// An empty password asks the generator to create one, any existing text asks it to
		// replace; the enum name travels as a string extra.
		LoginAction action = this.passwordInput.getText().isEmpty() ? LoginAction.LOGIN_CREATE : LoginAction
				.LOGIN_REPLACE;
		// The request code 436 is matched in onActivityResult to take the generated password.
		startActivityForResult(
				vaultItemIntents.createPasswordGeneratorIntent().putExtra("password_generator_context", action.name()),
				436);
	}

	private void onCollapsedEditClicked(View v) {
		bindDates();
	}

	/**
	 * Returns true only in view mode, which consumes the long press; in edit mode, false leaves
	 * the default text handling in place.
	 */
	private boolean onFieldLongClick(View field, View v) {
		if (isViewMode) {
			vaultItemPresenter.copyToClipboard(((ValueHolder) field).getValue());
			Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
			return true;
		}

		return false;
	}

	private void onFieldClick(View field, View v) {
		if (isViewMode) {
			vaultItemPresenter.copyToClipboard(((ValueHolder) field).getValue());
			Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
		}
	}

	private void onOtpClick(Beltatec2FACodeDisplay otpDisplay, View v) {
		vaultItemPresenter.copyToClipboard(otpDisplay.getCurrentOTP());
		Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
	}

	private boolean onOtpLongClick(Beltatec2FACodeDisplay otpDisplay, View v) {
		vaultItemPresenter.copyToClipboard(otpDisplay.getCurrentOTP());
		Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Suggestions are of login type; a chosen entry comes back through onItemSelected.
		nameInput.setSuggestionType(this, VaultItemType.LOGIN);

		setupInputs();

		// For a new item whose name is already filled, a known source with that name prefills the
		// website and the icon.
		if (!vaultItemPresenter.isEditing() && !StringUtils.isNullOrEmpty(nameInput.getText())) {
			SourceItem sourceItem = iconLoader.findByName(nameInput.getText());
			if (sourceItem != null) {
				websiteInput.setText(sourceItem.url);
				editItemIcon.setIconFromType(sourceItem);
			}
		}

		// Suggestions are offered only while the website is empty; onTextChanged keeps this in
		// step afterwards.
		if (StringUtils.isNullOrEmpty(websiteInput.getText())) {
			nameInput.enableSuggestions();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 436 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The result must carry generated_password, since a missing extra gives null here;
				// a missing strength falls back to 0.
				String suggestedPassword = data.getCharSequenceExtra("generated_password").toString();
				int passwordStrength = data.getIntExtra("generated_password_strength", 0);
				passwordInput.setTextWithStrength(suggestedPassword, passwordStrength);

				// Reveals the field so the user sees the generated value.
				if (!passwordInput.isPasswordRevealed()) {
					passwordInput.toggleVisibility();
				}
			}
		}
	}

	@Override
	public void onScanRequested() {
		// The scan flow hides the keyboard, goes fullscreen and locks every input; onCancelled and
		// onChompClosed unlock them. The base header appears 200 ms later.
		displayHelper.hideKeyboard(otpInput);
		setFullscreen(true);
		setInputsEnabled(false);
		otpInput.postDelayed(this::showHeaderContent, 200L);
	}

	private void showHeaderContent() {
		super.onScanRequested();
	}

	@Override
	public void onAcceptSecret() {
		otpInput.submit();
	}

	@Override
	public boolean acceptResult(String secret) {
		// A scan counts as valid only if the OTP field can produce a code from the scanned secret;
		// otherwise it shows error colours and returns false.
		otpInput.handleScanResult(secret);
		boolean isValid = !StringUtils.isNullOrEmpty(otpInput.getOtp());

		if (isValid) {
			super.acceptResult(secret);
		} else {
			// Stamped on each failed scan so focusNameInput keeps the error visible for a full
			// second, even after repeated failures.
			scanStartTime = SystemClock.elapsedRealtime();
			scanInstructions.setText(R.string.invalid_qr_code);
			scanInstructions.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
					.error));
			scanTarget.getDrawable().setTint(ContextCompat.getColor(getContext(), R.color.error));
			otpInput.postDelayed(this::focusNameInput, 1000L);
		}


		return isValid;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		setInputsEnabled(true);
	}

	@Override
	public void onChompClosed() {
		super.onChompClosed();
		setInputsEnabled(true);
	}

	@Override
	public void handleItemBroadcast(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("vault_item_added") || action.equals("vault_item_updated")) {
			// In the autofill-add flow, the host activity gets the credential typed into the form
			// once the item is added or updated, before the base handling runs.
			if (isAutofillAddItem) {
				Intent autofillResult = new Intent("autofill_success");
				autofillResult.putExtra("autofill_credential",
						Parcels.wrap(new LoginAutofillCredential(usernameInput.getText(), passwordInput.getText
								())));

				getActivity().setResult(Activity.RESULT_OK, autofillResult);
			}
		}

		super.handleItemBroadcast(context, intent);
	}

	@Override
	public void onItemSelected(Object item) {
		// Suggestions are SourceItems; their URL fills the website, and hideHeader refreshes the
		// icon from it.
		websiteInput.setText(((SourceItem) item).url);
		hideHeader();
	}

	@Override
	public void onTextChanged(int editTextId) {
		super.onTextChanged(editTextId);

		// Website edits switch name suggestions on or off; name edits refresh the icon, but only
		// in edit mode.
		switch (editTextId) {
			case R.id.login_website_input:
				if (StringUtils.isNullOrEmpty(websiteInput.getText())) {
					nameInput.enableSuggestions();
				} else {
					nameInput.disableSuggestions();
				}
				break;
			case R.id.item_name_input:
				if (!isViewMode) {
					hideHeader();
				}
				break;
		}
	}

	@Override
	public void onEditorAction(int editTextId) {
		// Focus moves name, username, password, website, then OTP, or notes when the OTP field
		// can't take focus. The Done action on notes saves.
		switch (editTextId) {
			case R.id.item_name_input:
				usernameInput.getFocus();
				break;
			case R.id.login_username_input:
				passwordInput.getFocus();
				break;
			case R.id.login_password_input:
				websiteInput.getFocus();
				break;
			case R.id.login_website_input:
				boolean hasFocus = otpInput.getFocus();
				if (!hasFocus) {
					notesInput.getFocus();
				}
				break;
			case R.id.otpSecretInput:
				notesInput.getFocus();
				break;

			case R.id.notes_input:
				saveItem();
				break;
			default:
				break;
		}
	}

	@Override
	protected void saveItem() {
		// Submitting first commits any secret still being typed; an invalid OTP blocks the save
		// with no further feedback from this method.
		otpInput.submit();

		if (otpInput.isValidInput()) {
			super.saveItem();
		}
	}

	@Override
	public void onUnderlineChanged(int id, boolean isFocused) {
		super.onUnderlineChanged(id, isFocused);
	}

	@Override
	public void applyFormToItem() {
		// Empty fields are stored as null, so an empty form and a new item compare as unchanged
		// through StringUtils.areEqual.
		loginItem.setUsername(!StringUtils.isNullOrEmpty(usernameInput.getText()) ? usernameInput.getText() : null);
		loginItem.setWebsite(!StringUtils.isNullOrEmpty(websiteInput.getText()) ? websiteInput.getText() : null);
		loginItem.setPasswordStrength(passwordInput.getStrength());
		loginItem.setPassword(!StringUtils.isNullOrEmpty(passwordInput.getText()) ? passwordInput.getText() : null);
		loginItem.setOtp(!StringUtils.isNullOrEmpty(otpInput.getOtp()) ? otpInput.getOtp() : null);

		super.applyFormToItem();
	}

	@Override
	protected void populateFields() {
		super.populateFields();

		usernameInput.setText(loginItem.getUsername());
		websiteInput.setText(websiteFormatter.toAsciiUrl(loginItem.getWebsite()));
		// A stored strength of 0 or less means none was recorded, so the password is shown without
		// a strength value.
		if (loginItem.getPasswordStrength() > 0) {
			passwordInput.setTextWithStrength(loginItem.getPassword(), loginItem.getPasswordStrength());
		} else {
			passwordInput.setText(loginItem.getPassword());
		}
		otpInput.setOtp(loginItem.getOtp());
	}

	@Override
	protected void setupContent() {
		boolean isEditMode = !isViewMode;

		// Edit mode shows and enables every field. View mode hides each field whose value is empty
		// and disables the rest.
		usernameInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(usernameInput.getText()) ? View.VISIBLE : View.GONE);
		usernameInput.resetUnderline();
		usernameInput.setEnabled(isEditMode);

		passwordInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(passwordInput.getText()) ? View.VISIBLE :
				View.GONE);
		passwordInput.resetUnderline();
		passwordInput.setEnabled(isEditMode);

		otpInput.setViewMode(isViewMode);
		otpInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(otpInput.getOtp()) ? View.VISIBLE :
				View.GONE);

		websiteInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(websiteInput.getText()) ? View.VISIBLE : View.GONE);
		websiteInput.resetUnderline();
		websiteInput.setEnabled(isEditMode);

		notesInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(notesInput.getText()) ? View.VISIBLE : View.GONE);
		notesInput.resetUnderline();
		notesInput.setEnabled(isEditMode);

		transitionListener.expand();
	}

	@Override
	public void onAttached() {
		super.onAttached();
		// While attached, the generator is hidden and the website is shown in ASCII; exitEditMode
		// reverses both and shows the website in Unicode.
		passwordInput.setGeneratorVisible(false);
		nameInput.hideSuggestions();
		websiteInput.setText(websiteFormatter.toAsciiUrl(loginItem.getWebsite()));
	}

	@Override
	public void exitEditMode(boolean cleanExit, boolean isViewMode) {
		super.exitEditMode(cleanExit, isViewMode);
		passwordInput.setGeneratorVisible(true);
		websiteInput.setText(websiteFormatter.toUnicodeUrl(loginItem.getWebsite()));

		nameInput.showSuggestions();
	}

	@Override
	protected boolean hasUnsavedChanges() {
		// Any field that differs from the stored item, or any base-form change, counts as unsaved.
		return !StringUtils.areEqual(loginItem.getUsername(), usernameInput.getText())
				|| !StringUtils.areEqual(loginItem.getPassword(), passwordInput.getText())
				|| !StringUtils.areEqual(loginItem.getWebsite(), websiteInput.getText())
				|| !StringUtils.areEqual(loginItem.getOtp(), otpInput.getOtp())
				|| super.hasUnsavedChanges();
	}

	@Override
	protected void setupToolbarMenu(Menu menu) {
		super.setupToolbarMenu(menu);

		// Trashed items get neither toolbar action. The done slot holds the share action and the
		// cancel slot holds the open action.
		if (!loginItem.getTrash()) {
			doneMenuItem = menu.findItem(R.id.share_vault_item);
			doneMenuItem.setVisible(true);
			doneMenuItem.getIcon().setTint(getResources().getColor(themeHelper.getTitleColorRes()));
			doneMenuItem.setOnMenuItemClickListener(this::onShareMenuItemClicked);

			cancelMenuItem = menu.findItem(R.id.open_vault_item);
			cancelMenuItem.setVisible(true);
			cancelMenuItem.getIcon().setTint(getResources().getColor(themeHelper.getTitleColorRes()));
			cancelMenuItem.setOnMenuItemClickListener(this::onSaveMenuClicked);
		}
	}

	private boolean onShareMenuItemClicked(MenuItem item) {
		shareItem();

		return true;
	}

	private boolean onSaveMenuClicked(MenuItem item) {
		animateContentIn();

		return true;
	}

	public void animateContentIn() {
		List<AccountItem> matches = getAccountItems();

		// Exactly one match opens at once, as an app launch intent or an item link, and a null
		// intent is ignored. Zero or several matches show a popup instead.
		if (matches.size() == 1) {
			Intent matchingUserIntent;
			if (matches.get(0).isApp()) {
				matchingUserIntent = vaultItemPresenter.getLaunchIntent(matches.get(0).getIdentifier());
			} else {
				matchingUserIntent = vaultItemPresenter.buildItemLink(matches.get(0).getIdentifier());
			}
			if (matchingUserIntent != null) {
				startActivity(matchingUserIntent);
			}
		} else {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			FrameLayout matchesLayout;

			// Several matches give a list popup; no match gives a popup with an animation, a close
			// button and an add-website button.
			if (matches.size() > 1) {
				matchesLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout
								.multiple_matches_popup,
						null);
				PasswordListAdapter listAdapter = new PasswordListAdapter(getContext(), matches,
						loginItem.getWebsite());
				ListView listView = matchesLayout.findViewById(
						R.id.open_item_matches_listview);
				listView.setAdapter(listAdapter);

				listView.setOnItemClickListener(
						(parent, view, position, id) -> onMatchSelected(matchesLayout, windowManager, matches, parent, view
								, position, id));
			} else {
				matchesLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout
								.no_matches_popup,
						null);

				AnimatedVectorDrawableCompat animatable = AnimatedVectorDrawableCompat.create(getContext(),
						R.drawable.disappointed_bear_animation);
				ImageView imageView = matchesLayout.findViewById(R.id.animationView);
				imageView.setImageDrawable(animatable);
				animatable.start();

				matchesLayout.findViewById(R.id.close_button)
						.setOnClickListener((v) -> onCloseClicked(matchesLayout, windowManager, v));
				matchesLayout.findViewById(R.id.add_website_button)
						.setOnClickListener((v) -> onAddWebsiteClicked(matchesLayout, windowManager, v));
			}

			// The popup wraps its content, is attached to the app window, dims what lies behind it
			// to 35% and sits at the top centre.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lp.dimAmount = 0.35f;
			lp.windowAnimations = android.R.style.Animation_Dialog;

			matchesLayout.setOnTouchListener((v, event) -> onPopupTouched(matchesLayout, windowManager, v, event));

			windowManager.addView(matchesLayout, lp);
		}
	}

	private void onMatchSelected(FrameLayout matchesLayout, WindowManager windowManager, List<AccountItem> matches,
								 AdapterView<?> parent, View view,
								 int position, long id) {
		// removeView on a view that is already detached throws, so each dismiss path first checks
		// the parent; a tap outside the popup may have closed it already.
		if (matchesLayout.getParent() != null) {
			windowManager.removeView(matchesLayout);
		}

		Intent matchingUserIntent;
		if (matches.get(position).isApp()) {
			matchingUserIntent = vaultItemPresenter.getLaunchIntent(matches.get(position).getIdentifier());
		} else {
			matchingUserIntent = vaultItemPresenter.buildItemLink(matches.get(position).getIdentifier());
		}

		if (matchingUserIntent != null) {
			startActivity(matchingUserIntent);
		}
	}

	private static void onCloseClicked(FrameLayout matchesLayout, WindowManager windowManager, View v) {
		if (matchesLayout.getParent() != null) {
			windowManager.removeView(matchesLayout);
		}
	}

	private void onAddWebsiteClicked(FrameLayout matchesLayout, WindowManager windowManager, View v) {
		if (matchesLayout.getParent() != null) {
			windowManager.removeView(matchesLayout);
		}

		// Leaves edit mode with cleanExit false, then focuses the website 100 ms later.
		restoreFocus();
	}

	// Dismisses the popup when a touch lands outside its bounds
	private static boolean onPopupTouched(FrameLayout matchesLayout, WindowManager windowManager, View v,
										  MotionEvent event) {
		// Example: popup at x=0, y=0, 300 wide and 200 tall; a touch at (350, 50) passes x+width,
		// so the popup closes. Touches are always consumed.
		if (event.getX() < matchesLayout.getX() || event.getY() < matchesLayout.getY()
				|| event.getX() > matchesLayout.getX()
				+ matchesLayout.getWidth() || event.getY() > matchesLayout.getY()
				+ matchesLayout.getHeight()) {
			if (matchesLayout.getParent() != null) {
				windowManager.removeView(matchesLayout);
			}
		}

		return true;
	}

	private void bindDates() {
		// Only in view mode: a tap on the password opens a dialog with copy and show/hide actions.
		// The presenter also tracks the dialog.
		if (isViewMode) {
			View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_password, null);

			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(R.string.password)
					.setView(dialogView)
					.setCancelable(true)
					.show();

			vaultItemPresenter.showDialog(dialog);

			dialogView.findViewById(R.id.dialog_copy_password).setOnClickListener(
					(v) -> onCopyPasswordClicked(dialog, v));
			final TextView toggleView = dialogView.findViewById(R.id.dialog_toggle_password_visibility);
			// The label follows the current reveal state, and tapping it closes the dialog before
			// the visibility flips.
			toggleView.setText(passwordInput.isPasswordRevealed() ? R.string.dialog_hide_password : R.string
					.dialog_make_visible);
			toggleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					passwordInput.toggleVisibility();
				}
			});
		}
	}

	private void onCopyPasswordClicked(AlertDialog dialog, View v) {
		vaultItemPresenter.copyToClipboard(passwordInput.getText());
		dialog.dismiss();
		Toast.makeText(v.getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
	}

	private List<AccountItem> getAccountItems() {
		List<AccountItem> matches = new ArrayList<>();
		// The website is lowercased, for example "Example.COM" becomes "example.com". It becomes a
		// non-app match only if the resolver returns a non-empty value; the presenter's entries
		// are then added after it.
		if (!StringUtils.isNullOrEmpty(loginItem.getWebsite())) {
			String nonApexHostname = loginItem.getWebsite().toLowerCase();
			if (!StringUtils.isNullOrEmpty(keyboardHelper.resolve(nonApexHostname))) {
				matches.add(new AccountItem(false, loginItem.getName(), nonApexHostname));
			}
		}

		matches.addAll(vaultItemPresenter.getVaultItemFields());
		return matches;
	}

	private void hideHeader() {
		// The stored website is passed only when an existing item is being edited; a new item
		// passes null.
		editItemIcon.setIconData(this.iconListener, websiteInput.getText(), nameInput.getText(),
				vaultItemPresenter.isEditing() ? loginItem.getWebsite() : null);
	}


	private void restoreFocus() {
		exitEditMode(false, true);

		websiteInput.postDelayed(this::restoreScrollBehavior, 100L);
	}

	private void restoreScrollBehavior() {
		websiteInput.getFocus();
	}

	private void setInputsEnabled(boolean isEnabled) {
		// Used to lock every input during the QR scan and to unlock them afterwards.
		nameInput.setEnabled(isEnabled);
		usernameInput.setEnabled(isEnabled);
		passwordInput.setEnabled(isEnabled);
		websiteInput.setEnabled(isEnabled);
		otpInput.setEnabled(isEnabled);
		notesInput.setEnabled(isEnabled);
	}

	// Restores the scan instructions once the error has been shown for at least a second
	private void focusNameInput() {
		// Example: 400 ms after the last failed scan, this runs again in 600 ms. A newer failure
		// restamps scanStartTime, so an older pending call waits again.
		long duration = SystemClock.elapsedRealtime() - scanStartTime;

		if (duration > 1000) {
			scanInstructions.setText(R.string.scan_2fa_qr_code_Instructions);
			scanInstructions.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
					.color_accent_light));
			scanTarget.getDrawable().setTint(ContextCompat.getColor(getContext(), R.color.color_accent_light));
		} else {
			otpInput.postDelayed(this::focusNameInput, (1000 - duration));
		}
	}
}
