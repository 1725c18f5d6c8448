package cz.tallevio.s7plchmilogo;

/**
 * Knihovna ikon: the built-in icons 0 to 47 by name, in the order of Iosettings.images.
 */
public class Iconlist {

	private static final String[] names = {
			"btn_grey", "btn_green", "btn_blue", "btn_red", "btn_yel", "m_grey", "m_green",
			"m_green_l", "m_green_r", "m_red", "m_yel", "m_yel_l", "m_yel_r", "valveh_grey",
			"valveh_green", "valveh_red", "valveh_yel", "valvev_grey", "valvev_green", "valvev_red",
			"valvev_yel", "btn_radio_off", "btn_radio_on", "analog", "teplomer", "cooling_blue",
			"cooling_green", "cooling_grey", "cooling_red", "heating_green", "heating_grey",
			"heating_red", "io_green", "io_grey", "io_red", "lock_green", "lock_grey", "lock_red",
			"open_green", "open_grey", "open_red", "temp_blue", "temp_green", "temp_grey",
			"temp_red", "ventilator_green", "ventilator_grey", "ventilator_red"
	};

	/**
	 * "drawable/<name>" of icon number, as getIdentifier(path, null, package) wants. A number
	 * outside 0 to 47 (the dialogs pass -1 for a missing part) gives icon 0.
	 */
	public String pathicon(int number) {
		if (number < 0 || number >= names.length) {
			number = 0;
		}
		return "drawable/" + names[number];
	}
}
