/*
 * Integration tests that run S7Driver from the list and graphic screens against a real S7PLCServer
 * on a loopback port, with an S7PLC client, probe, reading and writing that server to see what the
 * app did. plc() writes the PLC and IO rows into the database before any activity starts,
 * connect() builds the list screen and clicks its connect button, and await() polls a condition in
 * real time while idling the main looper so UI updates posted from the driver thread land. stop()
 * runs after each test, asks the driver of whichever screen was built to exit and joins it, then
 * closes the probe and stops the server so threads and ports do not carry into later tests.
 */
package cz.tallevio.s7plchmilogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.github.xingshuangs.iot.protocol.s7.enums.EPlcType;
import com.github.xingshuangs.iot.protocol.s7.service.S7PLC;
import com.github.xingshuangs.iot.protocol.s7.service.S7PLCServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** S7Driver through the list and graphic screens, against an S7PLCServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class S7DriverTest {

    S7PLCServer server;
    S7PLC probe;
    S7PLCHMILogo list;
    HMI_runtime hmi;

    static int freeport() throws Exception {
        // Binding port 0 lets the system choose a free loopback port; the socket closes on return
        // so the server can bind the same port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    // PLC row at 127.0.0.1:port (slot 2, rack as given) and the IO rows; a server when serve
    int plc(String rack, boolean serve, String[]... rows) throws Exception {
        int port = freeport();
        if (serve) {
            server = new S7PLCServer(port);
            server.start();
            // The probe connects as an S300 with rack 0 and slot 2, the slot the PLC row also
            // gets.
            probe = new S7PLC(EPlcType.S300, "127.0.0.1", port, 0, 2);
        }
        databaze db = new databaze(RuntimeEnvironment.getApplication());
        db.open();
        // All fields go in as strings, port included, so a test can store a rack such as "x" that
        // is no number.
        db.createPLC("PLC", "1", "127.0.0.1", String.valueOf(port), "2", rack, "0");
        for (String[] r : rows) {
            // Each row array is label, address, iotype, command list, one further field, and the
            // multiplier (r[5], as the 12.5 → 125 test shows); the fixed "0" and "1" arguments are
            // the same for every row.
            db.createIO(r[0], r[1], r[2], "0", "0", "0", r[3], "1", "1", r[4], r[5]);
        }
        db.close();
        return port;
    }

    void await(Callable<Boolean> ok) throws Exception {
        // Up to 500 checks 20 ms apart, about 10 s; the final assert turns a timeout into a
        // failure.
        for (int i = 0; i < 500 && !ok.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok.call());
    }

    Button connect() {
        list = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        Button b = list.findViewById(R.id.Btnconnection);
        // The click reads the PLC row and starts the driver; callers wait for the button to switch
        // to the disconnect text, which marks a made connection.
        b.performClick();
        return b;
    }

    void tap(int row, int button) {
        ((ListView) list.findViewById(R.id.io_listiomain)).performItemClick(null, row, row);
        list.dialog.findViewById(button).performClick();
    }

    @After
    public void stop() throws Exception {
        // Only one screen is built per test, so the driver comes from whichever exists; join waits
        // up to 5 s for its thread to end.
        S7Driver d = list != null ? list.s7driver : hmi != null ? hmi.s7driver : null;
        if (d != null) {
            d.prepareforexit();
            d.join(5000);
        }
        if (probe != null) probe.close();
        if (server != null) server.stop();
    }

    // connect, poll a bit, On reaches the PLC, second click disconnects
    @Test
    public void connectPollCommandDisconnect() throws Exception {
        plc("0", true, new String[] {"Q1", "DB1.DBX1064.0", "1", "0;1", "0", "1"},
                new String[] {"Q2", "DB1.DBX1064.1", "1", "0;1", "0", "1"});
        Button b = connect();
        await(() -> b.getText().toString().equals(list.getString(R.string.odpojit)));

        // Q2's bit set in the server reaches listio row 1 as state 1, while Q1 stays 0.
        probe.writeBoolean("DB1.DBX1064.1", true);
        await(() -> list.listio.get(1).getstate() == 1);
        assertEquals(0, list.listio.get(0).getstate());

        // Pressing dialogbutton3 on Q1 writes Q1's bit true in the server.
        tap(0, R.id.dialogbutton3);
        await(() -> probe.readBoolean("DB1.DBX1064.0"));

        b.performClick();
        // A second click ends the driver thread and restores the connect text.
        await(() -> !list.s7driver.isAlive());
        assertEquals(list.getString(R.string.connect), b.getText().toString());
    }

    // 12.5 with multiplier 0.1 arrives as 125
    @Test
    public void valueWriteArrivesScaled() throws Exception {
        plc("0", true, new String[] {"W", "DB1.DBW1072", "3", "23", "0", "0.1"});
        Button b = connect();
        await(() -> b.getText().toString().equals(list.getString(R.string.odpojit)));
        ((ListView) list.findViewById(R.id.io_listiomain)).performItemClick(null, 0, 0);
        ((EditText) list.dialog.findViewById(R.id.dialogeditText1)).setText("12.5");
        // OK sends the number typed in dialogeditText1 for row 0.
        list.dialog.findViewById(R.id.dialogbuttonok).performClick();
        await(() -> probe.readInt16("DB1.DBW1072") == 125);
    }

    // a drive's Run sets its command slot 3 and the next cycle puts it back, as a push button
    @Test
    public void driveRunPulsesCommandSlot() throws Exception {
        // Four bit addresses and then empty slots; counting from 0, command slot 3 is
        // DB1.DBX1064.4.
        plc("0", true, new String[] {"M", "DB1.DBX1064.1;DB1.DBX1064.2;DB1.DBX1064.3;DB1.DBX1064.4;;;", "1", "5;6;9", "1", "1"});
        Button b = connect();
        await(() -> b.getText().toString().equals(list.getString(R.string.odpojit)));
        // error outranks run: icon 2
        probe.writeBoolean("DB1.DBX1064.1", true);
        probe.writeBoolean("DB1.DBX1064.2", true);
        // Both the first and the second bit set give state 2.
        await(() -> list.listio.get(0).getstate() == 2);

        tap(0, R.id.dialogbutton3);
        // Waiting for true and then for false proves the pulse: set by the click, cleared on a
        // later cycle, while DBX1064.3 ends false.
        await(() -> probe.readBoolean("DB1.DBX1064.4"));
        await(() -> !probe.readBoolean("DB1.DBX1064.4"));
        assertFalse(probe.readBoolean("DB1.DBX1064.3"));
    }

    // rack that is not a number; a refused connection ends with a message and the connect text
    @Test
    public void badRackAndRefusedConnection() throws Exception {
        int port = plc("x", false);
        Button b = connect();
        // Rack "x" fails before any driver exists: a toast asks to check rack and slot and
        // s7driver stays null.
        assertEquals("Please check rack and slot", ShadowToast.getTextOfLatestToast());
        assertNull(list.s7driver);

        databaze db = new databaze(RuntimeEnvironment.getApplication());
        db.open();
        // Rack becomes "0", but no server listens on the port, so the connection is refused.
        db.updatePLC("1", "PLC", "1", "127.0.0.1", String.valueOf(port), "2", "0", "0");
        db.close();
        b.performClick();
        // The driver ends by itself; idling then delivers its posted toast and the restored button
        // text.
        await(() -> !list.s7driver.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.connect), b.getText().toString());
        assertEquals(list.getString(R.string.chybaspojeni), ShadowToast.getTextOfLatestToast());
    }

    // menu_runtimeconnect connects the graphic screen (title) and disconnects it
    @Test
    public void graphicConnectSetsTitle() throws Exception {
        plc("0", true, new String[] {"Q1", "DB1.DBX1064.0", "1", "0;1", "0", "1"});
        hmi = Robolectric.buildActivity(HMI_runtime.class).setup().get();
        // The menu item toggles the connection, seen in the title as connected and then as not
        // connected.
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.menu_runtimeconnect));
        await(() -> hmi.getTitle().toString().equals(hmi.getString(R.string.pripojeno)));
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.menu_runtimeconnect));
        await(() -> hmi.getTitle().toString().equals(hmi.getString(R.string.nepripojeno)));
    }

    // connect tapped again before the connected title: the first driver is stopped, the second runs
    @Test
    public void graphicConnectAgainStopsFirstDriver() throws Exception {
        plc("0", true, new String[] {"Q1", "DB1.DBX1064.0", "1", "0;1", "0", "1"});
        hmi = Robolectric.buildActivity(HMI_runtime.class).setup().get();
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.menu_runtimeconnect));
        S7Driver first = hmi.s7driver;
        // connected: its title waits on the main looper
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.menu_runtimeconnect));
        await(() -> !first.isAlive());
        // The second tap stops the first driver and leaves a new one running.
        assertTrue(hmi.s7driver != first && hmi.s7driver.isAlive());
    }
}
