package cz.tallevio.s7plchmilogo.ownimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the own images that Iosettings.saveToInternalStorage writes to the private dirs "list"
 * (icon size) and "hmi" (graphic panel size), and keeps the counter that names new images.
 * Vlastni obrazky ulozene v privatnim adresari aplikace.
 */
public class OwnImageUtility {

	private static final String PREFS = "S7PLCHMIownimage";
	private static final String KEY_NAME = "S7PLCHMIownimagename";

	private final Context context;

	public OwnImageUtility(Context context) {
		this.context = context;
	}

	public ArrayList<OwnImageInfo> getHmiListImageInfo() {
		return readImages("list");
	}

	public ArrayList<OwnImageInfo> getHmiOwnImageInfo() {
		return readImages("hmi");
	}

	/** Name for the next saved image: the stored counter, 1 at the first image. */
	public int getNewName() {
		SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return pref.getInt(KEY_NAME, 0) + 1;
	}

	/** Remembers that name is used, so getNewName gives the one after it. */
	public void saveNewName(int name) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_NAME, name);
		editor.commit();
	}

	private ArrayList<OwnImageInfo> readImages(String dir) {
		ArrayList<OwnImageInfo> images = new ArrayList<>();
		File[] files = context.getDir(dir, Context.MODE_PRIVATE).listFiles();
		if (files == null) {
			return images;
		}
		for (File file : files) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				images.add(new OwnImageInfo(file.getName(), bitmap));
			}
		}
		return images;
	}
}
