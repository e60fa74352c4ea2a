/*
 * Static helpers for quote display: scaled integers become decimal text with 万 or 亿 units, strings
 * are split and validated, a global "key=value@#" settings string is read and rewritten,
 * pipe-separated tables and GRID sections are parsed, bitmaps are fetched and saved, resource ids
 * are found by name, and field codes are mapped to server field ids. The public static fields are
 * read at call time, so assigning one changes later results. Number text flows from formatChange
 * to formatValue to formatDecimal, with getMarketDigits giving the input scale. Tables flow from
 * parseCodeTable to insertLineBreaks, then splitTable, split2 and splitInto.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ajax.core.SocketLink;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Static helpers for quote formatting, string parsing, settings strings
 * and resource lookup.
 */
public final class QuoteUtils
{
	/**
	 * Only exposed through getBasePackage; nothing in this class changes it.
	 */
	private static String basePackage = "com.landavan";
	
	public static boolean isDebug = false;
	public static boolean isEnabled = true;
	
	/** The default colors */
	public static int 
        colorAccent       = 0xFF00587E,
        colorSecondary    = 0xFF1B1B26,
        colorRise         = 0xFFFC0000,
        colorFall         = 0xFF00E300,
        colorNone         = 0x00000000,
        colorPanel        = 0xFF0C0919,
        colorLabel        = 0xFF6D0606,
        colorGrid         = 0xFFCCCCCC,
        colorMuted        = 0xFF2A2A2A,
        colorDark         = 0xFF23222B,
        colorDeep         = 0xFF303030,
        colorDarkAlt      = 0xFF23222B;

	/** The default text*/
	public static String
		defaultText       = "";
	
	public static String
		fieldSeparator    = "|";
	
	/** Powers of ten by index, used by formatAmount, formatDecimal and formatAmountOrInt. */
	public static final long[] powersOfTen = {
		(long) Math.pow(10, 0), (long) Math.pow(10, 1), (long) Math.pow(10, 2), (long) Math.pow(10, 3),
		(long) Math.pow(10, 4), (long) Math.pow(10, 5), (long) Math.pow(10, 6), (long) Math.pow(10, 7),
		(long) Math.pow(10, 8), (long) Math.pow(10, 9), (long) Math.pow(10, 10), (long) Math.pow(10, 11),
		(long) Math.pow(10, 12), (long) Math.pow(10, 13), (long) Math.pow(10, 14), (long) Math.pow(10, 15)
	};
	
	/** The search box hint. */
	public static String
	   searchHint         =	"输入代码或简拼";
	
	public static int
	   maxItems           =	50;
	
	public static BitmapHolder
	   quoteStyle,
	   upStyle,
	   downStyle,
	   flatStyle,
	   headerStyle,
	   labelStyle,
	   textStyle;
	
	/**
	 * Global settings string made of "key=value@#" entries. It starts empty and is only replaced
	 * through writeSetting, which readSetting also calls when asked to pick a value, so reads
	 * before any write return "".
	 */
	private static String
	   settingsData       =	"";
	
	/** Result of mapFieldCode() for field 10001. */
	public static int 
	   defaultCode;

	public static SocketLink
       priceCache,
       volumeCache,
       stockCache,
       indexCache;
	// -----------------------------------------------------------------
		
	// ------------- The fields in the quote grid --------------
	public static final String[][] tableHeaders =
	{		
		{"代码", "最新", "涨跌", "幅度", "昨收", "开盘", "最高", "最低", "均价", "总手", "总额", "现手", "换手", "委比", "委差", "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五"},
		{"代码", "最新", "涨跌", "幅度", "昨收", "开盘", "最高", "最低", "总手", "总额", "委买", "委卖", "委比", "委差", "上涨", "平盘", "下跌"},
		{"代码", "最新", "涨跌", "幅度", "昨收", "开盘", "最高", "最低", "震幅", "卖出", "买入"},
		{"代码", "最新", "涨跌", "幅度", "前结", "开盘", "最高", "最低", "委比", "委差", "卖价", "买价", "总手", "总持", "现手", "日增", "内盘", "外盘"},
		{"代码", "最新", "涨跌", "幅度", "昨收", "开盘", "最高", "最低", "均价", "总手", "总额", "现手", "换手", "委比", "委差", "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "卖十", "卖九", "卖八", "卖七", "卖六", "买十", "买九", "买八", "买七", "买六"}
	};
	
	/**
	 * Rows differ in length, from 2 labels in the last row to 20 in the seventh, so code that
	 * walks a row must use that row's own length rather than a shared count.
	 */
	public static final String[][] tableSubHeaders =
	{		
		{"卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五"},
		{"均价", "现手", "总手", "换手", "PE(动)", "净资产", "总股本", "流通盘", "量比", "委比", "委差", "外盘", "内盘"},
		{"昨收", "开盘", "震幅", "总手", "委比", "委差", "委买手数", "委卖手数", "上涨家数", "平盘家数", "下跌家数"},
		{"昨收", "开盘", "最高", "最低", "震幅", "卖价", "买价"},
		{"前结", "开盘", "最高", "最低", "委比", "委差", "卖价", "买价", "总手", "现手", "日增", "持仓", "内盘", "外盘"},
		{"均价", "现量", "总量", "量比", "委比", "委差"},
        {"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"},
	    {"卖一","买一"}
	};
	
	/**
	 * A map from short codes to market request names.
	 */	
	public static String[][] marketCodeMap =
	{
		{"1008", "PRICE.3.26.14."},
		{"1171", "MARKET.11."},
		{"1172", "MARKET.6."},
		{"1173", "MARKET.8."},
		{"1174", "MARKET.7."},
		{"1175", "block"},
		{"1178", "MARKET.10."},
		{"1180", "MARKET.1.55.14"},
		{"1008", "BLOCK.5.1.14."},
		{"1007", "MARKET.11."},
	};
	
	/**
	 * Gets the basePackage.
	 */
	public static String getBasePackage()
	{
		return basePackage;
	}
	
	/**
	 * Splits the specified string based on a delimiter
	 * and adds the parts to the specified list.
	 */
	public static void splitInto(String dataString, String delimiter, ArrayList list)
	{
		if(list == null)
			list = new ArrayList();
		
		// fromPos is where the next part starts. Each delimiter found ends the part that began at
		// fromPos, and the search resumes past the delimiter's full length, so multi-character
		// delimiters work. Empty parts between adjacent delimiters are kept: "a|b||c" with "|"
		// yields "a", "b", "", "c". The delimiter must be non-empty, because indexOf("") returns
		// fromPos itself and the position would never advance.
		int fromPos = 0;
		int pos = dataString.indexOf(delimiter);
		while (pos < dataString.length() && pos != -1)
		{
			list.add(dataString.substring(fromPos, pos));
			fromPos = pos + delimiter.length();
			pos = dataString.indexOf(delimiter, fromPos);
		}
		// Only a non-empty tail becomes a final part, so a trailing delimiter adds nothing: "a|b|"
		// yields just "a" and "b". A leading one still yields an empty first part, so "|a" gives
		// "" and "a".
		if (fromPos < dataString.length())
			list.add(dataString.substring(fromPos));
	}

	/**
	 * Splits the specified string into an array of strings based on a delimiter.
	 */
	public static String[] split2(String dataString, String delimiter)
	{
		// Null or empty input gives null instead of an empty array, so callers such as splitTable
		// and parseGridXml test for null. Input made only of delimiters still gives empty parts:
		// "||" with "|" yields two "" entries.
		if(!isEmptyString(dataString))
		{
			ArrayList list = new ArrayList();
			splitInto(dataString, delimiter, list);
			// The raw ArrayList holds Objects, so each part is cast back to String while being
			// copied into an array of exactly the list's size.
			String[] stringArray = new String[list.size()];
			for(int i=0;i<list.size();i++)
			{
				stringArray[i] = (String)list.get(i);
			}
			return stringArray;
		}else
			return null;
	}

	/**	 
	 * Format amount depends on the real data. Like as: 3250.8 <br>
	 * <CODE>.formatAmount(32508, 1, 1);</CODE> 
	 * 
	 * @param amountValue the amount value
	 * @param amountScale the power of ten the amount value is divided by
	 * @param resultScale the number of decimal digits in the result
	 * @return the result as String, with 万 or 亿 appended for large values.
	 */
	public static String formatAmount(long amountValue, int amountScale, int resultScale)
	{
		// The DecimalFormat pattern gets one "0" per result digit after "0.", so resultScale 2
		// gives "0.00" and resultScale 0 gives "0". Fixed zeros mean trailing zeros are printed,
		// e.g. 1.5 as "1.50".
		String showMask = resultScale > 0 ? "0." : "0";
		
	 	for (int i = 0; i < resultScale; i++) 
	 		showMask += "0";
	 	
	 	String units = "";
	 	// The raw value is first divided by 10^amountScale to get the real amount, and the unit
	 	// thresholds compare that amount. The arithmetic is float, so only about seven significant
	 	// digits survive. amountScale + 8 indexes powersOfTen, whose last index is 15, so an
	 	// amount that reaches the 亿 branch needs amountScale of 7 or less.
	 	float scaledValue = (float)amountValue / powersOfTen[amountScale];
	 	// The comparisons are strict, so exactly 10^8 stays in the 万 branch and exactly 10000 gets
	 	// no unit. For formatAmount(123456789, 0, 2) the amount passes 10^4 but not 10^8, so it is
	 	// divided by 10^4 to about 12345.68 and shown as "12345.68万".
	 	if (Math.abs(scaledValue) > powersOfTen[8]) 
		{
			units = "亿";
	 		scaledValue = amountValue / ((float)powersOfTen[amountScale + 8]);
		} 
	 	else if (Math.abs(scaledValue) > powersOfTen[4]) 
	 	{
	 		units = "万";
	 		scaledValue = amountValue / ((float)powersOfTen[amountScale + 4]);
	 	} 
	 	else 
	 	{
	 		scaledValue = (float)amountValue / powersOfTen[amountScale];
		}

	 	// The sign is taken off before rounding so that Math.round, which rounds halves upward,
	 	// treats -2.345 like 2.345. It also lets the "-" be prepended once, after the leading-zero
	 	// fix.
	 	boolean negative = (scaledValue < 0);
	 	if (negative) 
	 		scaledValue = Math.abs(scaledValue);
	 	
		DecimalFormat df = new DecimalFormat(showMask);
		// Rounding to resultScale digits happens here, half up, before DecimalFormat, which would
		// otherwise round half-even. For example, 12345.6789 × 100 = 1234567.89 rounds to 1234568,
		// which divides back to 12345.68. resultScale must be 15 or less to index powersOfTen.
		scaledValue = (float)(Math.round(scaledValue * powersOfTen[resultScale])) / powersOfTen[resultScale];

		String valueString = df.format(scaledValue);
		// Add a 0 before the decimal point
		if (valueString.startsWith(".")) 
			valueString = "0" + valueString;

		if (negative) 
			valueString = "-" + valueString;

		// The unit follows the sign and digits, so an amount of -1.5亿 prints as "-1.50亿" with
		// resultScale 2.
		return valueString + units;
	}
	
	/**	 
	 * Format amount depends on the real data. Like as: 3250.8 <br>
	 * <CODE>.formatAmountToBuilder(32508, 1, 1, sb);</CODE> 
	 * 
	 * @param amountValue the amount value
	 * @param amountScale the power of ten the amount value is divided by
	 * @param resultScale the number of decimal digits in the result
	 * @param sb receives the unit (万 or 亿), if not null
	 * @return the result as String without the unit.
	 */
	public static String formatAmountToBuilder(long amountValue, int amountScale, int resultScale, StringBuilder sb)
	{
		// Uses the same thresholds and rounding as formatAmount; only the unit is routed to sb
		// instead of being appended. The returned text followed by what was added to sb therefore
		// equals formatAmount's result for the same arguments.
		String showMask = resultScale > 0 ? "0." : "0";
		
	 	for (int i = 0; i < resultScale; i++) 
	 		showMask += "0";
	 	
	 	String units = "";
	 	float scaledValue = (float)amountValue / powersOfTen[amountScale];
	 	if (Math.abs(scaledValue) > powersOfTen[8]) 
	 	{
			units = "亿";
	 		scaledValue = (float)amountValue / powersOfTen[amountScale + 8];
		} 
	 	else if (Math.abs(scaledValue) > powersOfTen[4])
	 	{
	 		units = "万";
	 		scaledValue = (float)amountValue / powersOfTen[amountScale + 4];
	 	} 
	 	else 
	 	{
	 		scaledValue = (float)amountValue / powersOfTen[amountScale];
		}

	 	boolean negative = (scaledValue < 0);
	 	if (negative) 
	 		scaledValue = Math.abs(scaledValue);
	 	
		DecimalFormat df = new DecimalFormat(showMask);
		scaledValue = (float)(Math.round(scaledValue * powersOfTen[resultScale])) / powersOfTen[resultScale];

		String valueString = df.format(scaledValue);
		// Add a 0 before the decimal point
		if (valueString.startsWith(".")) 
			valueString = "0" + valueString;

		if (negative) 
			valueString = "-" + valueString;
		
		// An empty unit is appended when no threshold was passed, so sb gains nothing then.
		// Whatever sb already held is kept, and with a null sb the unit is dropped.
		if(sb != null)
			sb.append(units);

		return valueString;
	}
	
	/**
	 * Like formatAmount, but values up to 10000 (after scaling) are returned as a plain integer.
	 * 
	 * @param amountValue the amount value
	 * @param amountScale the power of ten the amount value is divided by
	 * @param resultScale the number of decimal digits in the result
	 * @param maskIn10k not used
	 * @return the result as String.
	 */
	public static String formatAmountOrInt(long amountValue, int amountScale, int resultScale, boolean maskIn10k)
	{
		// Differs from formatAmount only for amounts up to 10000 after scaling, which skip
		// DecimalFormat and the unit entirely; maskIn10k is not read.
		String showMask = resultScale > 0 ? "0." : "0";
		
	 	for (int i = 0; i < resultScale; i++) 
	 		showMask += "0";
	 	
	 	// negative and units are left unassigned here. Each branch that reaches the formatting
	 	// below sets both, while the small-amount branch returns before either is read.
	 	boolean negative;
	 	String units;
	 	float scaledValue = (float)amountValue / powersOfTen[amountScale];
	 	if (Math.abs(scaledValue) > powersOfTen[8]) 
	 	{
			units = "亿";
	 		scaledValue = (float)amountValue / powersOfTen[amountScale + 8];
	 		negative = (scaledValue < 0);
			if (negative) scaledValue = Math.abs(scaledValue);
		} 
	 	else if (Math.abs(scaledValue) > powersOfTen[4]) 
	 	{
	 		units = "万";
	 		scaledValue = (float)amountValue / powersOfTen[amountScale + 4];
	 		negative = (scaledValue < 0);
			if (negative) scaledValue = Math.abs(scaledValue);
	 	} 
	 	else 
	 	{
	 		scaledValue = (float)amountValue / powersOfTen[amountScale];
			// The int cast truncates toward zero instead of rounding: 12345 with amountScale 1 is
			// 1234.5 and prints "1234", and -12345 prints "-1234". resultScale has no effect on
			// this branch.
			return String.valueOf((int)scaledValue);
		}

		DecimalFormat df = new DecimalFormat(showMask);
		scaledValue = (float)(Math.round(scaledValue * powersOfTen[resultScale])) / powersOfTen[resultScale];

		String valueString = df.format(scaledValue);
		// Add a 0 before the decimal point
		if (valueString.startsWith(".")) 
			valueString = "0" + valueString;

		if (negative) 
			valueString = "-" + valueString;

		return valueString + units;
	}

	/**
	 * Formats a scaled integer value as a decimal string.
	 *
	 * @param decimalValue the raw value
	 * @param decimalScale the power of ten the raw value is divided by
	 * @param resultScale the number of decimal digits in the result
	 * @return the result as String.
	 */
	public static String formatDecimal(long decimalValue, int decimalScale, int resultScale)
	{
		// Builds the same fixed-digit pattern as formatAmount but never adds a unit, whatever the
		// size of the value.
		String showMask = resultScale > 0 ? "0." : "0";

	 	for (int i = 0; i < resultScale; i++)
	 		showMask += "0";

	 	// The raw value is multiplied by 10^resultScale before dividing by 10^decimalScale, so the
	 	// float already counts units of the last shown digit. For decimalValue 12345, decimalScale
	 	// 3, resultScale 2: 100 × 12345 = 1234500, divided by 1000 is 1234.5. The product is long
	 	// arithmetic and must fit in a long.
	 	float scaledValue = (float)(powersOfTen[resultScale] * decimalValue) / powersOfTen[decimalScale];

		boolean negative = (scaledValue < 0);
		if (negative) scaledValue = Math.abs(scaledValue);

		DecimalFormat df = new DecimalFormat(showMask);
		// Rounding the absolute value half up and dividing back continues the example: 1234.5
		// becomes 1235, then 12.35, printed as "12.35". For -12345 the same digits are printed,
		// and the "-" added below gives "-12.35".
		scaledValue = (float)(Math.round(scaledValue)) / powersOfTen[resultScale];
		String resultString = df.format(scaledValue);
		// Add a 0 before the decimal point
		if (resultString.startsWith(".")) resultString = "0" + resultString;
		if (negative) resultString = "-" + resultString;

		return resultString;
	}

	/** Like formatValue, with "--" for non-positive values if notChange is set and an optional plus sign. */
	public static final String formatChange(long value, boolean plussign, boolean notChange, int valueScale, int fieldCode)
	{
		// With notChange set, zero and negative values show "--" without being formatted.
		// Otherwise the input scale comes from getMarketDigits(fieldCode) and valueScale sets the
		// shown digits: value 12345, fieldCode 1, valueScale 2 gives "12.35", or "+12.35" with
		// plussign. The plus is added only above zero, so zero prints "0.00".
		String changeString;
		if (notChange && value <= 0)
			changeString = "--";
		else
		{
			changeString = formatValue(value, getMarketDigits(fieldCode), valueScale);
			if (plussign && value > 0)
				changeString = "+" + changeString;
		}
		return changeString;
	}

	/**
	 * priceScale is the number of decimal places in the raw value and amountScale the number of
	 * digits shown, matching formatDecimal's decimalScale and resultScale.
	 */
	public static final String formatValue(long value, int priceScale, int amountScale)
	{
		return formatDecimal(value, priceScale, amountScale);
	}

	/**
	 * Formats priceValue / yestValue as a percentage.
	 *
	 * @param priceValue the value to format
	 * @param yestValue the reference value
	 * @param showPlusSign if true, a plus sign will be shown for positive results
	 */
	public static final String formatPercent(long priceValue, int yestValue, boolean showPlusSign)
	{
		String percent;
		// A zero priceValue is tested first, so it gives "0.00%" even when yestValue is also zero.
		// Only after that does a zero yestValue give "--%", which keeps the division from running.
		// dashIfEmpty turns that "--%" into "--".
		if (0 == priceValue)
			percent = "0.00";
		else if (0 == priceValue || 0 ==  yestValue)
			percent = "--";
		else
		{
			// Multiplying by 10000 turns the ratio into hundredths of a percent; integer division
			// then truncates toward zero, and formatDecimal places two decimals. For example, 123
			// over 4567 is 1230000 / 4567 = 269, shown as "2.69%", or "+2.69%" with showPlusSign.
			// The plus depends only on priceValue being positive.
			percent = formatValue(priceValue * 10000 / yestValue, 2, 2);
			if (priceValue > 0 && showPlusSign)
				percent = "+" + percent;
		}
		return (percent + "%");
	}

	/**
	 * Gets the price scale for a field code: 4 for codes 81-83 and 113-116, otherwise 3.
	 */
	public static final int getMarketDigits(int fieldCode)
	{
		// The result is the count of decimal places in a raw price, used by formatChange as
		// formatDecimal's decimalScale. At 4, raw 12345 means 1.2345; at 3, it means 12.345. Codes
		// 81 to 83 and 113 to 116 get 4; every other code, negatives included, gets 3.
		if ((fieldCode > 80 && fieldCode < 84) || (fieldCode >= 113 && fieldCode <= 116))
			return 4;
		else
			return 3;
	}

	/**
	 * Returns colorRise when left is greater and colorFall when it is smaller. Equal values, or a
	 * zero left value, give the fixed grey 0xFFBBBBBB. For example, left 105 and right 100 give
	 * colorRise, while left 0 and right 100 give grey. The static colors are read at call time, so
	 * assigning them changes later results.
	 */
	public static final int colorForCompare(long left, long right)
	{
		if (left != right && left != 0)
			return left>right?colorRise:colorFall;
		else
			return 0xFFBBBBBB;
	}

	public final static boolean isVectorEmpty(Vector obj)
	{
		// null and an empty Vector both count as empty, so callers need no separate null check.
		if(obj == null)
			return true;
		else if(obj.size() <= 0)
			return true;
		return false;
	}

	/**
	 * Determines if the specified String looks like a number. Only characters [0..9] are considered valid.
	 */
	public static boolean isNumeric(String s)
	{
		// Only ASCII digits pass, so signs, decimal points, spaces and full-width digits fail:
		// "-1" and "1.5" are false, while "007" is true. There is no length limit, so a true
		// result doesn't mean parseIntOrDefault will succeed.
		if (s == null || s.length() <= 0)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/** 
	 * Determines if the specified String looks like a alphanumberic. 
	 *
	 * @param s the String to check
	 */
	public static boolean isAlphaNumeric(String s)
	{
		// Only ASCII letters and digits pass; "_", a space or a Chinese character makes the result
		// false, and null or empty input is false.
		if (s == null || s.length() <= 0)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (   (c < 'a' || c > 'z')   //小写字母
					&& (c < 'A' || c > 'Z')   //大写字母
					&& (c < '0' || c > '9'))  //数字
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isPositiveInteger(String s, boolean positive)
	{
		// The pattern needs a first digit from 1 to 9 and only digits after it, so "0", "012",
		// "+5" and " 5" fail. With positive set, the value must also parse as an int above zero.
		// "3000000000" matches the pattern but overflows int, parses to -1 and fails. s must not
		// be null, since Pattern.matcher would throw.
		Pattern p = Pattern.compile("[1-9]\\d*");
		Matcher m = p.matcher(s);
		boolean value = m.matches();
		if (positive)
			value &= parseIntOrDefault(s) > 0;
		return value;
	}

	public static boolean isPositiveDecimal(String s, boolean positive)
	{
		// An integer form that passes isPositiveInteger is accepted at once. Otherwise the two
		// patterns accept "12.5"-style and "0.5"-style decimals, while ".5", "1.", "00.5" and
		// "-1.5" are rejected. With positive set, "0.0" matches the second pattern but parses to 0
		// and fails.
		boolean result = true;
		if (!isPositiveInteger(s, positive))
		{
			Pattern p1 = Pattern.compile("[1-9]\\d*\\.\\d+");   //以非0开头的小数
			Matcher m1 = p1.matcher(s);
			boolean value1 = m1.matches();

			Pattern p2 = Pattern.compile("[0]\\.\\d+");   //以0开头的小数
			Matcher m2 = p2.matcher(s);
			boolean value2 = m2.matches();

			boolean value = value1 || value2;
			if (positive)
				value &= parseFloatOrDefault(s) > 0;
			result =  value;
		}
		return result;
	}

	/**
	 * Checks whether the given string is null or empty.
	 */
	public static boolean isEmptyString(String s)
	{
		// Whitespace counts as content, so " " is not empty here. isNotEmpty returns the exact
		// opposite for every input.
		return s == null || s.length() <= 0;
	}

	/**
	 * Checks whether the given string is neither null nor empty.
	 */
	public static boolean isNotEmpty(String s)
	{
		if (s != null && s.length() != 0)
			return true;
		else
			return false;
	}

	/**
	 * parse int string without exceptions, but return -1 if conversion failed.
	 *
	 * @param s the String to be parsed
	 */
	public static int parseIntOrDefault(String s)
	{
		// A failed parse returns -1, which cannot be told apart from a successful parse of "-1". A
		// leading "+" or "-" is accepted by Integer.parseInt, and null or out-of-range input lands
		// in the catch.
		int value = -1;
		try { value = Integer.parseInt(s); }
		catch (Exception e) { }
		return value;
	}

	public static long parseLongOrDefault(String s)
	{
		// Same contract as parseIntOrDefault over the long range: "3000000000" parses here, and
		// failures still give -1.
		long value = -1;
		try { value = Long.parseLong(s); }
		catch (Exception e) { }
		return value;
	}
	
	public static float parseFloatOrDefault(String s)
	{
		// Failure gives 0f instead of -1, so isPositiveDecimal's "> 0" check also rejects
		// unparsable text. Float.parseFloat trims surrounding whitespace and accepts forms such as
		// "1e3" and "NaN".
		float value = 0f;
		try { value = Float.parseFloat(s); }
		catch (Exception e) { }
		return value;
	}

	/////////////////////////////////////////////////
	///////////////// Setting Utils /////////////////
	/////////////////////////////////////////////////

	/**
	 * Reads the specified setting from the global setting string and removes it if pick is set.
	 */
	public static String readSetting(String keyword, boolean pick)
	{
		// The value is read before removal, so with pick the stored value is returned and then
		// cleared. A missing key returns "", and the removal then leaves the string unchanged.
		String value = extractSettingValue(keyword, settingsData);
		if (pick)
			writeSetting(keyword, null);
		return value;
	}

	/**
	 * Reads a server address: the saved setting first, then [systemsetting] of
	 * tzt_SystermSetting.ini, else the address written in the code.
	 */
	public static String readServerUrl(String keyword, String defUrl)
	{
		// The saved setting wins over the system settings. An empty string at either stage falls
		// through to the next, so the result is empty only if defUrl is. getSystemSettings is
		// checked for null before its value is requested.
		String value = readSetting(keyword, false);
		if (isEmptyString(value) && AppController.getSystemSettings() != null)
			value = AppController.getSystemSettings().getValue(keyword, 0);
		return isEmptyString(value) ? defUrl : value;
	}

	/**
	 * Reads and returns the value of a specified setting item from the given settings string.
	 */
	public static String extractSettingValue(String key, String settings)
	{
		// Returns "" for a null or empty settings string, an absent key, or an entry without its
		// closing "@#". Example: for "a=1@#bb=22@#" and key "bb", the key starts at 5 and the
		// value at 8, after the "=". The next "@#" is at 10, giving "22".
		String value = "";

		// check if settings is blank
		if (settings != null && !settings.equals(""))
		{
			int keywordOffset = findSettingKey(key, settings);
			if (keywordOffset < 0)
				return value;
			int valueOffset = settings.indexOf("=", keywordOffset);
			valueOffset++;
			if (valueOffset <= 0)
				return value;
			// The value ends at the next "@#", so a value may contain "=" but must not contain
			// "@#", which would cut it short.
			int valueEndOffset = settings.indexOf("@#", valueOffset);
			if(valueEndOffset < 0)
				return value;
			value = settings.substring(valueOffset, valueEndOffset);
		}
		return value;
	}

	/**
	 * Returns the offset of the whole key of a "key=value@#" entry, or -1 if there is none.
	 */
	private static int findSettingKey(String key, String settings)
	{
		// Matching "key=" at the start or "@#key=" elsewhere keeps a key from matching inside a
		// longer one, so key "b" is not found in "ab=1@#". Only the first matching entry is found,
		// so a later duplicate is neither read nor removed by one call. The +2 skips the "@#" so
		// the offset points at the key itself.
		if (settings.startsWith(key + "="))
			return 0;
		int offset = settings.indexOf("@#" + key + "=");
		return offset < 0 ? offset : offset + 2;
	}

	/**
	 * Writes a specified value to a specified setting in the global settings data.
	 */
	public static void writeSetting(String keyword, String value)
	{
		// Replaces the shared static string with the rewritten copy; the read of settingsData and
		// the assignment back are separate steps.
		settingsData = updateSettingString(keyword, value, settingsData);
	}

	/**
	 * Updates a specified setting in a specified settings string with a specified value;
	 * a null value removes the setting.
	 */
	public static String updateSettingString(String keyword, String value, String settings)
	{
		// A null or empty keyword leaves settings as they are. A null value deletes the entry
		// together with its "@#": removing "bb" from "a=1@#bb=22@#" cuts offsets 5 through 11 and
		// leaves "a=1@#".
		if (keyword != null && keyword.length() > 0)
		{
			if(value == null)
			{
				int keywordOffset = findSettingKey(keyword, settings);
				if (keywordOffset < 0)
					return settings;
				int valueOffset = settings.indexOf("=", keywordOffset);
				valueOffset++;	// go to start of value
				if (valueOffset < 0)
					return settings;
				int valueEndOffset = settings.indexOf("@#", valueOffset);
				if (valueEndOffset < 0)
					return settings;
				// The cut runs from the key's first character to just past the entry's "@#", so
				// neighbouring entries keep their own separators.
				settings = settings.substring(0, keywordOffset) + settings.substring(valueEndOffset + 2, settings.length());
			}
			else
			{
				// check if settings is blank
				if (settings == null || settings.length() == 0)
				{
					settings = keyword + "=" + value + "@#";
				}
				else
				{
					// An existing entry is cut out and the new one appended, so updating moves it
					// to the end. For example, setting "a" to 5 in "a=1@#bb=22@#" gives
					// "bb=22@#a=5@#". extractSettingValue finds entries by key, so this reordering
					// doesn't change what it reads.
					int keywordOffset = findSettingKey(keyword, settings);
					int keywordEndOffset = keywordOffset;
					if (keywordEndOffset >= 0)
					{
						int valueEndOffset = settings.indexOf("@#", keywordOffset);
						settings = settings.substring(0,keywordOffset) + settings.substring(valueEndOffset + "@#".length(), settings.length());
						settings = settings + keyword + "=" + value + "@#";
					}
					else
					{
						settings = settings + keyword + "=" + value + "@#";
					}
				}
			}
		}
		return settings;
	}

	/**
	 * Inserts a line break after every '|' in the raw quote data.
	 */
	public static String insertLineBreaks(String rawData)
	{
		String quoteData = rawData;
		int fieldCount = 0;
		// The loop runs once per counted '|', each time finding the next '|' and inserting "\r\n"
		// right after it, so "a|b|" becomes "a|\r\nb|\r\n". Each insertion rebuilds the whole
		// string.
		fieldCount = LinkRequest.countChar(quoteData, '|');
		int symbolOffset = 0;
		if (fieldCount > 0)
		{
			for (int i = 0; i < fieldCount; i++)
			{
				int tempPos = quoteData.indexOf("|", symbolOffset);
				quoteData =  quoteData.substring(0, tempPos + 1) + "\r\n" + quoteData.substring(tempPos + 1, quoteData.length());
				// symbolOffset points just past the '|' just handled, before the inserted "\r\n".
				// Since the inserted text holds no '|', the next search finds the following
				// original separator.
				symbolOffset = tempPos + 1;
			}
		}
		return quoteData;
	}

	/////////////////////////////////////////////////////////
	//////////////////// Parsing Utils //////////////////////
	/////////////////////////////////////////////////////////

	/**
	 * Splits a rough quote string into an array of quote records.
	 */
	public static String[][] splitTable(String datastring, String delimiter)
	{
		if(datastring != null)
		{
			// String.split drops trailing empty strings, so extra line breaks at the end add no
			// rows, while empty lines in the middle do produce rows. The "\r\n" pattern has no
			// regex metacharacters, so it splits on that literal pair.
			if(datastring.indexOf("\r\n") < 0)
				datastring += "\r\n";
			String split = new String("\r\n");
			String tstring = datastring;		
			String[] records = tstring.split(split);			
			// The result has one slot per line, and empty lines leave null slots: "a|b\r\n\r\nc"
			// gives [["a","b"], null, ["c"]]. Every caller must null-check rows.
			String[][] items = new String[records.length][];
			for (int i=0;i<records.length;i++)
			{	
				String itemStr = records[i];
				if(isEmptyString(itemStr))
				{
					// empty string, ignore it
				}
				else
				{
					String[] tempItems = split2(itemStr, delimiter);
					if(tempItems != null && tempItems.length > 0)
						items[i] = tempItems;
				}				
			}			
			return items;
		}
		return null;
	}
	
	/**
	 * Parse symbol list data string into symbol array
	 */
	public static String[][] parseCodeTable(String dataString)
	{
		if(!isEmptyString(dataString))
		{
			// After insertLineBreaks each record ends its own line with its '|'. splitTable
			// therefore yields rows whose first element is the whole record, which is then split
			// on ",". For example, "1,x|2,y|" gives [["1","x"], ["2","y"]].
			dataString = insertLineBreaks(dataString);		
			String[][] itemsArray = splitTable(dataString, "|");
			if(itemsArray != null && itemsArray.length > 0)
			{
				String[][] symbols = new String[itemsArray.length][];
				for(int i=0; i<symbols.length; i++)
				{			
					// A null row stays null. An empty record, such as one from a lone "|", also
					// becomes null, because split2 returns null for "". Entries of the result can
					// therefore be null.
					String[] item = itemsArray[i] == null ? null : split2(itemsArray[i][0], ",");
					symbols[i] = item;
				}
				return symbols;				
			}
		}
		return null;
	}

	/**
	 * Splits a string at every occurrence of a character; a trailing part containing a line break is dropped.
	 */
	public static String[] splitByChar (String s, char parser)
	{
		// Empty parts between adjacent parser characters are kept, so "a,,b" gives "a", "", "b".
		// An empty string gives an empty array, and s must not be null.
		Vector answerVector = new Vector();
		int cpos = 0;
		int opos = 0;
		cpos = s.indexOf(parser,0);
		while (cpos >= 0)
		{
			answerVector.addElement(s.substring(opos,cpos));
			opos = cpos+1;
			cpos = s.indexOf(parser,opos);
		}
		if(opos < s.length())
		{
			String temp = s.substring(opos);
			// Only the piece after the last parser character is checked. It is dropped if it holds
			// "\r" or "\n", so "a,b,\r\n" gives just "a" and "b", while line breaks inside earlier
			// pieces stay.
			if(temp.indexOf("\r") < 0 && temp.indexOf("\n") < 0)
				answerVector.addElement(temp);
		}
		String[] answer = new String[answerVector.size()];
		answerVector.copyInto(answer);
		return answer;
	}

	/**
	 * Download a bmp from specified url.
	 * @param strURL
	 * @return Bitmap
	 */
	public static Bitmap downloadBitmap(String strURL)
	{
		// Blocks the calling thread for the whole download. Any exception is logged and null is
		// returned; on Android a call from the main thread throws NetworkOnMainThreadException,
		// which this catch also turns into null. BitmapFactory.decodeStream returns null for data
		// it cannot decode.
		Bitmap bmp = null;
		try
		{
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			// A connect timeout of zero means no limit, so an unreachable host can hold the caller
			// indefinitely.
			connection.setConnectTimeout(0);
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bmp = BitmapFactory.decodeStream(input);
			input.close();
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return bmp;
	}

	/**
	 * Save a bmp for specified Bitmap.
	 * @param path
	 * @param bitmap
	 */
	public static void saveBitmap(int path, Bitmap bitmap)
	{
		// PNG output is lossless, so the quality argument 100 has no effect on it. The compress
		// call is outside the try blocks, so its failures reach the caller. Flush and close sit in
		// separate blocks, so a failed flush still lets close run.
		DataFile df = new DataFile(path, true);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, df.getOutput());
		try { 
			df.getOutput().flush(); 
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		try { 
			df.close(); 
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}
	
	/** safe parse double */
	public static double parseDoubleOrDefault(String s, double res)
	{
		// The caller's default comes back on failure, unlike the int and long parsers' fixed -1. A
		// null s makes Double.parseDouble throw NullPointerException, which is caught, so null
		// also yields res.
		try { res = Double.parseDouble(s); }
		catch (Exception e) { }
		return res;
	}

	/** Returns whether the code is one of the listed error codes. */
	public static boolean isErrorCode(int errorCode)
	{
		// True for 104, 7101 and the listed codes between 400 and 473. The list skips values in
		// that span: 423, 424, 444, 449 to 453 and 472, for example, all return false, as does
		// every unlisted code.
		switch(errorCode)
		{
		case 104:
		case 400: case 401: case 402: case 403: case 404: case 405: case 406: case 407:
		case 408: case 409: case 410: case 411: case 412: case 413: case 414: case 415:
		case 416: case 417: case 418: case 419: case 420: case 421: case 422:
		case 425: case 426: case 427: case 428: case 429: case 430: case 431: case 432:
		case 433: case 434: case 435: case 436: case 437: case 438: case 439: case 440:
		case 441: case 442: case 443:
		case 445: case 446: case 447: case 448:
		case 454: case 455: case 456:
		case 460: case 461: case 462: case 463:
		case 466: case 467: case 468: case 469: case 470: case 471:
		case 473:
		case 7101:
			return true;
		default: return false;
		}
	}
	
	/** Returns whether the code lies in 4152..4161. */
	public static boolean isOptionCode(int errorCode)
	{
		// Equivalent to 4152 <= errorCode && errorCode <= 4161. mapFieldCode maps several codes
		// into this range, e.g. 50122 to 4152 and 50133 to 4160.
		switch(errorCode)
		{
		case 4152:
		case 4153:
		case 4154:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4160:
		case 4161:
			return true;
		default: return false;
		}
	}
	
	/** Checks whether the first two characters of s are in the configured code list. */
	public static boolean isCodeAllowed(String s, boolean IsDmHouse)
	{
		AppController.getSystemSettings().getString("tztZjFundCode", 0);
		String allowedLocations;
		// IsDmHouse picks which system setting holds the allowed list, and an empty setting falls
		// back to "94|".
		if (IsDmHouse)
		{
			allowedLocations = AppController.getSystemSettings().getString("tztZjFundCode", 0);
		}
		else
		{
			allowedLocations = AppController.getSystemSettings().getString("tztFundCompany", 0);
		}
		if (isEmptyString(allowedLocations))
		{
			allowedLocations = "94|";
		}

		// The check is a plain substring search for the first two characters of s anywhere in the
		// list, not per entry. With the default "94|", "940001" is allowed, "9" is rejected for
		// being one character, and null or "" is rejected. Any two-character run counts, so a list
		// "123|" accepts the prefix "23".
		if (s == null || s.length() < 1)
			return false;
		else if (allowedLocations.length() < 1)
			return true;
		else if (s.length() < 2)
			return false;
		else
			return (allowedLocations.indexOf(s.substring(0, 2)) >= 0);
	}

	/**
	 * Parses &lt;GRIDn&gt;...&lt;/GRIDn&gt; sections into grids (rows split by rowSep)
	 * and the remaining key=value pairs into fields.
	 */
	public static void parseGridXml(String xml, Map grids, Map fields, String rowSep, boolean _casei)
	{
		// Scans for each "<GRID" tag and takes its full name up to ">", such as "GRID0". It finds
		// the matching "</GRID0>" and stores the enclosed text, split into rows, under that name.
		// Text outside grids is collected in list and later read as key=value pairs. With rowSep
		// "\r\n", "A=1\r\n<GRID0>x\r\ny\r\n</GRID0>B=2" gives grid "GRID0" → ["x","y"] and fields
		// A → "1", B → "2".
		int j, k = 0, g, m = 0, n, tbegin = xml.indexOf("<GRID"), tend = -1;
		LinkedList list = new LinkedList();

		// Both maps are cleared first so results from an earlier call never mix in; either may be
		// null to skip that output.
		if (grids != null) grids.clear();
		if (fields != null) fields.clear();

		n = xml.length();
		for (; k < n; )
		{
			// When no further "<GRID" exists, tend keeps its old value. That value lies before k
			// after any completed grid and is -1 at the start, so the next test takes the rest of
			// the text and ends the loop.
			if (tbegin >= 0)
				tend = xml.indexOf(">", tbegin);
			if (tend < k)
			{
				list.add(xml.substring(k));
				break;
			}
			// Text from k up to the tag goes to list. When the tag starts at k this is "", which
			// split2 later turns into null and the field loop skips.
			if (tend > k)
				list.add(xml.substring(k, tbegin));

			// The grid name is everything between "<" and ">", so attributes or spaces in the tag
			// become part of the name and of the closing tag searched for.
			String code = xml.substring(tbegin+1, tend);
			m = xml.indexOf("</"+code+">", tend);

			// Without a matching close tag, the rest of the text from k, tag included, is treated
			// as field text and scanning stops.
			if (m < k)
			{
				list.add(xml.substring(k));
				break;
			}

			// The row text starts after "<", the name and ">", which is the name length plus 2.
			// String.split takes rowSep here as a regular expression, but the field loop's split2
			// takes it as plain text, so a separator such as "|" or "." splits differently in the
			// two places. String.split also drops trailing empty rows, which is why "x\r\ny\r\n"
			// gives two rows.
			if (grids != null)
				grids.put(code, xml.substring(tbegin + code.length() + 2, m).split(rowSep));

			// k moves past "</", the name and ">", which is the name length plus 3. The next tag
			// is searched from there, so grids are found in order and never overlap.
			k = m + code.length() + 3;
			tbegin = xml.indexOf("<GRID", k);
		}

		if (fields != null)
		{
			// Runs only with a fields map. Each piece of outside text is split on rowSep as plain
			// text, and a null from split2 means the piece was empty.
			for (k=0; k<list.size(); k++)
			{
				String[] strs = split2((String)list.get(k), rowSep);
				if (strs == null)
					continue;

				for (j = 0; j < strs.length; j++)
				{
					String s = strs[j];
					// Only parts with "=" after at least one character become fields, so "=x" and
					// parts without "=" are skipped. The value is everything after the first "=",
					// so "K=a=b" stores "a=b". Later duplicates overwrite earlier ones, and with
					// _casei keys are upper-cased, so "k=1" then "K=2" leaves K → "2".
					g = s.indexOf("=");

					if (g > 0 && g < s.length())
					{
						String ck = s.substring(0, g);
						if (_casei) ck = ck.toUpperCase();
						fields.put(ck, s.substring(g+1));
					}
				}
			}
		}
	}
	
	/**
	 * Gets the icon from resource.
	 *  
	 * @param context the context
	 * @param icon_name the icon_name
	 */
	public static int getDrawableId(Context context, String icon_name) 
	{
		if (null == context)
		{
			// With a null context the object from MainApplication.getInstance() serves as the
			// context, so the lookup still searches that context's package.
			context = MainApplication.getInstance();
		}
		// getIdentifier returns 0 when no drawable of that name exists, so callers must treat 0 as
		// not found. The name is given without a file extension.
		return context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
	}
	
	/**
	 * returns the ID of a layout xml file.
	 */
	public static int getLayoutId(Context context, String layout_name) 
	{
		if (null == context)
		{
			context = MainApplication.getInstance();
		}
		// Same lookup for the "layout" type, again giving 0 for an unknown name.
		return context.getResources().getIdentifier(layout_name, "layout", context.getPackageName());
	}
	
	/**
	 *  returns the ID of a view.
	 */
	public static int getViewId(Context context, String view_name) 
	{
		if (null == context)
		{
			context = MainApplication.getInstance();
		}
		// Looks up the "id" type, so it finds view ids declared in layouts; 0 means no such id
		// exists.
		return context.getResources().getIdentifier(view_name, "id", context.getPackageName());
	}
	
	/**
	 * returns the ID of a string resource
	 */
	public static int getStringId(Context context, String view_name) 
	{
		if (null == context)
		{
			context = MainApplication.getInstance();
		}
		// Looks up the "string" type; the result is a resource id, not the text, and 0 means not
		// found.
		return context.getResources().getIdentifier(view_name, "string", context.getPackageName());
	}
	
	public static int getRawId(Context context, String name)
	{
		if (null == context)
		{
			context = MainApplication.getInstance();
		}
		// Looks up the "raw" type, named without file extension; 0 means not found.
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
	
	/**
	 * returns the ID of a style
	 */
	public static int getStyleId(Context context, String view_name) 
	{
		if (null == context)
			context = MainApplication.getInstance();
		// Looks up the "style" type; 0 means not found.
		return context.getResources().getIdentifier(view_name, "style", context.getPackageName());
	}
	
	/**
	 * Returns 10 to the power of the number of digits after the decimal point, or defaultScale if there is none.
	 */
	public static int getDecimalScale(String decimal, int defaultScale)
	{
		// Returns defaultScale for null or empty input, text without ".", or a "." at index 0 such
		// as ".5". Otherwise the digits after the first "." set the power. "12.345" gives 1000,
		// and "1.2.3" counts "2.3" and also gives 1000. "12." has no digits after the dot and
		// gives 1.
		if (decimal == null || decimal.length() <= 0 || decimal.indexOf(".") <= 0 || decimal.indexOf(".") >= decimal.length())
			return defaultScale;
		decimal = decimal.substring(decimal.indexOf(".") + 1);
		// The double result is cast to int, which clamps at Integer.MAX_VALUE, so ten or more
		// fraction digits no longer give an exact power of ten.
		int result = (int)Math.pow(10, decimal.length());
		return result;
	}
	
	/** Maps a field code to the corresponding server field id. */
	public static int mapFieldCode(int fieldCode)
	{
		int fieldMarket = fieldCode;
		// A positive result from the app's field mapping wins over the built-in table. A zero or
		// negative result, or no mapping at all, falls through to the switch. getMappedField is
		// called twice, once to test and once to use.
		if (AppController.appState.getFieldMapping() != null && AppController.appState.getFieldMapping().getMappedField(fieldCode) > 0)
			fieldMarket = AppController.appState.getFieldMapping().getMappedField(fieldCode);
		else
		{
			// Codes missing from the table come back unchanged. Several codes share one target,
			// e.g. 10302 and 10402 both give 2128, and 12011 and 12015 both give 1199, so the
			// mapping cannot be reversed.
			switch (fieldCode)
			{
				case 10001:
					// Reads defaultCode at call time, so code 10001 follows whatever value was
					// last assigned to it, or 0 if none was.
					fieldMarket = defaultCode;
					break;
				case 10002:
					fieldMarket = 1105;
					break;
				case 10003:
					fieldMarket = 1108;
					break;
				case 10004:
					fieldMarket = 1113;
					break;
				case 10005:
					fieldMarket = 1114;
					break;
				case 10006:
					fieldMarket = 1102;
					break;
				case 10007:
					fieldMarket = 1103;
					break;
				case 10011:
					fieldMarket = 1029;
					break;
				case 10012:
					fieldMarket = 1517;
					break;
				case 10100:
					fieldMarket = 1518;
					break;
				case 10101:
					fieldMarket = 1027;
					break;
				case 10102:
					fieldMarket = 1028;
					break;
				case 10103:
					fieldMarket = 1519;
					break;
				case 10104:
					fieldMarket = 1520;
					break;
				case 10105:
					fieldMarket = 1521;
					break;
				case 10301:
					fieldMarket = 2001;
					break;
				case 10302:
					fieldMarket = 2128;
					break;
				case 10310:
					fieldMarket = 1030;
					break;
				case 10311:
					fieldMarket = 1026;
					break;
				case 10312:
					fieldMarket = 2008;
					break;
				case 10313:
					fieldMarket = 1968;
					break;
				case 10314:
					fieldMarket = 1515;
					break;
				case 10315:
					fieldMarket = 1017;
					break;
				case 10316:
					fieldMarket = 1536;
					break;
				case 10317:
					fieldMarket = 1018;
					break;
				case 10318:
					fieldMarket = 1012;
					break;
				case 10319:
					fieldMarket = 1011;
					break;
				case 10320:
					fieldMarket = 1533;
					break;
				case 10321:
					fieldMarket = 1534;
					break;
				case 10322:
					fieldMarket = 1943;
					break;
				case 10323:
					fieldMarket = 1530;
					break;
				case 10324:
					fieldMarket = 1525;
					break;
				case 10325:
					fieldMarket = 1526;
					break;
				case 10326:
					fieldMarket = 1991;
					break;
				case 10327:
					fieldMarket = 1533;
					break;
				case 10328:
					fieldMarket = 4601;
					break;
				case 10331:
					fieldMarket = 1903;
					break;
				case 10349:
					fieldMarket = 1068;
					break;
				case 10350:
					fieldMarket = 1069;
					break;
				case 10351:
					fieldMarket = 4603;
					break;
				case 10352:
					fieldMarket = 1073;
					break;
				case 10353:
					fieldMarket = 4602;
					break;
				case 10360:
					fieldMarket = 1030;
					break;
				case 10401:
					fieldMarket = 2050;
					break;
				case 10402:
					fieldMarket = 2128;
					break;
				case 10403:
					fieldMarket = 2051;
					break;
				case 10404:
					fieldMarket = 2147;
					break;
				case 10406:
					fieldMarket = 4058;
					break;
				case 10407:
					fieldMarket = 4043;
					break;
				case 10410:
					fieldMarket = 1013;
					break;
				case 10411:
					fieldMarket = 1034;
					break;
				case 10412:
					fieldMarket = 1284;
					break;
				case 10413:
					fieldMarket = 1140;
					break;
				case 10414:
					fieldMarket = 1630;
					break;
				case 10415:
					fieldMarket = 1632;
					break;
				case 10416:
					fieldMarket = 1631;
					break;
				case 10417:
					fieldMarket = 1963;
					break;
				case 10418:
					fieldMarket = 1962;
					break;
				case 10419:
					fieldMarket = 1527;
					break;
				case 10420:
					fieldMarket = 1535;
					break;
				case 10421:
					fieldMarket = 1966;
					break;
				case 12001:
					fieldMarket = 1194;
					break;
				case 12002:
					fieldMarket = 1206;
					break;
				case 12003:
					fieldMarket = 1009;
					break;
				case 12004:
					fieldMarket = 1191;
					break;
				case 12005:
					fieldMarket = 1196;
					break;
				case 12006:
					fieldMarket = 1197;
					break;
				case 12007:
					fieldMarket = 1193;
					break;
				case 12008:
					fieldMarket = 1198;
					break;
				case 12009:
					fieldMarket = 1207;
					break;
				case 12010:
					fieldMarket = 1205;
					break;
				case 12011:
					fieldMarket = 1199;
					break;
				case 12012:
					fieldMarket = 1190;
					break;
				case 12013:
					fieldMarket = 1205;
					break;
				case 12014:
					fieldMarket = 1189;
					break;
				case 12015:
					fieldMarket = 1199;
					break;
				case 12017:
					fieldMarket = 1549;
					break;
				case 12051:
					fieldMarket = 1003;
					break;
				case 12052:
					fieldMarket = 1587;
					break;
				case 12053:
					fieldMarket = 1603;
					break;
				case 12054:
					fieldMarket = 1004;
					break;
				case 12055:
					fieldMarket = 1588;
					break;
				case 12056:
					fieldMarket = 1606;
					break;
				case 12057:
					fieldMarket = 1107;
					break;
				case 12058:
					fieldMarket = 1021;
					break;
				case 12059:
					fieldMarket = 1946;
					break;
				case 12060:
					fieldMarket = 1510;
					break;
				case 12061:
					fieldMarket = 1621;
					break;
				case 12062:
					fieldMarket = 1025;
					break;
				case 12063:
					fieldMarket = 1020;
					break;
				case 12064:
					fieldMarket = 1024;
					break;
				case 12065:
					fieldMarket = 1002;
					break;
				case 12066:
					fieldMarket = 1540;
					break;
				case 12067:
					fieldMarket = 1256;
					break;
				case 12068:
					fieldMarket = 1021;
					break;
				case 12100:
					fieldMarket = 1516;
					break;
				case 12101:
					fieldMarket = 1252;
					break;
				case 12250:
					fieldMarket = 1287;
					break;
				case 12301:
					fieldMarket = 2101;
					break;
				case 12302:
					fieldMarket = 2129;
					break;
				case 12303:
					fieldMarket = 2102;
					break;
				case 12310:
					fieldMarket = 2103;
					break;
				case 12311:
					fieldMarket = 2104;
					break;
				case 12312:
					fieldMarket = 2117;
					break;
				case 12313:
					fieldMarket = 2148;
					break;
				case 12314:
					fieldMarket = 2110;
					break;
				case 12315:
					fieldMarket = 2151;
					break;
				case 12316:
					fieldMarket = 2152;
					break;
				case 12317:
					fieldMarket = 2111;
					break;
				// 12318 and 12319 map to themselves, the same result an unlisted code gets.
				case 12318:
					fieldMarket = 12318;
					break;
				case 12319:
					fieldMarket = 12319;
					break;
				case 12320:
					fieldMarket = 4382;
					break;
				case 12321:
					fieldMarket = 4380;
					break;
				case 12322:
					fieldMarket = 4639;
					break;
				case 12323:
					fieldMarket = 4381;
					break;
				case 12324:
					fieldMarket = 4351;
					break;
				case 12325:
					fieldMarket = 4352;
					break;
				case 12326:
					fieldMarket = 4353;
					break;
				case 12330:
					fieldMarket = 2130;
					break;
				case 12331:
					fieldMarket = 2131;
					break;
				case 12332:
					fieldMarket = 2133;
					break;
				case 12340:
					fieldMarket = 2105;
					break;
				case 12341:
					fieldMarket = 2108;
					break;
				case 12342:
					fieldMarket = 2107;
					break;
				case 12350:
					fieldMarket = 12350;
					break;
				case 12360:
					fieldMarket = 2106;
					break;
				case 12361:
					fieldMarket = 2109;
					break;
				case 12362:
					fieldMarket = 2126;
					break;
				case 12363:
					fieldMarket = 2132;
					break;
				case 12365:
					fieldMarket = 12365;
					break;
				case 12366:
					fieldMarket = 12366;
					break;
				case 12380:
					fieldMarket = 2124;
					break;
				case 12381:
					fieldMarket = 2125;
					break;
				case 12382:
					fieldMarket = 2123;
					break;
				case 12383:
					fieldMarket = 2121;
					break;
				case 12384:
					fieldMarket = 12384;
					break;
				case 12391:
					fieldMarket = 2153;
					break;
				case 12392:
					fieldMarket = 2154;
					break;
				case 12393:
					fieldMarket = 2155;
					break;
				case 12501:
					fieldMarket = 2134;
					break;
				case 12510:
					fieldMarket = 2135;
					break;
				case 12511:
					fieldMarket = 2136;
					break;
				case 12512:
					fieldMarket = 2138;
					break;
				case 12513:
					fieldMarket = 2140;
					break;
				case 12540:
					fieldMarket = 2139;
					break;
				case 12560:
					fieldMarket = 2137;
					break;
				case 12561:
					fieldMarket = 2141;
					break;
				case 12701:
					fieldMarket = 2500;
					break;
				case 12702:
					fieldMarket = 2600;
					break;
				case 12703:
					fieldMarket = 2536;
					break;
				case 12704:
					fieldMarket = 2601;
					break;
				case 12705:
					fieldMarket = 4651;
					break;
				case 12706:
					fieldMarket = 2650;
					break;
				case 12707:
					fieldMarket = 2620;
					break;
				case 12710:
					fieldMarket = 2501;
					break;
				case 12711:
					fieldMarket = 2502;
					break;
				case 12712:
					fieldMarket = 2503;
					break;
				case 12713:
					fieldMarket = 2516;
					break;
				case 12714:
					fieldMarket = 2517;
					break;
				case 12715:
					fieldMarket = 2527;
					break;
				case 12720:
					fieldMarket = 2504;
					break;
				case 12721:
					fieldMarket = 2505;
					break;
				case 12722:
					fieldMarket = 2506;
					break;
				case 12730:
					fieldMarket = 2608;
					break;
				case 12731:
					fieldMarket = 2609;
					break;
				case 12732:
					fieldMarket = 2613;
					break;
				case 12733:
					fieldMarket = 2610;
					break;
				case 12740:
					fieldMarket = 2604;
					break;
				case 12741:
					fieldMarket = 2605;
					break;
				case 12742:
					fieldMarket = 2606;
					break;
				case 12743:
					fieldMarket = 2603;
					break;
				case 12744:
					fieldMarket = 2607;
					break;
				case 12745:
					fieldMarket = 2671;
					break;
				case 12750:
					fieldMarket = 4652;
					break;
				case 12751:
					fieldMarket = 4653;
					break;
				case 12752:
					fieldMarket = 4654;
					break;
				case 12760:
					fieldMarket = 2652;
					break;
				case 12761:
					fieldMarket = 2653;
					break;
				case 12762:
					fieldMarket = 2651;
					break;
				case 12763:
					fieldMarket = 2119;
					break;
				case 12764:
					fieldMarket = 2621;
					break;
				case 12800:
					fieldMarket = 2519;
					break;
				case 12801:
					fieldMarket = 2522;
					break;
				case 12802:
					fieldMarket = 2533;
					break;
				case 12803:
					fieldMarket = 2526;
					break;
				case 12804:
					// 12804 shares its target 4654 with 12752.
					fieldMarket = 4654;
					break;
				case 12805:
					fieldMarket = 4655;
					break;
				case 12806:
					fieldMarket = 2656;
					break;
				case 12807:
					fieldMarket = 2146;
					break;
				case 12808:
					fieldMarket = 2523;
					break;
				case 12809:
					fieldMarket = 2624;
					break;
				case 12810:
					fieldMarket = 2625;
					break;
				case 12820:
					fieldMarket = 2525;
					break;
				case 12821:
					fieldMarket = 2528;
					break;
				case 12822:
					fieldMarket = 4656;
					break;
				case 12823:
					fieldMarket = 2528;
					break;
				case 12828:
					fieldMarket = 2529;
					break;
				case 12829:
					fieldMarket = 2530;
					break;
				case 12832:
					fieldMarket = 2622;
					break;
				case 12833:
					fieldMarket = 2670;
					break;
				case 12840:
					fieldMarket = 2520;
					break;
				case 12841:
					fieldMarket = 2521;
					break;
				case 12842:
					fieldMarket = 2626;
					break;
				case 12843:
					fieldMarket = 2623;
					break;
				case 12844:
					fieldMarket = 2655;
					break;
				case 12847:
					fieldMarket = 12847;
					break;
				case 13001:
					fieldMarket = 3011;
					break;
				case 13010:
					fieldMarket = 3005;
					break;
				case 13011:
					fieldMarket = 3006;
					break;
				case 13012:
					fieldMarket = 3009;
					break;
				case 13013:
					fieldMarket = 3010;
					break;
				case 13014:
					fieldMarket = 3007;
					break;
				case 13015:
					fieldMarket = 3008;
					break;
				case 13020:
					fieldMarket = 3004;
					break;
				case 13040:
					fieldMarket = 3002;
					break;
				case 13041:
					fieldMarket = 3001;
					break;
				case 13042:
					fieldMarket = 3013;
					break;
				case 13201:
					fieldMarket = 4631;
					break;
				case 13210:
					fieldMarket = 4632;
					break;
				case 13211:
					fieldMarket = 4633;
					break;
				case 13212:
					fieldMarket = 4636;
					break;
				case 13213:
					fieldMarket = 4637;
					break;
				case 13214:
					fieldMarket = 4634;
					break;
				case 13215:
					fieldMarket = 4635;
					break;
				case 13220:
					fieldMarket = 4638;
					break;
				case 13401:
					fieldMarket = 4611;
					break;
				case 13410:
					fieldMarket = 4612;
					break;
				case 13411:
					fieldMarket = 4613;
					break;
				case 13412:
					fieldMarket = 4614;
					break;
				case 13413:
					fieldMarket = 4615;
					break;
				case 13440:
					fieldMarket = 4616;
					break;
				case 13441:
					fieldMarket = 4619;
					break;
				case 13443:
					fieldMarket = 4617;
					break;
				case 13460:
					fieldMarket = 4618;
					break;
				case 13480:
					fieldMarket = 4620;
					break;
				case 13481:
					fieldMarket = 4621;
					break;
				case 13501:
					fieldMarket = 4451;
					break;
				case 13510:
					fieldMarket = 4452;
					break;
				case 13511:
					fieldMarket = 4453;
					break;
				case 13512:
					fieldMarket = 4454;
					break;
				case 13601:
					fieldMarket = 4671;
					break;
				case 13610:
					fieldMarket = 4672;
					break;
				case 13611:
					fieldMarket = 4673;
					break;
				case 13612:
					fieldMarket = 4675;
					break;
				case 13613:
					fieldMarket = 4676;
					break;
				case 13660:
					fieldMarket = 4674;
					break;
				case 13661:
					fieldMarket = 4677;
					break;
				case 13662:
					fieldMarket = 4678;
					break;
				case 13801:
					fieldMarket = 3515;
					break;
				case 13810:
					fieldMarket = 3501;
					break;
				case 13840:
					fieldMarket = 3503;
					break;
				case 13841:
					fieldMarket = 3510;
					break;
				case 13842:
					fieldMarket = 3502;
					break;
				case 13843:
					fieldMarket = 3512;
					break;
				case 13860:
					fieldMarket = 3507;
					break;
				case 13861:
					fieldMarket = 3516;
					break;
				case 13863:
					fieldMarket = 3505;
					break;
				case 13865:
					fieldMarket = 3508;
					break;
				case 13866:
					fieldMarket = 3509;
					break;
				case 13867:
					fieldMarket = 3511;
					break;
				case 13868:
					fieldMarket = 3513;
					break;
				case 14001:
					fieldMarket = 4251;
					break;
				case 14002:
					fieldMarket = 4263;
					break;
				case 14010:
					fieldMarket = 4252;
					break;
				case 14011:
					fieldMarket = 4253;
					break;
				case 14012:
					fieldMarket = 4265;
					break;
				case 14013:
					fieldMarket = 4266;
					break;
				case 14040:
					fieldMarket = 4254;
					break;
				case 14041:
					fieldMarket = 4255;
					break;
				case 14042:
					fieldMarket = 4264;
					break;
				case 14071:
					fieldMarket = 4256;
					break;
				case 14072:
					fieldMarket = 4257;
					break;
				case 14073:
					fieldMarket = 4258;
					break;
				case 14074:
					fieldMarket = 4265;
					break;
				case 14075:
					fieldMarket = 4266;
					break;
				case 14076:
					fieldMarket = 4261;
					break;
				case 14079:
					fieldMarket = 4259;
					break;
				case 14081:
					fieldMarket = 4255;
					break;
				case 14082:
					fieldMarket = 4264;
					break;
				case 14083:
					fieldMarket = 4262;
					break;
				case 14201:
					fieldMarket = 4354;
					break;
				case 14210:
					fieldMarket = 4355;
					break;
				case 14211:
					fieldMarket = 4356;
					break;
				case 14212:
					fieldMarket = 4357;
					break;
				case 14213:
					fieldMarket = 4359;
					break;
				case 14220:
					fieldMarket = 4358;
					break;
				case 14221:
					fieldMarket = 4360;
					break;
				case 14230:
					fieldMarket = 4361;
					break;
				case 14231:
					fieldMarket = 4362;
					break;
				case 14232:
					fieldMarket = 4363;
					break;
				case 15001:
					fieldMarket = 4000;
					break;
				case 15002:
					fieldMarket = 4045;
					break;
				case 15003:
					fieldMarket = 4019;
					break;
				case 15004:
					fieldMarket = 4046;
					break;
				case 15005:
					fieldMarket = 4073;
					break;
				case 15006:
					fieldMarket = 4047;
					break;
				case 15007:
					fieldMarket = 4048;
					break;
				case 15010:
					fieldMarket = 4001;
					break;
				case 15011:
					fieldMarket = 4002;
					break;
				case 15012:
					fieldMarket = 4003;
					break;
				case 15013:
					fieldMarket = 4004;
					break;
				case 15014:
					fieldMarket = 4005;
					break;
				case 15015:
					fieldMarket = 4006;
					break;
				case 15016:
					fieldMarket = 4025;
					break;
				case 15017:
					fieldMarket = 4024;
					break;
				case 15018:
					fieldMarket = 4015;
					break;
				case 15019:
					fieldMarket = 4060;
					break;
				case 15020:
					fieldMarket = 4026;
					break;
				case 15023:
					fieldMarket = 4027;
					break;
				case 15024:
					fieldMarket = 4049;
					break;
				case 15030:
					fieldMarket = 4091;
					break;
				case 15031:
					fieldMarket = 15031;
					break;
				case 15032:
					fieldMarket = 15032;
					break;
				case 15033:
					fieldMarket = 4096;
					break;
				case 15052:
					fieldMarket = 4064;
					break;
				case 15053:
					fieldMarket = 4065;
					break;
				case 15054:
					fieldMarket = 4067;
					break;
				case 15055:
					fieldMarket = 4066;
					break;
				case 15056:
					fieldMarket = 4069;
					break;
				case 15057:
					fieldMarket = 4068;
					break;
				case 15100:
					fieldMarket = 4016;
					break;
				case 15101:
					fieldMarket = 4017;
					break;
				case 15102:
					fieldMarket = 4021;
					break;
				case 15120:
					fieldMarket = 4007;
					break;
				case 15121:
					fieldMarket = 4010;
					break;
				case 15122:
					fieldMarket = 4009;
					break;
				case 15123:
					fieldMarket = 4028;
					break;
				case 15124:
					fieldMarket = 4050;
					break;
				case 15125:
					fieldMarket = 4056;
					break;
				case 15200:
					fieldMarket = 4008;
					break;
				case 15201:
					fieldMarket = 4011;
					break;
				case 15202:
					fieldMarket = 4018;
					break;
				case 15203:
					fieldMarket = 4031;
					break;
				case 15204:
					fieldMarket = 4061;
					break;
				case 15205:
					fieldMarket = 4038;
					break;
				case 15206:
					fieldMarket = 4051;
					break;
				case 15207:
					fieldMarket = 4052;
					break;
				case 15208:
					fieldMarket = 4013;
					break;
				case 15209:
					fieldMarket = 4054;
					break;
				case 15210:
					fieldMarket = 4012;
					break;
				case 15211:
					fieldMarket = 4053;
					break;
				case 15212:
					fieldMarket = 4014;
					break;
				case 15213:
					fieldMarket = 4062;
					break;
				case 15214:
					fieldMarket = 4063;
					break;
				case 15215:
					fieldMarket = 4032;
					break;
				case 15216:
					fieldMarket = 4033;
					break;
				case 15217:
					fieldMarket = 4034;
					break;
				case 15218:
					fieldMarket = 4035;
					break;
				case 15220:
					fieldMarket = 4092;
					break;
				case 15221:
					fieldMarket = 4059;
					break;
				case 15250:
					fieldMarket = 4070;
					break;
				case 15251:
					fieldMarket = 4071;
					break;
				case 15300:
					fieldMarket = 4039;
					break;
				case 15301:
					fieldMarket = 4040;
					break;
				case 15302:
					fieldMarket = 4029;
					break;
				case 15303:
					fieldMarket = 4055;
					break;
				case 15304:
					fieldMarket = 4057;
					break;
				case 15305:
					fieldMarket = 4030;
					break;
				case 15309:
					fieldMarket = 4093;
					break;
				case 15310:
					fieldMarket = 4094;
					break;
				case 19001:
					fieldMarket = 4101;
					break;
				case 19002:
					fieldMarket = 4119;
					break;
				case 19003:
					fieldMarket = 4118;
					break;
				case 19004:
					fieldMarket = 4379;
					break;
				case 19010:
					fieldMarket = 4110;
					break;
				case 19011:
					fieldMarket = 4115;
					break;
				case 19012:
					fieldMarket = 4111;
					break;
				case 19013:
					fieldMarket = 4112;
					break;
				case 19014:
					fieldMarket = 4114;
					break;
				case 19015:
					fieldMarket = 4116;
					break;
				case 19016:
					fieldMarket = 4117;
					break;
				case 19017:
					fieldMarket = 4113;
					break;
				case 19018:
					fieldMarket = 4129;
					break;
				case 19041:
					fieldMarket = 4103;
					break;
				case 19042:
					fieldMarket = 4109;
					break;
				case 19043:
					fieldMarket = 4104;
					break;
				case 19044:
					fieldMarket = 4105;
					break;
				case 19045:
					fieldMarket = 4107;
					break;
				case 19051:
					fieldMarket = 4108;
					break;
				case 19052:
					fieldMarket = 4102;
					break;
				case 19053:
					fieldMarket = 4106;
					break;
				case 19081:
					fieldMarket = 4371;
					break;
				case 19082:
					fieldMarket = 4378;
					break;
				case 19083:
					fieldMarket = 4373;
					break;
				case 19084:
					fieldMarket = 4374;
					break;
				case 19091:
					fieldMarket = 4372;
					break;
				case 19092:
					fieldMarket = 4375;
					break;
				case 19093:
					fieldMarket = 4376;
					break;
				case 19094:
					fieldMarket = 4377;
					break;
				case 50121:
					fieldMarket = 4151;
					break;
				case 50122:
					fieldMarket = 4152;
					break;
				case 50123:
					fieldMarket = 4153;
					break;
				case 50124:
					fieldMarket = 4154;
					break;
				case 50125:
					fieldMarket = 4155;
					break;
				case 50126:
					fieldMarket = 4156;
					break;
				case 50127:
					// 50127 and 50129 both yield 4159, so the two cannot be told apart after
					// mapping.
					fieldMarket = 4159;
					break;
				case 50128:
					fieldMarket = 4157;
					break;
				case 50129:
					fieldMarket = 4159;
					break;
				case 50132:
					fieldMarket = 4161;
					break;
				case 50133:
					fieldMarket = 4160;
					break;
				case 50135:
					fieldMarket = 4162;
					break;
				case 50136:
					fieldMarket = 4163;
					break;
				case 50137:
					fieldMarket = 4158;
					break;
				case 50201:
					fieldMarket = 1290;
					break;
				case 50202:
					fieldMarket = 1291;
					break;
				case 50203:
					fieldMarket = 1293;
					break;
				case 50204:
					fieldMarket = 1292;
					break;
				case 50500:
					fieldMarket = 2061;
					break;
				case 53100:
					fieldMarket = 1900;
					break;
				case 53101:
					fieldMarket = 1901;
					break;
				case 53102:
					fieldMarket = 1909;
					break;
				case 53103:
					fieldMarket = 1917;
					break;
				case 53104:
					fieldMarket = 1918;
					break;
				case 53105:
					fieldMarket = 1919;
					break;
				case 53106:
					fieldMarket = 1905;
					break;
				case 53107:
					fieldMarket = 1902;
					break;
				case 53201:
					fieldMarket = 1913;
					break;
				case 53202:
					fieldMarket = 1914;
					break;
				case 53203:
					fieldMarket = 1915;
					break;
				case 53204:
					fieldMarket = 1906;
					break;
				case 53221:
					fieldMarket = 1907;
					break;
				case 53222:
					fieldMarket = 1910;
					break;
				case 53223:
					fieldMarket = 1911;
					break;
				case 53224:
					fieldMarket = 1912;
					break;
				case 54001:
					fieldMarket = 1979;
					break;
				case 54002:
					fieldMarket = 1980;
					break;
				case 54003:
					fieldMarket = 1981;
					break;
				case 54004:
					fieldMarket = 1982;
					break;
				case 54005:
					fieldMarket = 1983;
					break;
				case 54006:
					fieldMarket = 1984;
					break;
				case 54007:
					fieldMarket = 1985;
					break;
				case 54008:
					fieldMarket = 1986;
					break;
				case 54009:
					fieldMarket = 1987;
					break;
				case 54010:
					fieldMarket = 1988;
					break;
				case 54012:
					fieldMarket = 1990;
					break;
				case 54013:
					fieldMarket = 1991;
					break;
				case 54014:
					fieldMarket = 1992;
					break;
				case 54015:
					fieldMarket = 2616;
					break;
				case 54016:
					fieldMarket = 2617;
					break;
				case 54017:
					fieldMarket = 1995;
					break;
				case 54018:
					fieldMarket = 1996;
					break;
				case 54019:
					fieldMarket = 1997;
					break;
				case 54020:
					fieldMarket = 1998;
					break;
				case 54021:
					fieldMarket = 1999;
					break;
				case 54100:
					fieldMarket = 4501;
					break;
				case 54101:
					fieldMarket = 4502;
					break;
				case 54102:
					fieldMarket = 4503;
					break;
				case 54103:
					fieldMarket = 4504;
					break;
				case 54111:
					fieldMarket = 1989;
					break;
				case 54200:
					fieldMarket = 3520;
					break;
				case 54201:
					fieldMarket = 3525;
					break;
				case 54202:
					fieldMarket = 3526;
					break;
				case 54203:
					fieldMarket = 3527;
					break;
				case 54210:
					fieldMarket = 3517;
					break;
				case 54211:
					fieldMarket = 3518;
					break;
				case 54212:
					fieldMarket = 3519;
					break;
				case 54213:
					fieldMarket = 3524;
					break;
				case 54214:
					fieldMarket = 3521;
					break;
				case 54215:
					fieldMarket = 3522;
					break;
				case 54216:
					fieldMarket = 3523;
					break;
				case 54217:
					fieldMarket = 3528;
					break;
				case 54218:
					fieldMarket = 3529;
					break;
				case 55001:
					fieldMarket = 4120;
					break;
				case 55200:
					fieldMarket = 4121;
					break;
				case 55201:
					fieldMarket = 4122;
					break;
				case 55202:
					fieldMarket = 4123;
					break;
				case 55203:
					fieldMarket = 4124;
					break;
				case 55204:
					fieldMarket = 4126;
					break;
				case 55205:
					fieldMarket = 4125;
					break;
				case 55206:
					fieldMarket = 4127;
					break;
				case 56010:
					fieldMarket = 1061;
					break;
				case 56011:
					fieldMarket = 1062;
					break;
				case 56012:
					fieldMarket = 1074;
					break;
				case 56200:
					fieldMarket = 1063;
					break;
				case 56201:
					fieldMarket = 1064;
					break;
				case 56202:
					fieldMarket = 1065;
					break;
				case 56203:
					fieldMarket = 1066;
					break;
				case 56204:
					fieldMarket = 1067;
					break;
				case 56205:
					fieldMarket = 1070;
					break;
				case 56206:
					fieldMarket = 1071;
					break;
				case 56207:
					fieldMarket = 1072;
					break;
				// Leaves fieldMarket equal to the fieldCode it started as.
				default:
					break;
			}
		}
		return fieldMarket;
	}

	/** Formats values above 10000 with the unit 万 or 亿. */
	public static String formatLongValue(long leftedBuffer) {
		// Values up to 10000, including all negative values, are printed as plain integers.
		if (leftedBuffer <= 10000) {
			return String.valueOf(leftedBuffer);
		} else {
			// The long widens to double, and formatDoubleUnit is asked for one decimal. 123456
			// becomes 12.3456 and prints "12.3万", and 10001 prints "1.0万".
			return formatDoubleUnit(leftedBuffer, true);
		}
	}
	
	/**
	 * Same as formatDoubleUnit(doubleResult, false).
	 */
	public static String formatDouble(double doubleResult) {

		// Two decimals instead of one, so 123456 gives "12.35万"; values up to 10000 still come
		// back as Double.toString text such as "5.0".
		return formatDoubleUnit(doubleResult, false);
	}
	
	/**
	 * formatDouble
	 * @param doubleResult double
	 * @param isFormatF    单位转换保留一位小数
	 * @return String
	 */
	public static String formatDoubleUnit(double doubleResult, boolean isFormatF) {

		// Zero, including -0.0, returns "0" before any unit logic.
		if (0.0 == doubleResult) {
			return "0";
		}

		Double dsText = 0.0;
		String unit = "";
		DecimalFormat format = null;

		// Units use strict comparisons on the absolute value: above 10^8 divides into 亿, and above
		// 10^4 into 万. The sign passes through, so -15000 gives "-1.50万" with two decimals.
		if (Math.abs(doubleResult) > 100000000) {
			unit = "亿";
			dsText = doubleResult / 100000000;

		} else if (Math.abs(doubleResult) > 10000) {
			unit = "万";
			dsText = doubleResult / 10000;
		} else {
			// return number itself
			String data = String.valueOf(doubleResult);
			// Small values skip DecimalFormat and use Double.toString. So 5 gives "5.0", 1234.5
			// gives "1234.5" and 0.00001 gives "1.0E-5"; NaN also lands here and gives "NaN".
			return data;
		}

		if (isFormatF) {
			// DecimalFormat rounds half-even by default. The "###" integer part prints no leading
			// zero, which makes no difference here because the divided value is above 1 in
			// magnitude.
			format = new DecimalFormat("###.0");
		} else {
			format = new DecimalFormat("###.00");
		}

		return format.format(dsText) + unit;
	}
	
	/**
	 * Like formatDouble, without a trailing ".0".
	 */
	public static String formatDoubleTrimmed(double doubleResult) {
		String text = formatDouble(doubleResult);
		// A trailing ".0" can only come from the Double.toString branch, since unit results end
		// with 万 or 亿. The text then equals String.valueOf(doubleResult), so that length minus 2
		// strips the ".0": 42.0 gives "42".
		if (text.endsWith(".0"))
			text = text.substring(0, String.valueOf(doubleResult).length() -
					2);
		return text;
	}

	/**
	 * 如果String为空或者为null,则取默认值--
	 * @param data
	 * @return
	 */

	public static String dashIfEmpty(String data) {
		// null, "" and the placeholders "--%", "-.-" and "-.-%" all become "--", so a "--%" from
		// formatPercent shows as "--". Any other text, "--" included, comes back unchanged.
		if (isEmptyString(data)) {
			data = "--";
		} else if("--%".equals(data) || "-.-".equals(data) || "-.-%".equals(data)) {
			data = "--";
		}
		return data;
	}

	/** Characters from U+0391 to U+FFE5 count as two, all others as one. */
	public static int  getDisplayWidth(String name) {
		int num = 0;

		for(int i = 0; i < name.length(); i ++) {
			// Each char from U+0391 to U+FFE5 counts 2; the range takes in Greek capitals, CJK
			// ideographs and full-width forms, so "ab中" gives 4. A character outside the Basic
			// Multilingual Plane is two surrogate chars, both inside the range, so it counts 4.
			// name must not be null.
			if(name.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
				num += 2;
			} else {
				num += 1;
			}

		}
		return num;
	}
}
