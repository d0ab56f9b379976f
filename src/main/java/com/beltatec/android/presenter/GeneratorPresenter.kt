/*
 * Supplies the password and passphrase generator screen with separator choices, remembered
 * settings, generated secrets and seek bar listeners. The last-used settings are read from
 * AppPreferences through the getters and written back together by saveGeneratorSettings.
 * Generation calls NativeHelper and turns its response into a PasswordResult, or null when the
 * call fails or the body is not JSON. The seek bar listeners enforce minimum values and report
 * changes to the GeneratorListener given at construction. Injection happens in init, so every
 * injected field is set before any other method can run.
 */
package com.beltatec.android.presenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.SeekBar
import android.widget.TextView
import com.beltatec.android.BaseApplication
import com.beltatec.android.adapter.DividerOption
import com.beltatec.android.adapter.DividerSpinnerAdapter
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.model2.PasswordResult
import com.beltatec.android.response.NativeResponse
import com.beltatec.android.ui.EmptySeekBarListener
import com.beltatec.android.views.BeltatecSeekBar
import com.beltatec.android.views.BeltatecStepper
import javax.inject.Inject
import org.json.JSONObject

/**
 * Toolkit for generator handling
 */
class GeneratorPresenter(private val listener: GeneratorListener) {

    //region Dagger
    @Inject
    internal lateinit var nativeHelper: NativeHelper

    @Inject
    internal lateinit var prefs: AppPreferences

    @Inject
    internal lateinit var context: Context

    init {
        // Injection has to run here, because buildSeparatorOptions and every preference getter use
        // the injected fields, and a lateinit field read before injection throws.
        BaseApplication.getComponent().inject(this)
    }
    //endregion

    fun buildSeparatorOptions(): DividerSpinnerAdapter {
        // Each option's number matches its position in the list, from 0 for "-" to 4 for ".", so a
        // separator index saved in preferences selects the same option again.
        val options = ArrayList<DividerOption>()
        options.add(DividerOption(context, 0, "-"))
        options.add(DividerOption(context, 1, "_"))
        options.add(DividerOption(context, 2, " "))
        options.add(DividerOption(context, 3, ","))
        options.add(DividerOption(context, 4, "."))

        return DividerSpinnerAdapter(options)
    }

    /**
     * These getters return whatever saveGeneratorSettings last stored, so the screen can reopen
     * with the previous choices.
     */
    fun getPasswordLength() = prefs.previousPasswordLength
    fun getPassphraseWords() = prefs.previousPassphraseWordCount
    fun getDigitsCount() = prefs.previousPasswordDigits
    fun getCapsCount() = prefs.previousPasswordCapitals
    fun getSymbolsCount() = prefs.previousPasswordSymbols
    fun getSeparatorIndex() = prefs.previousPassphraseSeparator
    fun getMode() = prefs.previousPasswordType

    /**
     * Returns null both for an unsuccessful response and for a body that JSONObject cannot parse,
     * because runCatching turns the parse exception into null. A missing "strength" key becomes 0.
     */
    private fun parseGeneratedPassword(resp: NativeResponse): PasswordResult? {
        return if (resp.isSuccessful) {
            resp.body.let { data ->
                runCatching { JSONObject(data) }.getOrNull()?.let { json ->
                    PasswordResult(json.optString("password"), json.optInt("strength", 0))
                }
            }
        } else null
    }

    /**
     * The result comes from parseGeneratedPassword, so callers must handle null.
     */
    fun generatePassword(
        length: Int,
        digits: Int,
        capitals: Int,
        symbols: Int
    ): PasswordResult? {
        val resp = nativeHelper.generatePassword(length, digits, symbols, capitals)

        return parseGeneratedPassword(resp)
    }

    /**
     * The separator is passed as the string itself, not as its option index.
     */
    fun generatePassphrase(numberOfWords: Int, separator: String): PasswordResult? {
        val resp = nativeHelper.generatePassphrase(numberOfWords, separator)

        return parseGeneratedPassword(resp)
    }

    /**
     * The secret and its strength go back as two extras, "generated_password" and
     * "generated_password_strength", which the receiving side must read under these same keys.
     */
    fun createResultIntent(generatedSecret: CharSequence, strength: Int): Intent {
        val resultData = Intent()
        resultData.putExtra(
            "generated_password",
            generatedSecret
        )
        resultData.putExtra(
            "generated_password_strength",
            strength
        )
        return resultData
    }

    fun createPasswordLengthListener(
        passwordLengthSeekBar: BeltatecSeekBar,
        currentValueText: TextView
    ): EmptySeekBarListener {
        // Progress below 4 is pushed back up to 4. For example, a drag to 2 sets the bar to 4 and
        // the label shows "4".
        return object : EmptySeekBarListener() {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                //You can't have passwords that are less than 4 characters long
                if (progress < 4) {
                    // The animated setProgress overload exists only from API level 24
                    // (Build.VERSION_CODES.N), so older devices use the plain property setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        passwordLengthSeekBar.setProgress(4, true)
                    } else {
                        passwordLengthSeekBar.progress = 4
                    }
                }

                // The label reads the bar's progress instead of the progress argument, so it shows
                // the value after the minimum has been applied.
                currentValueText.text = passwordLengthSeekBar.progress.toString()

                // A new secret is requested only for changes the user makes, so changes set from
                // code, including the minimum being applied, do not regenerate.
                if (fromUser) {
                    listener.onGenerateRequested(true, null)
                    listener.onGeneratorChanged()
                }
            }
        }
    }

    fun createPassphraseWordsListener(
        passphraseWordsSeekBar: BeltatecSeekBar,
        currentValueText: TextView
    ): EmptySeekBarListener {
        // Unlike the length listener, this one never requests generation. It reports every change,
        // including ones set from code.
        return object : EmptySeekBarListener() {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                //You can't have a passphrase with less than 3 words
                if (progress < 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        passphraseWordsSeekBar.setProgress(3, true)
                    } else {
                        passphraseWordsSeekBar.progress = 3
                    }
                }

                // This reads the bar after the minimum of 3 has been applied, so a drag to 1 shows
                // "3".
                currentValueText.text = passphraseWordsSeekBar.progress.toString()

                listener.onGeneratorChanged()
            }
        }
    }

    /**
     * Stores all seven values so that the getters above return them the next time the screen is
     * built.
     */
    fun saveGeneratorSettings(
        passwordLength: Int,
        passphraseWords: Int,
        digitsCount: Int,
        capsCount: Int,
        symbolsCount: Int,
        separatorIndex: Int,
        mode: Int
    ) {
        prefs.previousPasswordLength = passwordLength
        prefs.previousPassphraseWordCount = passphraseWords
        prefs.previousPasswordDigits = digitsCount
        prefs.previousPasswordCapitals = capsCount
        prefs.previousPasswordSymbols = symbolsCount
        prefs.previousPassphraseSeparator = separatorIndex
        prefs.previousPasswordType = mode
    }

    /**
     * onGenerateRequested receives true and a null stepper from the length listener, and
     * onGeneratorChanged follows it there.
     */
    interface GeneratorListener {
        fun onGenerateRequested(userTriggered: Boolean, stepper: BeltatecStepper?)

        fun onGeneratorChanged()
    }
}
