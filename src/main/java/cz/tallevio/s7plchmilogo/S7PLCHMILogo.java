/*
 * Runs the list-based monitor screen. On start it may jump to the graphic runtime, seeds default
 * IO and PLC rows on first run, and loads the IO rows from the database into a ListView. The
 * connection button starts or stops an S7Driver thread. Tapping a row while btncon shows the
 * R.string.odpojit text opens a dialog whose buttons write a command string or a typed value into
 * that row's IO object and set its active-command flag. The driver, adapter, listio, dialog and
 * btncon are shared between the click handlers, the lifecycle callbacks and the menu, and onPause
 * and three of the four menu actions call prepareforexit on a running driver first.
 */
package cz.tallevio.s7plchmilogo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cz.tallevio.s7plchmilogo.ownimage.OwnImageInfo;
import cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class S7PLCHMILogo extends AppCompatActivity {


    /**
     * Log tag used by the activity and by its anonymous listeners.
     */
    static String tag = "S7Driver";
    Context context;
    S7Driver s7driver;
    MainAdapter adapter;
    /**
     * Rows shown in the ListView. The adapter is built over this list and the driver receives the
     * same reference, so clearing or refilling it changes what both of them see.
     */
    List<IO> listio = new ArrayList<>();
    /**
     * Database helper created with the activity itself; every use below is bracketed by open() and
     * close().
     */
    databaze db = new databaze(S7PLCHMILogo.this);
    /**
     * The action dialog last built by a row tap, kept as a field so onPause and the menu actions
     * can dismiss it if it is still showing.
     */
    Dialog dialog;
    /**
     * btncon's text doubles as the connection state. Row taps open the dialog only while it shows
     * R.string.odpojit, and a connection click builds a new driver only while it does not.
     */
    Button btncon, btnreklama;
    IntentFilter intentFilter;
    Ilist ilist = new Ilist();
    /**
     * Holds the activity for use inside anonymous listeners, where this would refer to the
     * listener; it serves dialogs, resources and permission checks.
     */
    private Context contextForDialog = null;
    /**
     * Own images, sorted by updateImage; setimage maps icon numbers from 48 up to positions in
     * this list.
     */
    private List<OwnImageInfo> imagesInfo;
    private ListView listViewIO;



    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s7_plchmilogo);

        SharedPreferences pref = getSharedPreferences("S7PLCHMImode", MODE_PRIVATE);
        String mod = pref.getString("S7PLCHMImode", "");

        // A stored mode of "grafic", which the menu_viewmain action writes, sends the user
        // straight to HMI_runtime and closes this screen.
        if (mod.equals("grafic")) {
            Intent intentmain = new Intent(this,HMI_runtime.class);
            startActivity(intentmain);
            finish();
        }



        SharedPreferences pref1 = getSharedPreferences("S7PLCHMIruntime", MODE_PRIVATE);
        String valueruntime = pref1.getString("VALUEruntime", "0");
        // Parses the stored run counter and adds one; once the sum passes 50, the stored value is
        // set to "0". For example, a stored "50" gives 51 and triggers that write. A value that
        // does not parse is only printed.
        if (valueruntime != null) {
            int newvalue = 0;
            try {
                newvalue = Integer.parseInt(valueruntime);
                newvalue = newvalue +1;
                if (newvalue > 50) {
                    Log.d(tag, "dotaz nakup " + newvalue);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putString("VALUEruntime", "0");
                    editor.commit();
                }
            } catch (Exception e) {
                System.out.println("Could not parse " + e);
            }
        }


        // context must be set before updateImage, which builds its OwnImageUtility from it, and
        // updateImage must run before any row tap because setimage reads imagesInfo.
        context = this;
        updateImage();

        this.contextForDialog = this;
        // The adapter is constructed with listio, so initlist can clear listio and refill it
        // through adapter.add.
        this.adapter = new MainAdapter(this, R.layout.list_row, this.listio);
        listViewIO = (ListView) findViewById(R.id.io_listiomain);

        listViewIO.setAdapter(this.adapter);
        listViewIO.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // State of the dialog that is currently open, kept on the listener so the nested
            // button listeners can read it; each row tap overwrites all three.
            IO ioinfo;
            EditText edittext;
            int typeofcommand = -1;


            // built-in icons below 48, own images from 48 on, icon 21 as fallback
            private Drawable setimage(int imagenumber){

                // Example for the own-image branch: imagenumber 50 makes the loop count pocet
                // through 0, 1 and 2, so it returns the third image of the sorted list. A number
                // past the end of the list falls through to the fallback below.
                if (imagenumber < 48) {
                    Iconlist iconlist = new Iconlist();
                    String icon = iconlist.pathicon(imagenumber);
                    // With a null default type, the name returned by pathicon must carry its own
                    // resource type for getIdentifier to resolve it.
                    int resID = contextForDialog.getResources().getIdentifier(icon, null, contextForDialog.getPackageName());
                    Drawable drawable = contextForDialog.getResources().getDrawable(resID);
                    return drawable;
                }
                else
                {
                    Log.d(tag, "imagenumber " + imagenumber);
                    int pocet = 0;
                    for (OwnImageInfo bb : imagesInfo) {
                        Log.d(tag, "OwnImageInfo " + bb.getName());
                        if (pocet + 48 == imagenumber) {

                            Drawable drawable = new BitmapDrawable(getResources(), bb.getBitmap());
                            return drawable;
                        }
                        pocet = pocet +1;
                    }

                }
                Iconlist iconlist = new Iconlist();
                String icon = iconlist.pathicon(21);
                int resID = contextForDialog.getResources().getIdentifier(icon, null, contextForDialog.getPackageName());
                Drawable drawable = contextForDialog.getResources().getDrawable(resID);
                return drawable;
            }



            // prace s dialogem
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens only while the connection button shows R.string.odpojit;
                // otherwise a tap does nothing.
                Iconlist iconlist = new Iconlist();
                if (btncon.getText().equals(getString(R.string.odpojit))) {
                    // Reset on every open, so when no action case below sets a type, button1 and
                    // button3 send no command and only dismiss.
                    typeofcommand = -1;

                    dialog = new Dialog(contextForDialog);
                    dialog.setContentView(R.layout.dialog_action);
                    dialog.setTitle("Title...");

                    // get control
                    TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
                    edittext = (EditText) dialog.findViewById(R.id.dialogeditText1);
                    // Base layout: the text field, the middle button and OK start hidden, and only
                    // the cases below reveal them.
                    edittext.setVisibility(View.GONE);
                    Button button1 = (Button) dialog.findViewById(R.id.dialogbutton1);
                    Button button2 = (Button) dialog.findViewById(R.id.dialogbutton2);
                    Button button3 = (Button) dialog.findViewById(R.id.dialogbutton3);
                    button2.setVisibility(View.INVISIBLE);
                    Button buttonok = (Button) dialog.findViewById(R.id.dialogbuttonok);
                    buttonok.setVisibility(View.GONE);

                    ioinfo = listio.get(position);
                    // Holds up to ten icon numbers, with -1 marking unused slots. A stored "3;7"
                    // gives {3, 7, -1, ...}, and a plain "5" gives {5, -1, ...}.
                    int[] numbericon = new int[10];
                    for (int cyklus = 0; cyklus < 10; cyklus ++) {
                        numbericon[cyklus] = -1;
                    }

                    if (ioinfo.geticon().indexOf(";") > 0) {
                        String[] parts = ioinfo.geticon().split(";");
                        for (int i = 0; i < parts.length; i++) {
                            numbericon[i] = Integer.valueOf(parts[i]);
                        }
                    }
                    else {
                        numbericon[0] = Integer.valueOf(ioinfo.geticon());
                    }


                    // Action 0 on iotype 1 is a two-state choice: Off on button1 and On on
                    // button3, both as command type 1.
                    if ((ioinfo.getaction()) == 0 && (ioinfo.getiotype()) == 1) {
                        button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                        button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                        button1.setText(getString(R.string.dialog_Off));
                        button3.setText(getString(R.string.dialog_On));
                        typeofcommand = 1;
                    }
                    // Action 0 on any other iotype turns the dialog into numeric entry.
                    // typeofcommand stays -1, so only the OK button writes anything.
                    if ((ioinfo.getaction()) == 0 && (ioinfo.getiotype()) != 1) {
                        edittext.setVisibility(View.VISIBLE);
                        button1.setVisibility(View.INVISIBLE);
                        button2.setVisibility(View.INVISIBLE);
                        button3.setVisibility(View.INVISIBLE);
                        buttonok.setVisibility(View.VISIBLE);
                        dialogtext.setVisibility(View.VISIBLE);
                        dialogtext.setText(getString(R.string.dialog_SetValue));
                        edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }

                    // Actions 1, 5 and 7 always offer two buttons. Actions 2, 6 and 8 offer the
                    // same pair only when getlocalactive() is 1; otherwise they show the
                    // local-mode message and hide both buttons.
                    if ((ioinfo.getaction()) == 1) {
                        button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                        button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                        button1.setText(getString(R.string.dialog_Stop));
                        button3.setText(getString(R.string.dialog_Run));
                        typeofcommand = 1;
                    }
                    // Same buttons as action 1, gated on getlocalactive() being 1.
                    if ((ioinfo.getaction()) == 2) {
                        if (ioinfo.getlocalactive() == 1) {
                            button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                            button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                            button1.setText(getString(R.string.dialog_Stop));
                            button3.setText(getString(R.string.dialog_Run));
                            typeofcommand = 1;
                        } else {
                            dialogtext.setText(getString(R.string.dialog_Localmodeisnotactive));
                            dialogtext.setVisibility(View.VISIBLE);
                            button1.setVisibility(View.INVISIBLE);
                            button3.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Action 3 uses all three buttons as command type 2: Stop, Left and Right on
                    // buttons 1, 2 and 3. Action 4 below does the same, gated on local mode.
                    if ((ioinfo.getaction()) == 3) {
                        button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                        button2.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                        button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[2]), null, null);
                        button1.setText(getString(R.string.dialog_Stop));
                        button2.setText(getString(R.string.dialog_Left));
                        button3.setText(getString(R.string.dialog_Right));
                        button2.setVisibility(View.VISIBLE);
                        typeofcommand = 2;
                    }

                    if ((ioinfo.getaction()) == 4) {
                        if (ioinfo.getlocalactive() == 1) {
                            button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                            button2.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                            button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[2]), null, null);
                            button1.setText(getString(R.string.dialog_Stop));
                            button2.setText(getString(R.string.dialog_Left));
                            button3.setText(getString(R.string.dialog_Right));
                            button2.setVisibility(View.VISIBLE);
                            typeofcommand = 2;
                        } else {
                            dialogtext.setText(getString(R.string.dialog_Localmodeisnotactive));
                            dialogtext.setVisibility(View.VISIBLE);
                            button1.setVisibility(View.INVISIBLE);
                            button3.setVisibility(View.INVISIBLE);
                        }
                    }

                    if ((ioinfo.getaction()) == 5) {
                        button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                        button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                        button1.setText(getString(R.string.dialog_Close));
                        button3.setText(getString(R.string.dialog_Open));
                        typeofcommand = 1;
                    }
                    if ((ioinfo.getaction()) == 6) {
                        if (ioinfo.getlocalactive() == 1) {
                            button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                            button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                            button1.setText(getString(R.string.dialog_Close));
                            button3.setText(getString(R.string.dialog_Open));
                            typeofcommand = 1;
                        } else {
                            dialogtext.setText(getString(R.string.dialog_Localmodeisnotactive));
                            dialogtext.setVisibility(View.VISIBLE);
                            button1.setVisibility(View.INVISIBLE);
                            button3.setVisibility(View.INVISIBLE);
                        }
                    }
                    if ((ioinfo.getaction()) == 7) {
                        button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                        button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                        button1.setText(getString(R.string.dialog_Close));
                        button3.setText(getString(R.string.dialog_Open));
                        typeofcommand = 1;
                    }
                    if ((ioinfo.getaction()) == 8) {
                        if (ioinfo.getlocalactive() == 1) {
                            button1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null);
                            button3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null);
                            button1.setText(getString(R.string.dialog_Close));
                            button3.setText(getString(R.string.dialog_Open));
                            typeofcommand = 1;
                        } else {
                            dialogtext.setText(getString(R.string.dialog_Localmodeisnotactive));
                            dialogtext.setVisibility(View.VISIBLE);
                            button1.setVisibility(View.INVISIBLE);
                            button3.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Replaces the placeholder title set above with the row's label.
                    dialog.setTitle(ioinfo.getlabel());


                    // Commands are three flags separated by semicolons. button1 sends the first
                    // flag, "1;0;0", for both command types; with type -1 it only closes the
                    // dialog.
                    button1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (typeofcommand == 1) {
                                ioinfo.setcommand("1;0;0");
                                ioinfo.setactivecommand(1);
                            }
                            if (typeofcommand == 2) {
                                ioinfo.setcommand("1;0;0");
                                ioinfo.setactivecommand(1);
                            }

                            dialog.dismiss();
                        }
                    });

                    // For type 1 (On/Run/Open), button3 sends the second flag; for type 2 (Right),
                    // it sends the third flag.
                    button3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (typeofcommand == 1) {
                                ioinfo.setcommand("0;1;0");
                                ioinfo.setactivecommand(1);
                            }
                            if (typeofcommand == 2) {
                                ioinfo.setcommand("0;0;1");
                                ioinfo.setactivecommand(1);
                            }
                            dialog.dismiss();
                        }
                    });

                    // For type 2, button2 (Left) sends the middle flag, "0;1;0".
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (typeofcommand == 1) {
                                ioinfo.setcommand("0;0;1");
                                ioinfo.setactivecommand(1);
                            }
                            if (typeofcommand == 2) {
                                ioinfo.setcommand("0;1;0");
                                ioinfo.setactivecommand(1);
                            }
                            dialog.dismiss();
                        }
                    });

                    Button buttonback = (Button) dialog.findViewById(R.id.dialogbuttonback);
                    buttonback.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Parses the typed text according to iotype, scales and range-checks it where
                    // needed, and only then stores it on the IO and flags it; a rejected value
                    // leaves the dialog open.
                    buttonok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                int value = 0;
                                float valuef = 0;
                                long valuel = 0;
                                boolean valecorect = false;
                                double newvalue;

                                // iotype 2 takes a whole number in -128..127. For example, "200"
                                // parses but fails the range and shows Wrong value.
                                if (ioinfo.getiotype() == 2) {
                                    value = Integer.valueOf(String.valueOf(edittext.getText()));
                                    if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE)
                                        valecorect = true;
                                }

                                // iotype 3 divides by the row's multiplier and rounds. Entering
                                // 12.5 with multiplier 0.1 gives 125, which fits a short. Entering
                                // 4000 gives 40000, which is rejected.
                                if (ioinfo.getiotype() == 3) {
                                    valuef = Float.valueOf(String.valueOf(edittext.getText()));
                                    newvalue = valuef / Double.valueOf(ioinfo.getmultiplikator());
                                    value = (int) Math.round(newvalue);
                                    if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE)
                                        valecorect = true;
                                }

                                // iotype 5 uses the same scaling but an unsigned 16-bit range, so
                                // any result below 0 or above 65535 is rejected.
                                if (ioinfo.getiotype() == 5) {
                                    valuef = Float.valueOf(String.valueOf(edittext.getText()));
                                    newvalue = valuef / Double.valueOf(ioinfo.getmultiplikator());
                                    value = (int) Math.round(newvalue);
                                    if (value >= 0 && value <= 65535)
                                        valecorect = true;
                                }

                                // For iotype 4 the parse itself enforces the range: text beyond
                                // int range makes Integer.valueOf throw, and the catch reports
                                // Wrong value.
                                if (ioinfo.getiotype() == 4) {
                                    value = Integer.valueOf(String.valueOf(edittext.getText()));
                                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
                                        valecorect = true;
                                }

                                // iotypes 6 and 7 accept anything that parses as long or float,
                                // with no scaling or range check. Any other iotype leaves
                                // valecorect false.
                                if (ioinfo.getiotype() == 6) {
                                    valuel = Long.valueOf(String.valueOf(edittext.getText()));
                                    valecorect = true;
                                }
                                if (ioinfo.getiotype() == 7) {
                                    valuef = Float.valueOf(String.valueOf(edittext.getText()));
                                    valecorect = true;
                                }

                                // All three value fields are written every time. Fields the iotype
                                // does not use carry 0, except that types 3 and 5 also store the
                                // unscaled typed float in valuef.
                                if (valecorect) {
                                    ioinfo.setycomm(value);
                                    ioinfo.setycomml(valuel);
                                    ioinfo.setycommf(valuef);
                                    ioinfo.setactivecommand(1);

                                    dialog.dismiss();
                                } else {
                                    Toast toast = Toast.makeText(getBaseContext(), "Wrong value", Toast.LENGTH_SHORT);
                                    toast.show();
                                }



                            } catch (Exception ex) {
                                // Reached for empty or non-numeric text and for a multiplier that
                                // does not parse; the dialog stays open so the user can retry.
                                Log.i(tag, "S7 driver - exception.....");
                                Toast toast = Toast.makeText(getBaseContext(), "Wrong value", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }); // end click of buttonok

                    dialog.show();


                }
            }
        });

        // runfirstime runs before initlist so that freshly seeded rows are read. Both need the
        // adapter created above, because initlist adds through it.
        this.runfirstime();
        this.initlist();
        // The row-tap listener reads btncon only when a row is tapped, so assigning it after that
        // listener is registered still works.
        this.btncon = (Button) this.findViewById(R.id.Btnconnection);
        this.btncon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkink permision

                if (Build.VERSION.SDK_INT >= 23) {
                    if (contextForDialog.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED &&
                            contextForDialog.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(contextForDialog, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
                    {
                        String[] PERMISSIONS = { Manifest.permission.INTERNET };
                        ActivityCompat.requestPermissions((Activity) contextForDialog, PERMISSIONS, 0);
                    }
                }

                // Defaults, kept when the PLC table has no row or a column is null.
                String host, rack, slot, port;

                host = "192.168.0.0" ;
                port = "102" ;
                rack = "0";
                slot = "2";
                db.open();
                Cursor c = db.readPLC();

                // PLC columns: 3 address, 4 port, 5 slot, 6 rack
                if (c.moveToFirst()) {
                    if ((c.getString(3)) != null) {
                        host = c.getString(3);
                    }
                    if ((c.getString(4)) != null) {
                        port = c.getString(4);
                    }

                    if ((c.getString(5)) != null) {
                        slot = c.getString(5);
                    }

                    if ((c.getString(6)) != null) {
                        rack = c.getString(6);
                    }
                }
                c.close();
                db.close();

                // Any running driver is stopped on every click. A click while connected therefore
                // just ends the session, and a click while disconnected first stops the previous
                // driver before a new one is built.
                if (s7driver != null)
                    s7driver.prepareforexit(); //stop driver


                if (!btncon.getText().equals(getString(R.string.odpojit))) {
                    // Only checks that the port parses as an int. For example, "abc" falls back to
                    // "102", while a large value such as "70000" passes unchanged.
                    if (!testisNumeric(port)) {
                        port = "102"; // pokud je port moc velky
                    }


                    // Rack and slot are not replaced by defaults; if either fails to parse, no
                    // driver is built and a toast asks the user to check them.
                    if (testisNumeric(slot) && testisNumeric(rack)) {
                    s7driver = new S7Driver(adapter, listio, listViewIO, host, slot, rack, port, btncon, getBaseContext());
                    // S7Driver is a Thread, and start() may be called only once on a thread. A
                    // freshly constructed one is in state NEW, so this starts it.
                    if (s7driver.getState() == Thread.State.NEW) {
                        s7driver.start();
                    }

                } else {
                    Toast.makeText(getBaseContext(), "Please check rack and slot", Toast.LENGTH_SHORT).show();
                }
                }


            }

        });


    }





    /**
     * Loads the own images and sorts them by OwnImageInfo's natural order, which fixes the
     * positions that setimage counts from 48.
     */
    private void updateImage() {
        OwnImageUtility ownImageUtility = new OwnImageUtility(context);
        imagesInfo = ownImageUtility.getHmiListImageInfo();
        Collections.sort(imagesInfo);

    }



    /**
     * Returns true only for text that Integer.valueOf accepts. For example, "-3" gives true;
     * "1.5", "" and null give false, since a null string also raises NumberFormatException.
     */
    public static boolean testisNumeric(String tekst) {
        boolean isNumeric = true;

        try {
            Integer.valueOf(tekst);


        } catch (NumberFormatException e) {
            isNumeric = false;
        }
        return isNumeric;
    }

    /**
     * Any returned result, whatever its request code, reloads the list and then restarts this
     * activity with its own intent, rebuilding the screen and dropping the current driver
     * reference.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            this.initlist();
            Intent intent = getIntent();
            finish();
            startActivity(intent);
    }

    /**
     * listio is cleared directly and refilled through the adapter; a null result from readIOlist
     * leaves the list empty. notifyDataSetChanged then redraws the ListView.
     */
    private void initlist() {

        listio.clear();

        db.open();


        IO[] returnfromdb = db.readIOlist();

        if (returnfromdb != null) {
            for (int i = 0; i < returnfromdb.length; i++) {
                adapter.add(returnfromdb[i]);
            }
        }

        db.close();

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the exception message in a long toast.
     */
    public void toast(Exception ex) {
        Toast.makeText(this, "Error " + ex.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_s7_plc_hmi, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The activity is about to become visible.
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity has become visible (it is now "resumed").
    }

    @Override
    public void onPause() {
        super.onPause();   // Always call the superclass method first

        // Stopping the driver here keeps the PLC connection from running behind another screen.
        if (s7driver != null) {
            s7driver.prepareforexit();
        }
        // Dismissing the dialog keeps its window from staying attached to an activity that is
        // leaving the foreground.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Another activity is taking focus (this activity is about to be "paused").
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Seeds defaults on an empty database. IO and PLC rows are counted separately, so each table
     * is seeded only when it is empty.
     */
    public void runfirstime() {
        int lastruniomonitor;
        int lastrunplc;

        db.open();
        lastruniomonitor = db.sumIO();
        lastrunplc = db.sumPLC();
        db.close();

        if (lastruniomonitor == 0) {
            db.open();
            db.createIO("Q1", "DB1.DBX1064.0", "1", "0", "0", "0", "0;1", "1", "1", "0", "1");
            db.createIO("Q2", "DB1.DBX1064.1", "1", "0", "0", "0", "0;1", "1", "1", "0", "1");
            db.close();
        }

        if (lastrunplc == 0) {
            db.open();
            db.createPLC("PLC", "1", "192.168.0.0", "102", "2", "0", "0");

            db.close();
        }

        // Only a first run with no IO rows opens Iosumlist for result 50. Its return goes through
        // onActivityResult, which reloads the list and restarts this screen.
        if (lastruniomonitor == 0) {
            Intent intent = new Intent(this, Iosumlist.class);
            startActivityForResult(intent, 50);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_buy:
                // Stops the driver before leaving, then opens a market: URI with ACTION_VIEW.
                if (s7driver != null)
                    s7driver.prepareforexit(); //stop driver

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "cz.tallevio.s7plchmi_profi")));

                return true;

            case R.id.menu_help:
                // Opens HELP without stopping the driver; onPause stops it once HELP takes focus.
                Intent iStart = new Intent(S7PLCHMILogo.this, HELP.class);
                startActivity(iStart);
                return true;

            case R.id.menu_settings:
                // Stops the driver and closes any open dialog, then opens Iosumlist with the same
                // request code as the first run, so returning from it reloads and restarts this
                // screen.
                if (s7driver != null)
                    s7driver.prepareforexit(); //stop driver

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Intent intent = new Intent(S7PLCHMILogo.this, Iosumlist.class);
                startActivityForResult(intent, 50);
                return true;

            case R.id.menu_viewmain:
                if (s7driver != null)
                    s7driver.prepareforexit(); //stop driver

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // commit writes the mode synchronously, so later starts of this activity go
                // straight to HMI_runtime at the check in onCreate until the mode changes.
                SharedPreferences.Editor editor = getSharedPreferences("S7PLCHMImode", MODE_PRIVATE).edit();
                editor.putString("S7PLCHMImode", "grafic");
                editor.commit();
                Intent intentmain = new Intent(S7PLCHMILogo.this, HMI_runtime.class);
                startActivity(intentmain);
                finish();
                return true;


            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Always returns true.
     */
    public boolean post() {
        boolean payed = true;

        return payed;
    }

}
