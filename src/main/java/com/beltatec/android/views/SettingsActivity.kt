/*
 * Settings screen whose list items come from SettingsPresenter's adapter; clicks dispatch by item
 * type to logout confirmation, dialog-opening items or a plain action. While resumed, it listens
 * for a "logout" broadcast that sends the user to login and clears the task. Theme and timeout
 * dialogs report back through the two listener interfaces, which refresh the list. Back and up
 * navigation are blocked while the logout progress view is showing.
 */
package com.beltatec.android.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ListView
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.dialog.AutolockTimeoutDialog
import com.beltatec.android.dialog.ThemeDialogFragment
import com.beltatec.android.presenter.SettingsPresenter
import com.beltatec.android.settings.LogOutSettingsItem
import com.beltatec.android.settings.SettingsItem
import com.beltatec.android.settings.ThemeSettingsItem
import com.beltatec.android.settings.TimeoutSettingsItem

class SettingsActivity: BaseActivity(), ThemeDialogFragment.ThemeChangeListener,
		AutolockTimeoutDialog.OnTimeoutChangedListener {

	companion object
	
	private lateinit var settingsHelper2: SettingsPresenter
	
	override fun onCreate(savedInstanceState: Bundle?){
		super.onCreate(savedInstanceState)
		
		setContentView(R.layout.activity_settings)
		
		findViewById<ListView>(ViewIds.settingsListview).also {
			// Logout needs the progress view, the timeout and theme items need this activity to
			// show their dialogs, and any other item acts on its own.
			it.setOnItemClickListener { _, _, i, _ ->
				
				val ab = findViewById<ListView>(ViewIds.settingsListview).adapter.getItem(i) as SettingsItem

				when(ab) {
							is LogOutSettingsItem -> ab.onConfirm(this, findViewById(ViewIds.logoutProgressView))
							is TimeoutSettingsItem, is ThemeSettingsItem ->  ab.onClick2(this)
							else -> ab.onAction()
						}
			}
		}
		
		// This removes the secure-window flag for this screen, so its content may be captured.
		this.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setHomeButtonEnabled(true)
		}
		
		// The presenter must exist before its adapter is attached and before onResume uses it.
		settingsHelper2 = SettingsPresenter(this)
	
		findViewById<ListView>(ViewIds.settingsListview).adapter = settingsHelper2.adapter
	}
	
	private val logoutReceiver =object : BroadcastReceiver(){
		override fun onReceive(context: Context, intent: Intent) {
			when( intent.action){
				"logout" -> initIntentFactory.createLoginIntent(false).apply{
					flags = flags.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					flags = flags.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
					startActivity(this)
					finish()
				}
			}
		}
	}
	
	override fun onResume() {
		super.onResume()
		// The receiver is live only between resume and pause, and the items are rebuilt on each
		// resume so changes made elsewhere appear.
		settingsHelper2.registerReceiver(this.logoutReceiver, IntentFilter("logout"))
		settingsHelper2.populateItems()
	}
	
	override fun onPause() {
		super.onPause()
		settingsHelper2.unregisterReceiver(this.logoutReceiver)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		settingsHelper2.showCurrentDialog()
	}
	
	override fun onBackPressed() {
		// This keeps the user on the screen while logout is in progress.
		if(!findViewById<BeltatecProgressView>(ViewIds.logoutProgressView).isShowing)
			super.onBackPressed()
	}
	
	override fun onOptionsItemSelected(menuItem: MenuItem)= when(menuItem.itemId){
		android.R.id.home -> {
			if(!findViewById<BeltatecProgressView>(ViewIds.logoutProgressView).isShowing)
				finish()
			true
		}
		else -> super.onOptionsItemSelected(menuItem)
	}
	
	override fun onTimeoutChanged() {
		this.settingsHelper2.adapter.notifyDataSetChanged()
	}
	
	override fun onThemeChanged() {
		// Crypto is reinitialised and the activity recreated so the new theme applies, after the
		// autofill dialog is requested.
		BaseApplication.initCrypto()
		this.settingsHelper2.adapter.notifyDataSetChanged()
		
		settingsHelper2.showAutofillDialog()
		
		recreate()
	}
}
