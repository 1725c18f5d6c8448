package cz.tallevio.s7plchmilogo;

import static org.junit.Assert.*;

import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherStarts() {
        S7PLCHMILogo a = Robolectric.buildActivity(S7PLCHMILogo.class).setup().get();
        Button b = a.findViewById(R.id.Btnconnection);
        assertEquals("Connect", b.getText().toString());
    }
}
