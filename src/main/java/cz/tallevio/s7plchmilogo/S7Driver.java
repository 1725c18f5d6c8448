package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;
import java.util.List;

// SKELETON - to be written (issue 5)
public class S7Driver extends Thread {
	public S7Driver(MainAdapter adapter, List<IO> listio, ListView listview, String host, String slot, String rack, String port, Button btncon, Context context) { }
	public S7Driver(HMI_runtime_Canvas canvas, String host, String slot, String rack, String port, Context context) { }
	public void prepareforexit() { }
}
