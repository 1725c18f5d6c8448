/*
 * Stores the configuration of an Android HMI in a local SQLite database with three tables: PLC
 * connection settings, IO points and queued commands. A few screen settings (mode, background
 * image URI, label) are kept in separate SharedPreferences files. Callers construct it with a
 * Context, call open() to fill the shared db field, then use the create, update, delete and read
 * methods, and call close() at the end. Every table method dereferences db, so calling one before
 * open() throws a NullPointerException. Reads return raw Cursors, String arrays with nulls
 * replaced by empty strings, or IO objects built by parsing a row.
 */
package cz.tallevio.s7plchmilogo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class databaze {

	/**
	 * Log tag used by every Log call in this class and its helper.
	 */
	static String tag="S7Driver";

	/**
	 * Needed both to build the helper and to reach the SharedPreferences files.
	 */
	private Context context = null;  
	/**
	 * Stays null until open() runs; all table methods read and write through it.
	 */
	private SQLiteDatabase db;

	private DatabaseHelper DBHelper;

	/**
	 * Primary key shared by all three tables; the read queries use "_id>0" to select every row,
	 * since autoincrement ids start at 1.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_PLCLABEL = "plclabel";
	private static final String COLUMN_PLCADDRESS = "plcaddress";
	private static final String COLUMN_PLCPORT = "plcport";
	private static final String COLUMN_PLCRACK = "plcrack";
	private static final String COLUMN_PLCSLOT = "plcslot";
	private static final String COLUMN_PLCTYPE = "plctype";
	private static final String COLUMN_IOLABEL = "iolabel";

	private static final String COLUMN_IOTYPE = "iotype";
	private static final String COLUMN_IOTIME = "iotime";
	private static final String COLUMN_IODEFAULT = "iodefault";
	private static final String COLUMN_IOADDRESS = "address";
	private static final String COLUMN_IOVALUE_STATUS = "iovaluestatus";
	private static final String COLUMN_IOVALUE_OUTPUT = "iovalueoutput";
	private static final String COLUMN_ACTION = "action";
	private static final String COLUMN_IOMIN = "iomin";
	private static final String COLUMN_IOMAX = "iomax";
	private static final String COLUMN_IOICON = "ioicon";
	private static final String COLUMN_IOICON1 = "ioicon1";
	private static final String COLUMN_IOPLCID = "ioplcid";
	private static final String COLUMN_ORDER = "orderio";
	private static final String COLUMN_GROUP = "plcgroup";
	/**
	 * Holds a packed position string "x;y;d;xd" written by updateposition and parsed by readIOlist
	 * and readIOio.
	 */
	private static final String COLUMN_X = "x";
	private static final String COLUMN_Y = "y";

	private static final String COLUMN_NUMNUM = "numnum";
	private static final String COLUMN_NUMDES = "numdes";

	/**
	 * Raising this number makes the helper run onUpgrade on the next open, which drops and
	 * recreates every table and loses all stored rows.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "DBS7PLCHMI";
	private static final String DATABASE_TABLE_PLC = "DBS7PLCHMI_plc";
	/**
	 * Every column, including port, rack and slot, is TEXT, so numbers are stored as strings and
	 * callers must convert them.
	 */
	private static final String DATABASE_CREATE_PLC =
			"CREATE TABLE " + DATABASE_TABLE_PLC + " (" +
					COLUMN_ID + " INTEGER PRIMARY KEY autoincrement," +
					COLUMN_GROUP + " TEXT," +
					COLUMN_PLCLABEL + " TEXT," +
					COLUMN_PLCADDRESS + " TEXT," +
					COLUMN_PLCPORT + " TEXT," +
					COLUMN_PLCRACK + " TEXT," +
					COLUMN_PLCSLOT + " TEXT," +
					COLUMN_PLCTYPE + " TEXT" +
					");";
	private static final String DATABASE_TABLE_COMMAND = "GSMControl_command";
	private static final String DATABASE_CREATE_COMMAND =
			"CREATE TABLE " + DATABASE_TABLE_COMMAND + " (" +
					COLUMN_ID + " INTEGER PRIMARY KEY autoincrement," +
					COLUMN_GROUP + " TEXT," +
					COLUMN_IOADDRESS + " TEXT," +
					COLUMN_IOTYPE + " TEXT," +
					COLUMN_IOVALUE_OUTPUT + " TEXT" +
					");";

	private static final String DATABASE_TABLE_IO = "DBS7PLCHMI_io";
	/**
	 * The read projections below index the returned columns by position (0..17), so adding columns
	 * here does not shift them; changing a projection does.
	 */
	private static final String DATABASE_CREATE_IO =
			"CREATE TABLE " + DATABASE_TABLE_IO + " (" +
					COLUMN_ID + " INTEGER PRIMARY KEY autoincrement," +
					COLUMN_GROUP + " TEXT," +
					COLUMN_ORDER + " TEXT," +
					COLUMN_IOLABEL + " TEXT," +
					COLUMN_IOADDRESS + " TEXT," +
					COLUMN_IOTYPE + " TEXT," +
					COLUMN_ACTION + " TEXT," +
					COLUMN_IOVALUE_STATUS + " TEXT," +
					COLUMN_IOVALUE_OUTPUT + " TEXT," +
					COLUMN_IOTIME + " TEXT," +
					COLUMN_IODEFAULT + " TEXT," +
					COLUMN_IOMIN + " TEXT," +
					COLUMN_IOMAX + " TEXT," +

					COLUMN_IOICON + " TEXT," +
					COLUMN_IOICON1 + " TEXT," +
					COLUMN_IOPLCID + " TEXT," +
					COLUMN_X+ " TEXT," +
					COLUMN_Y + " TEXT," +


					COLUMN_NUMNUM + " TEXT," +
					COLUMN_NUMDES + " TEXT" +
					");";

	/**
	 * Only creates the helper; the database file is not opened or created until open() is called.
	 */
	public databaze(Context context) {      
		this.context = context;
		DBHelper = new DatabaseHelper(this.context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {

			// The three CREATE statements run in order, and the first one that fails skips the
			// rest; the exception is only printed, so onCreate returns normally.
			try {
				db.execSQL(DATABASE_CREATE_IO);
				db.execSQL(DATABASE_CREATE_COMMAND);
				db.execSQL(DATABASE_CREATE_PLC);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// All three tables are dropped and rebuilt empty regardless of which versions are
			// involved.
			Log.w(tag, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_IO);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_COMMAND);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_PLC);
			onCreate(db);
		}
	}

	//---opens the database---
	public databaze open() throws SQLException
	{
		// The first call creates the database through onCreate, or upgrades it through onUpgrade,
		// before returning the writable handle.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close()
	{
		// Closing the helper closes the database; db still references the closed handle, so open()
		// must be called again before any further table access.
		DBHelper.close();
	}



	//---ulozi IO datasheet---
	public long createIO(String iolabel, String ioaddress,String iotype,String iogroup,String iotime,String iodefault,String ioicon,String ioicon1,
						 String plcid,String action, String numdes) 
	{
		// Fills only the editable IO columns; order, status, output, min, max, position and numnum
		// stay null until other methods set them.
		ContentValues initialValues = new ContentValues();

		initialValues.put(COLUMN_IOLABEL, iolabel);
		initialValues.put(COLUMN_IOADDRESS, ioaddress);
		initialValues.put(COLUMN_IOTYPE, iotype);
		initialValues.put(COLUMN_GROUP, iogroup);

		initialValues.put(COLUMN_IOTIME, iotime);
		initialValues.put(COLUMN_IODEFAULT, iodefault);

		initialValues.put(COLUMN_IOICON, ioicon);
		initialValues.put(COLUMN_IOICON1, ioicon1);

		initialValues.put(COLUMN_IOPLCID, plcid);
		initialValues.put(COLUMN_ACTION, action);

		initialValues.put(COLUMN_NUMDES, numdes);

		db.insert(DATABASE_TABLE_IO, null, initialValues);
		Log.d(tag,"createIO "+ iolabel);
		return 1;
	}

	//---zmaze IO---
	public boolean deleteIO(String rowId)
	{
		Log.d(tag,"deleteIO"+rowId);
		// Returns true only if a row with that id existed and was removed; an unknown id gives
		// false.
		return db.delete(DATABASE_TABLE_IO, COLUMN_ID + 
				"=?", new String[] {String.valueOf(rowId)}) > 0;
	}

	//---update IO---
	public boolean updateIO(String rowId, 
							 String iolabel, 
							 String ioaddress,
							 String iotype,
							 String iogroup,
							 String iotime,
							 String iodefault,
							 String ioicon,
							 String ioicon1,
							 String plcid,
							 String action,
							 String numdes
							 ) {
		// Overwrites the same columns that createIO sets, leaving status, output value, position,
		// order, min and max as they were.
		ContentValues args = new ContentValues();
		args.put(COLUMN_IOLABEL, iolabel);
		args.put(COLUMN_IOADDRESS, ioaddress);
		args.put(COLUMN_IOTYPE, iotype);
		args.put(COLUMN_GROUP, iogroup);
		args.put(COLUMN_IOTIME, iotime);
		args.put(COLUMN_IODEFAULT, iodefault);
		args.put(COLUMN_IOICON, ioicon);
		args.put(COLUMN_IOICON1,ioicon1);
		args.put(COLUMN_IOPLCID, plcid);
		args.put(COLUMN_ACTION, action);
		args.put(COLUMN_NUMDES, numdes);
		Log.d(tag,"updateio "+ iolabel);

		// update returns the number of rows changed, so false means no row had this id.
		return db.update(DATABASE_TABLE_IO, args, COLUMN_ID + "=?", new String[] {String.valueOf(rowId)}) > 0;
	}

	//---zmeni iovaluestatus---
	public boolean updateIOvalue(String id, String iovalue) {
		// Touches only the status column, so frequent value refreshes do not disturb the
		// configured fields.
		ContentValues args = new ContentValues();
		args.put(COLUMN_IOVALUE_STATUS, iovalue);
		Log.d(tag,"updateiovalue "+ iovalue);
		return db.update(DATABASE_TABLE_IO, args, COLUMN_ID + "=?", new String[] {String.valueOf(id)}) > 0;
	}

	/**
	 * Same as updateIOvalue but writes the output column instead of the status column.
	 */
	public boolean updateIOoutput(String id, String iovalue) {
		ContentValues args = new ContentValues();
		args.put(COLUMN_IOVALUE_OUTPUT, iovalue);
		Log.d(tag,"updateiovalue "+ iovalue);
		return db.update(DATABASE_TABLE_IO, args, COLUMN_ID + "=?", new String[] {String.valueOf(id)}) > 0;
	}

	//---zobrazi vsechny IO---
	public Cursor readIO() {
		//ulozi data do Cursor, ktery urcuje aktualni pozici a kurzor je pak zaveden na vhodnou pozici
		Cursor c = db.query(DATABASE_TABLE_IO, new String[] {
				COLUMN_ID, 				//0
				COLUMN_GROUP,			//1
				COLUMN_ORDER,			//2
				COLUMN_IOLABEL,			//3
				COLUMN_IOADDRESS,		//4
				COLUMN_IOTYPE,			//5
				COLUMN_IOVALUE_STATUS,	//6
				COLUMN_IOVALUE_OUTPUT,	//7
				COLUMN_IOTIME,
				COLUMN_IODEFAULT,
				COLUMN_IOICON,
				COLUMN_IOICON1,			//11
				COLUMN_IOPLCID,			//12
				COLUMN_ACTION,			//13
				COLUMN_IOMIN,			//14
				COLUMN_IOMAX			//15

		}, COLUMN_ID+">0", null, null, null, null);
		// The caller owns this cursor and must close it; its columns are indices 0..15 as
		// annotated, without the position or numdes columns.
		return c;
	}

	/**
	 * Returns null, not an empty array, when the table has no rows, so callers must check for null
	 * before iterating.
	 */
	public IO[] readIOlist()
	{
		// IO table to  IOLIst

		IO[] dataline = null;
		// This projection adds the position column at index 16 and numdes at 17; the parsing below
		// relies on exactly this order.
		Cursor c = db.query(DATABASE_TABLE_IO, new String[] {
				COLUMN_ID, 				//0
				COLUMN_GROUP,

				COLUMN_ORDER,			//2
				COLUMN_IOLABEL,			//3
				COLUMN_IOADDRESS,		//4
				COLUMN_IOTYPE,			//5
				COLUMN_IOVALUE_STATUS,	//6
				COLUMN_IOVALUE_OUTPUT,	//7
				COLUMN_IOTIME,
				COLUMN_IODEFAULT,
				COLUMN_IOICON,
				COLUMN_IOICON1,			//11
				COLUMN_IOPLCID,			//12
				COLUMN_ACTION,			//13
				COLUMN_IOMIN,			//14
				COLUMN_IOMAX,			//15
				COLUMN_X,
				COLUMN_NUMDES

		}, COLUMN_ID+">0", null, null, null, null);
		if (c.moveToFirst()) {
			//vytvori pole Stringu obsahujici aktualni radek na miste c
			dataline=new IO[c.getCount()];
			int dline=0;
			do {
				// Null cells become empty strings so the equals and indexOf calls below never see
				// null.
				String[] values = new String[c.getColumnCount()];
				int i;
				for (i=0; i<c.getColumnCount(); i++) {
					if(c.getString(i)==null){
						values[i]="";		//prevzdy not null
					}
					else
					{
						values[i]=c.getString(i);
					}
				}
				//values[16] - x;y;d;xd
				//values[17] - numdes
				int x=0;
				int y=0;
				int d=0;
				float xd=0;
				String dim=values[16];
				// An empty or null numdes falls back to "1".
				String numdes=!values[17].equals("") ? values[17] : "1";

				// Parsing runs only when the first ';' is past position 0, so an empty position
				// string or one starting with ';' leaves x, y, d and xd at 0.
				int i1=dim.indexOf(";");
				if(i1>0)
				{
					//	[0]-x,[1]-y,[2]-d,[3]-xd
					String[] parts = dim.split(";");
					// Exactly four parts are required; split drops trailing empty strings, so
					// "1;2;3;" yields three parts and everything stays 0, while "120;45;2;1.5"
					// gives x=120, y=45, d=2, xd=1.5.
					if(parts.length==4){
						// Fields are assigned in order, so a bad field keeps the values parsed
						// before it; for "10;abc;3;2.0", x=10 while y, d and xd stay 0.
						try{
							x = Integer.parseInt(parts[0]);
							y = Integer.parseInt(parts[1]);
							d = Integer.parseInt(parts[2]);
							xd = Float.parseFloat(parts[3]);

						}
						catch(NumberFormatException ne){
							// hodnoty za chybnou polozkou zustanou 0
						}
					}
				}
				// Integer.valueOf is applied to id, type (5), group (1), plcid (12) and action
				// (13); an empty or non-numeric value in any of these throws
				// NumberFormatException, and the cursor is then left unclosed.
				IO dat = new IO(Integer.valueOf(values[0]), values[3], values[4], 
						Integer.valueOf(values[5]), values[6], values[7], values[8], values[9], values[14], values[15],
						values[10],values[11], Integer.valueOf(values[1]), 0,Integer.valueOf(values[12]),Integer.valueOf(values[13]),
						x,y,d,xd, numdes);

				// The array was sized from getCount, so dline fills it exactly once per cursor
				// row.
				dataline[dline]=dat;
				dline++;

			} while (c.moveToNext());
		}
		else
		{	dataline = null;}
		// Closed on both the empty and the non-empty path.
		c.close();

		return dataline;
	}



	/**
	 * Single-row version of readIOlist, using the same projection and the same position parsing;
	 * returns null when no row has this id.
	 */
	public IO readIOio(String id)
	{
		IO dat=null;

		Cursor c = db.query(DATABASE_TABLE_IO, new String[] {
				COLUMN_ID, 				//0
				COLUMN_GROUP,

				COLUMN_ORDER,			//2
				COLUMN_IOLABEL,			//3
				COLUMN_IOADDRESS,		//4
				COLUMN_IOTYPE,			//5
				COLUMN_IOVALUE_STATUS,	//6
				COLUMN_IOVALUE_OUTPUT,	//7
				COLUMN_IOTIME,
				COLUMN_IODEFAULT,
				COLUMN_IOICON,
				COLUMN_IOICON1,			//11
				COLUMN_IOPLCID,			//12
				COLUMN_ACTION,			//13
				COLUMN_IOMIN,			//14
				COLUMN_IOMAX,			//15
				COLUMN_X,
				COLUMN_NUMDES
		}, COLUMN_ID+"=?", new String[] {String.valueOf(id)}, null, null, null);
		if (c.moveToFirst()) {
			String[] values = new String[c.getColumnCount()];
			int i;
			for (i=0; i<c.getColumnCount(); i++) {
				if(c.getString(i)==null){
					values[i]="";//prevzdy not null
				}
				else
				{
					values[i]=c.getString(i);
				}
			}         
			int x=0;
			int y=0;
			int d=0;
			float xd=0;
			String numdes=!values[17].equals("") ? values[17] : "1";
			String dim=values[16];
			int i1=dim.indexOf(";");
			if(i1>0) 
			{
				//	[0]-x,[1]-y,[2]-d,[3]-xd
				String[] parts = dim.split(";");
				if(parts.length==4){
					try{
						x = Integer.parseInt(parts[0]);
						y = Integer.parseInt(parts[1]);
						d = Integer.parseInt(parts[2]);
						xd = Float.parseFloat(parts[3]);
					}
					catch(NumberFormatException ne){
						// hodnoty za chybnou polozkou zustanou 0
					}
				}
			}
			dat = new IO(Integer.valueOf(values[0]), values[3], values[4], 
					Integer.valueOf(values[5]), values[6], values[7], values[8], values[9], values[14], values[15],
					values[10],values[11], Integer.valueOf(values[1]), 0,Integer.valueOf(values[12]),Integer.valueOf(values[13]),
					x,y,d,xd, numdes);

			// The cursor is closed here because this branch returns early and skips the close
			// below.
			c.close();
			return dat;
		}
		else
		{	dat = null;}
		c.close();

		return dat;
	}

	/**
	 * Returns a one-element array holding "" when the id is not found, otherwise all 16 projected
	 * columns, so callers can tell the two cases apart by array length.
	 */
	public String[] readIO(String id) {
		String[] values = new String[1];
		values[0]="";
		Cursor c = db.query(DATABASE_TABLE_IO, new String[] {
				COLUMN_ID, 				//0
				COLUMN_GROUP,

				COLUMN_ORDER,			//2
				COLUMN_IOLABEL,			//3
				COLUMN_IOADDRESS,		//4
				COLUMN_IOTYPE,			//5
				COLUMN_IOVALUE_STATUS,	//6
				COLUMN_IOVALUE_OUTPUT,	//7
				COLUMN_IOTIME,
				COLUMN_IODEFAULT,
				COLUMN_IOICON,
				COLUMN_IOICON1,			//11
				COLUMN_IOPLCID,			//12
				COLUMN_ACTION,			//13
				COLUMN_IOMIN,			//14
				COLUMN_IOMAX			//15
		}, COLUMN_ID+"=?", new String[] {String.valueOf(id)}, null, null, null);
		if (c.moveToFirst()) {
			values = new String[c.getColumnCount()];
			int i;
			for (i=0; i<c.getColumnCount(); i++) {
				if(c.getString(i)==null){
					values[i]="";//prevzdy not null
				}
				else
				{
					values[i]=c.getString(i);
				}
			}           
		}
		c.close();
		return values;
	}

	//---spocita vsechny IO---
	public int sumIO() {
		//ulozi data do Cursor, ktery urcuje aktualni pozici a kurzor je pak zaveden na vhodnou pozici
		Cursor c = db.query(DATABASE_TABLE_IO, new String[] {
				COLUMN_ID, 				//0
				COLUMN_GROUP,

				COLUMN_ORDER,			//2
				COLUMN_IOLABEL,			//3
				COLUMN_IOADDRESS,		//4
				COLUMN_IOTYPE,			//5
				COLUMN_IOVALUE_STATUS,	//6
				COLUMN_IOVALUE_OUTPUT,	//7
				COLUMN_IOTIME,
				COLUMN_IODEFAULT,
				COLUMN_IOICON,
				COLUMN_IOICON1,			//11
				COLUMN_IOPLCID,			//12
				COLUMN_ACTION

		}, COLUMN_ID+">0", null, null, null, null);
		// Counts rows by stepping through the cursor, which gives the same number as getCount; an
		// empty table yields 0.
		int sum=0;

		if(c.moveToFirst()){
			do {
				sum=sum+1;

			}
			while (c.moveToNext());
		}
		c.close();
		return sum;
	}

	//-----------------------------------------------------
	//---command Section---ulozi value, address, type, plcgroup --
	public long createCommand(String value,String address,String type, String plcgroup)
	{
		// Command rows use only the value, address, type and group columns of their table.
		ContentValues initialValues = new ContentValues();

		initialValues.put(COLUMN_IOVALUE_OUTPUT, value);
		initialValues.put(COLUMN_IOADDRESS, address);
		initialValues.put(COLUMN_IOTYPE, type);
		initialValues.put(COLUMN_GROUP, plcgroup);

		db.insert(DATABASE_TABLE_COMMAND, null, initialValues);
		Log.d(tag,"createCommand "+ value);
		return 1;
	}

	//---deletes a particular command---
	public boolean deleteCommand(String rowId) {
		// Returns true only when a command with that id was deleted.
		Log.d(tag,"deletePLC"+rowId);
		return db.delete(DATABASE_TABLE_COMMAND, COLUMN_ID + 
				"=?", new String[] {String.valueOf(rowId)}) > 0;
	} 

	//---updates a command---
	public boolean updateCommand(String rowId, 
								 String value, 
								 String address,
								 String type,
								 String plcgroup) {
		// Replaces all four data columns of the command row; returns false if the id does not
		// exist.
		ContentValues args = new ContentValues();
		args.put(COLUMN_IOVALUE_OUTPUT, value);
		args.put(COLUMN_IOADDRESS, address);
		args.put(COLUMN_IOTYPE, type);
		args.put(COLUMN_GROUP, plcgroup);

		Log.d(tag,"updateCommmand "+value);
		//---update(tab,arg,index)---
		return db.update(DATABASE_TABLE_COMMAND, args, COLUMN_ID + "=?", new String[] {String.valueOf(rowId)}) > 0;
	}


	/**
	 * The cursor columns are id, output value, address, type, group, which differs from the
	 * table's column order; the caller must close it.
	 */
	public Cursor readCommand() {
		//ulozi data do Cursor, ktery urcuje aktualni pozici a kurzor je pak zaveden na vhodnou pozici
		Cursor cc = db.query(DATABASE_TABLE_COMMAND, new String[] {
				COLUMN_ID, 
				COLUMN_IOVALUE_OUTPUT, 
				COLUMN_IOADDRESS, 
				COLUMN_IOTYPE, 
				COLUMN_GROUP
		}, COLUMN_ID+">0", null, null, null, null);


		return cc;
	}

	//---returns a particular record in an array of strings---
	public String[] readCommand(String id) {
		// Uses the same convention as readIO(id): length 1 holding "" when missing, otherwise five
		// strings in the readCommand() column order.
		String[] values = new String[1];
		values[0]="";

		Cursor cc = db.query(DATABASE_TABLE_COMMAND, new String[] {
				COLUMN_ID, 
				COLUMN_IOVALUE_OUTPUT, 
				COLUMN_IOADDRESS, 
				COLUMN_IOTYPE, 
				COLUMN_GROUP
		}, COLUMN_ID + "=?", new String[] {String.valueOf(id)}, null, null, null);

		if (cc.moveToFirst()) {
			values = new String[cc.getColumnCount()];             
			int i;
			for (i=0; i<cc.getColumnCount(); i++) {
				if(cc.getString(i)==null){
					values[i]="";
				}
				else
				{
					values[i]=cc.getString(i);
				}
			}           
		}
		cc.close();
		return values;
	}


	//-----------------------

	//---ulozi Nastaveni PLC---
	public long createPLC(String plclabel, String plcgroup,String plcaddress,String plcport,String plcrack,String plcslot,String plctype) 
	{
		// Port, rack and slot arrive as strings and are stored unchanged as TEXT.
		ContentValues initialValues = new ContentValues();

		initialValues.put(COLUMN_PLCLABEL, plclabel);
		initialValues.put(COLUMN_GROUP, plcgroup);
		initialValues.put(COLUMN_PLCADDRESS, plcaddress);
		initialValues.put(COLUMN_PLCPORT, plcport);
		initialValues.put(COLUMN_PLCRACK, plcrack);
		initialValues.put(COLUMN_PLCSLOT, plcslot);
		initialValues.put(COLUMN_PLCTYPE, plctype);

		db.insert(DATABASE_TABLE_PLC, null, initialValues);
		Log.d(tag,"createPLC "+ plclabel);
		return 1;
	}

	//---zmaze PLC---
	public boolean deletePLC(String rowId)
	{
		// Returns true only if a PLC row with that id was removed.
		Log.d(tag,"deletePLC"+rowId);
		return db.delete(DATABASE_TABLE_PLC, COLUMN_ID + 
				"=?", new String[] {String.valueOf(rowId)}) > 0;

	}

	/**
	 * Overwrites all seven PLC fields at once, so callers must pass current values for the fields
	 * they are not changing.
	 */
	public boolean updatePLC(String rowId, 
							 String plclabel, 
							 String plcgroup,
							 String plcaddress,
							 String plcport,
							 String plcrack,
							 String plcslot,
							 String plctype) {
		ContentValues args = new ContentValues();
		args.put(COLUMN_PLCLABEL, plclabel);
		args.put(COLUMN_GROUP, plcgroup);
		args.put(COLUMN_PLCADDRESS, plcaddress);
		args.put(COLUMN_PLCPORT, plcport);
		args.put(COLUMN_PLCRACK, plcrack);
		args.put(COLUMN_PLCSLOT, plcslot);
		args.put(COLUMN_PLCTYPE, plctype);

		Log.d(tag,"updatePLC "+plclabel);
		//---update(tab,arg,index)---
		return db.update(DATABASE_TABLE_PLC, args, COLUMN_ID + "=?", new String[] {String.valueOf(rowId)}) > 0;
	}

	//---zobrazi vsechny PLC---
	public Cursor readPLC() {
		//ulozi data do Cursor, ktery urcuje aktualni pozici a kurzor je pak zaveden na vhodnou pozici
		Cursor cc = db.query(DATABASE_TABLE_PLC, new String[] {
				COLUMN_ID, 				//0
				COLUMN_PLCLABEL,		//1
				COLUMN_GROUP,			//2
				COLUMN_PLCADDRESS,		//3
				COLUMN_PLCPORT,			//4
				COLUMN_PLCRACK,			//5
				COLUMN_PLCSLOT,			//6
				COLUMN_PLCTYPE

		}, COLUMN_ID+">0", null, null, null, null);

		// The caller owns and must close this cursor; columns are id, label, group, address, port,
		// rack, slot, type (indices 0..7).
		return cc;
	}

	//---returns a particular record in an array of strings---
	public String[] readPLC(String id) {
		// Returns a length-1 array holding "" when the id is absent, otherwise eight strings in
		// the readPLC() column order.
		String[] values = new String[1];
		values[0]="";
		Cursor cc = db.query(DATABASE_TABLE_PLC, new String[] {
				COLUMN_ID, 				//0
				COLUMN_PLCLABEL,		//1
				COLUMN_GROUP,			//2
				COLUMN_PLCADDRESS,		//3
				COLUMN_PLCPORT,			//4
				COLUMN_PLCRACK,			//5
				COLUMN_PLCSLOT,			//6
				COLUMN_PLCTYPE
		}, COLUMN_ID + "=?", new String[] {String.valueOf(id)}, null, null, null);
		if (cc.moveToFirst()) {
			values = new String[cc.getColumnCount()];             
			int i;
			for (i=0; i<cc.getColumnCount(); i++) {
				if(cc.getString(i)==null){
					values[i]="";        //prevzdy not null
				}
				else
				{
					values[i]=cc.getString(i);
				}
			}           
		}
		cc.close();
		return values;
	}


	//---spocita vsechny PLC---
	public int sumPLC() {
		// Counts PLC rows by iterating the cursor; 0 when the table is empty.
		int sum=0;
		//ulozi data do Cursor, ktery urcuje aktualni pozici a kurzor je pak zaveden na vhodnou pozici
		Cursor cc = db.query(DATABASE_TABLE_PLC, new String[] {
				COLUMN_ID, 				//0
				COLUMN_PLCLABEL,		//1
				COLUMN_GROUP,			//2
				COLUMN_PLCADDRESS,		//3
				COLUMN_PLCPORT,			//4
				COLUMN_PLCRACK,			//5
				COLUMN_PLCSLOT,			//6
				COLUMN_PLCTYPE
		}, COLUMN_ID+">0", null, null, null, null);

		if(cc.moveToFirst()){
			do {
				sum=sum+1;
			}
			while (cc.moveToNext());
		}
		cc.close();
		return sum;
	}

	//set string values using SharedPreferences
	public void setscreenmode( String values)
	{
		// Mode, image and label each live in their own preferences file; commit writes
		// synchronously before returning.
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMImode", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = s.edit();					//prepare sharedPreferences
		ed.putString("S7PLCHMIscreen0", values);
		ed.commit();	//locked values
	}

	//get string values using SharedPreferences
	public String getscreenmode( ) 
	{
		// Returns "" when no mode has been saved yet.
		String d = "";
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMImode", android.content.Context.MODE_PRIVATE);
		d = s.getString("S7PLCHMIscreen0", "");
		return d;
	}



	//set uri values using SharedPreferences
	public void setscreenimage( Uri values)
	{
		// The Uri is stored as its string form and rebuilt by Uri.parse in getscreenimage; a null
		// argument throws at toString.
		String dd=values.toString();
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMIscreenimage", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = s.edit();					//prepare sharedPreferences
		ed.putString("S7PLCHMIscreenimage0", dd);
		ed.commit();	//locked values
	}

	/**
	 * Removes only the image key; the mode and label files are untouched.
	 */
	public void deletescreenimage( ) 
	{
		SharedPreferences prefs = this.context.getSharedPreferences("S7PLCHMIscreenimage", android.content.Context.MODE_PRIVATE);
		prefs.edit().remove("S7PLCHMIscreenimage0").commit();
	}

	/**
	 * When nothing is stored, the empty default string is what gets parsed; if parsing throws,
	 * null is returned instead.
	 */
	public Uri getscreenimage( ) 
	{
		String dd = "";
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMIscreenimage", android.content.Context.MODE_PRIVATE);
		dd = s.getString("S7PLCHMIscreenimage0", "");
		Uri d=null;
		try{
			d=Uri.parse(dd);
		}
		catch(Exception ee){

		}
		return d;
	}

	/**
	 * Fixed file name, independent of the stored image URI.
	 */
	public String getImageName( ) {
		return "PLCImage0.png";
	}


	/**
	 * Returns the stored URI text unparsed, or "" when none is saved.
	 */
	public String getscreenimages( ) 
	{
		String d = "";
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMIscreenimage", android.content.Context.MODE_PRIVATE);
		d = s.getString("S7PLCHMIscreenimage0", "");
		return d;
	}

	/**
	 * Uses its own preferences file, separate from the mode and image files.
	 */
	public void setscreenlabel( String values)
	{
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMIlabel", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = s.edit();					//prepare sharedPreferences
		ed.putString("S7PLCHMIlabel0", values);
		ed.commit();	//locked values
	}

	//get string values using SharedPreferences
	public String getscreenlabel( ) 
	{
		// Defaults to "1" when no label has been saved.
		String d = "1";
		SharedPreferences s;
		s = this.context.getSharedPreferences("S7PLCHMIlabel", android.content.Context.MODE_PRIVATE);
		d = s.getString("S7PLCHMIlabel0", "1");
		return d;
	}

	//---update pozice IO---
	public boolean updateposition(String rowId, String xy) {
		// Writes the whole packed string into the x column; readers expect four ';'-separated
		// numbers such as "120;45;2;1.5", and any other shape reads back as zeros.
		ContentValues args = new ContentValues();
		args.put(COLUMN_X, xy);
		Log.d(tag,"updateio "+ xy+" "+rowId);
		return db.update(DATABASE_TABLE_IO, args, COLUMN_ID + "=?", new String[] {String.valueOf(rowId)}) > 0;
	}
}
