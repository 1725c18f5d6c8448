package cz.tallevio.s7plchmilogo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings list: every IO row (label and LOGO! address), add, edit through Iosettings, delete,
 * and the PLC connection (address, port, slot, rack). Started for result 50; leaving always
 * gives RESULT_OK, so the caller restarts.
 * Seznam IO a nastaveni PLC.
 */
public class Iosumlist extends AppCompatActivity {
	static String tag = "S7Driver";

	databaze db = new databaze(this);

	ListView listview_iosumlist;
	ArrayAdapter<String> adapter;
	IO[] listio;

	EditText iosumlist_plcaddress;
	EditText iosumlist_plcport;
	EditText iosumlist_plcslot;
	EditText iosumlist_plcrack;
	// radek PLC: id, label, skupina, typ se nemeni / PLC row: id, label, group, type kept
	String[] plc = new String[8];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iosumlist);
		// volajici se po navratu vzdy restartuje / the caller restarts whenever this returns
		setResult(Activity.RESULT_OK);

		iosumlist_plcaddress = (EditText) findViewById(R.id.iosumlist_plcaddress);
		iosumlist_plcport = (EditText) findViewById(R.id.iosumlist_plcport);
		iosumlist_plcslot = (EditText) findViewById(R.id.iosumlist_plcslot);
		iosumlist_plcrack = (EditText) findViewById(R.id.iosumlist_plcrack);

		// PLC sloupce: 3 adresa, 4 port, 5 slot, 6 rack / columns 3 address, 4 port, 5 slot, 6 rack
		db.open();
		Cursor c = db.readPLC();
		if (c.moveToFirst()) {
			for (int i = 0; i < 8; i++) plc[i] = c.getString(i);
		}
		c.close();
		db.close();
		iosumlist_plcaddress.setText(plc[3]);
		iosumlist_plcport.setText(plc[4]);
		iosumlist_plcslot.setText(plc[5]);
		iosumlist_plcrack.setText(plc[6]);

		((Button) findViewById(R.id.button_iosumlist_saveplc)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// paty sloupec (plcrack) drzi slot, sesty rack / the fifth value holds the slot, the sixth the rack
				db.open();
				db.updatePLC(plc[0], plc[1], plc[2], iosumlist_plcaddress.getText().toString(),
						iosumlist_plcport.getText().toString(), iosumlist_plcslot.getText().toString(),
						iosumlist_plcrack.getText().toString(), plc[7]);
				db.close();
			}
		});

		((Button) findViewById(R.id.button_iosumlist_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// vychozi hodnoty jako runfirstime / the defaults runfirstime uses
				db.open();
				db.createIO("Q1", "DB1.DBX1064.0", "1", "0", "0", "0", "0;1", "1", "1", "0", "1");
				// createIO vraci 1, nove id je nejvyssi / createIO returns 1, the new id is the highest
				int id = 0;
				for (IO io : db.readIOlist()) id = Math.max(id, io.getid());
				db.close();
				openio(id);
			}
		});

		listview_iosumlist = (ListView) findViewById(R.id.listview_iosumlist);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listview_iosumlist.setAdapter(adapter);
		listview_iosumlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				openio(listio[i].getid());
			}
		});
		listview_iosumlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				final String id = String.valueOf(listio[i].getid());
				new AlertDialog.Builder(Iosumlist.this)
						.setTitle(adapter.getItem(i))
						.setMessage(R.string.iosumlist_delete)
						.setPositiveButton(R.string.iosumlist_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								db.open();
								db.deleteIO(id);
								db.close();
								initlist();
							}
						})
						.setNegativeButton(R.string.iosumlist_no, null)
						.show();
				return true;
			}
		});
		initlist();
	}

	private void openio(int id) {
		Log.d(tag, "Iosumlist open " + id);
		Intent intent = new Intent(this, Iosettings.class);
		intent.putExtra("dbioid", id);
		startActivityForResult(intent, 1);
	}

	// nacte IO z databaze: label a adresa LOGO! / reads the IO rows: label and LOGO! address
	private void initlist() {
		db.open();
		listio = db.readIOlist();
		db.close();
		if (listio == null) listio = new IO[0];
		adapter.clear();
		for (IO io : listio) {
			adapter.add(io.getlabel() + "   " + AddressLogo.ofio(io));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// po Iosettings znovu nacist / refresh when Iosettings returns
		initlist();
	}
}
