package com.vellatix.haiyitong.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji from what is typed or pasted. The emoji filter is kept in front of
 * whatever filters are set later, so a length filter set by a caller does not remove it.
 */
public class ContainsEmojiEditText extends EditText {

	/**
	 * Static, because TextView's constructor already calls setFilters before the fields of this
	 * class are set.
	 */
	private static final InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			boolean hasEmoji = false;
			for (int i = start; i < end; i++) {
				if (isEmojiCharacter(source.charAt(i))) {
					hasEmoji = true;
					break;
				}
			}
			if (!hasEmoji) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (!isEmojiCharacter(c)) {
					sb.append(c);
				}
			}
			return sb.toString();
		}
	};

	public ContainsEmojiEditText(Context context) {
		super(context);
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setFilters(InputFilter[] filters) {
		for (InputFilter f : filters) {
			if (f == EMOJI_FILTER) {
				super.setFilters(filters);
				return;
			}
		}
		InputFilter[] all = new InputFilter[filters.length + 1];
		all[0] = EMOJI_FILTER;
		System.arraycopy(filters, 0, all, 1, filters.length);
		super.setFilters(all);
	}

	/**
	 * Surrogate halves (characters outside the BMP, where emoji live), the BMP symbol and dingbat
	 * blocks, the emoji variation selector and the zero-width joiner count as emoji.
	 */
	private static boolean isEmojiCharacter(char c) {
		return (c >= 0xD800 && c <= 0xDFFF)
				|| (c >= 0x2600 && c <= 0x27BF)
				|| c == 0xFE0F || c == 0x200D || c == 0x20E3;
	}
}
