/*
 * Robolectric tests of the graphic panel HMI_runtime: which screen the launcher opens once the
 * graphic view is chosen, what the panel draws, how a touch opens an IO's dialog, the panel
 * settings screen and the PLC choice dialog. runtime() starts S7PLCHMILogo so the database holds
 * its seeded rows, then moves Q2 before the panel reads positions. Frames are drawn onto a bitmap
 * canvas whose shadow records the text and bitmap calls. HMI_runtime_Canvas.iosum is a static
 * array read by the panel, so tests change IO state there and then redraw.
 */
package cz.tallevio.s7plchmilogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GraphicTest {

    // first start seeds Q1, Q2 and the PLC row; Q1 at 0,0, Q2 at 300,200
    private ActivityController<HMI_runtime> runtime() {
        // Starting the list activity runs its first-start seeding; the position update below needs
        // row "2" to exist.
        Robolectric.buildActivity(S7PLCHMILogo.class).setup();
        databaze db = new databaze(RuntimeEnvironment.getApplication());
        db.open();
        // Row id "2" is Q2; the first two fields of the position string give the 300,200 that the
        // drawing and touch asserts rely on.
        db.updateposition("2", "300;200;1;1.0");
        db.close();
        // The panel is built only after the position is stored, so it draws Q2 at its new place.
        return Robolectric.buildActivity(HMI_runtime.class).setup();
    }

    private static String next(Activity a) {
        String names = "";
        Intent i;
        // Drains the queue of started activities, joining class names each followed by a space, so
        // an empty string means nothing was started and asserts can compare an exact sequence.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            names += i.getComponent().getClassName() + " ";
        }
        return names;
    }

    private static Canvas draw(HMI_runtime hmi) {
        // A fresh canvas per call keeps the shadow's history to one frame only.
        Canvas c = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        hmi.drawView.draw(c);
        return c;
    }

    private static List<String> texts(HMI_runtime hmi) {
        ShadowCanvas c = shadowOf(draw(hmi));
        List<String> t = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            t.add(c.getDrawnTextEvent(i).text);
        }
        return t;
    }

    private static void touch(HMI_runtime hmi, float x, float y) {
        // Only ACTION_DOWN is sent; idling the main looper lets anything the touch posted, such as
        // showing the dialog, run before the caller checks hmi.dialog.
        hmi.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void graphicModeIsKeptUntilListView() {
        S7PLCHMILogo list = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        next(list);
        // Choosing the graphic view starts HMI_runtime, and the choice persists: a new
        // S7PLCHMILogo finishes at once and starts the panel.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_viewmain));
        assertEquals(HMI_runtime.class.getName() + " ", next(list));
        S7PLCHMILogo again = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(next(again).startsWith(HMI_runtime.class.getName()));

        HMI_runtime hmi = Robolectric.buildActivity(HMI_runtime.class).setup().get();
        // Back to the list view: the panel finishes and starts the list, and a list built after
        // that stays open, so the mode was cleared.
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.menu_listviewmenu));
        assertTrue(hmi.isFinishing());
        assertEquals(S7PLCHMILogo.class.getName() + " ", next(hmi));
        assertFalse(Robolectric.buildActivity(S7PLCHMILogo.class).setup().get().isFinishing());
    }

    @Test
    public void touchOnIconOpensItsDialog() {
        HMI_runtime hmi = runtime().get();
        // State 1 on Q2 makes the panel draw the btn_green bitmap at its stored position.
        HMI_runtime_Canvas.iosum[1].setstate(1);
        assertTrue(ShadowCanvas.visualize(draw(hmi)).contains("drawable/btn_green at (300,200)"));
        // This touch hits no icon, as the null dialog shows; the next one, 10 pixels right of and
        // below Q2's corner at 300,200, opens Q2's dialog.
        touch(hmi, 200, 150);
        assertNull(hmi.dialog);
        touch(hmi, 310, 210);
        assertTrue(hmi.dialog.isShowing());
        // The button sets command "0;1;0" with active command 1 on Q2 and leaves the label as it
        // was.
        hmi.dialog.findViewById(R.id.dialogbutton3).performClick();
        IO q2 = HMI_runtime_Canvas.iosum[1];
        assertEquals("Q2", q2.getlabel());
        assertEquals("0;1;0", q2.getcommand());
        assertEquals(1, q2.getactivecommand());
    }

    @Test
    public void settingsPortraitAndLabelsOff() {
        ActivityController<HMI_runtime> c = runtime();
        HMI_runtime hmi = c.get();
        // The panel starts in landscape with labels drawn, so Q1's label is among the texts.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, hmi.getRequestedOrientation());
        assertTrue(texts(hmi).contains("Q1"));

        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.hmimenu_set));
        // Settings is built from the intent the menu started; its two clicks store portrait and
        // labels off, and pause/resume makes the same panel reread them.
        HMI_settings set = Robolectric.buildActivity(HMI_settings.class, shadowOf(hmi).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.hmisettings_portrait).performClick();
        set.findViewById(R.id.hmisettings_label).performClick();
        c.pause().resume();
        hmi = c.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, hmi.getRequestedOrientation());
        // bit rows show no value, others their scaled value
        HMI_runtime_Canvas.iosum[0].setvalue("1");
        IO q2 = HMI_runtime_Canvas.iosum[1];
        q2.setiotype(3);
        q2.setmultiplikator("0.5");
        q2.setvalue("25");
        // Raw 25 times multiplier 0.5 gives 12.5; with labels off and Q1 a bit row, this is the
        // only string drawn.
        assertEquals(List.of("12.5"), texts(hmi));
    }

    @Test
    public void backgroundImageOnEmptyPanel() {
        // No list activity is started here, so no IO rows are seeded and the panel holds only the
        // chosen background.
        HMI_settings set = Robolectric.buildActivity(HMI_settings.class).setup().get();
        set.findViewById(R.id.hmisettings_image).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the btn_red resource as the bytes behind the picked URI
        // before the result is delivered.
        shadowOf(set.getContentResolver()).registerInputStream(uri, set.getResources().openRawResource(R.drawable.btn_red));
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        ActivityController<HMI_runtime> c = Robolectric.buildActivity(HMI_runtime.class).setup();
        // The stored background is drawn from PLCImage0.png; a touch on it opens no dialog, since
        // it is no IO.
        assertTrue(ShadowCanvas.visualize(draw(c.get())).contains("PLCImage0.png"));
        touch(c.get(), 10, 10);
        assertNull(c.get().dialog);

        // Removing the image and resuming the panel drops it from the next frame.
        set.findViewById(R.id.hmisettings_removeimage).performClick();
        c.pause().resume();
        assertFalse(ShadowCanvas.visualize(draw(c.get())).contains("PLCImage0.png"));
    }

    @Test
    public void choicePlcShowsPlcRows() {
        HMI_runtime hmi = runtime().get();
        hmi.onOptionsItemSelected(new RoboMenuItem(R.id.hmimenu_choiceplc));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Robolectric prepares before the dialog's onCreate, which then resets the list;
        // Android prepares after it, so prepare again as a device would have it
        hmi.onPrepareDialog(0, d);
        // One entry, the seeded PLC row named "PLC".
        assertEquals(1, d.getListView().getAdapter().getCount());
        assertEquals("PLC", d.getListView().getAdapter().getItem(0));
    }
}
