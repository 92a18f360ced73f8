/*
 * Groups integer weather codes into sets, maps some codes to Unicode symbol code points, and
 * classifies strings of one or two codes. The three string methods share the same parsing: the
 * text before the first slash and after the last slash become n and m, with -1 for text that is
 * not a number. containsPrimary and containsSecondary test those codes against one set, while
 * pickCode searches several sets in a fixed order.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

public class WeatherCodes {
	/**
	 * The sets overlap: every tertiary code is also primary, code 17 is both secondary and extra,
	 * and 4 is both primary and haze.
	 */
	public static HashSet<Integer> primaryWeatherCodes;
	public static HashSet<Integer> secondaryWeatherCodes;
	public static HashSet<Integer> tertiaryWeatherCodes;
	public static HashSet<Integer> extraWeatherCodes;
	public static HashSet<Integer> basicWeatherCodes;
	public static HashSet<Integer> hazeWeatherCodes;
	public static HashSet<Integer> dustWeatherCodes;

	static {
		primaryWeatherCodes = new HashSet<Integer>();
		secondaryWeatherCodes = new HashSet<Integer>();
		tertiaryWeatherCodes = new HashSet<Integer>();
		extraWeatherCodes = new HashSet<Integer>();
		basicWeatherCodes = new HashSet<Integer>();
		hazeWeatherCodes = new HashSet<Integer>();
		dustWeatherCodes = new HashSet<Integer>();
		primaryWeatherCodes.add(3);
		primaryWeatherCodes.add(4);
		primaryWeatherCodes.add(6);
		primaryWeatherCodes.add(7);
		primaryWeatherCodes.add(8);
		primaryWeatherCodes.add(9);
		primaryWeatherCodes.add(10);
		primaryWeatherCodes.add(11);
		primaryWeatherCodes.add(12);
		primaryWeatherCodes.add(19);
		primaryWeatherCodes.add(21);
		primaryWeatherCodes.add(22);
		primaryWeatherCodes.add(23);
		primaryWeatherCodes.add(24);
		primaryWeatherCodes.add(25);
		tertiaryWeatherCodes.add(10);
		tertiaryWeatherCodes.add(11);
		tertiaryWeatherCodes.add(12);
		tertiaryWeatherCodes.add(24);
		tertiaryWeatherCodes.add(25);
		secondaryWeatherCodes.add(13);
		secondaryWeatherCodes.add(14);
		secondaryWeatherCodes.add(15);
		secondaryWeatherCodes.add(16);
		secondaryWeatherCodes.add(17);
		secondaryWeatherCodes.add(26);
		secondaryWeatherCodes.add(27);
		secondaryWeatherCodes.add(28);
		extraWeatherCodes.add(17);
		basicWeatherCodes.add(0);
		basicWeatherCodes.add(1);
		basicWeatherCodes.add(2);
		basicWeatherCodes.add(18);
		hazeWeatherCodes.add(4);
		hazeWeatherCodes.add(5);
		dustWeatherCodes.add(20);
		dustWeatherCodes.add(31);
	}

	/**
	 * Keys are weather codes and values are code points. Codes without an entry, such as 6 or 19,
	 * return null from get.
	 */
	public static HashMap<Integer, Integer> iconByCode = new HashMap<Integer, Integer>();

	static {
		// unicode 2600, sun
		iconByCode.put(0, 0x2600);
		// unicode 26C5, sun behind cloud
		iconByCode.put(1, 0x26C5);
		// unicode 2601, cloud
		iconByCode.put(2, 0x2601);
		// unicode 1F326, sun behind rain cloud
		iconByCode.put(3, 0x1F326);
		// unicode 26C8, thunder cloud and rain
		iconByCode.put(4, 0x26C8);
		// unicode 26C8, thunder cloud and rain
		iconByCode.put(5, 0x26C8);
		// unicode 2614, umbrella with rain drops
		iconByCode.put(7, 0x2614);
		// unicode 1F327, cloud with rain
		iconByCode.put(8, 0x1F327);
		// Several codes share one symbol, so the map is not one-to-one.
		iconByCode.put(9, 0x1F327);
		iconByCode.put(10, 0x1F327);
		iconByCode.put(11, 0x1F327);
		iconByCode.put(12, 0x1F327);
		iconByCode.put(13, 0x1F328);
		iconByCode.put(14, 0x1F328);
		iconByCode.put(15, 0x2603);
		iconByCode.put(16, 0x2744);
		iconByCode.put(17, 0x2744);
		iconByCode.put(18, 0x1F32B);
		iconByCode.put(21, 0x1F327);
		iconByCode.put(22, 0x1F327);
		iconByCode.put(23, 0x1F327);
		iconByCode.put(24, 0x1F327);
		iconByCode.put(25, 0x1F327);
		iconByCode.put(26, 0x1F328);
		iconByCode.put(27, 0x1F328);
		iconByCode.put(28, 0x1F328);
		iconByCode.put(33, 0x1F32A);
		iconByCode.put(35, 0x1F32B);
	}

	// weatherString is of the form "N/M" or "N", where N and M are integer
	// weather codes.
	// If weatherString is of the form "N/N" or in general "N", this function
	// will return true if primaryWeatherCodes contains N.
	// Otherwise, this function will return true if primaryWeatherCodes contains
	// N or M.
	public static boolean containsPrimary(Context context, String weatherString) {
		// Null or empty input returns false before any parsing.
		if (TextUtils.isEmpty(weatherString))
			return false;
		int m = -1;
		int n = -1;
		if (weatherString.contains("/")) {
			// Only the first and last pieces are read, so "7/8/9" yields n 7 and m 9. For "/5" the
			// empty first piece fails to parse, leaving n at -1 and m at 5.
			String firstTemp = weatherString.split("/")[0];
			try {
				n = Integer.parseInt(firstTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String lastTemp = weatherString.split("/")[weatherString.split("/").length - 1];
			try {
				m = Integer.parseInt(lastTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// An unparsable last piece copies n, so "3/x" is treated as plain "3".
				m = n;
			}
		} else {
			try {
				n = Integer.parseInt(weatherString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// m < 0 covers a single code, since m keeps -1. A string that parses to nothing tests -1,
		// which no set holds.
		if (n == m || m < 0) {
			return primaryWeatherCodes.contains(n);
		} else {
			return primaryWeatherCodes.contains(n) || primaryWeatherCodes.contains(m);
		}
	}

	// Returns the first code of weatherString found in the primary, secondary,
	// haze or dust codes, or -1 if none matches.
	public static int pickCode(Context context, String weatherString) {
		if (TextUtils.isEmpty(weatherString))
			return -1;
		int m = -1;
		int n = -1;
		if (weatherString.contains("/")) {
			String firstTemp = weatherString.split("/")[0];
			try {
				n = Integer.parseInt(firstTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String lastTemp = weatherString.split("/")[weatherString.split("/").length - 1];
			try {
				m = Integer.parseInt(lastTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				m = n;
			}
		} else {
			try {
				n = Integer.parseInt(weatherString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Primary beats secondary, which beats haze, which beats dust, and n is tried before m
		// within each set: "13/3" returns 3 because 3 is primary.
		if (primaryWeatherCodes.contains(n)) {
			return n;
		} else if (primaryWeatherCodes.contains(m)) {
			return m;
		} else if (secondaryWeatherCodes.contains(n)) {
			return n;
		} else if (secondaryWeatherCodes.contains(m)) {
			return m;
		} else if (hazeWeatherCodes.contains(n)) {
			return n;
		} else if (hazeWeatherCodes.contains(m)) {
			return m;
		} else if (dustWeatherCodes.contains(n)) {
			return n;
		} else if (dustWeatherCodes.contains(m)) {
			return m;
		}

		// Basic, tertiary and extra codes are not searched on their own, so "0" or "18" returns
		// -1.
		return -1;
	}

	/**
	 * Uses the same parsing and rule as containsPrimary, tested against the secondary set: "26/1"
	 * is true through m, and "1" is false.
	 */
	public static boolean containsSecondary(Context context, String weatherString) {
		if (TextUtils.isEmpty(weatherString)) {
			return false;
		}
		int m = -1;
		int n = -1;
		if (weatherString.contains("/")) {
			String firstTemp = weatherString.split("/")[0];
			try {
				n = Integer.parseInt(firstTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String lastTemp = weatherString.split("/")[weatherString.split("/").length - 1];
			try {
				m = Integer.parseInt(lastTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				m = n;
			}
		} else {
			try {
				n = Integer.parseInt(weatherString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (n == m || m < 0) {
			return secondaryWeatherCodes.contains(n);
		} else {
			return secondaryWeatherCodes.contains(n) || secondaryWeatherCodes.contains(m);
		}
	}
}
