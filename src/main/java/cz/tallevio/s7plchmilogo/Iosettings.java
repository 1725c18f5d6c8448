/*
 * Edits one stored entry chosen by the int extra "dbioid": its label, one of nine actions, the
 * addresses and icons that action needs, and a screen position. onCreate builds the icon name list
 * and wires every view, then nastavhodnoty loads the record through databaze and setobjects shows
 * just the rows the stored action and type need, filling them from ';'-separated address and icon
 * strings. Changing the action spinner resets addresses through defaultaddress and icons through
 * defaulticon. Address buttons open Ioaddress_logo and onActivityResult writes the picked address
 * back. The save menu item writes everything to the database and finishes. A picked gallery image
 * is saved as two scaled PNG copies on a background task, and the activity then restarts so the
 * image follows the 48 built-in icons in every icon spinner.
 */
package cz.tallevio.s7plchmilogo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cz.tallevio.s7plchmilogo.ownimage.OwnImageInfo;
import cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The callbacks share state through the fields below: io holds the record being edited, address0
 * to address6 cache the parts of a multi address, and initseq gates the action spinner callback.
 * setobjects, onActivityResult and the save menu item all read and write these same fields.
 */
public class Iosettings  extends AppCompatActivity {
    private Dialog dialog;
    /**
     * Log tag used by every Log call in this class.
     */
    static String tag = "S7Driver";

	/**
	 * Each use opens the database and closes it again around one call: the read in nastavhodnoty
	 * and the two updates in the save menu item.
	 */
	databaze db = new databaze(this);
	Ilist ilist = new Ilist();

	/**
	 * Stays 0 until onCreate copies it from the intent. It is then passed as a string to readIOio.
	 * A missing "dbioid" extra makes getInt return 0, so that id would be loaded.
	 */
	int dbioid = 0;


	private Iconlist ikonastring = new Iconlist();    // knihovna ikon a jejich nazvu
	private int resourceImg = R.drawable.btn_grey;

	// LABEL AKCE
    TextView tiosettings_iolabel;
    EditText iosettingsiolabel;

    // ADRESA
    TextView tiosettings_address;
    /**
     * The unnumbered button shows the single address used by action 0. Buttons 0 to 6 show the
     * parts of a multi address, and button N opens the picker with request code 10 plus N.
     */
    Button button_iosettings_address;
	TextView tiosettings_address0;
	Button button_iosettings_address0;
	TextView tiosettings_address1;
	Button button_iosettings_address1;
	TextView tiosettings_address2;
	Button button_iosettings_address2;
	TextView tiosettings_address3;
	Button button_iosettings_address3;
	TextView tiosettings_address4;
	Button button_iosettings_address4;
	TextView tiosettings_address5;
	Button button_iosettings_address5;
	TextView tiosettings_address6;
	Button button_iosettings_address6;

	// AKCE, CO SE PLCEM ZAPISUJE
    TextView tiosettings_action;
    /**
     * The position in this spinner is the action code itself: the handler passes it straight to
     * io.setaction. setobjects, defaulticon and the save branch all test these numbers 0 to 8.
     */
    Spinner spinner_iosettings_action;

	// VYPLNIT PRI ZAPISU
    TextView tiosettings_writeconstant;
    /**
     * No code here sets these two views to VISIBLE. The save menu item still copies their text
     * into iodefault, and nastavhodnoty fills the text from the stored value.
     */
    EditText iosettingswriteconstant;

	// IKONY
    TextView tiosettings_icon;
    /**
     * The unnumbered icon spinner serves action 0 with a type other than 1. Spinners 0 and 1 serve
     * action 0 with type 1. Spinners 0 to 4 serve the multi actions. setobjects never shows
     * spinners 5 and 6, yet the multi-action save still writes their positions into the icon
     * string.
     */
    Spinner spinner_iosettings_icon;
	TextView tiosettings_icon0;
	Spinner spinner_iosettings_icon0;
	TextView tiosettings_icon1;
	Spinner spinner_iosettings_icon1;
	TextView tiosettings_icon2;
	Spinner spinner_iosettings_icon2;
	TextView tiosettings_icon3;
	Spinner spinner_iosettings_icon3;
	TextView tiosettings_icon4;
	Spinner spinner_iosettings_icon4;
	TextView tiosettings_icon5;
	Spinner spinner_iosettings_icon5;
	TextView tiosettings_icon6;
	Spinner spinner_iosettings_icon6;


	// UMISTENI NA HMI
    EditText iosettingshmimodex;
    /**
     * The save menu item parses these fields and resets any value above 2000 to 0 before storing
     * the position.
     */
    EditText iosettingshmimodey;



	/**
	 * Set by nastavhodnoty and null before it. The action listener, the address buttons and
	 * onActivityResult all dereference it, so they rely on onCreate having loaded it first.
	 */
	private IO io;

	/**
	 * 96 by 76 is only a fallback. updateImage overwrites both values with the pixel size of
	 * btn_grey when that drawable is a BitmapDrawable, and saveImage scales the "list" copy of an
	 * own image to this size.
	 */
	private int sizeHeight = 96;
	private int sizeWidth = 76;

    Button button_add_own_image;

    /**
     * This is the request code for the gallery pick, and onActivityResult matches it.
     */
    private static final int NEW_IMAGE_ID = 789;

    /**
     * Filled and sorted by updateImage. The entry at index k is the image behind spinner position
     * 48 plus k, both in the name list and in SpinnerAdapter.
     */
    List<OwnImageInfo> imagesInfo;

	/**
	 * 1 makes the action listener ignore its first callback. The spinner delivers that callback
	 * for the selection set while loading, and reacting to it would overwrite the stored addresses
	 * and icons with defaults. The handler sets the flag to 0 after that first call, so later user
	 * changes run the reset.
	 */
	int initseq = 1; //init spinner action

    /**
     * Kept as a Context so updateImage can resolve the btn_grey drawable by name.
     */
    final Context context = this;

	/**
	 * The order of steps matters. updateImage must fill imagestrings before the adapters are built
	 * from it, every view must be found before hideobjects and nastavhodnoty touch them, and the
	 * action listener is attached after nastavhodnoty has set the stored action.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iosettings);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Runs before the views exist because it touches only the name arrays, the image list and
        // the thumbnail size. Each SpinnerAdapter below takes the array that this call puts into
        // imagestrings.
        updateImage();

		//read intent IOid value
		dbioid = getIntent().getExtras().getInt("dbioid");
		// dbioid was read just above from the launching intent's extras. The whole screen edits
		// the database row with this id.
		Log.d(tag, "Iosettings dbid " + dbioid);

        // LABEL AKCE
        tiosettings_iolabel = (TextView) findViewById(R.id.tiosettings_iolabel);
        iosettingsiolabel = (EditText) findViewById(R.id.iosettingsiolabel);


        // ADRESA
        tiosettings_address = (TextView) findViewById(R.id.tiosettings_address);
        button_iosettings_address = (Button) findViewById(R.id.button_iosettings_address);

        tiosettings_address0 = (TextView) findViewById(R.id.tiosettings_address0);
        button_iosettings_address0 = (Button) findViewById(R.id.button_iosettings_address0);

        tiosettings_address1 = (TextView) findViewById(R.id.tiosettings_address1);
        button_iosettings_address1 = (Button) findViewById(R.id.button_iosettings_address1);

        tiosettings_address2 = (TextView) findViewById(R.id.tiosettings_address2);
        button_iosettings_address2 = (Button) findViewById(R.id.button_iosettings_address2);

        tiosettings_address3 = (TextView) findViewById(R.id.tiosettings_address3);
        button_iosettings_address3 = (Button) findViewById(R.id.button_iosettings_address3);

        tiosettings_address4 = (TextView) findViewById(R.id.tiosettings_address4);
        button_iosettings_address4 = (Button) findViewById(R.id.button_iosettings_address4);

        tiosettings_address5 = (TextView) findViewById(R.id.tiosettings_address5);
        button_iosettings_address5 = (Button) findViewById(R.id.button_iosettings_address5);

        tiosettings_address6 = (TextView) findViewById(R.id.tiosettings_address6);
        button_iosettings_address6 = (Button) findViewById(R.id.button_iosettings_address6);

        // AKCE
        tiosettings_action = (TextView) findViewById(R.id.tiosettings_action);
        spinner_iosettings_action = (Spinner) findViewById(R.id.spinner_iosettings_action);

        // VYPLNIT PRI ZAPISU
        tiosettings_writeconstant = (TextView) findViewById(R.id.tiosettings_writeconstant);
        iosettingswriteconstant = (EditText) findViewById(R.id.iosettingswriteconstant);

        // IKONY
        tiosettings_icon = (TextView) findViewById(R.id.tiosettings_icon);
        // The icon spinners are looked up under ids that begin with button_iosettings_icon, while
        // the fields are named spinner_iosettings_icon.
        spinner_iosettings_icon = (Spinner) findViewById(R.id.button_iosettings_icon);

        tiosettings_icon0 = (TextView) findViewById(R.id.tiosettings_icon0);
        spinner_iosettings_icon0 = (Spinner) findViewById(R.id.button_iosettings_icon0);

        tiosettings_icon1 = (TextView) findViewById(R.id.tiosettings_icon1);
        spinner_iosettings_icon1 = (Spinner) findViewById(R.id.button_iosettings_icon1);

        tiosettings_icon2 = (TextView) findViewById(R.id.tiosettings_icon2);
        spinner_iosettings_icon2 = (Spinner) findViewById(R.id.button_iosettings_icon2);

        tiosettings_icon3 = (TextView) findViewById(R.id.tiosettings_icon3);
        spinner_iosettings_icon3 = (Spinner) findViewById(R.id.button_iosettings_icon3);

        tiosettings_icon4 = (TextView) findViewById(R.id.tiosettings_icon4);
        spinner_iosettings_icon4 = (Spinner) findViewById(R.id.button_iosettings_icon4);

        tiosettings_icon5 = (TextView) findViewById(R.id.tiosettings_icon5);
        spinner_iosettings_icon5 = (Spinner) findViewById(R.id.button_iosettings_icon5);

        tiosettings_icon6 = (TextView) findViewById(R.id.tiosettings_icon6);
        spinner_iosettings_icon6 = (Spinner) findViewById(R.id.button_iosettings_icon6);

        // UMISTENI NA HMI
        iosettingshmimodex = (EditText) findViewById(R.id.iosettingshmimodex);
        iosettingshmimodey = (EditText) findViewById(R.id.iosettingshmimodey);

        button_add_own_image = (Button) findViewById(R.id.button_add_own_image);

        //Creating the icon adapter with the image names


        //Setting the adapter data on the Spinner
        spinner_iosettings_icon.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        // Every icon spinner gets its own adapter over the same name array. A given position
        // therefore means the same image in every spinner, and that position number is what gets
        // stored in the icon string.
        spinner_iosettings_icon0.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon1.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon2.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon3.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon4.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon5.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));
        spinner_iosettings_icon6.setAdapter(new SpinnerAdapter(this,R.layout.spinner ,imagestrings));

        // Akce i Spinner(select box)
        //Creating the ArrayAdapter instance having the action list
        List<String> listActions = new ArrayList<String>();
        // The order of these nine entries fixes the action codes. For example, position 1 is the
        // drive entry, which setobjects handles under action 1, and position 8 is the local valve
        // entry under action 8.
        listActions.add(getString(R.string.readandwrite));
        listActions.add(getString(R.string.drive));
        listActions.add(getString(R.string.drivelocal));
        listActions.add(getString(R.string.drive2));
        listActions.add(getString(R.string.drive2local));
        listActions.add(getString(R.string.dumper));
        listActions.add(getString(R.string.dumperlocal));
        listActions.add(getString(R.string.valve));
        listActions.add(getString(R.string.valvelocal));

        // A plain text adapter is enough here, because the action spinner shows names only and no
        // images.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listActions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting the ArrayAdapter data on the Spinner
        spinner_iosettings_action.setAdapter(arrayAdapter);

        // Hide all textviews, spinner and buttons, then will set necessary objects
        hideobjects();

		// Natazeni a nastaveni pomocnych hodnot podle id pro upravu
        nastavhodnoty();


        // Change action
		spinner_iosettings_action.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			// When initseq is 0, the handler reads the old action before storing the new one,
			// because defaultaddress decides whether to reset by comparing the two. It then
			// redraws with setobjects and finally calls defaulticon so the default icons replace
			// whatever setobjects restored. Example: going from 0 to 1 stores seven default
			// addresses and icon string "0;0;0;0;0;0;0;0". setobjects then shows four address
			// buttons and three icon spinners, and defaulticon selects positions 5, 6 and 9.
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// On selecting a spinner item

				if (initseq == 0) {
					//init spinner action

                    // Read current I/O action and set default address and action using new i/o action
                    int getaction  = io.getaction();
                    // Builds the position as a string only for the log line below.
                    String item = String.valueOf(i);
                    Log.d(tag, getaction + "temp" + item);

                    // Must run before setaction, since it needs the action still held by io as the
                    // old value.
                    defaultaddress(getaction, i); // vychozi adresy podle nove akce
                    io.setaction(i); // zapis nove akce

               	    // Set objects
                 	hideobjects();
                 	setobjects();
    				defaulticon();
    				Log.d(tag, "defaulttemp");

                }

				// This is set after the check, so only the very first callback is skipped.
				initseq = 0; // konec init spinneru akce
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


        // Passes the current address, type and multiplikator to the picker. Request code 3 is also
        // sent as the "iosetadress" extra, and onActivityResult uses the same code to route the
        // result back to this button.
        button_iosettings_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Logs the current address and multiplikator before the picker opens.
				Log.d(tag, io.getaddress() + "button_iosettings_address3 " + io.getmultiplikator());
                Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
                intent.putExtra("ioaddress", io.getaddress());
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 3);
                intent.putExtra("ikoeficient", io.getmultiplikator());
                startActivityForResult(intent, 3);
            }
        });

		// Sends the cached address0 rather than a part of io.getaddress(); setobjects fills that
		// cache when it splits the stored string. The type sent is io.getiotype(), which
		// defaultaddress sets to 0 when switching from action 0 into a multi action.
		button_iosettings_address0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				Log.d(tag, "button0" + address0);
				intent.putExtra("ioaddress", address0);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 10);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 10);
			}
		});

		// The same pattern as button 0 with cache address1 and code 11. Buttons 2 to 6 below
		// repeat it with codes 12 to 16.
		button_iosettings_address1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address1);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 11);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 11);
			}
		});

		button_iosettings_address2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address2);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 12);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 12);
			}
		});

		button_iosettings_address3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address3);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 13);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 13);
			}
		});

		button_iosettings_address4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address4);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 14);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 14);
			}
		});

		button_iosettings_address5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address5);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 15);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 15);
			}
		});

		button_iosettings_address6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Iosettings.this, Ioaddress_logo.class);
				intent.putExtra("ioaddress", address6);
				intent.putExtra("iotype", io.getiotype());
				intent.putExtra("iosetadress", 16);
				intent.putExtra("ikoeficient", io.getmultiplikator());
				startActivityForResult(intent, 16);
			}
		});

		// Opens the gallery picker. The chosen image comes back to onActivityResult under
		// NEW_IMAGE_ID.
		button_add_own_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelectImage();


            }
        });

	}

    /**
     * On API 23 and above, when WRITE_EXTERNAL_STORAGE is not granted, it requests that permission
     * and then starts the picker in the same call. The picker therefore opens whatever the outcome
     * of the request.
     */
    private void startSelectImage() {

        Intent getImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);}

        // The result is matched against NEW_IMAGE_ID in onActivityResult.
        startActivityForResult(getImageIntent, NEW_IMAGE_ID);
    }

    /**
     * Set by updateImage to 48 plus the number of own images, which is the full count of spinner
     * positions.
     */
    int maxImage = 0;
    /**
     * Exactly 48 drawables, indexed 0 to 47. The index must match imagestrings[0..47] and the
     * fixed positions used in defaulticon and setobjects. For example, 5 is m_grey, 9 is m_red, 13
     * is valveh_grey, 21 and 22 are the two radio buttons and 23 is analog.
     */
    Integer[] images = {R.drawable.btn_grey, R.drawable.btn_green, R.drawable.btn_blue, R.drawable.btn_red, R.drawable.btn_yel,
            R.drawable.m_grey, R.drawable.m_green, R.drawable.m_green_l, R.drawable.m_green_r, R.drawable.m_red, R.drawable.m_yel, R.drawable.m_yel_l, R.drawable.m_yel_r,
            R.drawable.valveh_grey, R.drawable.valveh_green, R.drawable.valveh_red, R.drawable.valveh_yel,
            R.drawable.valvev_grey, R.drawable.valvev_green, R.drawable.valvev_red, R.drawable.valvev_yel,
            R.drawable.btn_radio_off, R.drawable.btn_radio_on,
            R.drawable.analog, R.drawable.teplomer,
            R.drawable.cooling_blue, R.drawable.cooling_green, R.drawable.cooling_grey, R.drawable.cooling_red,
            R.drawable.heating_green, R.drawable.heating_grey, R.drawable.heating_red,
            R.drawable.io_green,R.drawable.io_grey, R.drawable.io_red,
            R.drawable.lock_green,R.drawable.lock_grey, R.drawable.lock_red,
            R.drawable.open_green,R.drawable.open_grey, R.drawable.open_red,
            R.drawable.temp_blue,R.drawable.temp_green,R.drawable.temp_grey,R.drawable.temp_red,
            R.drawable.ventilator_green,R.drawable.ventilator_grey,R.drawable.ventilator_red
    };


    /**
     * Cache of the parts of a multi address. onActivityResult joins all seven with ';' whatever
     * the action uses. Example: in action 1, if address4 to address6 are still empty, picking a
     * new address0 "A" stores "A;a1;a2;a3;;;".
     */
    String address0 = "";
    String address1 = "";
    String address2 = "";
    String address3 = "";
    String address4 = "";
    String address5 = "";
    String address6 = "";

    /**
     * Starts with 48 slots. updateImage replaces the array with one sized for the own images as
     * well.
     */
    String[] imagestrings = new String[48];

    /**
     * Rebuilds the name list as 48 fixed names followed by one entry per own image in sorted
     * order, so that name position 48 plus k matches imagesInfo entry k. Example: three own images
     * give an array of length 51, with positions 48, 49 and 50 all labelled own_image.
     */
    private void updateImage() {
        OwnImageUtility ownImageUtility = new OwnImageUtility(this);

        imagesInfo = ownImageUtility.getHmiListImageInfo();
        // Counts the built-in icons plus the own images found now.
        maxImage = 48 + imagesInfo.size();
        // Sorting happens before positions are assigned. SpinnerAdapter walks this same sorted
        // list, and stored icon positions above 47 point to the image at that place in this order.
        Collections.sort(imagesInfo);

        // Replaces the array instead of filling the old one, so adapters built earlier keep the
        // array they were given.
        imagestrings = new String[48 + imagesInfo.size()];
        // vlastni obrazky nasleduji za 48 vestavenymi ikonami
        int i = 48;

        // Resets the flag that suppresses the action listener's first callback.
        initseq = 1; // neni vymena ikon pri init

        // ikony png
        imagestrings[0] = getString(R.string.btngrey);
        // Names 0 to 47 pair by index with the drawable ids in images, so adding or reordering a
        // built-in icon means changing both lists.
        imagestrings[1] = getString(R.string.btngreen);
        imagestrings[2] = getString(R.string.btnblue);
        imagestrings[3] = getString(R.string.btnred);
        imagestrings[4] = getString(R.string.btnyel);
        imagestrings[5] = getString(R.string.Mgrey);
        imagestrings[6] = getString(R.string.Mgreen);
        imagestrings[7] = getString(R.string.Mgreen_L);
        imagestrings[8] = getString(R.string.Mgreen_R);
        imagestrings[9] = getString(R.string.Mred);
        imagestrings[10] = getString(R.string.Myel);
        imagestrings[11] = getString(R.string.MyelL);
        imagestrings[12] = getString(R.string.MyelR);
        imagestrings[13] = getString(R.string.valveHgrey);
        imagestrings[14] = getString(R.string.valveHgreen);
        imagestrings[15] = getString(R.string.valveHred);
        imagestrings[16] = getString(R.string.valveHyel);
        imagestrings[17] = getString(R.string.valveVgrey);
        imagestrings[18] = getString(R.string.valveVgreen);
        imagestrings[19] = getString(R.string.valveVred);
        imagestrings[20] = getString(R.string.valveVyel);
        imagestrings[21] = getString(R.string.iconnameoff);
        imagestrings[22] = getString(R.string.iconnameon);
        imagestrings[23] = getString(R.string.iconnameanalog);
        imagestrings[24] = getString(R.string.iconnametemp);

        imagestrings[25] = getString(R.string.cooling_blue);
        imagestrings[26] = getString(R.string.cooling_green);
        imagestrings[27] = getString(R.string.cooling_grey);
        imagestrings[28] = getString(R.string.cooling_red);

        imagestrings[29] = getString(R.string.heating_green);
        imagestrings[30] = getString(R.string.heating_grey);
        imagestrings[31] = getString(R.string.heating_red);

        imagestrings[32] = getString(R.string.io_green);
        imagestrings[33] = getString(R.string.io_grey);
        imagestrings[34] = getString(R.string.io_red);

        imagestrings[35] = getString(R.string.lock_green);
        imagestrings[36] = getString(R.string.lock_grey);
        imagestrings[37] = getString(R.string.lock_red);

        imagestrings[38] = getString(R.string.open_green);
        imagestrings[39] = getString(R.string.open_grey);
        imagestrings[40] = getString(R.string.open_red);

        imagestrings[41] = getString(R.string.temp_blue);
        imagestrings[42] = getString(R.string.temp_green);
        imagestrings[43] = getString(R.string.temp_grey);
        imagestrings[44] = getString(R.string.temp_red);

        imagestrings[45] = getString(R.string.ventilator_green);
        imagestrings[46] = getString(R.string.ventilator_grey);
        imagestrings[47] = getString(R.string.ventilator_red);

        // nazev pro kazdy vlastni obrazek
        for (OwnImageInfo object : imagesInfo) {

            // Every own image gets the same label; SpinnerAdapter tells them apart by their
            // bitmaps.
            imagestrings[i] = getString(R.string.own_image);

            i++;
        }

        // Looks up btn_grey by name so the size of the own-image thumbnails matches a built-in
        // icon. If the drawable is not a BitmapDrawable, the 96 by 76 defaults stay.
        int id = context.getResources().getIdentifier("drawable/" + "btn_grey", null, context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(id).getCurrent();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            sizeHeight = bitmap.getHeight();
            sizeWidth = bitmap.getWidth();
        }
    }

    /**
     * Routes each result by request code. A picked gallery image starts a save, code 3 updates the
     * single address, and codes 10 to 16 update one cached part of the multi address. Any result
     * other than RESULT_OK leaves io unchanged.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {

			case NEW_IMAGE_ID:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = intent.getData();
                    OwnImageUtility ownImageUtility = new OwnImageUtility(this);
                    // The name comes from OwnImageUtility.getNewName turned into a string.
                    // saveImage parses it with Integer.valueOf, so it has to stay numeric. SaveImg
                    // runs the save off the UI thread.
                    new SaveImg(selectedImage,String.valueOf(ownImageUtility.getNewName())).execute("");
                }

				break;
			// A cancelled picker leaves the address untouched here as well.
			case 3:
				// A cancelled picker leaves the address untouched.
				if (resultCode == Activity.RESULT_OK) {
					// The button text is the returned address as formatted by AddressLogo for the
					// returned type.
					button_iosettings_address.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					// Address, type and multiplikator are all replaced together with what the
					// picker returned.
					io.setaddress(intent.getExtras().getString("ioaddress"));
					io.setiotype(intent.getExtras().getInt("iotype"));
                    io.setmultiplikator(intent.getExtras().getString("ikoeficient"));
					Log.d(tag, io.getaddress() + "onActivityResult3 " +  io.getiotype());
					// Redraws because the returned type may differ. Within action 0, type 1 shows
					// two icon spinners and any other type shows the single one.
					setobjects();
				}
				break;
			// For button 0, it refreshes that cache and that button's text, then rebuilds the
			// whole address from all seven caches.
			case 10:
				if (resultCode == Activity.RESULT_OK) {
					address0 = intent.getExtras().getString("ioaddress");
					button_iosettings_address0.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult10 " +  io.getiotype());
					// Example: with caches "A", "B", "C", "D" and three empty ones, this stores
					// "A;B;C;D;;;".
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
			case 11:
				if (resultCode == Activity.RESULT_OK) {
					address1 = intent.getExtras().getString("ioaddress");
					button_iosettings_address1.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult11 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
			case 12:
				if (resultCode == Activity.RESULT_OK) {
					address2 = intent.getExtras().getString("ioaddress");
					button_iosettings_address2.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult12 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
			case 13:
				if (resultCode == Activity.RESULT_OK) {
					address3 = intent.getExtras().getString("ioaddress");
					button_iosettings_address3.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult13 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
			case 14:
				if (resultCode == Activity.RESULT_OK) {
					address4 = intent.getExtras().getString("ioaddress");
					button_iosettings_address4.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult14 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
			// The same handling as codes 10 to 14, but this case also calls setobjects afterwards.
			// That call splits the rebuilt string back into the caches and refreshes every shown
			// button.
			case 15:
				if (resultCode == Activity.RESULT_OK) {
					address5 = intent.getExtras().getString("ioaddress");
					button_iosettings_address5.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult15 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);

					// setobjects starts with hideobjects, so the visible rows are recomputed from
					// the current action.
					setobjects();
				}
				break;
			case 16:
				if (resultCode == Activity.RESULT_OK) {
					address6 = intent.getExtras().getString("ioaddress");
					button_iosettings_address6.setText(new AddressLogo(intent.getExtras().getInt("iotype")).addressToLogo(intent.getExtras()
							.getString("ioaddress")).getLogoAddress());
					Log.d(tag, io.getaddress() + "onActivityResult16 " +  io.getiotype());
					io.setaddress(address0 + ";" + address1 + ";" + address2 + ";" + address3 + ";" + address4+ ";" + address5+ ";" + address6);
				}
				break;
		}
	}


	/*nastavi objekty podle i/o actionu*/
	private void setobjects() {
		// Hiding everything first means no row from a previous action stays visible after a
		// change. The position fields are refilled from io each time.
		hideobjects();
        iosettingshmimodex.setText(String.valueOf(io.getsouradnice_x()));
        iosettingshmimodey.setText(String.valueOf(io.getsouradnice_y()));

		// Action 0 with type 1 uses two icon spinners and the single address button.
		if (io.getaction() == 0) { // cteni a zapis
            if (io.getiotype() == 1) { // bool
                Log.d(tag, "Iobool " + dbioid);

                tiosettings_icon0.setVisibility(View.VISIBLE);
                spinner_iosettings_icon0.setVisibility(View.VISIBLE);
                tiosettings_icon1.setVisibility(View.VISIBLE);
                spinner_iosettings_icon1.setVisibility(View.VISIBLE);

                tiosettings_address.setVisibility(View.VISIBLE);
                button_iosettings_address.setVisibility(View.VISIBLE);

                String icon = io.geticon();
                int icon0 = 0;
                int icon1 = 0;
                String[] imagenumber;

                Log.i(tag, "geticon" + io.geticon());

                // The test indexOf(";") > 0 needs a separator after the first character. Example:
                // "0;1" gives positions 0 and 1, while "5" or an icon string that starts with ';'
                // falls back to 21 and 22, the two radio button drawables.
                if (icon.indexOf(";") > 0) {
                    imagenumber = icon.split(";"); // icon0;icon1
                    // Both parts must be numeric, otherwise Integer.valueOf throws
                    // NumberFormatException.
                    icon0 = Integer.valueOf(imagenumber[0]);
                    icon1 = Integer.valueOf(imagenumber[1]);
                } else {
                    icon0 = 21;
                    icon1 = 22;
                }
                Log.i(tag, icon0 + "geticon;" + icon1);

                // The spinner positions index straight into images, so the stored numbers have to
                // lie within the current 48 plus own-image range.
                spinner_iosettings_icon0.setSelection(icon0);
				spinner_iosettings_icon1.setSelection(icon1);

                Log.d(tag, io.getaddress() + "adddddd;" + new AddressLogo(io.getiotype()));
                button_iosettings_address.setText(new AddressLogo(io.getiotype()).addressToLogo(io.getaddress()).getLogoAddress());

            }
        }

        // Action 0 with any other type uses the single icon spinner. It takes the first part of a
        // ';' string or the whole string as one number. Example: "23" gives 23, and
        // "0;0;0;0;0;0;0;0" left over from a multi action gives 0.
        if (io.getaction() == 0) {
            if (io.getiotype() != 1) {
                String icon = io.geticon();
                int icon1 = 0;
                String[] imagenumber;

                if (icon.indexOf(";") > 0) {
                    imagenumber = icon.split(";"); // icon0;icon1
                    icon1 = Integer.valueOf(imagenumber[0]);

                } else {
                    // The stored icon must be a plain number when it has no separator, as
                    // Integer.valueOf parses it whole.
                    icon1 = Integer.valueOf(icon);

                }

                Log.d(tag, icon + "imagenumber " + icon1);

                tiosettings_icon.setVisibility(View.VISIBLE);
                spinner_iosettings_icon.setVisibility(View.VISIBLE);
                tiosettings_address.setVisibility(View.VISIBLE);
                button_iosettings_address.setVisibility(View.VISIBLE);

                spinner_iosettings_icon.setSelection(icon1);

                button_iosettings_address.setText(new AddressLogo(io.getiotype()).addressToLogo(io.getaddress()).getLogoAddress());

            }
        }

		// The drive action uses three icon spinners and four address buttons. The label order
		// tells which address part means what: run status, error status, stop command, run
		// command.
		if (io.getaction() == 1) { // drive
			tiosettings_icon0.setText(getString(R.string.iconstop));
			tiosettings_icon1.setText(getString(R.string.iconrun));
            tiosettings_icon2.setText(getString(R.string.iconerror));
			tiosettings_address0.setText(getString(R.string.addressstatusrun));
			tiosettings_address1.setText(getString(R.string.addressstatuserror));
			tiosettings_address2.setText(getString(R.string.addresscommandstop));
			tiosettings_address3.setText(getString(R.string.addresscommandrun));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);

			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);


			// The stored address is split only when it contains a separator after the first
			// character. Otherwise the buttons and caches keep their previous values. When split,
			// parts 0 to 3 are read without a length check, so the string needs at least four
			// parts.
			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");

				// Multi actions format every part with AddressLogo(1), whatever type io holds.
				button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
			}

            // Reads icon parts 0 to 2. The eight-part default from defaultaddress is long enough
            // for every action.
            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
            }
		}

		// Local drive uses four icons and five addresses. Part 4 is read only when present, so a
		// four-part string left from action 1 still loads, and button 4 and address4 keep their
		// old values.
		if (io.getaction() == 2) { // drive local
			tiosettings_icon0.setText(getString(R.string.iconstop));
			tiosettings_icon1.setText(getString(R.string.iconrun));
            tiosettings_icon2.setText(getString(R.string.iconerror));
			tiosettings_icon3.setText(getString(R.string.iconlocal));
			tiosettings_address0.setText(getString(R.string.addressstatusrun));
			tiosettings_address1.setText(getString(R.string.addressstatuserror));
			tiosettings_address2.setText(getString(R.string.addressstatuslocal));
			tiosettings_address3.setText(getString(R.string.addresscommandstop));
			tiosettings_address4.setText(getString(R.string.addresscommandrun));
            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);
            tiosettings_icon3.setVisibility(View.VISIBLE);
            spinner_iosettings_icon3.setVisibility(View.VISIBLE);



			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);

			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");

                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());
                if (adress.length > 4) button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
                spinner_iosettings_icon3.setSelection(Integer.valueOf(icon[3]));
            }
		}

		// Two-way drive uses four icons and six addresses, with parts 4 and 5 optional.
		if (io.getaction() == 3) { // drive 2 smery
			tiosettings_icon0.setText(getString(R.string.iconstop));
			tiosettings_icon1.setText(getString(R.string.iconrunleft));
			tiosettings_icon2.setText(getString(R.string.iconrunright));
			tiosettings_icon3.setText(getString(R.string.iconerror));


			tiosettings_address0.setText(getString(R.string.addresstatussrunleft));
			tiosettings_address1.setText(getString(R.string.addressstatusrunright));
			tiosettings_address2.setText(getString(R.string.addressstatuserror));
			tiosettings_address3.setText(getString(R.string.addresscommandstop));
			tiosettings_address4.setText(getString(R.string.addresscommandrunleft));
			tiosettings_address5.setText(getString(R.string.addresscommandrunright));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);
            tiosettings_icon3.setVisibility(View.VISIBLE);
            spinner_iosettings_icon3.setVisibility(View.VISIBLE);



			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);
			tiosettings_address5.setVisibility(View.VISIBLE);
			button_iosettings_address5.setVisibility(View.VISIBLE);

			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");
                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());

                if (adress.length > 4)  button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());
				if (adress.length > 5)  button_iosettings_address5.setText(new AddressLogo(1).addressToLogo(adress[5]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
				if (adress.length > 5) address5 = adress[5];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
                spinner_iosettings_icon3.setSelection(Integer.valueOf(icon[3]));
            }
		}

		// Two-way local drive is the widest layout: five icons and all seven address buttons, with
		// parts 4 to 6 optional.
		if (io.getaction() == 4) { // drive 2 smery local
			tiosettings_icon0.setText(getString(R.string.iconstop));
			tiosettings_icon1.setText(getString(R.string.iconrunleft));
			tiosettings_icon2.setText(getString(R.string.iconrunright));
			tiosettings_icon3.setText(getString(R.string.iconerror));
			tiosettings_icon4.setText(getString(R.string.iconlocal));


			tiosettings_address0.setText(getString(R.string.addresstatussrunleft));
			tiosettings_address1.setText(getString(R.string.addressstatusrunright));
			tiosettings_address2.setText(getString(R.string.addressstatuserror));
			tiosettings_address3.setText(getString(R.string.addressstatuslocal));
			tiosettings_address4.setText(getString(R.string.addresscommandstop));
			tiosettings_address5.setText(getString(R.string.addresscommandrunleft));
			tiosettings_address6.setText(getString(R.string.addresscommandrunright));


            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);
            tiosettings_icon3.setVisibility(View.VISIBLE);
            spinner_iosettings_icon3.setVisibility(View.VISIBLE);
            tiosettings_icon4.setVisibility(View.VISIBLE);
            spinner_iosettings_icon4.setVisibility(View.VISIBLE);



			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);
			tiosettings_address5.setVisibility(View.VISIBLE);
			button_iosettings_address5.setVisibility(View.VISIBLE);
			tiosettings_address6.setVisibility(View.VISIBLE);
			button_iosettings_address6.setVisibility(View.VISIBLE);


			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");
                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());
				if (adress.length > 4)    button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());
				if (adress.length > 5)   button_iosettings_address5.setText(new AddressLogo(1).addressToLogo(adress[5]).getLogoAddress());
				if (adress.length > 6)   button_iosettings_address6.setText(new AddressLogo(1).addressToLogo(adress[6]).getLogoAddress());


				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
				if (adress.length > 5) address5 = adress[5];
				if (adress.length > 6) address6 = adress[6];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
                spinner_iosettings_icon3.setSelection(Integer.valueOf(icon[3]));
                spinner_iosettings_icon4.setSelection(Integer.valueOf(icon[4]));
            }
		}

		// Dumper uses three icons and four addresses, with the open command before the close
		// command.
		if (io.getaction() == 5) { // dumper
			tiosettings_icon0.setText(getString(R.string.iconclose));
			tiosettings_icon1.setText(getString(R.string.iconopen));
            tiosettings_icon2.setText(getString(R.string.iconerror));

			tiosettings_address0.setText(getString(R.string.addressstatusopen));
			tiosettings_address1.setText(getString(R.string.addressstatuserror));
			tiosettings_address2.setText(getString(R.string.addresscommandopen));
			tiosettings_address3.setText(getString(R.string.addresscommandclose));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);


			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);


			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");

                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));

            }
		}

		// Local dumper uses four icons and five addresses, with part 4 optional.
		if (io.getaction() == 6) { // dumper local
			tiosettings_icon0.setText(getString(R.string.iconclose));
			tiosettings_icon1.setText(getString(R.string.iconopen));
			tiosettings_icon2.setText(getString(R.string.iconerror));
			tiosettings_icon3.setText(getString(R.string.iconlocal));
			tiosettings_address0.setText(getString(R.string.addressstatusopen));
			tiosettings_address1.setText(getString(R.string.addressstatuserror));
			tiosettings_address2.setText(getString(R.string.addressstatuslocal));
			tiosettings_address3.setText(getString(R.string.addresscommandopen));
			tiosettings_address4.setText(getString(R.string.addresscommandclose));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);
            tiosettings_icon3.setVisibility(View.VISIBLE);
            spinner_iosettings_icon3.setVisibility(View.VISIBLE);


			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);

			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");
                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());

                if (adress.length > 4) button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
                spinner_iosettings_icon3.setSelection(Integer.valueOf(icon[3]));

            }
		}

		// Valve uses three icons and five addresses. Part 4, the open command, is optional.
		if (io.getaction() == 7) { // valve
			tiosettings_icon0.setText(getString(R.string.iconclose));
			tiosettings_icon1.setText(getString(R.string.iconopen));
            tiosettings_icon2.setText(getString(R.string.iconerror));

			tiosettings_address0.setText(getString(R.string.addressstatusclose));
			tiosettings_address1.setText(getString(R.string.addressstatusopen));
			tiosettings_address2.setText(getString(R.string.addressstatuserror));
			tiosettings_address3.setText(getString(R.string.addresscommandclose));
			tiosettings_address4.setText(getString(R.string.addresscommandopen));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);


			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);


			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");

                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());
                if (adress.length > 4) button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));

            }
		}

		// Local valve uses four icons and six addresses, with parts 4 and 5 optional.
		if (io.getaction() == 8) { // valve local
			tiosettings_icon0.setText(getString(R.string.iconclose));
			tiosettings_icon1.setText(getString(R.string.iconopen));
			tiosettings_icon2.setText(getString(R.string.iconerror));
			tiosettings_icon3.setText(getString(R.string.iconlocal));
			tiosettings_address0.setText(getString(R.string.addressstatusclose));
			tiosettings_address1.setText(getString(R.string.addressstatusopen));
			tiosettings_address2.setText(getString(R.string.addressstatuserror));
			tiosettings_address3.setText(getString(R.string.addressstatuslocal));
			tiosettings_address4.setText(getString(R.string.addresscommandclose));
			tiosettings_address5.setText(getString(R.string.addresscommandopen));

            tiosettings_icon0.setVisibility(View.VISIBLE);
            spinner_iosettings_icon0.setVisibility(View.VISIBLE);
            tiosettings_icon1.setVisibility(View.VISIBLE);
            spinner_iosettings_icon1.setVisibility(View.VISIBLE);
            tiosettings_icon2.setVisibility(View.VISIBLE);
            spinner_iosettings_icon2.setVisibility(View.VISIBLE);
            tiosettings_icon3.setVisibility(View.VISIBLE);
            spinner_iosettings_icon3.setVisibility(View.VISIBLE);



			tiosettings_address0.setVisibility(View.VISIBLE);
			button_iosettings_address0.setVisibility(View.VISIBLE);
			tiosettings_address1.setVisibility(View.VISIBLE);
			button_iosettings_address1.setVisibility(View.VISIBLE);
			tiosettings_address2.setVisibility(View.VISIBLE);
			button_iosettings_address2.setVisibility(View.VISIBLE);
			tiosettings_address3.setVisibility(View.VISIBLE);
			button_iosettings_address3.setVisibility(View.VISIBLE);
			tiosettings_address4.setVisibility(View.VISIBLE);
			button_iosettings_address4.setVisibility(View.VISIBLE);
			tiosettings_address5.setVisibility(View.VISIBLE);
			button_iosettings_address5.setVisibility(View.VISIBLE);


			if (io.getaddress().indexOf(";") > 0) {
				String adress[] = io.getaddress().split(";");
                button_iosettings_address0.setText(new AddressLogo(1).addressToLogo(adress[0]).getLogoAddress());
                button_iosettings_address1.setText(new AddressLogo(1).addressToLogo(adress[1]).getLogoAddress());
                button_iosettings_address2.setText(new AddressLogo(1).addressToLogo(adress[2]).getLogoAddress());
                button_iosettings_address3.setText(new AddressLogo(1).addressToLogo(adress[3]).getLogoAddress());
				if (adress.length > 4)  button_iosettings_address4.setText(new AddressLogo(1).addressToLogo(adress[4]).getLogoAddress());
				if (adress.length > 5)   button_iosettings_address5.setText(new AddressLogo(1).addressToLogo(adress[5]).getLogoAddress());

				address0 = adress[0];
				address1 = adress[1];
				address2 = adress[2];
				address3 = adress[3];
				if (adress.length > 4) address4 = adress[4];
				if (adress.length > 5) address5 = adress[5];
			}

            if (io.geticon().indexOf(";") > 0) {
                String icon[] = io.geticon().split(";");
                // spinneru dana hodnota
                spinner_iosettings_icon0.setSelection(Integer.valueOf(icon[0]));
                spinner_iosettings_icon1.setSelection(Integer.valueOf(icon[1]));
                spinner_iosettings_icon2.setSelection(Integer.valueOf(icon[2]));
                spinner_iosettings_icon3.setSelection(Integer.valueOf(icon[3]));

            }
		}

	}

	/**
	 * Only a change between read and write (0) and a multi action (1 to 8) resets the IO. A change
	 * between two multi actions keeps the stored addresses and icons.
	 */
	private void defaultaddress(int oldaction, int newaction) {
        // zmena z vicenasobne akce na cteni a zapis: jedna vychozi adresa
        if (newaction == 0) {
            // Example: changing from any multi action to 0 stores one default address, icon "0;1"
            // and type 1. setobjects then takes the type 1 branch and shows two icon spinners at
            // positions 0 and 1.
            if ((oldaction == 1) || (oldaction == 2) || (oldaction == 3) || (oldaction == 4) || (oldaction == 5) || (oldaction == 6) || (oldaction == 7) || (oldaction == 8)) {
                io.setaddress("DB1.DBX1064.0");

                io.seticon("0;1");
                Log.d(tag, "m0.0");
                io.setiotype(1);
            }
        }
        // zmena z cteni a zapis na vicenasobnou akci: sedm vychozich adres oddelenych znakem ;
        if (oldaction == 0) {
            // Stores seven identical default addresses, enough parts for every multi layout, and
            // eight zero icon positions. Type becomes 0. Example: changing from 0 to 3 gives a
            // seven-part string, and setobjects for action 3 reads the first six parts.
            if ((newaction == 1) || (newaction == 2) || (newaction == 3) || (newaction == 4) || (newaction == 5) || (newaction == 6) || (newaction == 7) || (newaction == 8)) {
                io.setaddress("DB1.DBX1064.0;DB1.DBX1064.0;DB1.DBX1064.0;DB1.DBX1064.0;DB1.DBX1064.0;DB1.DBX1064.0;DB1.DBX1064.0");

                io.seticon("0;0;0;0;0;0;0;0");
                Log.d(tag, "m0000000000000000000");
                io.setiotype(0);
            }
        }

	}

	/**
	 * Puts fixed default positions into the spinners that setobjects has just shown. Drives use
	 * the m_ icons, with 5 for grey, 6 for green, 7 and 8 for the left and right greens, 9 for red
	 * and 10 for yellow. Dumpers and valves use the valveh icons 13 to 16. The values reach io
	 * only when the user saves.
	 */
	private void defaulticon() {


        // With type 1, positions 0 and 1 are btn_grey and btn_green. These differ from the
        // radio-button fallback that setobjects uses.
        if (io.getaction() == 0) {
            if (io.getiotype() == 1) {
                spinner_iosettings_icon0.setSelection(0);
                spinner_iosettings_icon1.setSelection(1);
            }
        }

        if (io.getaction() == 0) {
            if (io.getiotype() != 1) {
                // 23 is the analog drawable.
                spinner_iosettings_icon.setSelection(23);
            }
        }

        if (io.getaction() == 1) {
            spinner_iosettings_icon0.setSelection(5);
            spinner_iosettings_icon1.setSelection(6);
            spinner_iosettings_icon2.setSelection(9);


        }

        if (io.getaction() == 2) {
            spinner_iosettings_icon0.setSelection(5);
            spinner_iosettings_icon1.setSelection(6);
            spinner_iosettings_icon2.setSelection(9);
            spinner_iosettings_icon3.setSelection(10);
        }

        if (io.getaction() == 3) {
            spinner_iosettings_icon0.setSelection(5);
            spinner_iosettings_icon1.setSelection(7);
            spinner_iosettings_icon2.setSelection(8);
            spinner_iosettings_icon3.setSelection(9);

        }

        if (io.getaction() == 4) {
            spinner_iosettings_icon0.setSelection(5);
            spinner_iosettings_icon1.setSelection(7);
            spinner_iosettings_icon2.setSelection(8);
            spinner_iosettings_icon3.setSelection(9);
            spinner_iosettings_icon4.setSelection(10);


        }

        if (io.getaction() == 5) {

            spinner_iosettings_icon0.setSelection(13);
            spinner_iosettings_icon1.setSelection(14);
            spinner_iosettings_icon2.setSelection(15);

        }

        if (io.getaction() == 6) {
            spinner_iosettings_icon0.setSelection(13);
            spinner_iosettings_icon1.setSelection(14);
            spinner_iosettings_icon2.setSelection(15);
            spinner_iosettings_icon3.setSelection(16);

        }

        if (io.getaction() == 7) {

            spinner_iosettings_icon0.setSelection(13);
            spinner_iosettings_icon1.setSelection(14);
            spinner_iosettings_icon2.setSelection(15);

        }

        if (io.getaction() == 8) {
            spinner_iosettings_icon0.setSelection(13);
            spinner_iosettings_icon1.setSelection(14);
            spinner_iosettings_icon2.setSelection(15);
            spinner_iosettings_icon3.setSelection(16);

        }
	}

	/*skryje vsechny textview, spinnery a buttony*/
	private void hideobjects() {
        // Sets every address and icon row and the write-constant row to GONE. setobjects relies on
        // this clean state and then makes visible only what the current action needs.
        tiosettings_address.setVisibility(View.GONE);
        button_iosettings_address.setVisibility(View.GONE);
		tiosettings_address0.setVisibility(View.GONE);
		button_iosettings_address0.setVisibility(View.GONE);
		tiosettings_address1.setVisibility(View.GONE);
		button_iosettings_address1.setVisibility(View.GONE);
		tiosettings_address2.setVisibility(View.GONE);
		tiosettings_address3.setVisibility(View.GONE);
		tiosettings_address4.setVisibility(View.GONE);
		tiosettings_address5.setVisibility(View.GONE);
		tiosettings_address6.setVisibility(View.GONE);
		button_iosettings_address2.setVisibility(View.GONE);
		button_iosettings_address3.setVisibility(View.GONE);
		button_iosettings_address4.setVisibility(View.GONE);
		button_iosettings_address5.setVisibility(View.GONE);
		button_iosettings_address6.setVisibility(View.GONE);

        tiosettings_writeconstant.setVisibility(View.GONE);
		iosettingswriteconstant.setVisibility(View.GONE);

        tiosettings_icon.setVisibility(View.GONE);
        spinner_iosettings_icon.setVisibility(View.GONE);

        tiosettings_icon0.setVisibility(View.GONE);
        spinner_iosettings_icon0.setVisibility(View.GONE);
        tiosettings_icon1.setVisibility(View.GONE);
        spinner_iosettings_icon1.setVisibility(View.GONE);
        tiosettings_icon2.setVisibility(View.GONE);
        spinner_iosettings_icon2.setVisibility(View.GONE);

		tiosettings_icon3.setVisibility(View.GONE);
		tiosettings_icon4.setVisibility(View.GONE);
		tiosettings_icon5.setVisibility(View.GONE);
		tiosettings_icon6.setVisibility(View.GONE);
		spinner_iosettings_icon3.setVisibility(View.GONE);
		spinner_iosettings_icon4.setVisibility(View.GONE);
		spinner_iosettings_icon5.setVisibility(View.GONE);
		spinner_iosettings_icon6.setVisibility(View.GONE);
	}

	/**
	 * Loads the row for dbioid with the database opened just for that read. It then fills the
	 * label, the action selection and the write-constant text. Last, setobjects lays out the rows
	 * for the loaded action.
	 */
	private void nastavhodnoty() {
		db.open();
		io = db.readIOio(String.valueOf(dbioid));
		db.close();
		iosettingsiolabel.setText(io.getlabel());
		// Selecting the stored action triggers one later spinner callback, which initseq set to 1
		// suppresses. The stored action has to lie in 0 to 8 to be a valid position.
		spinner_iosettings_action.setSelection(io.getaction());
		iosettingswriteconstant.setText(String.valueOf(io.getiodefault()));

        tiosettings_writeconstant.setVisibility(View.GONE);
		iosettingswriteconstant.setVisibility(View.GONE);
		setobjects();

	}

	/**
	 * Shows the dialog held in the dialog field.
	 */
	private void showDialog()
	{
		dialog.show();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// The null check guards the dismissal when no dialog exists. Dismissing here keeps a
		// dialog from outliving the paused activity.
		if (dialog!=null)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		super.onPause();
	}

	@Override
	public void onStop()
	{

		super.onStop();
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}


	// create menu options in action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.plcsettings, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}


	/**
	 * Help opens HELP. Save writes io and the position to the database and finishes with
	 * RESULT_OK. Home goes back without writing, so edits made since loading are not stored.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {



		//Function activated by menu
		switch (item.getItemId()) {
			case R.id.menu_help:
				Intent help = new Intent(this, HELP.class);
				startActivity(help);
				return true;
			case R.id.menu_save:
				// Label and write constant are copied from the text fields only at save time;
				// other edits already live in io.
				io.setlabel(String.valueOf(iosettingsiolabel.getText()));
				io.setiodefault(String.valueOf(iosettingswriteconstant.getText()));

				// The icon string format follows the layout. Action 0 with type 1 gives "p0;p1",
				// action 0 with another type gives "p", and every multi action gives seven
				// positions. Example: action 1 with defaults 5, 6 and 9 and untouched hidden
				// spinners gives "5;6;9;0;0;0;0".
				if ((io.getaction()) == 0 && (io.getiotype() == 1)) {
					io.seticon(String.valueOf(spinner_iosettings_icon0.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon1.getSelectedItemPosition()));
					Log.i(tag, "saveiconb" + io.geticon());
				} else if ((io.getaction()) == 0 && (io.getiotype() != 1)) {
					io.seticon(String.valueOf(spinner_iosettings_icon.getSelectedItemPosition()));
					Log.i(tag, "saveicon"+io.geticon());
				} else {
					io.seticon(String.valueOf(spinner_iosettings_icon0.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon1.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon2.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon3.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon4.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon5.getSelectedItemPosition())+";"+String.valueOf(spinner_iosettings_icon6.getSelectedItemPosition()));
					Log.i(tag, "saveiconelse" + io.geticon());
				}

				// x starts at 0 so it has a value when parsing fails. If x fails, both stay 0. If
				// only y fails, x keeps its parsed value. Example: "150" and "abc" give 150 and 0.
				int x = 0, y;

				try {
					x = Integer.parseInt(iosettingshmimodex.getText().toString());
					y = Integer.parseInt(iosettingshmimodey.getText().toString());
				} catch (NumberFormatException nfe) {
					y = 0;
				}

				// Values above 2000 become 0. Negative values pass unchanged.
				if (y > 2000) {y = 0;}
				if (x > 2000) {x = 0;}

				int numberX = Math.round(x);
				int numberY = Math.round(y);
				// Example: x 150 and y 40 give "150;40;1;1.0". The last two fields are fixed.
				String souradnice = String.valueOf(numberX) + ";" + String.valueOf(numberY) +";1;1.0";
				db.open();
				// Both updates run in one open and close. updateIO takes every field as a string,
				// in this order, and io.getid() names the row.
				db.updateposition(String.valueOf(io.getid()),souradnice);
                db.updateIO(String.valueOf(io.getid()),io.getlabel(),io.getaddress(),String.valueOf(io.getiotype()),String.valueOf(io.getgroup()),io.getiotime(),io.getiodefault(), io.geticon(),io.geticon1(),String.valueOf(io.getplcid()),String.valueOf(io.getaction()),String.valueOf(io.getmultiplikator()));
                db.close();

				// The caller gets RESULT_OK with an empty intent, which tells it a save happened.
				Intent resultIntent = new Intent();
				setResult(Activity.RESULT_OK,resultIntent);
				finish();
				return true;
			// Goes back like the system back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

    /**
     * Returns the list that OwnImageUtility.getHmiOwnImageInfo provides.
     */
    private ArrayList<OwnImageInfo> getDataSet() {

        OwnImageUtility ownImageUtility = new OwnImageUtility(this);

        return ownImageUtility.getHmiOwnImageInfo();
    }

    /**
     * Runs on the SaveImg worker thread. It decodes the picked image and writes two PNG copies
     * under the same name: an "hmi" copy limited to 500 pixels per side and a "list" thumbnail at
     * the btn_grey size. It then records the name through saveNewName.
     */
    private void saveImage(Uri selectedImage,String name) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

            int hmiWidth;
            int hmiHeight;

            // Each side is limited on its own, so the aspect ratio can change. Example: 800 by 300
            // becomes 500 by 300, and 200 by 100 stays 200 by 100.
            if (bitmap.getWidth() < 500) {hmiWidth = bitmap.getWidth(); } else { hmiWidth = 500;}
            if (bitmap.getHeight() < 500) {hmiHeight = bitmap.getHeight(); } else { hmiHeight = 500;}

            saveToInternalStorage(Bitmap.createScaledBitmap(bitmap, hmiWidth , hmiHeight, true),"hmi",name);  // save image to filepath
            // sizeWidth and sizeHeight come from updateImage, so the thumbnail matches the
            // built-in icons in the spinner rows.
            saveToInternalStorage(Bitmap.createScaledBitmap(bitmap, sizeWidth , sizeHeight, true),"list",name);  // save image to filepath
            OwnImageUtility ownImageUtility = new OwnImageUtility(this);
            // Recording the name after both writes means a failed decode throws before saveNewName
            // and does not record the name.
            ownImageUtility.saveNewName(Integer.valueOf(name)); //Save next image name
        } catch (IOException e) {
            e.printStackTrace();
            final String error = "Error " + e.getMessage();
            // The toast is posted to the UI thread because this code runs on the background
            // thread.
            runOnUiThread(new Runnable() {
                public void run() { Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show(); }
            });
        }
    }

    /**
     * Writes the bitmap as a PNG named name inside the app-private directory that getDir creates
     * with the prefix "app_", for example app_hmi or app_list. It returns that directory's
     * absolute path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String dir, String name){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory app_<dir>
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath=new File(directory,name);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitmapImage object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing happens in finally so the stream is released after either outcome of the
                // write.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Runs the two file writes of saveImage off the UI thread, then returns to the UI thread in
     * onPostExecute.
     */
    private class SaveImg extends AsyncTask<String, Void, String> {

        private Uri selectedImage;
        private String imageName;

        /**
         * Keeps the picked URI and the numeric name until doInBackground uses them.
         */
        public SaveImg(Uri selectedImage, String imageName) {
            this.selectedImage = selectedImage;
            this.imageName = imageName;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            saveImage(selectedImage,imageName);
            // onPostExecute does not use the returned string.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Rebuilds the name list, then restarts the activity with the same intent. The new
            // instance therefore reads the same dbioid, reloads the row from the database and
            // builds fresh adapters that include the new image. Unsaved edits on the form are not
            // carried over.
            updateImage(); // update images to spinners

            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }
    }

    /**
     * Shows each icon choice as a row with a name and an image. The closed view and the drop-down
     * row are built the same way by getCustomView.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        //Constructor of the class
        public SpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            // The array given here sets the item count. getCustomView reads names from the
            // activity's imagestrings field when each row is drawn.
            super(context, textViewResourceId, objects);
        }

        //Overriding this function
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        //Overriding this function
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row each time, without reusing convertView. The text comes from
         * imagestrings and the image depends on the position: below 48 a built-in drawable,
         * otherwise an own image.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            //Inflating the layout for the custom Spinner
            LayoutInflater inflaterr = getLayoutInflater();
            View layout = inflaterr.inflate(R.layout.spinner, parent, false);

            //Declare the elements of the custom spinner
            TextView main_text = (TextView) layout.findViewById(R.id.spinnertext);
            ImageView left_image = (ImageView) layout.findViewById(R.id.spinnericon);

            //Setting the image name
            main_text.setText(imagestrings[position]);

            //Setting the image: built-in icon or own image
            if(position < 48) {

                // Positions 0 to 47 index the fixed images array in the same order as the names.
                left_image.setImageResource(images[position]);
            } else {
                Log.d(tag, "position " + position);
                // Walks the sorted imagesInfo list up to entry position minus 48. Example:
                // position 50 shows the third own image, at index 2. A position past the end of
                // the list leaves the image view empty.
                int indexImage = 0;
                for (OwnImageInfo ownImageInfo : imagesInfo) {
                    Log.d(tag, "OwnImageInfo " + ownImageInfo.getName());

                    if (indexImage + 48 == position) {
                    left_image.setImageBitmap(ownImageInfo.getBitmap());
                        break;}
                    else {indexImage++;}

                }  }
            // The same new row is returned for both the selected view and the drop-down list.
            return layout;
        }
    }
}
