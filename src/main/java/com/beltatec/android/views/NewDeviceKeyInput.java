/*
 * Compound view that splits a 25-character key across five input blocks of five characters, after
 * a prefix field that stays disabled. Every block change reads the whole key back (spaces
 * stripped, cut to 25, upper-cased), spreads it again five per block and focuses the block holding
 * cursorPosition, so typing flows from block to block. cursorPosition is a key-wide offset shared
 * by the block callbacks, refreshBlocks and getFocus. Pressing the editor action on the fifth
 * block notifies the LastBlockListener.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;

import javax.inject.Inject;

public class NewDeviceKeyInput extends RelativeLayout
		implements BeltatecBaseInput.InputListener {

	//==============================================================================================
	// Class Members
	//==============================================================================================

	private static int maxKeyLength = 25;
	/**
	 * Characters per block; together with five blocks this makes up maxKeyLength.
	 */
	private static int blockSize = 5;
	private LastBlockListener listener;
	/**
	 * Key-wide caret offset from 0 to 25, plus one for a padding space.
	 */
	private int cursorPosition = 0;

	//==============================================================================================
	// View Members
	//==============================================================================================

	@Inject protected ThemeHelper themeColors;
	@Inject protected DisplayHelper dpConverter;
	private TextView header;
	private TextView showLargerLabel;
	private BeltatecBaseInput prefixInput;
	private BeltatecNewDeviceKeyInputBlock[] blocks;

	//==============================================================================================
	// Constructor
	//==============================================================================================

	public NewDeviceKeyInput(Context context, AttributeSet attrs) {
		super(context, attrs);

		BaseApplication.getComponent().inject(this);

		inflate(getContext(), R.layout.new_device_key_input, this);
		header = findViewById(R.id.new_device_key_header);
		showLargerLabel = findViewById(R.id.new_device_key_show_larger);
		prefixInput = findViewById(R.id.new_device_key_prefix);
		prefixInput.setEnabled(false);
		((EditText) (prefixInput.findViewById(R.id.edit_text))).setTypeface(Typeface
				.createFromAsset(context.getAssets(), "fonts/RobotoMono-Medium.ttf"));
		((EditText) (prefixInput.findViewById(R.id.edit_text))).setTextSize
				(TypedValue.COMPLEX_UNIT_DIP, 15);
		blocks = new BeltatecNewDeviceKeyInputBlock[] {
				(BeltatecNewDeviceKeyInputBlock) findViewById(R.id
						.new_device_key_first_block),
				(BeltatecNewDeviceKeyInputBlock) findViewById(R.id
						.new_device_key_second_block),
				(BeltatecNewDeviceKeyInputBlock) findViewById(R.id
						.new_device_key_third_block),
				(BeltatecNewDeviceKeyInputBlock) findViewById(R.id
						.new_device_key_fourth_block),
				(BeltatecNewDeviceKeyInputBlock) findViewById(R.id
						.new_device_key_fifth_block),
		};

		for(int i = 0; i < blocks.length; i++) {
			blocks[i].setListener(this);
			// Each block learns its starting offset in the whole key: 0, 5, 10, 15, 20.
			blocks[i].setBaseCursorPosition(i * blockSize);
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BeltatecBaseInput, 0, 0);
		try {
			// -1 marks the attribute as absent, leaving block padding untouched.
			int paddingPixelSize = (int) typedArray.getDimension(R.styleable.BeltatecBaseInput_inputPaddingBottom, -1);
			if(paddingPixelSize >= 0) {
				for(BeltatecNewDeviceKeyInputBlock block : blocks) {
					block.setEditTextPadding(paddingPixelSize);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			typedArray.recycle();
		}
	}

	//==============================================================================================
	// Interface Overrides
	//==============================================================================================

	@Override
	public void onTextChanged(int resourceId) {
		// A non-negative argument is taken as the new cursor position. A negative one is treated
		// as a deletion: the cursor steps back 2, and refreshBlocks is asked to trim.
		if(resourceId >= 0) {
			cursorPosition = resourceId;
		}
		else {
			cursorPosition -= 2;
		}

		refreshBlocks(resourceId < 0);
	}

	@Override
	public void onEditorAction(int resourceId) {
		if(resourceId == R.id.new_device_key_fifth_block) {
			if(listener != null) {
				listener.onLastBlockDone();
			}
		}
	}

	@Override
	public void onUnderlineChanged(int resourceId, boolean hasFocus) {
		cursorPosition = resourceId;
		String key = getNewDeviceKey();
		// A key that fills whole blocks without being full (5, 10, 15 or 20 characters) counts one
		// extra place for the caret. For example, length 10 becomes 11, so focus at position 11 is
		// allowed.
		if(key.length() > 0 && key.length() < maxKeyLength && key.length() % blockSize == 0) {
			key += " ";
		}
		// A focused cursor past the end of the text is pulled back to the end and the matching
		// block is refocused.
		if(hasFocus && (cursorPosition > key.length())) {
			cursorPosition = key.length();
			getFocus();
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		header.setTextColor(androidx.core.content.ContextCompat
				.getColor(getContext(), isEnabled ? themeColors.getAccentColorRes
						() : themeColors.getHintColorRes()));
		showLargerLabel.setVisibility(isEnabled ? GONE : VISIBLE);
		// The prefix stays disabled whatever state is requested.
		prefixInput.setEnabled(false);
		for(BeltatecNewDeviceKeyInputBlock block : blocks) {
			block.setEnabled(isEnabled);
		}
	}

	//==============================================================================================
	// Public Methods
	//==============================================================================================

	public void hideShowLarger() {
		showLargerLabel.setVisibility(GONE);
	}

	public void setListener(LastBlockListener listener) {
		this.listener = listener;
	}

	public void getFocus() {
		// This divides by blocks.length, which here equals blockSize (5). Cursor 5 gives (4)/5 =
		// 0, the first block; cursor 6 gives 1, the second; cursor 0 gives -1/5 = 0 by truncation.
		// Cursor 26 gives 5, which is clamped to 4.
		int sectorIndex = (cursorPosition - 1) / blocks.length;
		if(sectorIndex < 0) {
			sectorIndex = 0;
		}
		else if(sectorIndex >= blocks.length) {
			sectorIndex = blocks.length - 1;
		}
		blocks[sectorIndex].placeCursor(cursorPosition);
	}

	public String getNewDeviceKey() {
		String key = "";
		for(BeltatecNewDeviceKeyInputBlock block : blocks) {
			key = key.concat(block.getText());
		}
		// Strips the padding spaces that refreshBlocks inserts at block boundaries.
		key = key.replace(" ", "");
		if(key.length() > maxKeyLength) {
			key = key.substring(0, maxKeyLength);
		}
		return key.toUpperCase();
	}

	public void setNewDeviceKey(String newDeviceKey) {
		if(!StringUtils.isNullOrEmpty(newDeviceKey)) {
			int i = 0;
			// Fills blocks in 5-character chunks. Text left over after five blocks is appended to
			// the last one, so 27 characters put 7 in the fifth block until getNewDeviceKey cuts
			// the key to 25.
			while(i < blocks.length && newDeviceKey.length() > 0) {
				int len = Math.min(blockSize, newDeviceKey.length());
				blocks[i].setText(newDeviceKey.substring(0, len));
				newDeviceKey = newDeviceKey.substring(len);
				i++;
			}
			if(!StringUtils.isNullOrEmpty(newDeviceKey) && blocks != null && blocks.length > 0) {
				blocks[blocks.length - 1].append(newDeviceKey);
			}
		}
	}

	//==============================================================================================
	// Private Functions
	//==============================================================================================

	private void refreshBlocks(boolean wasDeleted) {
		String key = getNewDeviceKey();
		// After a deletion, a key longer than four characters loses its last character as well;
		// "ABCDEFG" becomes "ABCDEF".
		if(wasDeleted && key.length() > 4) {
			key = key.substring(0, key.length() - 1);
		}
		if(key.length() > 0 && key.length() < maxKeyLength && key.length() % blockSize == 0) {
			key += " ";
			// When the cursor is on a block boundary it jumps past the added space. With "ABCDE"
			// and cursor 5, the key becomes "ABCDE " and the cursor 6; the space lands in the
			// second block, and getFocus selects that block.
			if(cursorPosition % blockSize == 0) {
				cursorPosition = key.length();
			}
		}
		// Steps i through 0, 5, 10, 15, 20, so block i / 5 gets characters i to i + 5, or empty
		// text when the key is shorter.
		for(int i = 0; i < maxKeyLength; i += blockSize) {
			String text = key.length() > i ? key.substring(i, Math.min(i + blockSize, key.length
					())) : "";
			blocks[i / blockSize].setText(text);
		}
		getFocus();
	}

	//==============================================================================================
	// Interfaces
	//==============================================================================================

	public interface LastBlockListener {
		void onLastBlockDone();
	}
}
