package cz.tallevio.s7plchmilogo.ownimage;

import android.graphics.Bitmap;

/**
 * One own image: its file name (a number given by OwnImageUtility.getNewName) and its bitmap.
 * Sorting compares the names as numbers, so own image 48 + k is always the k-th saved image.
 */
public class OwnImageInfo implements Comparable<OwnImageInfo> {

	private final String name;
	private final Bitmap bitmap;

	public OwnImageInfo(String name, Bitmap bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int compareTo(OwnImageInfo other) {
		try {
			return Long.compare(Long.parseLong(name), Long.parseLong(other.name));
		} catch (NumberFormatException e) {
			// jmeno neni cislo: abecedne
			return name.compareTo(other.name);
		}
	}
}
