// Stand-in for Mobile Vision: Text, a block, line or word.
package com.google.android.gms.vision.text;

import java.util.List;

/**
 * A class here; Mobile Vision's Text is an interface.
 */
public class Text {
	private final String value;
	private final List<Text> components;

	public Text(String value, List<Text> components) {
		this.value = value;
		this.components = components;
	}

	public String getValue() {
		return value;
	}

	public List<? extends Text> getComponents() {
		return components;
	}
}
