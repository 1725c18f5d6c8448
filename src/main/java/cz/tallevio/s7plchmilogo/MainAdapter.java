package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.tallevio.s7plchmilogo.ownimage.OwnImageInfo;
import cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the IO list (list_row): label, the address in LOGO! terms or, once polled, the value,
 * and the icon of the current state. Icons below 48 are built in, from 48 the own images in
 * sorted order, as the dialogs number them.
 */
public class MainAdapter extends ArrayAdapter<IO> {

	private final int resource;
	private final List<OwnImageInfo> imagesInfo;

	public MainAdapter(Context context, int resource, List<IO> objects) {
		super(context, resource, objects);
		this.resource = resource;
		imagesInfo = new OwnImageUtility(context).getHmiListImageInfo();
		Collections.sort(imagesInfo);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		IO io = getItem(position);
		TextView label = (TextView) row.findViewById(R.id.list_rowlabel);
		TextView value = (TextView) row.findViewById(R.id.list_rowvalue);
		ImageView icon = (ImageView) row.findViewById(R.id.list_rowicon);

		label.setText(io.getlabel());
		if (io.getvalue() != null) {
			value.setText(io.getvaluetext());
		} else {
			value.setText(AddressLogo.ofio(io));
		}

		int number = io.getstateicon();
		if (number < 48) {
			Context context = getContext();
			icon.setImageResource(context.getResources().getIdentifier(new Iconlist().pathicon(number), null, context.getPackageName()));
		} else if (number - 48 < imagesInfo.size()) {
			icon.setImageBitmap(imagesInfo.get(number - 48).getBitmap());
		} else {
			icon.setImageResource(R.drawable.btn_radio_off);
		}
		return row;
	}
}
