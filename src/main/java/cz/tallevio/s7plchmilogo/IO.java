package cz.tallevio.s7plchmilogo;

import java.math.BigDecimal;

/**
 * One IO row of databaze and its live state. The definition comes from the database, the state
 * (polled value, state slot, local mode) from S7Driver, and the pending command from the dialogs.
 * Jeden radek IO z databaze a jeho aktualni stav.
 */
public class IO {

	private int id;
	private String label;
	private String address;
	private int iotype;
	private String valuestatus;
	private String valueoutput;
	private String iotime;
	private String iodefault;
	private String min;
	private String max;
	private String icon;
	private String icon1;
	private int group;
	private int localactive;
	private int plcid;
	private int action;
	private int x;
	private int y;
	private int d;
	private float xd;
	private String multiplikator;

	// prikaz z dialogu: "1;0;0", "0;1;0" nebo "0;0;1"; activecommand 1 = ceka na zapis
	private String command = "0;0;0";
	private volatile int activecommand = 0;
	private int ycomm = 0;
	private long ycomml = 0;
	private float ycommf = 0;

	// stav z PLC: hodnota (null dokud neni nacteno) a poradi ikony v retezci icon
	private volatile String value = null;
	private volatile int state = 0;

	public IO(int id, String label, String address, int iotype, String valuestatus, String valueoutput,
			String iotime, String iodefault, String min, String max, String icon, String icon1, int group,
			int localactive, int plcid, int action, int x, int y, int d, float xd, String multiplikator) {
		this.id = id;
		this.label = label;
		this.address = address;
		this.iotype = iotype;
		this.valuestatus = valuestatus;
		this.valueoutput = valueoutput;
		this.iotime = iotime;
		this.iodefault = iodefault;
		this.min = min;
		this.max = max;
		this.icon = icon;
		this.icon1 = icon1;
		this.group = group;
		this.localactive = localactive;
		this.plcid = plcid;
		this.action = action;
		this.x = x;
		this.y = y;
		this.d = d;
		this.xd = xd;
		this.multiplikator = multiplikator;
	}

	public int getid() { return id; }

	public String getlabel() { return label; }
	public void setlabel(String label) { this.label = label; }

	public String getaddress() { return address; }
	public void setaddress(String address) { this.address = address; }

	public int getiotype() { return iotype; }
	public void setiotype(int iotype) { this.iotype = iotype; }

	public int getaction() { return action; }
	public void setaction(int action) { this.action = action; }

	public String geticon() { return icon; }
	public void seticon(String icon) { this.icon = icon; }

	public String geticon1() { return icon1; }

	public String getiotime() { return iotime; }

	public String getiodefault() { return iodefault; }
	public void setiodefault(String iodefault) { this.iodefault = iodefault; }

	public int getgroup() { return group; }

	public int getplcid() { return plcid; }

	public int getsouradnice_x() { return x; }
	public int getsouradnice_y() { return y; }

	public int getlocalactive() { return localactive; }
	public void setlocalactive(int localactive) { this.localactive = localactive; }

	public String getmultiplikator() { return multiplikator; }
	public void setmultiplikator(String multiplikator) { this.multiplikator = multiplikator; }

	public String getcommand() { return command; }
	public void setcommand(String command) { this.command = command; }

	public int getactivecommand() { return activecommand; }
	public void setactivecommand(int activecommand) { this.activecommand = activecommand; }

	public int getycomm() { return ycomm; }
	public void setycomm(int ycomm) { this.ycomm = ycomm; }

	public long getycomml() { return ycomml; }
	public void setycomml(long ycomml) { this.ycomml = ycomml; }

	public float getycommf() { return ycommf; }
	public void setycommf(float ycommf) { this.ycommf = ycommf; }

	/** Raw value as read from the PLC, null until the first poll. */
	public String getvalue() { return value; }
	public void setvalue(String value) { this.value = value; }

	/** Position of the current state's icon in the ';'-separated icon string. */
	public int getstate() { return state; }
	public void setstate(int state) { this.state = state; }

	/**
	 * The polled value as shown to the user: iotypes 3 and 5 are multiplied by the multiplier, so
	 * a raw 125 with multiplier 0.1 shows 12.5. Null until the first poll.
	 */
	public String getvaluetext() {
		if (value == null || (iotype != 3 && iotype != 5)) {
			return value;
		}
		try {
			return new BigDecimal(value).multiply(new BigDecimal(multiplikator)).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * Icon number of the current state, numbered as the dialogs number icons: the part of the icon
	 * string at the state's position, or the first part when the string is shorter.
	 */
	public int getstateicon() {
		String[] parts = icon.split(";");
		String part = state < parts.length ? parts[state] : parts[0];
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
