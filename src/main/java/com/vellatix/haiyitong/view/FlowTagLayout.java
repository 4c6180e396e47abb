package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow of tags (a FlowLayout); the tag listeners of interfacelistener name it as their parent.
 */
public class FlowTagLayout extends FlowLayout {

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
