/*
 * Robolectric tests of the IO list screen S7PLCHMILogo and the screens it opens: first-start
 * seeding of the database, row views with their state icons, saving a picked image as an own image
 * offered in the icon spinner, and the help and store menus. The list shows main.listio through
 * main.adapter, so tests change IO objects there and notify the adapter. The image test relies on
 * Iosettings writing the file into both the "hmi" and "list" dirs and advancing the
 * OwnImageUtility counter before it restarts itself.
 */
package cz.tallevio.s7plchmilogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ListAndImagesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartSeedsRowsAndOpensIosumlist() {
        // Building the activity alone seeds the database, checked by reading it directly.
        S7PLCHMILogo main = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();

        databaze db = new databaze(app);
        db.open();
        IO[] rows = db.readIOlist();
        int plcs = db.sumPLC();
        db.close();
        // Two IO rows, Q1 and Q2, the latter at DB1.DBX1064.1, plus one PLC row; the empty
        // database also made the activity open Iosumlist for result with request code 50.
        assertEquals(2, rows.length);
        assertEquals("Q1", rows[0].getlabel());
        assertEquals("DB1.DBX1064.1", rows[1].getaddress());
        assertEquals(1, plcs);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Iosumlist.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(50, next.requestCode);

        // a second start finds the rows and opens nothing
        S7PLCHMILogo again = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void listShowsLabelAddressAndStateIcon() {
        S7PLCHMILogo main = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        ListView list = main.findViewById(R.id.io_listiomain);
        // Idling lets the ListView lay out its children so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Q2", ((TextView) list.getChildAt(1).findViewById(R.id.list_rowlabel)).getText().toString());
        // Before any polling the value column shows the label, here "Q2", and row 0 has the grey
        // icon.
        assertEquals("Q2", ((TextView) list.getChildAt(1).findViewById(R.id.list_rowvalue)).getText().toString());
        assertEquals(R.drawable.btn_grey, iconOf(list, 0));

        // polled: bit on shows the "on" icon of "0;1" and the value
        main.listio.get(0).setstate(1);
        main.listio.get(0).setvalue("1");
        // The row redraws only after notifyDataSetChanged and another idle; state 1 then picks
        // btn_green and the value column shows the raw "1".
        main.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_green, iconOf(list, 0));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.list_rowvalue)).getText().toString());
    }

    private int iconOf(ListView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.list_rowicon);
        // Gives the drawable resource id the icon was created from, so rows are compared by
        // resource rather than by pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedImageIsSavedAndOfferedAsIcon48() throws Exception {
        Robolectric.buildActivity(S7PLCHMILogo.class).setup();
        // dbioid 1 selects a row that the start above seeded.
        Intent open = new Intent(app, Iosettings.class).putExtra("dbioid", 1);
        Iosettings settings = Robolectric.buildActivity(Iosettings.class, open).setup().get();

        File picked = new File(app.getCacheDir(), "picked.png");
        // A 20 by 10 blue PNG in the cache dir is the file the picked Uri points at.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.onActivityResult(789, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits in real time, idling the main looper, up to 200 × 50 ms = 10 s, until the settings
        // screen finishes.
        for (int i = 0; i < 200 && !settings.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(settings.isFinishing());
        // Both sizes are saved under "1", the first name getNewName gives from an unset counter (0
        // + 1).
        assertTrue(new File(app.getDir("hmi", Context.MODE_PRIVATE), "1").exists());
        assertTrue(new File(app.getDir("list", Context.MODE_PRIVATE), "1").exists());

        Intent restart = shadowOf(settings).getNextStartedActivity();
        Iosettings again = Robolectric.buildActivity(Iosettings.class, restart).setup().get();
        Spinner icons = again.findViewById(R.id.button_iosettings_icon0);
        // The restarted screen offers 49 icons: positions 0 to 47 and the own image at 48, shown
        // with a loaded drawable.
        assertEquals(49, icons.getAdapter().getCount());
        assertEquals(app.getString(R.string.own_image), icons.getAdapter().getItem(48));
        assertNotNull(((ImageView) icons.getAdapter().getView(48, null, icons).findViewById(R.id.spinnericon)).getDrawable());
        // a second image gets the next name
        assertEquals(2, new cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility(app).getNewName());
    }

    @Test
    public void menusOpenHelpAndStorePage() {
        S7PLCHMILogo main = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        // Consumes the Iosumlist start from the first run so the next started activity is the help
        // screen.
        shadowOf(main).getNextStartedActivityForResult();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HELP.class.getName(), help.getComponent().getClassName());
        HELP screen = Robolectric.buildActivity(HELP.class, help).setup().get();
        // The help screen sets a content view when opened from that intent.
        assertNotNull(shadowOf(screen).getContentView());

        // Help is also reachable from the panel and from an IO's settings, each starting HELP.
        HMI_runtime runtime = Robolectric.buildActivity(HMI_runtime.class).setup().get();
        runtime.onOptionsItemSelected(new RoboMenuItem(R.id.hmimenu_help));
        assertEquals(HELP.class.getName(), shadowOf(runtime).getNextStartedActivity().getComponent().getClassName());
        Iosettings settings = Robolectric.buildActivity(Iosettings.class, new Intent(app, Iosettings.class).putExtra("dbioid", 1)).setup().get();
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        assertEquals(HELP.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // buy: only the store page opens
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_buy));
        // Buy starts ACTION_VIEW on the store's details page; the panel's buy item opens the same
        // URI.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=cz.tallevio.s7plchmi_profi", store.getDataString());
        runtime.onOptionsItemSelected(new RoboMenuItem(R.id.runmenu_buy));
        assertEquals(store.getDataString(), shadowOf(runtime).getNextStartedActivity().getDataString());
    }
}
