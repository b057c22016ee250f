// Stand-in for Mobile Vision's TextRecognizer: reads the frame's bytes up to a zero byte as the text.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer extends Detector<TextBlock> {
	@Override
	public SparseArray<TextBlock> detect(Frame frame) {
		SparseArray<TextBlock> items = new SparseArray<TextBlock>();
		String text = new String(frame.getGrayscaleImageData().array(), StandardCharsets.UTF_8).split("\0", 2)[0];
		// Unlike Mobile Vision, no image is read: blank lines split blocks, line breaks split
		// lines, and horizontal spaces split words.
		for (String block : text.strip().split("\\s*\\R\\h*\\R\\s*")) {
			String[] lineValues = block.split("\\h*\\R\\h*");
			List<Text> lines = new ArrayList<Text>();
			for (String line : lineValues) {
				List<Text> words = new ArrayList<Text>();
				for (String word : line.split("\\h+")) {
					words.add(new Text(word, List.of()));
				}
				lines.add(new Text(line, words));
			}
			if (!block.isEmpty()) {
				items.append(items.size(), new TextBlock(String.join("\n", lineValues), lines));
			}
		}
		return items;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public TextRecognizer build() {
			return new TextRecognizer();
		}
	}
}
