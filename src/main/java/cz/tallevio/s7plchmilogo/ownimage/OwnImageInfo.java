package cz.tallevio.s7plchmilogo.ownimage;

import android.graphics.Bitmap;

// SKELETON - to be written (issue 3)
public class OwnImageInfo implements Comparable<OwnImageInfo> {
	public String getName() { return null; }
	public Bitmap getBitmap() { return null; }
	@Override
	public int compareTo(OwnImageInfo o) { return 0; }
}
