package cz.tallevio.s7plchmilogo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.xingshuangs.iot.protocol.s7.enums.EPlcType;
import com.github.xingshuangs.iot.protocol.s7.service.S7PLC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spojeni s PLC ve vlastnim vlakne: cte stavy vsech IO, zapisuje cekajici prikazy a obnovuje seznam
 * nebo platno. / The link to the PLC in its own thread: each cycle reads every IO row, writes the
 * pending commands and refreshes the list (S7PLCHMILogo) or the canvas (HMI_runtime).
 */
public class S7Driver extends Thread {

	static String tag = "S7Driver";

	// prikazy z dialogu v poradi tlacitek / the dialog commands, in button order
	private static final List<String> COMMANDS = Arrays.asList("1;0;0", "0;1;0", "0;0;1");

	// slot adresy pro kazdy prikaz, podle akce 1 az 8 / address slot of each command, by action 1 to 8
	private static final int[][] COMMANDSLOT = { null,
			{2, 3, -1}, {3, 4, -1}, {3, 4, 5}, {4, 5, 6}, {3, 2, -1}, {4, 3, -1}, {3, 4, -1}, {4, 5, -1} };

	// stavove sloty {slot, ikona} v poradi priority: porucha, chod / vlevo / vpravo / otevreno,
	// zavreno, mistni / status slots {slot, icon} in priority order: error, run / left / right /
	// open, close, local; none set gives icon 0 (stop or close)
	private static final int[][][] STATUSSLOT = { null,
			{{1, 2}, {0, 1}},                      // 1 drive: run, error
			{{1, 2}, {0, 1}, {2, 3}},              // 2 drive local: run, error, local
			{{2, 3}, {0, 1}, {1, 2}},              // 3 two-way: left, right, error
			{{2, 3}, {0, 1}, {1, 2}, {3, 4}},      // 4 two-way local: left, right, error, local
			{{1, 2}, {0, 1}},                      // 5 dumper: open, error
			{{1, 2}, {0, 1}, {2, 3}},              // 6 dumper local: open, error, local
			{{2, 2}, {1, 1}, {0, 0}},              // 7 valve: close, open, error
			{{2, 2}, {1, 1}, {0, 0}, {3, 3}} };    // 8 valve local: close, open, error, local

	// slot mistniho rezimu / local status slot (actions 2, 4, 6, 8)
	private static final int[] LOCALSLOT = {-1, -1, 2, -1, 3, -1, 2, -1, 3};

	private final String host, slot, rack, port;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MainAdapter adapter;
	private List<IO> listio;
	private Button btncon;
	private HMI_runtime_Canvas canvas;
	private S7PLC plc;
	// adresy tlacitkovych impulzu, vraci se na 0 v dalsim cyklu / push-button pulses to put back to 0
	private final List<String> pulses = new ArrayList<>();
	private volatile boolean running = true;

	/** Seznam / list screen (S7PLCHMILogo). */
	public S7Driver(MainAdapter adapter, List<IO> listio, ListView listview, String host, String slot, String rack, String port, Button btncon, Context context) {
		this.adapter = adapter;
		this.listio = listio;
		this.btncon = btncon;
		this.host = host;
		this.slot = slot;
		this.rack = rack;
		this.port = port;
		this.context = context;
	}

	/** Graficky panel / graphic screen (HMI_runtime): rows from HMI_runtime_Canvas.iosum. */
	public S7Driver(HMI_runtime_Canvas canvas, String host, String slot, String rack, String port, Context context) {
		this(null, HMI_runtime_Canvas.iosum == null ? new ArrayList<IO>() : Arrays.asList(HMI_runtime_Canvas.iosum),
				null, host, slot, rack, port, null, context);
		this.canvas = canvas;
	}

	/** Jen pozada vlakno o konec / only asks the thread to stop; the thread itself closes the link. */
	public void prepareforexit() {
		running = false;
	}

	@Override
	public void run() {
		String failure = null;
		try {
			plc = new S7PLC(EPlcType.S300, host, Integer.parseInt(port), Integer.parseInt(rack), Integer.parseInt(slot));
			plc.connect();
			Log.i(tag, "connected " + host + ":" + port);
			if (btncon != null) {
				handler.post(new Runnable() {
					public void run() { btncon.setText(R.string.odpojit); }
				});
			} else {
				title(context.getString(R.string.pripojeno));
			}
			while (running) {
				releasepulses();
				for (IO io : new ArrayList<IO>(listio)) {
					readio(io);
				}
				for (IO io : new ArrayList<IO>(listio)) {
					if (io.getactivecommand() == 1) {
						writeio(io);
						io.setactivecommand(0);
					}
				}
				if (adapter != null) {
					handler.post(new Runnable() {
						public void run() { adapter.notifyDataSetChanged(); }
					});
				} else {
					canvas.postInvalidate();
				}
				Thread.sleep(200);
			}
			releasepulses();
		} catch (Exception e) {
			Log.e(tag, "S7 driver - exception " + e);
			failure = context.getString(R.string.chybaspojeni);
		}
		if (plc != null) {
			plc.close();
		}
		// konec: tlacitko Pripojit nebo titulek Nepripojeno / end: connect text or not-connected title
		final String message = failure;
		handler.post(new Runnable() {
			public void run() {
				if (btncon != null) {
					btncon.setText(R.string.connect);
				}
				if (message != null) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
		if (btncon == null) {
			title(context.getString(R.string.nepripojeno));
		}
	}

	// titulek grafickeho panelu / title of the graphic screen (HMI_runtime's receiver, number "0")
	private void title(String message) {
		Intent intent = new Intent("cz.tallevio.s7plchmi.HMI_RUNTIME");
		intent.putExtra("number", "0");
		intent.putExtra("message", message);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	// impulzy z minuleho cyklu zpet na 0, jako pusteni tlacitka / last cycle's pulses back to 0, as a
	// released push button
	private void releasepulses() {
		for (String address : pulses) {
			plc.writeBoolean(address, false);
		}
		pulses.clear();
	}

	private static String slotaddress(String[] parts, int index) {
		return index >= 0 && index < parts.length ? parts[index].trim() : "";
	}

	// cteni jednoho IO / reads one IO row
	private void readio(IO io) {
		String[] parts = io.getaddress().split(";");
		int action = io.getaction();
		if (action == 0) {
			String address = slotaddress(parts, 0);
			if (address.isEmpty()) {
				return;
			}
			int state = 0;
			switch (io.getiotype()) {
				case 1: boolean bit = plc.readBoolean(address); io.setvalue(bit ? "1" : "0"); state = bit ? 1 : 0; break;
				case 2: io.setvalue(String.valueOf(plc.readByte(address))); break;
				case 3: io.setvalue(String.valueOf(plc.readInt16(address))); break;
				case 4: io.setvalue(String.valueOf(plc.readInt32(address))); break;
				case 5: io.setvalue(String.valueOf(plc.readUInt16(address))); break;
				case 6: io.setvalue(String.valueOf(plc.readUInt32(address))); break;
				case 7: io.setvalue(String.valueOf(plc.readFloat32(address))); break;
				default: break;
			}
			io.setstate(state);
			return;
		}
		if (action < 1 || action > 8) {
			return;
		}
		boolean[] status = new boolean[7];
		for (int[] s : STATUSSLOT[action]) {
			String address = slotaddress(parts, s[0]);
			status[s[0]] = !address.isEmpty() && plc.readBoolean(address);
		}
		int state = 0;
		for (int[] s : STATUSSLOT[action]) {
			if (status[s[0]]) {
				state = s[1];
				break;
			}
		}
		io.setstate(state);
		if (LOCALSLOT[action] >= 0) {
			io.setlocalactive(status[LOCALSLOT[action]] ? 1 : 0);
		}
	}

	// zapis cekajiciho prikazu / writes the pending command of one IO row
	private void writeio(IO io) {
		String[] parts = io.getaddress().split(";");
		int action = io.getaction();
		int command = COMMANDS.indexOf(io.getcommand());
		if (action == 0) {
			String address = slotaddress(parts, 0);
			if (address.isEmpty()) {
				return;
			}
			switch (io.getiotype()) {
				case 1:
					if (command == 0) plc.writeBoolean(address, false);
					if (command == 1) plc.writeBoolean(address, true);
					break;
				case 2: plc.writeByte(address, (byte) io.getycomm()); break;
				case 3: plc.writeInt16(address, (short) io.getycomm()); break;
				case 4: plc.writeInt32(address, io.getycomm()); break;
				case 5: plc.writeUInt16(address, io.getycomm()); break;
				case 6: plc.writeUInt32(address, io.getycomml()); break;
				case 7: plc.writeFloat32(address, io.getycommf()); break;
				default: break;
			}
			return;
		}
		if (action < 1 || action > 8 || command < 0) {
			return;
		}
		String address = slotaddress(parts, COMMANDSLOT[action][command]);
		if (!address.isEmpty()) {
			plc.writeBoolean(address, true);
			pulses.add(address);
		}
	}
}
