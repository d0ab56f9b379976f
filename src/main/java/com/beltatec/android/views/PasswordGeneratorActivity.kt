/*
 * Hosts a password and passphrase generator screen whose controls feed GeneratorPresenter, and
 * returns the chosen secret to the caller. Saved settings pick the starting mode, seek bar values,
 * stepper counts and separator. Stepper changes arrive through the GeneratorListener callbacks:
 * onGeneratorChanged debounces them, and onGenerateRequested keeps the stepper total within the
 * length. Each new secret updates the strength bar, and a change of strength level plays a
 * smoke-puff animation, either as an AnimationDrawable or as a manually queued frame sequence when
 * that fails. The action button stores the result and the current settings, then finishes.
 */
package com.beltatec.android.views

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.beltatec.android.R
import com.beltatec.android.adapter.DividerOption
import com.beltatec.android.presenter.GeneratorPresenter
import kotlin.math.min

/**
 * Acts as the listener for all three steppers, so one debounce timer and one balancing routine
 * serve them all.
 */
class PasswordGeneratorActivity : BaseActivity(), GeneratorPresenter.GeneratorListener {
    private val presenter = GeneratorPresenter(this)

    /**
     * Time of the latest stepper change, compared by isBrowserActivity to decide whether input has
     * settled.
     */
    private var lastChangeTime: Long = 0
    private var refreshScheduled = false
    /**
     * Round-robin position (0 digits, 1 capitals, 2 symbols) kept across calls, so trimming
     * resumes where the previous call stopped.
     */
    private var stepperIndex = 0
    /**
     * Starts null, so the first strength update always counts as a level change and plays the
     * puff.
     */
    internal var strengthLevel: PasswordStrength? = null

    private val generatedSecretTextView by lazy { findViewById<TextView>(R.id.generatedSecretTextView) }
    private val generatorViewPager by lazy { findViewById<BeltatecViewPager>(R.id.generatorViewPager) }
    private val digitsStepper by lazy { findViewById<BeltatecStepper>(R.id.digitsStepper) }
    private val capitalsStepper by lazy { findViewById<BeltatecStepper>(R.id.capitalsStepper) }
    private val symbolsStepper by lazy { findViewById<BeltatecStepper>(R.id.symbolsStepper) }
    private val passwordLengthSeekbar by lazy { findViewById<BeltatecSeekBar>(R.id.passwordLengthSeekbar) }
    private val passphraseWordsSeekbar by lazy { findViewById<BeltatecSeekBar>(R.id.passphraseWordsSeekbar) }
    private val passwordLengthCurrent by lazy { findViewById<TextView>(R.id.passwordLengthCurrent) }
    private val passphraseWordsCurrent by lazy { findViewById<TextView>(R.id.passphraseWordsCurrent) }
    private val charactersRadioButton by lazy { findViewById<RadioButton>(R.id.charactersRadioButton) }
    private val wordsRadioButton by lazy { findViewById<RadioButton>(R.id.wordsRadioButton) }
    private val passwordStrengthBar by lazy { findViewById<BeltatecPasswordStrengthBar>(R.id.passwordStrengthBar) }
    private val passwordGeneratorSmokePuff by lazy { findViewById<ImageView>(R.id.passwordGeneratorSmokePuff) }
    private val passwordGeneratorActionButton by lazy { findViewById<View>(R.id.passwordGeneratorActionButton) }
    private val passwordGeneratorActionButtonImage by lazy { findViewById<ImageView>(R.id.passwordGeneratorActionButtonImage) }
    private val passwordGeneratorActionButtonText by lazy { findViewById<TextView>(R.id.passwordGeneratorActionButtonText) }
    private val passphraseDividersSpinner by lazy { findViewById<Spinner>(R.id.passphraseDividersSpinner) }

    private val refreshHandler = Handler()
    private val puffHandler = Handler()
    private val frameHandler = Handler()

    private lateinit var puffFrames: TypedArray
    /**
     * Set when the animated background can't be applied; selects the frame-by-frame fallback in
     * updateStrengthLevel.
     */
    private var puffAnimationFailed = false
    private var puffFrameIndex = 0
    /**
     * Decoded frames waiting to be shown; addPuffFrame fills it and playPuffFrame drains it from
     * the front.
     */
    private val puffFrameQueue = mutableListOf<Drawable>()
    private var puffLoopRunning = false
    private var puffLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_generator)
        // Clearing FLAG_SECURE lets this window's content appear in screenshots and on non-secure
        // displays.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Recycled in onDestroy, so no frame may be read after that.
        puffFrames = resources.obtainTypedArray(R.array.puff_of_smoke_frames)

        generatedSecretTextView.typeface =
            Typeface.createFromAsset(context.assets, "fonts/RobotoMono-Medium.ttf")

        digitsStepper.setListener(this)
        capitalsStepper.setListener(this)
        symbolsStepper.setListener(this)

        try {
            passwordGeneratorSmokePuff
                .setBackgroundResource(R.drawable.puff_of_smoke_animation)
        } catch (error: Throwable) {
            puffAnimationFailed = true
        }

        // Saved mode 0 means the character-password page and any other value the passphrase page,
        // matching what returnResultAndFinish stores.
        val pagerId = if (presenter.getMode() == 0) R.id.generatorPasswordContainer else R.id.generatorPassphraseContainer
        val passwordLength = presenter.getPasswordLength()
        val passphraseWords = presenter.getPassphraseWords()
        val isCharacters = pagerId == R.id.generatorPasswordContainer

        charactersRadioButton.isChecked = true
        passphraseWordsSeekbar.progress = passphraseWords
        passphraseWordsCurrent.text = passphraseWords.toString()
        passwordLengthSeekbar.progress = passwordLength
        passwordLengthCurrent.text = passwordLength.toString()

        digitsStepper.value = presenter.getDigitsCount()
        capitalsStepper.value = presenter.getCapsCount()
        symbolsStepper.value = presenter.getSymbolsCount()

        charactersRadioButton.isChecked = isCharacters
        wordsRadioButton.isChecked = !isCharacters

        // Posting defers this setup to a later main-thread message after onCreate returns;
        // setCharacterMode at its end triggers the first generation.
        passwordStrengthBar.post {
            tintRadioButtons()
            bindSeekBarListeners()
            setupDividerSpinner()
            setCharacterMode(isCharacters)
        }

        // A missing extra becomes an empty string and is left to LoginAction.parseOrDefault to
        // resolve.
        val actionContext = intent?.extras?.getString("password_generator_context") ?: ""
        val action = LoginAction.parseOrDefault(actionContext)
        passwordGeneratorActionButtonImage
            .setImageDrawable(getDrawable(action.iconRes()))
        passwordGeneratorActionButtonImage
            .setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP)
        passwordGeneratorActionButtonText.text = getString(action.labelRes())
        passwordGeneratorActionButton.setOnClickListener {
            returnResultAndFinish()
        }

        generatedSecretTextView.setOnClickListener {
            copySecretToClipboard()
        }

        // Same copy as a tap; returning true marks the long press as consumed.
        generatedSecretTextView.setOnLongClickListener {
            copySecretToClipboard()
        }

        charactersRadioButton.setOnClickListener {
            setCharacterMode(true)
        }

        wordsRadioButton.setOnClickListener {
            setCharacterMode(false)
        }
    }

    override fun onDestroy() {
        // Drops pending debounce and frame-loading callbacks so none run on a destroyed activity
        // or read the recycled frames.
        refreshHandler.removeCallbacksAndMessages(null)
        frameHandler.removeCallbacksAndMessages(null)
        puffFrames.recycle()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.password_generator_options_menu, menu)
        val refreshItem = menu.findItem(R.id.refresh_item)
        refreshItem.icon?.setTint(ContextCompat.getColor(applicationContext, themeManager.getTitleColorRes()))
        refreshItem.setOnMenuItemClickListener {
            // The refresh item regenerates with the current settings without leaving the screen.
            redirectToInit()
            return@setOnMenuItemClickListener true
        }
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                // Up navigation returns RESULT_CANCELED, unlike the action button, which returns
                // RESULT_OK.
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Only the first change in a burst schedules a check; later ones just move lastChangeTime
     * forward and push the regeneration back.
     */
    override fun onGeneratorChanged() {
        lastChangeTime = System.currentTimeMillis()
        if (!refreshScheduled) {
            refreshScheduled = true
            refreshHandler.postDelayed({ isBrowserActivity() }, 250)
        }
    }

    /**
     * Regenerates from whichever mode is checked and shows the result with digits colorized; a
     * null result shows nothing and sets strength 0.
     */
    fun redirectToInit() {
        val isCharacterMode = charactersRadioButton.isChecked

        val result = if (isCharacterMode) {
            presenter.generatePassword(
                length = passwordLengthSeekbar.progress,
                digits = digitsStepper.value,
                capitals = capitalsStepper.value,
                symbols = symbolsStepper.value
            )
        } else {
            val words = passphraseWordsSeekbar.progress
            // Relies on the spinner adapter holding DividerOption items.
            val divider = (passphraseDividersSpinner.selectedItem as DividerOption).value
            presenter.generatePassphrase(words, divider)
        }

        generatedSecretTextView.text = themeManager.colorizeDigits(result?.password)
        updateStrengthLevel(result?.strength ?: 0)
    }

    /**
     * Regenerates only once more than 250 ms have passed since the last change, otherwise checks
     * again every 100 ms. Changes at 0 and 200 ms: checks at 250 (50), 350 (150) and 450 (250, not
     * above) wait, and 550 regenerates.
     */
    private fun isBrowserActivity() {
        if ((System.currentTimeMillis() - lastChangeTime) > 250) {
            refreshScheduled = false
            redirectToInit()
        } else {
            refreshHandler.postDelayed({ isBrowserActivity() }, 100)
        }
    }

    /**
     * Shows one queued frame every 40 ms and clears puffLoopRunning when the queue runs dry, so
     * addPuffFrame knows to restart it.
     */
    private fun playPuffFrame() {
        if (puffFrameQueue.isNotEmpty()) {
            passwordGeneratorSmokePuff
                .setImageDrawable(puffFrameQueue.removeAt(0))
            puffHandler.postDelayed({ playPuffFrame() }, 40)
        } else {
            puffLoopRunning = false
        }
    }

    /**
     * Loads frames one per message so decoding does not block the UI. The queue is capped at 10,
     * and when it is full loading retries after 40 ms. Reaching the last frame ends loading.
     */
    private fun addPuffFrame() {
        if (puffFrameQueue.size < 10) {
            if (puffFrameIndex < puffFrames.length()) {
                puffFrameQueue.add(context.getDrawable(puffFrames.getResourceId(puffFrameIndex, 0))!!)
                puffFrameIndex++
                if (!puffLoopRunning) {
                    puffHandler.post { playPuffFrame() }
                    puffLoopRunning = true
                }
                frameHandler.post { addPuffFrame() }
            } else {
                puffLoading = false
            }
        } else {
            frameHandler.postDelayed({ addPuffFrame() }, 40)
        }
    }

    private fun returnResultAndFinish() {
        val secret = generatedSecretTextView.text
        setResult(Activity.RESULT_OK, presenter.createResultIntent(secret, passwordStrengthBar.strength))

        // Settings are saved from the page actually shown, not from the radio buttons.
        val pagerId = generatorViewPager.currentPageID
        presenter.saveGeneratorSettings(
            mode = if (pagerId == R.id.generatorPasswordContainer) 0 else 1,
            passwordLength = passwordLengthSeekbar.progress,
            digitsCount = digitsStepper.value,
            capsCount = capitalsStepper.value,
            symbolsCount = symbolsStepper.value,
            passphraseWords = passphraseWordsSeekbar.progress,
            separatorIndex = passphraseDividersSpinner.selectedItemPosition
        )

        finish()
    }

    private fun copySecretToClipboard(): Boolean {
        val secret = generatedSecretTextView.text
        helper.copyText(secret.toString())
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        return true
    }

    private fun setCharacterMode(useCharacters: Boolean) {
        charactersRadioButton.isChecked = useCharacters
        wordsRadioButton.isChecked = !useCharacters
        generatorViewPager.slideToPage(
            if (useCharacters) R.id.generatorPasswordContainer else R.id.generatorPassphraseContainer
        )
        redirectToInit()
    }

    private fun updateStrengthLevel(strength: Int) {
        passwordStrengthBar.setStrength(strength)
        // Buckets the bar's strength into five levels by twenties after clamping to 0..99: 73
        // gives 3, 150 gives 99/20 = 4, and negatives give 0. PasswordStrength therefore needs at
        // least five values.
        val newStrengthLevel = PasswordStrength.values()[maxOf(min(passwordStrengthBar.strength, 99) / 20, 0)]
        val levelChanged = newStrengthLevel != strengthLevel
        if (levelChanged) {
            strengthLevel = newStrengthLevel
            if (puffAnimationFailed) {
                // Rewinds to the first frame. If a load is already running, clearing the queue
                // makes it continue from frame 0 instead of starting a second loader.
                puffFrameIndex = 0
                if (!puffLoading) {
                    puffLoading = true
                    frameHandler.post { addPuffFrame() }
                } else {
                    puffFrameQueue.clear()
                }
            } else {
                // Resetting visibility with restart=true rewinds the animation so it replays from
                // its first frame.
                passwordGeneratorSmokePuff.background.setVisible(false, true)
                (passwordGeneratorSmokePuff.background as AnimationDrawable).start()
            }
            // After 200 ms, hands the activity, the new level and a main-looper Handler to
            // PasswordStrengthRunnable.
            Handler(Looper.getMainLooper()).also { main ->
                Handler().postDelayed(PasswordStrengthRunnable(this, newStrengthLevel, main), 200)
            }
        }
    }

    private fun tintRadioButtons() {
        // The unchecked state comes first, so unchecked buttons get the neutral color and checked
        // ones the theme accent.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(this, R.color.radio_button_unchecked),
                ContextCompat.getColor(this, themeManager.getAccentColorRes())
            )
        )
        charactersRadioButton.buttonTintList = colorStateList
        wordsRadioButton.buttonTintList = colorStateList
    }

    private fun bindSeekBarListeners() {
        // The presenter builds the listeners, which are given the seek bar and the label that
        // shows its value.
        passwordLengthSeekbar.setOnSeekBarChangeListener(
            presenter.createPasswordLengthListener(
                passwordLengthSeekbar,
                passwordLengthCurrent
            )
        )

        passphraseWordsSeekbar.setOnSeekBarChangeListener(
            presenter.createPassphraseWordsListener(
                passphraseWordsSeekbar,
                passphraseWordsCurrent
            )
        )
    }

    /**
     * Excess is the stepper total minus the length. With characterMode false the length grows
     * first, capped at its max: digits 3, caps 3, symbols 3 with length 8 gives excess 1, so the
     * length becomes 9. Any excess left is taken one unit at a time from the steppers in rotation,
     * skipping a stepper at zero and the one passed in.
     */
    override fun onGenerateRequested(characterMode: Boolean, stepper: BeltatecStepper?) {
        // While the stepper counts exceed the length: grow the length if allowed, otherwise take from the other steppers in turn
        var charactersCount = digitsStepper.value + capitalsStepper.value + symbolsStepper.value
        charactersCount -= passwordLengthSeekbar.progress
        while (charactersCount > 0) {
            if (!characterMode) {
                if (passwordLengthSeekbar.progress < passwordLengthSeekbar.max) {
                    val increase = if (passwordLengthSeekbar.progress + charactersCount > passwordLengthSeekbar.max) {
                        passwordLengthSeekbar.max - passwordLengthSeekbar.progress
                    } else {
                        charactersCount
                    }
                    passwordLengthSeekbar.progress += increase
                    charactersCount -= increase
                    continue
                }
            }
            val targetStepper = when (stepperIndex) {
                0 -> digitsStepper
                1 -> capitalsStepper
                2 -> symbolsStepper
                else -> null
            }

            targetStepper?.also {
                if (it.value > 0 && it != stepper) {
                    charactersCount--
                    it.value--
                }
            }

            // Advances even when nothing was taken, so an empty or excluded stepper does not stall
            // the rotation.
            stepperIndex = (stepperIndex + 1) % 3
        }
    }

    private fun setupDividerSpinner() {
        val spinner = passphraseDividersSpinner
        // The selection is restored before the listener is attached.
        spinner.adapter = presenter.buildSeparatorOptions()

        spinner.setSelection(presenter.getSeparatorIndex())

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each separator choice regenerates the passphrase at once.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                redirectToInit()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    companion object
}
