package cz.tallevio.s7plchmilogo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Address picker in LOGO! terms, started by Iosettings with "ioaddress", "iotype", "iosetadress"
 * (3 single address, 10 to 16 slots, bits only) and "ikoeficient". OK returns the S7 address,
 * the iotype and the coefficient.
 * Vyber adresy v oznaceni LOGO!, vraci S7 adresu, typ a koeficient.
 */
public class Ioaddress_logo extends AppCompatActivity {
	static String tag = "S7Driver";

	int iotype;
	boolean slot;          // pozadavek na slot: jen bity / slot request: bits only
	List<String> areas = new ArrayList<String>();

	Spinner spinner_ioaddress_area;
	Spinner spinner_ioaddress_type;
	TextView tioaddress_type;
	TextView tioaddress_koeficient;
	EditText ioaddress_number;
	EditText ioaddress_koeficient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ioaddress_logo);

		Bundle extras = getIntent().getExtras();
		String ioaddress = extras.getString("ioaddress");
		slot = extras.getInt("iosetadress") >= 10;
		// sloty jsou vzdy bit / slots are always bits
		iotype = slot ? 1 : extras.getInt("iotype");
		Log.d(tag, "Ioaddress_logo " + ioaddress + " " + iotype);

		spinner_ioaddress_area = (Spinner) findViewById(R.id.spinner_ioaddress_area);
		spinner_ioaddress_type = (Spinner) findViewById(R.id.spinner_ioaddress_type);
		tioaddress_type = (TextView) findViewById(R.id.tioaddress_type);
		tioaddress_koeficient = (TextView) findViewById(R.id.tioaddress_koeficient);
		ioaddress_number = (EditText) findViewById(R.id.ioaddress_number);
		ioaddress_koeficient = (EditText) findViewById(R.id.ioaddress_koeficient);

		for (int a = 0; a < AddressLogo.AREAS.length; a++) {
			if (!slot || AddressLogo.isbitarea(a)) areas.add(AddressLogo.AREAS[a]);
		}
		areas.add("V");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_ioaddress_area.setAdapter(adapter);

		// aktualni adresa: oblast jsou pismena, zbytek cislo / current address: letters, then number
		String logo = new AddressLogo(iotype).addressToLogo(ioaddress).getLogoAddress();
		((TextView) findViewById(R.id.ioaddress_current)).setText(getString(R.string.ioaddress_current) + ": " + logo);
		String letters = logo.replaceAll("[^A-Z].*$", "");
		String area = letters.startsWith("V") ? "V" : letters;
		if (areas.contains(area)) spinner_ioaddress_area.setSelection(areas.indexOf(area));
		ioaddress_number.setText(logo.substring(letters.length()));
		if (iotype >= 1 && iotype <= 7) spinner_ioaddress_type.setSelection(iotype - 1);
		ioaddress_koeficient.setText(extras.getString("ikoeficient"));

		AdapterView.OnItemSelectedListener show = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				showobjects();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		};
		spinner_ioaddress_area.setOnItemSelectedListener(show);
		spinner_ioaddress_type.setOnItemSelectedListener(show);
		showobjects();

		((Button) findViewById(R.id.button_ioaddress_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int type = selectedtype();
				String address = new AddressLogo(type).logoToAddress((String) spinner_ioaddress_area.getSelectedItem(),
						ioaddress_number.getText().toString().trim());
				// cislo mimo rozsah nebo prazdne: zustava otevreno / out of range or empty: stay
				if (address == null) {
					Toast.makeText(Ioaddress_logo.this, getString(R.string.ioaddress_wrong), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent result = new Intent();
				result.putExtra("ioaddress", address);
				result.putExtra("iotype", type);
				result.putExtra("ikoeficient", ioaddress_koeficient.getText().toString());
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
	}

	/**
	 * Type from the area: bits 1, words 3 (5 kept when it came in), V as chosen, slots always 1.
	 * Typ podle oblasti, pro V podle vyberu.
	 */
	int selectedtype() {
		String area = (String) spinner_ioaddress_area.getSelectedItem();
		if (slot) return 1;
		if (area.equals("V")) return spinner_ioaddress_type.getSelectedItemPosition() + 1;
		if (AddressLogo.isbitarea(Arrays.asList(AddressLogo.AREAS).indexOf(area))) return 1;
		return iotype == 5 ? 5 : 3;
	}

	// typ jen pro V, koeficient jen pro slova / data type for V only, coefficient for words only
	private void showobjects() {
		int v = !slot && "V".equals(spinner_ioaddress_area.getSelectedItem()) ? View.VISIBLE : View.GONE;
		tioaddress_type.setVisibility(v);
		spinner_ioaddress_type.setVisibility(v);
		int type = selectedtype();
		int k = type == 3 || type == 5 ? View.VISIBLE : View.GONE;
		tioaddress_koeficient.setVisibility(k);
		ioaddress_koeficient.setVisibility(k);
	}
}
