/*
 * Robolectric tests of the settings screens: adding, editing and deleting an IO row through
 * Iosumlist, Iosettings and the Ioaddress_logo picker; saving the PLC row that the connect button
 * reads; the AddressLogo mapping between data block addresses and LOGO names both ways; and the
 * picker's range checks. Screens hand data on through intents and results that the tests pass
 * along by hand: Iosumlist starts Iosettings with a dbioid, Iosettings starts the picker with
 * request code 3, and the picker's result intent goes back into Iosettings.onActivityResult. The
 * one databaze instance is opened and closed around each read.
 */
package cz.tallevio.s7plchmilogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final databaze db = new databaze(RuntimeEnvironment.getApplication());

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Selects every position whose item equals the text, then checks the selection, so a missing
	 * item fails here and not in a later assert.
	 */
	private static void pick(Activity a, int spinner, String item) {
		Spinner s = a.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
		}
		assertEquals(item, s.getSelectedItem());
	}

	/**
	 * Picker intent with the current address, its iotype, the iosetadress value and koeficient
	 * "1".
	 */
	private static Intent picker(String address, int iotype, int iosetadress) {
		return new Intent(RuntimeEnvironment.getApplication(), Ioaddress_logo.class)
				.putExtra("ioaddress", address).putExtra("iotype", iotype)
				.putExtra("iosetadress", iosetadress).putExtra("ikoeficient", "1");
	}

	private static String item(Iosumlist list, int i) {
		return (String) ((ListView) list.findViewById(R.id.listview_iosumlist)).getAdapter().getItem(i);
	}

	@Test
	public void addEditSaveAndDeleteIoRow() {
		Iosumlist list = Robolectric.buildActivity(Iosumlist.class).setup().get();
		// Add inserts a row first and passes its id as dbioid, as the single stored row's id
		// shows.
		list.findViewById(R.id.button_iosumlist_add).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Iosettings.class.getName(), started.intent.getComponent().getClassName());
		db.open();
		IO[] rows = db.readIOlist();
		db.close();
		assertEquals(1, rows.length);
		assertEquals(rows[0].getid(), started.intent.getIntExtra("dbioid", -1));

		Iosettings settings = Robolectric.buildActivity(Iosettings.class, started.intent).setup().get();
		// A new row's address button shows Q1.
		assertEquals("Q1", ((TextView) settings.findViewById(R.id.button_iosettings_address)).getText().toString());
		settings.findViewById(R.id.button_iosettings_address).performClick();
		ShadowActivity.IntentForResult pickIntent = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(3, pickIntent.requestCode);
		assertEquals(3, pickIntent.intent.getIntExtra("iosetadress", 0));

		Ioaddress_logo picker = Robolectric.buildActivity(Ioaddress_logo.class, pickIntent.intent).setup().get();
		assertEquals("Q", ((Spinner) picker.findViewById(R.id.spinner_ioaddress_area)).getSelectedItem());
		// AI with number 3 and koeficient 0.1; the cases below give AI2 as DB1.DBW1034, so AI3 one
		// word on is DB1.DBW1036, iotype 3.
		pick(picker, R.id.spinner_ioaddress_area, "AI");
		type(picker, R.id.ioaddress_number, "3");
		type(picker, R.id.ioaddress_koeficient, "0.1");
		picker.findViewById(R.id.button_ioaddress_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals("DB1.DBW1036", data.getStringExtra("ioaddress"));
		assertEquals(3, data.getIntExtra("iotype", 0));

		// Feeding the picker result back shows the LOGO name AI3, and saving stores the koeficient
		// as the row's multiplier "0.1".
		settings.onActivityResult(3, Activity.RESULT_OK, data);
		assertEquals("AI3", ((TextView) settings.findViewById(R.id.button_iosettings_address)).getText().toString());
		type(settings, R.id.iosettingsiolabel, "Tank");
		settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		db.open();
		IO io = db.readIOlist()[0];
		db.close();
		assertEquals("Tank", io.getlabel());
		assertEquals("DB1.DBW1036", io.getaddress());
		assertEquals(3, io.getiotype());
		assertEquals("0.1", io.getmultiplikator());

		// Iosumlist shows each row as label, three spaces, LOGO name.
		list.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		assertEquals("Tank   AI3", item(list, 0));

		ListView lv = list.findViewById(R.id.listview_iosumlist);
		// A long press asks first; the positive button deletes, after which readIOlist returns
		// null instead of an empty array and the adapter is empty.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		db.open();
		assertNull(db.readIOlist());
		db.close();
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void plcSettingsAreWhatConnectReads() {
		S7PLCHMILogo main = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
		// First start opens Iosumlist with request code 50, showing the seeded rows and slot "2".
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(50, started.requestCode);
		Iosumlist list = Robolectric.buildActivity(Iosumlist.class, started.intent).setup().get();
		assertEquals("Q1   Q1", item(list, 0));
		assertEquals("Q2   Q2", item(list, 1));
		assertEquals("2", ((EditText) list.findViewById(R.id.iosumlist_plcslot)).getText().toString());

		type(list, R.id.iosumlist_plcaddress, "127.0.0.1");
		type(list, R.id.iosumlist_plcport, "1102");
		type(list, R.id.iosumlist_plcslot, "1");
		type(list, R.id.iosumlist_plcrack, "3");
		// Saving writes the four edited fields into the PLC row.
		list.findViewById(R.id.button_iosumlist_saveplc).performClick();
		db.open();
		Cursor c = db.readPLC();
		assertTrue(c.moveToFirst());
		// sloupce, ktere cte tlacitko pripojeni / the columns the connect button reads
		assertEquals("127.0.0.1", c.getString(3));
		assertEquals("1102", c.getString(4));
		assertEquals("1", c.getString(5));
		assertEquals("3", c.getString(6));
		// Name, column 2 and column 7 keep their seeded values "PLC", "1" and "0".
		assertEquals("PLC", c.getString(1));
		assertEquals("1", c.getString(2));
		assertEquals("0", c.getString(7));
		db.close();

		list.onBackPressed();
		// Back returns RESULT_OK to the list screen.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void addressLogoEachAreaAndVMemory() {
		// Each case is iotype, data block address, LOGO name, and an optional fourth entry for
		// addresses that map to a name but not back; e.g. I1 is DB1.DBX1024.0 and I9 is
		// DB1.DBX1025.0, eight inputs per byte, so I64 ends at 1031.7.
		String[][] cases = {
				{"1", "DB1.DBX1024.0", "I1"}, {"1", "DB1.DBX1025.0", "I9"}, {"1", "DB1.DBX1031.7", "I64"},
				{"3", "DB1.DBW1034", "AI2"}, {"1", "DB1.DBX1064.0", "Q1"}, {"1", "DB1.DBX1064.1", "Q2"},
				{"5", "DB1.DBW1072", "AQ1"}, {"1", "DB1.DBX1117.7", "M112"}, {"3", "DB1.DBW1244", "AM64"},
				{"1", "DB1.DBX1246.0", "NI1"}, {"3", "DB1.DBW1262", "NAI1"}, {"1", "DB1.DBX1405.7", "NQ128"},
				{"3", "DB1.DBW1468", "NAQ32"}, {"1", "DB1.DBX10.3", "V10.3"}, {"2", "DB1.DBB5", "VB5"},
				{"3", "DB1.DBW20", "VW20"}, {"6", "DB1.DBD30", "VD30"}, {"7", "DB1.DBD1040", "VD1040", "-"},
				{"3", "DB1.DBW1033", "VW1033", "-"}, {"1", "DB1.DBX1032.0", "V1032.0", "-"}};
		for (String[] k : cases) {
			AddressLogo a = new AddressLogo(Integer.parseInt(k[0]));
			// addressToLogo returns the same object, so calls can be chained.
			assertSame(a, a.addressToLogo(k[1]));
			assertEquals(k[1], k[2], a.getLogoAddress());
			// zpet; V nad 850 neexistuje / and back; V above 850 does not exist
			String area = k[2].replaceAll("[^A-Z].*$", "");
			assertEquals(k[2], k.length > 3 ? null : k[1],
					a.logoToAddress(area.startsWith("V") ? "V" : area, k[2].substring(area.length())));
		}
		// An empty address gives an empty LOGO name.
		assertEquals("", new AddressLogo(1).addressToLogo("").getLogoAddress());
	}

	@Test
	public void pickerRefusesOutOfRangeAndSlotsOfferBitsOnly() {
		Ioaddress_logo p = Robolectric.buildActivity(Ioaddress_logo.class, picker("DB1.DBX1064.0", 1, 3)).setup().get();
		// Each entry is refused with a toast and the picker stays open: Q 0 and 65, NAQ 33, an
		// empty number, V byte 851, V bit 8, and a V bit address without a bit part.
		String[][] wrong = {{"Q", "65"}, {"Q", "0"}, {"NAQ", "33"}, {"I", ""}, {"V", "851.0"}, {"V", "10.8"}, {"V", "10"}};
		for (String[] w : wrong) {
			// Resetting makes the toast read below belong to this case only.
			ShadowToast.reset();
			pick(p, R.id.spinner_ioaddress_area, w[0]);
			type(p, R.id.ioaddress_number, w[1]);
			p.findViewById(R.id.button_ioaddress_ok).performClick();
			assertEquals(w[0] + w[1], p.getString(R.string.ioaddress_wrong), ShadowToast.getTextOfLatestToast());
			assertFalse(p.isFinishing());
		}
		// V slovo: posledni platny bajt 849 / V word: last valid byte 849
		pick(p, R.id.spinner_ioaddress_area, "V");
		((Spinner) p.findViewById(R.id.spinner_ioaddress_type)).setSelection(2);
		type(p, R.id.ioaddress_number, "850");
		p.findViewById(R.id.button_ioaddress_ok).performClick();
		assertFalse(p.isFinishing());
		type(p, R.id.ioaddress_number, "849");
		p.findViewById(R.id.button_ioaddress_ok).performClick();
		// 849 is accepted and returned as the word address DB1.DBW849.
		assertEquals("DB1.DBW849", shadowOf(p).getResultIntent().getStringExtra("ioaddress"));

		Ioaddress_logo s = Robolectric.buildActivity(Ioaddress_logo.class, picker("", 0, 12)).setup().get();
		Spinner areas = s.findViewById(R.id.spinner_ioaddress_area);
		// iosetadress 12 cuts the areas to six, none analog, as the loop checks.
		assertEquals(6, areas.getCount());
		for (int i = 0; i < areas.getCount(); i++) assertFalse(((String) areas.getItemAtPosition(i)).startsWith("A")
				|| ((String) areas.getItemAtPosition(i)).startsWith("NA"));
		pick(s, R.id.spinner_ioaddress_area, "V");
		type(s, R.id.ioaddress_number, "7.2");
		s.findViewById(R.id.button_ioaddress_ok).performClick();
		// V 7.2 gives the bit address DB1.DBX7.2 with iotype 1.
		assertEquals("DB1.DBX7.2", shadowOf(s).getResultIntent().getStringExtra("ioaddress"));
		assertEquals(1, shadowOf(s).getResultIntent().getIntExtra("iotype", 0));
	}
}
