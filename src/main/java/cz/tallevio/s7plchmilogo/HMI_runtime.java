/*
 * Runs the HMI screen as an Android activity: on each resume it registers a local broadcast
 * receiver, reads the screen orientation and the IO list from the database, and shows them on an
 * HMI_runtime_Canvas. The connect menu item reads PLC address, port, slot and rack from the
 * database and starts an S7Driver thread bound to that canvas, while pausing and most menu actions
 * stop the driver through prepareforexit. Broadcasts on the HMI_RUNTIME action either replace the
 * window title or name an IO index, which opens a command dialog built from that IO's action code,
 * type and icon list. Dialog buttons write a command string or a numeric value into the IO object
 * and set its active-command flag to 1; nothing in this class sends it to the PLC directly.
 */
package cz.tallevio.s7plchmilogo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.tallevio.s7plchmilogo.ownimage.OwnImageInfo;
import cz.tallevio.s7plchmilogo.ownimage.OwnImageUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//vstupni trida runtime

 public class HMI_runtime extends AppCompatActivity  {

/** TAG for the class */
public static final String TAG = "HMI_runtime";

/**
 * Opened just before each query and closed right after it in init, runtime and onPrepareDialog.
 */
databaze db = new databaze(this);
/**
 * Holds whichever dialog was built last, either the IO command dialog from dialogaction or the PLC
 * choice dialog from onCreateDialog; menu handlers dismiss it if it is showing.
 */
Dialog dialog;
Dialog dialog2;
EditText diagplcname;
/**
 * Labels and ids of the PLC rows, refilled from columns 1 and 2 each time the PLC choice dialog is
 * prepared.
 */
String [] choiceplclabel;
String [] choiceplcid;
/**
 * Null until the first connect; runtime replaces it with a newly started thread, and every other
 * path only calls prepareforexit on it.
 */
S7Driver s7driver;
HMI_runtime_Canvas drawView;
EditText edittext;
/**
 * Rows of the IO list as read by init; stays null when the database returns none and is handed as
 * is to the canvas.
 */
IO [] iosum;
ArrayList<IO> listio = new ArrayList<IO>();
/**
 * The IO that the open command dialog and all of its button handlers act on.
 */
IO ioinfo;
Ilist ilist = new Ilist();
/**
 * Set by dialogaction: -1 when the buttons send nothing, 1 for two-position commands on btn1 and
 * btn3, 2 for three-position commands with btn2 shown.
 */
int typeofcommand = -1;
/**
 * Index into HMI_runtime_Canvas.iosum, set from a broadcast message just before dialogaction runs.
 */
int iosumindex = 0; 
String plccid = "0"; //Identifikace PLC
String plclabel = "z";
private Context contextForDialog = null;

public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hmiruntime);
    // Must be assigned before updateImage, which builds OwnImageUtility from it; setimage and the
    // permission check also use it.
    contextForDialog = this;
    updateImage();
}

private List<OwnImageInfo> imagesInfo;

/**
 * Loads the user's own images and sorts them by OwnImageInfo's natural order; setimage maps icon
 * numbers 48 and up onto positions in this sorted list, so the sort fixes which image each number
 * shows.
 */
private void updateImage() {
    OwnImageUtility mOwnImageUtility = new OwnImageUtility(contextForDialog);
    imagesInfo = mOwnImageUtility.getHmiListImageInfo();
    Collections.sort(imagesInfo);
}
	
public void onStart() {
	super.onStart(); 
}

public void onRestart() {
	 super.onRestart();
}
 	
/**
 * Called on every resume, after a pick in the PLC choice dialog and on every activity result, and
 * builds a new canvas each time.
 */
private void init() {
    db.open();
    String screenmode = db.getscreenmode();
    db.close();
    // Any stored mode other than "por" selects landscape.
    if (screenmode.equals("por")){
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 	//Portrait orientation
     }else{
         this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // landscape orientation
     }
     db.open();
      if ((iosum = db.readIOlist())!= null){ //pokud existuje neco k zobrazení tak načti
          for (int i = 0; i < iosum.length; i++){ //všechna IO - klic (bit/word), label, actio, icon
              listio.add(iosum[i]);  //vloz vsechny radky z IO list do listu io
          }//for
       }
     db.close();
   
     // The canvas replaces the layout set in onCreate; iosum may be null here when the database
     // had no IO rows.
     drawView = new HMI_runtime_Canvas(this, iosum);
     drawView.setBackgroundColor(Color.WHITE);
     setContentView(drawView);
}

/**
 * The receiver is registered before init builds the screen and is unregistered again in onPause,
 * so broadcasts are only handled while the screen is in front.
 */
public void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                                                             new IntentFilter("cz.tallevio.s7plchmi.HMI_RUNTIME"));
	init();

}

public void onPause() {
	// Pausing stops the driver, and nothing in onResume starts it again, so the user connects anew
	// from the menu.
	if (s7driver != null){
		s7driver.prepareforexit();	
	}
	super.onPause();
	Log.i(TAG, "onPause()");

	// Resets the title, which broadcasts with number "0" overwrite while the screen is shown.
	setTitle("Logo 0ba8 HMI Lite");
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

}

public void onStop() {
	super.onStop();  	
}

public void onDestroy() {
	super.onDestroy();
	Log.i(TAG, "onDestroy()");
}

public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.hmiruntime, menu);
	return true;	
}

/**
 * For any request code and result, cancelled ones included, the screen is rebuilt and the activity
 * then restarts itself with its own intent, so changes made in Iosumlist (request 50) are read in
 * again.
 */
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
    init();
    Intent intent = getIntent();
    finish();
    startActivity(intent);
}
	


public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	
	case R.id.menu_listviewmenu:
		if (s7driver != null){
			s7driver.prepareforexit();	
		}
        if (dialog != null && dialog.isShowing()){ 
            dialog.dismiss();
        }
        // Switches back to normal mode; commit writes the preference synchronously, so it is
        // stored before the package's launch activity starts and this one finishes.
        SharedPreferences.Editor editor = getSharedPreferences("S7PLCHMImode", MODE_PRIVATE).edit();
        editor.putString("S7PLCHMImode", "normalmode");
        editor.commit();
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName() );
        startActivity(intent);
        finish();
        return true;

		case R.id.menu_runtimeconnect:
		// On API 23 and up, only INTERNET is requested, and only when neither INTERNET nor coarse
		// location is reported as granted; the code below runs either way without waiting for the
		// answer.
		if (Build.VERSION.SDK_INT >= 23
				&& contextForDialog.checkSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
				&& contextForDialog.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(contextForDialog, android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			String[] perm = {android.Manifest.permission.INTERNET};
			ActivityCompat.requestPermissions((Activity)contextForDialog, perm, 0);
		}

        // Acts as a toggle: the title only changes through broadcasts with number "0" and onPause,
        // so when a broadcast has put the connected text there the tap stops the driver, otherwise
        // it starts a new connection.
        if (getTitle().equals(getString(R.string.pripojeno))) {
			if (s7driver != null){
				s7driver.prepareforexit();
             }
		}else{
			runtime();
		}
		return true;

		case R.id.runmenu_buy:
			if (s7driver != null){
				s7driver.prepareforexit();	
			}
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cz.tallevio.s7plchmi_profi")); 
			startActivity(intent1);
			return true;
			
		case R.id.hmimenu_choiceplc:
			// Managed dialog id 0; onCreateDialog builds it once and onPrepareDialog refills its
			// PLC list before each showing.
			showDialog(0);
			return true;

		case R.id.hmimenu_set:
			if (s7driver != null){
				s7driver.prepareforexit();	
			}
			if (dialog != null&& dialog.isShowing()){	
				dialog.dismiss();
			}
			Intent intent22 = new Intent(this, HMI_settings.class);
			startActivity(intent22);
			return true;	
				
		case R.id.hmimenu_help:
			if (s7driver != null){
				s7driver.prepareforexit();	
			}
			Intent intenthelp;
		    intenthelp = new Intent(this, HELP.class);
		    startActivity(intenthelp);
			return true;	
	case R.id.hmimenu_settings:
		if (s7driver != null){
			s7driver.prepareforexit();	
		}
		if (dialog != null&& dialog.isShowing()){	
			dialog.dismiss();
		}
		Intent intent2 = new Intent(this, Iosumlist.class);
		// Request code 50; onActivityResult ignores the code and restarts the screen on return.
		startActivityForResult(intent2, 50);
	
				
	return true;	
			
	default:
		return super.onOptionsItemSelected(item);	
	}	
}

/**
 * Only the first row returned by readPLC is used, so with several PLC rows the first one is the
 * connection target.
 */
private void runtime (){ 
	Log.i(TAG, "S7 driver oziva....");
	// These defaults are used when there is no PLC row or a column is null. Columns 3 to 6 hold
	// address, port, slot and rack, in that order.
	String plcip = "192.168.0.0";
	String slot = "2";
	String rack = "0";
	String port = "102";
	db.open();
	Cursor c = db.readPLC();
	if (c.moveToFirst()){
		if (c.getString(3)!=null){plcip = c.getString(3);}
		if (c.getString(4)!=null){port = c.getString(4);}
		if (c.getString(5)!=null){slot = c.getString(5);}
		if (c.getString(6)!=null){rack = c.getString(6);}
	}
	c.close();
	db.close();
	// a driver from an earlier tap that is still connecting or failed is stopped before it is replaced
	if (s7driver != null){
		s7driver.prepareforexit();
	}
	s7driver = new S7Driver (drawView, plcip, slot, rack, port, this.getBaseContext());
    
    // start is called only on a thread that has never run, since starting a Thread twice throws
    // IllegalThreadStateException.
    if (s7driver.getState() == Thread.State.NEW) {
    	s7driver.start();
     } 
}

// metoda zjisteni zda je retezec cislo
public static boolean testisNumeric(String string) {   
    // True only when Integer.valueOf accepts the whole string: "42" and "-7" pass, while "4.2", "
    // 42", null and "3000000000" (beyond int range) all end in NumberFormatException and return
    // false.
    try {   
        Integer.valueOf(string).intValue();   
    }   
    catch (NumberFormatException e) {   
        return false;   
    }   
    return true;   
}// end methody

// dialog -prikazu pro regulacni zarízení (Otevrene, zavrene, ...
public void dialogaction(){
	 // Reads the IO from the canvas class's static iosum array, not from this activity's iosum
	 // field, at the index set by the last broadcast; typeofcommand is reset so a dialog without
	 // command buttons sends nothing.
	 ioinfo = HMI_runtime_Canvas.iosum[iosumindex];
	 typeofcommand = -1;
     dialog = new Dialog(this); //
     dialog.setContentView(R.layout.dialog_action);
     dialog.setTitle("Title...");

     TextView tv = (TextView)dialog.findViewById(R.id.dialogtext);
     edittext = (EditText)dialog.findViewById(R.id.dialogeditText1);
     edittext.setVisibility(View.GONE);
     Button btn1 = (Button)dialog.findViewById(R.id.dialogbutton1);
     Button btn2 = (Button)dialog.findViewById(R.id.dialogbutton2);
     Button btn3 = (Button)dialog.findViewById(R.id.dialogbutton3);
     btn2.setVisibility(View.INVISIBLE); 
     Button dialogbuttonok = (Button)dialog.findViewById(R.id.dialogbuttonok);
     dialogbuttonok.setVisibility(View.GONE);
     int [] numbericon = new int[10];
     for (int i = 0; i < numbericon.length; i++){
     	numbericon[i] = -1;
     }
     // The icon string holds one number or up to ten numbers separated by semicolons. "3;5;7"
     // fills numbericon with 3, 5 and 7 and leaves the rest at -1; an eleventh entry throws.
     if (ioinfo.geticon().indexOf(";")>0){
     	String [] parts =ioinfo.geticon().split(";");
     	for (int i = 0; i < parts.length; i++){
     		numbericon[i] = Integer.valueOf(parts[i]);
     	}

     }else{
     	numbericon[0] = Integer.valueOf(ioinfo.geticon());
     }

      // Action 0 splits on IO type: type 1 gets Off and On buttons as a two-position command, any
      // other type gets a numeric entry box and OK in place of the command buttons.
      if (ioinfo.getaction() == 0){

     	if (ioinfo.getiotype() == 1){
     		btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     		btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     		btn1.setText(getString(R.string.dialog_Off));
     		btn3.setText(getString(R.string.dialog_On));
     		typeofcommand = 1;	
     	}
     }

     if (ioinfo.getaction() == 0){
     	if (ioinfo.getiotype()!= 1){
     		edittext.setVisibility(View.VISIBLE);
     		btn1.setVisibility(View.INVISIBLE);
 			btn2.setVisibility(View.INVISIBLE);
 			btn3.setVisibility(View.INVISIBLE); 
 			dialogbuttonok.setVisibility(View.VISIBLE); 
 			tv.setVisibility(View.VISIBLE); 
 			tv.setText(getString(R.string.dialog_SetValue));
 			// Signed decimal input is allowed for every type; for the whole-number types a
 			// fraction fails in Integer.valueOf and lands in the OK handler's catch.
 			edittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
     	}
     }


     // Actions 1, 5 and 7 always show two buttons; actions 2, 6 and 8 show the same pairs only
     // when getlocalactive() is 1, otherwise they hide the buttons, show the local-mode text and
     // leave typeofcommand at -1.
     if (ioinfo.getaction() == 1){
     	btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     	btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     	btn1.setText(getString(R.string.dialog_Stop));
        btn3.setText(getString(R.string.dialog_Run));
        typeofcommand = 1;
     }
     if (ioinfo.getaction() == 2){
     	if (ioinfo.getlocalactive() ==1){
     		btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     		btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     		btn1.setText(getString(R.string.dialog_Stop));
     		btn3.setText(getString(R.string.dialog_Run));
     		typeofcommand = 1;
     	}else{
     		tv.setText(getString(R.string.dialog_Localmodeisnotactive));
     		tv.setVisibility(View.VISIBLE); 
     		btn1.setVisibility(View.INVISIBLE);
 			btn3.setVisibility(View.INVISIBLE); 

     	}
     }

     // Actions 3 and 4 use all three buttons with icons 0 to 2, and action 4 is also gated on
     // local mode.
     if (ioinfo.getaction() == 3){
     	btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     	btn2.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     	btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[2]), null, null );
     	btn1.setText(getString(R.string.dialog_Stop));
        btn2.setText(getString(R.string.dialog_Left));
        btn3.setText(getString(R.string.dialog_Right));
        btn2.setVisibility(View.VISIBLE);
        typeofcommand = 2;
     }

     if (ioinfo.getaction() == 4){
     	if (ioinfo.getlocalactive() ==1){
     		btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     		btn2.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     		btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[2]), null, null );
     		btn1.setText(getString(R.string.dialog_Stop));
     		btn2.setText(getString(R.string.dialog_Left));
            btn3.setText(getString(R.string.dialog_Right));
            btn2.setVisibility(View.VISIBLE);
            typeofcommand = 2;
     	}else{
     		tv.setText(getString(R.string.dialog_Localmodeisnotactive));
     		tv.setVisibility(View.VISIBLE); 
     		btn1.setVisibility(View.INVISIBLE);
 			btn3.setVisibility(View.INVISIBLE); 
     	}
     }

     if (ioinfo.getaction() == 5){
     	btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     	btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     	btn1.setText(getString(R.string.dialog_Close));
        btn3.setText(getString(R.string.dialog_Open));
        typeofcommand = 1;

     }

     if (ioinfo.getaction() == 6){
     	if (ioinfo.getlocalactive() ==1){
     		btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     		btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     		btn1.setText(getString(R.string.dialog_Close));
     		btn3.setText(getString(R.string.dialog_Open));
     		typeofcommand = 1;
     	}else{
     		tv.setText(getString(R.string.dialog_Localmodeisnotactive));
     		tv.setVisibility(View.VISIBLE); 
     		btn1.setVisibility(View.INVISIBLE);
 			btn3.setVisibility(View.INVISIBLE); 
     	}
     }

     if (ioinfo.getaction() == 7){
     	btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     	btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     	btn1.setText(getString(R.string.dialog_Close));
        btn3.setText(getString(R.string.dialog_Open));
        typeofcommand = 1;

     }

     if (ioinfo.getaction() == 8){
     	if (ioinfo.getlocalactive() ==1){
     		btn1.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[0]), null, null );
     		btn3.setCompoundDrawablesWithIntrinsicBounds(null, setimage(numbericon[1]), null, null );
     		btn1.setText(getString(R.string.dialog_Close));
     		btn3.setText(getString(R.string.dialog_Open));
     		typeofcommand = 1;
     	}else{
     		tv.setText(getString(R.string.dialog_Localmodeisnotactive));
     		tv.setVisibility(View.VISIBLE); 
     		btn1.setVisibility(View.INVISIBLE);
 			btn3.setVisibility(View.INVISIBLE); 
     	}
     }


    
     dialog.setTitle(ioinfo.getlabel());  
     // btn1 (Off, Stop or Close) writes "1;0;0" for both command kinds, so it always sets the
     // first field.
     btn1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (typeofcommand == 1){
				ioinfo.setcommand("1;0;0");
				ioinfo.setactivecommand(1); 	
			}
			if (typeofcommand == 2){
				ioinfo.setcommand("1;0;0");
				ioinfo.setactivecommand(1);	
			}
			dialog.dismiss();
 		
		}
	});

     // btn3 writes "0;1;0" for two-position IOs (On, Run, Open) but "0;0;1" for three-position
     // ones (Right), because there the second field belongs to btn2.
     btn3.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (typeofcommand == 1){
				ioinfo.setcommand("0;1;0");
				ioinfo.setactivecommand(1); 	
			}
			if (typeofcommand == 2){
				ioinfo.setcommand("0;0;1");
				ioinfo.setactivecommand(1);	
			}
			dialog.dismiss();
 		
		}
	});

     // btn2 is only made visible when typeofcommand is 2, where it sends "0;1;0" for Left.
     btn2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (typeofcommand == 1){
				ioinfo.setcommand("0;0;1");
				ioinfo.setactivecommand(1); 	
			}
			if (typeofcommand == 2){
				ioinfo.setcommand("0;1;0");
				ioinfo.setactivecommand(1);	
			}
			dialog.dismiss();
 		
		}
	});
     Button dialogbuttonback = (Button)dialog.findViewById(R.id.dialogbuttonback);

     dialogbuttonback.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
 		
		}
	});


     // Parses the entry by IO type and only on success stores it and flags the IO; a failed range
     // check or a parse exception shows a toast and keeps the dialog open for another try.
     dialogbuttonok.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			boolean ok = false;
			int num = 0;
			long numl = 0;
			float numf = 0;

			try{
	          	// Type 2 accepts whole numbers from -128 to 127.
	          	if (ioinfo.getiotype() == 2){
					num = Integer.valueOf(String.valueOf(edittext.getText()));
					if (num >= Byte.MIN_VALUE && num <= Byte.MAX_VALUE){ok = true;}
				}
				// zadana hodnota se deli multiplikatorem, do numf se uklada puvodni hodnota
				if (ioinfo.getiotype() == 3){
					// The typed value is scaled back to a raw value: with multiplier "0.1", an
					// entry of 12.5 gives round(125.0) = 125, which must fit the signed 16-bit
					// range -32768 to 32767.
					numf = Float.valueOf(String.valueOf(edittext.getText()));
					num = (int) Math.round(numf / Double.valueOf(ioinfo.getmultiplikator()));
					if (num >= Short.MIN_VALUE && num <= Short.MAX_VALUE){ok = true;}
				}
				if (ioinfo.getiotype() == 5){
					// Type 5 uses the same scaling but the unsigned 16-bit range, so a scaled
					// result of -1 or 65536 is rejected.
					numf = Float.valueOf(String.valueOf(edittext.getText()));
					num = (int) Math.round(numf / Double.valueOf(ioinfo.getmultiplikator()));
					if (num >= 0 && num <= 65535){ok = true;}
				}

	          	if (ioinfo.getiotype() == 4){
					// Integer.valueOf already fails outside int range, so every number that parses
					// passes this check and larger input ends in the catch.
					num = Integer.valueOf(String.valueOf(edittext.getText()));
					if (num >= Integer.MIN_VALUE && num <= Integer.MAX_VALUE){ok = true;}
				}

	          	if (ioinfo.getiotype() == 6){
					// Types 6 and 7 have no range check beyond the parse itself and keep their
					// value in numl or numf.
					numl = Long.valueOf(String.valueOf(edittext.getText()));
					ok = true;
				}

	          	if (ioinfo.getiotype() == 7){
					numf = Float.valueOf(String.valueOf(edittext.getText()));
					ok = true;
				}
						
				// Any type not handled above leaves ok false and gets the toast. On success all
				// three value fields are written: those the type does not use carry 0, and for
				// types 3 and 5 numf holds the unscaled entry while num holds the scaled one.
				if (ok){
					ioinfo.setycomm(num);
					ioinfo.setycomml(numl);
					ioinfo.setycommf(numf);
					ioinfo.setactivecommand(1);
					dialog.dismiss();	
				}else{
					Toast.makeText(getBaseContext(), "Wrong value", Toast.LENGTH_SHORT).show();	
				}
          	}catch (Exception e){
          		Log.i("tag", "S7 driver - exception.....");
          		Toast.makeText(getBaseContext(), "Wrong value", Toast.LENGTH_SHORT).show();
          	}
		}
	});



     dialog.show();
}
/**
 * Numbers below 48 name built-in icons whose resource name comes from Iconlist and is resolved
 * with getIdentifier; 48 and above pick the own image at position index - 48 in the sorted list,
 * so 50 shows the third one, and a number past the list's end falls back to built-in icon 21.
 */
private Drawable setimage(int index){
	if (index <48){
		Iconlist iconlist = new Iconlist();
		String path = iconlist.pathicon(index);
		int imageResource = contextForDialog.getResources().getIdentifier(path, null, contextForDialog.getPackageName());
		Drawable image = contextForDialog.getResources().getDrawable(imageResource);
		return image;
	}else{
        Log.d(TAG,"imagenumber " + index);
        int i = 0;
        for (OwnImageInfo ownImageInfoIdx : imagesInfo) {
            Log.d(TAG,"OwnImageInfo " + ownImageInfoIdx.getName());
            if((i + 48) == index){
                Drawable image = new BitmapDrawable(getResources(), ownImageInfoIdx.getBitmap());
                return image;
            }
            i++;
        }
        Iconlist iconlist = new Iconlist();
        String path = iconlist.pathicon(21);
        int imageResource = contextForDialog.getResources().getIdentifier(path, null, contextForDialog.getPackageName());
        Drawable image = contextForDialog.getResources().getDrawable(imageResource);
        return image;
	}
}

  // Receive info from broadcasting
  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    
    // The "number" extra chooses the handling: "0" puts the message into the window title, "1"
    // parses the message as an IO index and opens that IO's command dialog, and other values do
    // nothing.
    @Override
    public void onReceive(Context context, Intent intent) {
      
      // Get extra data included in the Intent
      String message = intent.getStringExtra("message");
      String typeofvalue = intent.getStringExtra("number");
      Log.d("receiver", "Got message: " + message);
      if(typeofvalue.equals("0")){
        setTitle(message);	
      }
      if(typeofvalue.equals("1")){
        iosumindex = Integer.parseInt(message);
        dialogaction();
      }
    }
  };

/**
 * The managed dialog mechanism builds this once per id; the two placeholder items are replaced in
 * onPrepareDialog before the list is shown, and picking any row rebuilds the screen through init
 * and closes the dialog without reading the chosen position.
 */
protected Dialog onCreateDialog(int id) {
	 String [] arry = {"aa","vb"};  
     switch (id) {  
     	case 0:
             dialog =
             new AlertDialog.Builder(this)
             	.setTitle("Choice PLC")
                 .setSingleChoiceItems(arry,  
                         1,
                         new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog,
                                     int which) {
                             	init();
                                 dialog.cancel();                    
                             }
                         }).create();
             return dialog;
     		default:
             return null;
     }
}

/**
 * Runs before each showing of dialog 0: reloads labels from column 1 (null becomes an empty
 * string) and ids from column 2 of every PLC row, puts the labels into a new single-choice adapter
 * and marks the first row as checked.
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    List<String> list = new ArrayList<String>();
    db.open();
    Cursor c = db.readPLC();
    if (c.moveToFirst()){
    	choiceplclabel = new String [c.getCount()];
         choiceplcid = new String [c.getCount()];
    	int i = 0;
        do {
        	if (c.getString(1) == null){
                choiceplclabel[i] = "";
        	}else{
               choiceplclabel[i] = c.getString(1);
        	}
             choiceplcid[i] = c.getString(2);
            i++;
            } while(c.moveToNext());  
     }
    c.close();
    db.close();

	for(int j=0;j<choiceplclabel.length;j++){
      list.add(choiceplclabel[j]);
    }
    AlertDialog alertDialog = (AlertDialog) dialog;
    switch (id) {
        case 0:
            ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_singlechoice,
                    list
                );
            alertDialog.getListView().setAdapter(adapter);
            alertDialog.getListView().setItemChecked(0, true);
            break;
    }
}


}
