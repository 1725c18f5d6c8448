package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.List;

// SKELETON - to be written (issue 3)
public class MainAdapter extends ArrayAdapter<IO> {
	public MainAdapter(Context context, int resource, List<IO> objects) { super(context, resource, objects); }
}
