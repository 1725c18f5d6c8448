package cz.tallevio.s7plchmilogo;

import java.util.Arrays;

/**
 * S7 address in LOGO! 0BA8 terms and back. The LOGO! VM is DB1: I, Q, M, NI and NQ are bits,
 * AI, AQ, AM, NAI and NAQ are words, both numbered from 1; any other byte is V memory.
 * Prevod S7 adresy (DB1 = VM) na oznaceni LOGO! a zpet.
 */
public class AddressLogo {

	// oblasti VM: nazev, prvni a posledni bajt / VM areas: name, first and last byte
	static final String[] AREAS = {"I", "AI", "Q", "AQ", "M", "AM", "NI", "NAI", "NQ", "NAQ"};
	static final int[] FIRST = {1024, 1032, 1064, 1072, 1104, 1118, 1246, 1262, 1390, 1406};
	static final int[] LAST = {1031, 1063, 1071, 1103, 1117, 1245, 1261, 1389, 1405, 1469};
	// rozsah V pameti LOGO! 0BA8 / V memory range of the LOGO! 0BA8 VM
	static final int VMAX = 850;

	private int iotype;
	private String logoaddress = "";

	public AddressLogo(int iotype) {
		this.iotype = iotype;
	}

	// bitove oblasti jsou na sudych indexech / bit areas sit at even indexes
	static boolean isbitarea(int area) {
		return area % 2 == 0;
	}

	// pocet bitu nebo slov oblasti / count of bits or words in an area
	static int count(int area) {
		int bytes = LAST[area] - FIRST[area] + 1;
		return isbitarea(area) ? bytes * 8 : bytes / 2;
	}

	// sirka dat v bajtech podle typu: 1 bit, 2 bajt, 3 a 5 slovo, 4, 6 a 7 dvojslovo
	// data size by iotype; 0 stands for a bit
	private int size() {
		switch (iotype) {
			case 2: return 1;
			case 3: case 5: return 2;
			case 4: case 6: case 7: return 4;
			default: return 0;
		}
	}

	/** Reads "DB1.DBX1064.0", "DB1.DBW1032" and the like; an empty or unreadable one is shown as is. */
	public AddressLogo addressToLogo(String address) {
		logoaddress = address;
		try {
			String[] parts = address.replaceFirst("^DB1\\.(DB[XBWD])?", "").split("\\.");
			int bytenr = Integer.parseInt(parts[0]);
			int bit = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			int size = size();
			for (int a = 0; a < AREAS.length; a++) {
				if (bytenr < FIRST[a] || bytenr > LAST[a]) continue;
				if (size == 0 && isbitarea(a)) {
					logoaddress = AREAS[a] + ((bytenr - FIRST[a]) * 8 + bit + 1);
					return this;
				}
				if (size == 2 && !isbitarea(a) && (bytenr - FIRST[a]) % 2 == 0) {
					logoaddress = AREAS[a] + ((bytenr - FIRST[a]) / 2 + 1);
					return this;
				}
			}
			// ostatni je V pamet / anything else is V memory
			logoaddress = size == 0 ? "V" + bytenr + "." + bit
					: (size == 1 ? "VB" : size == 2 ? "VW" : "VD") + bytenr;
		} catch (NumberFormatException e) {
			// prazdny slot zustane prazdny / an empty slot stays empty
		}
		return this;
	}

	public String getLogoAddress() {
		return logoaddress;
	}

	/**
	 * The row's address as the lists show it: action 0 its address by its iotype, actions 1 to 8
	 * the first slot as a bit, as Iosettings shows the slots.
	 * Adresa radku pro seznamy.
	 */
	static String ofio(IO io) {
		int iotype = io.getaction() == 0 ? io.getiotype() : 1;
		return new AddressLogo(iotype).addressToLogo(io.getaddress().split(";")[0]).getLogoAddress();
	}

	/**
	 * LOGO! area ("Q", "AI", ..., or "V") and number ("3", for V the byte, "10.3" for a V bit) to
	 * the S7 address, or null when the number is empty or outside the area.
	 * Oblast a cislo LOGO! na S7 adresu, null mimo rozsah.
	 */
	public String logoToAddress(String area, String number) {
		try {
			if (area.equals("V")) {
				int size = size();
				String[] parts = number.split("\\.");
				int bytenr = Integer.parseInt(parts[0]);
				if (bytenr < 0 || bytenr + Math.max(size, 1) - 1 > VMAX) return null;
				if (size == 0) {
					int bit = parts.length == 2 ? Integer.parseInt(parts[1]) : -1;
					return bit < 0 || bit > 7 ? null : "DB1.DBX" + bytenr + "." + bit;
				}
				if (parts.length > 1) return null;
				return (size == 1 ? "DB1.DBB" : size == 2 ? "DB1.DBW" : "DB1.DBD") + bytenr;
			}
			int a = Arrays.asList(AREAS).indexOf(area);
			int n = Integer.parseInt(number);
			if (n < 1 || n > count(a)) return null;
			return isbitarea(a) ? "DB1.DBX" + (FIRST[a] + (n - 1) / 8) + "." + ((n - 1) % 8)
					: "DB1.DBW" + (FIRST[a] + (n - 1) * 2);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
