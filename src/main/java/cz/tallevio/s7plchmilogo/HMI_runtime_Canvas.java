package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.tallevio.s7plchmilogo.ownimage.OwnImageInfo;
import cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Graficky panel: each IO's current-state icon at its x, y, its label (when screen labels are
 * "1") and, for types other than bit, its value, over the background image when one is set.
 * A touch on an icon asks HMI_runtime (broadcast, number "1") to open the command dialog for
 * that row. S7Driver updates the same rows and redraws the view.
 */
public class HMI_runtime_Canvas extends View {

	/** Radky IO; HMI_runtime.dialogaction reads them by the index the touch broadcasts. */
	public static IO[] iosum;

	private final boolean showlabel;
	private Bitmap background;
	private final List<OwnImageInfo> imagesInfo;
	// nactene ikony podle cisla / decoded icons by number
	private final HashMap<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HMI_runtime_Canvas(Context context, IO[] iosum) {
		super(context);
		HMI_runtime_Canvas.iosum = iosum;

		databaze db = new databaze(context);
		db.open();
		showlabel = db.getscreenlabel().equals("1");
		Uri image = db.getscreenimage();
		db.close();
		// prazdne Uri = bez pozadi / an empty Uri means no background
		if (image != null && !TextUtils.isEmpty(image.getPath())) {
			background = BitmapFactory.decodeFile(image.getPath());
		}

		// vlastni obrazky od 48, serazene jako v dialogu / own images from 48, sorted as the dialogs number them
		imagesInfo = new OwnImageUtility(context).getHmiOwnImageInfo();
		Collections.sort(imagesInfo);

		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	// ikona cisla number: vestavena pod 48, jinak vlastni obrazek, chybejici jako ikona 21
	private Bitmap icon(int number) {
		Bitmap bitmap = icons.get(number);
		if (bitmap == null) {
			if (number >= 48 && number - 48 < imagesInfo.size()) {
				bitmap = imagesInfo.get(number - 48).getBitmap();
			} else {
				String path = new Iconlist().pathicon(number < 48 ? number : 21);
				int id = getResources().getIdentifier(path, null, getContext().getPackageName());
				bitmap = BitmapFactory.decodeResource(getResources(), id);
			}
			icons.put(number, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		if (iosum == null) {
			return;
		}
		for (IO io : iosum) {
			int x = io.getsouradnice_x();
			int y = io.getsouradnice_y();
			Bitmap bitmap = icon(io.getstateicon());
			canvas.drawBitmap(bitmap, x, y, null);
			// texty pod ikonou / texts below the icon
			float line = y + bitmap.getHeight() + paint.getTextSize();
			if (showlabel) {
				canvas.drawText(io.getlabel(), x, line, paint);
				line = line + paint.getTextSize();
			}
			if (io.getiotype() != 1 && io.getvaluetext() != null) {
				canvas.drawText(io.getvaluetext(), x, line, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && iosum != null) {
			// posledni nakreslena ikona je nahore / the last drawn icon lies on top
			for (int i = iosum.length - 1; i >= 0; i--) {
				Bitmap bitmap = icon(iosum[i].getstateicon());
				int x = iosum[i].getsouradnice_x();
				int y = iosum[i].getsouradnice_y();
				if (new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight()).contains((int) event.getX(), (int) event.getY())) {
					Intent intent = new Intent("cz.tallevio.s7plchmi.HMI_RUNTIME");
					intent.putExtra("number", "1");
					intent.putExtra("message", String.valueOf(i));
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
					return true;
				}
			}
		}
		return true;
	}
}
