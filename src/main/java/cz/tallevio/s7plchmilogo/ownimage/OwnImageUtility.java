package cz.tallevio.s7plchmilogo.ownimage;

import android.content.Context;
import java.util.ArrayList;

// SKELETON - to be written (issue 3)
public class OwnImageUtility {
	public OwnImageUtility(Context context) { }
	public ArrayList<OwnImageInfo> getHmiListImageInfo() { return new ArrayList<>(); }
	public ArrayList<OwnImageInfo> getHmiOwnImageInfo() { return new ArrayList<>(); }
	public int getNewName() { return 0; }
	public void saveNewName(int name) { }
}
