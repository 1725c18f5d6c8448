package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.view.View;

// SKELETON - to be written (issue 6)
public class HMI_runtime_Canvas extends View {
	public static IO[] iosum;
	public HMI_runtime_Canvas(Context context, IO[] iosum) { super(context); HMI_runtime_Canvas.iosum = iosum; }
}
