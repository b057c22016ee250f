// Stand-in for Mobile Vision: TextBlock.
package com.google.android.gms.vision.text;

import java.util.List;

public class TextBlock extends Text {
	public TextBlock(String value, List<Text> lines) {
		super(value, lines);
	}
}
