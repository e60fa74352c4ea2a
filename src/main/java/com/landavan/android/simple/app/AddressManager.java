/*
 * Keeps '&'-separated lists of server addresses for one link type and picks the address to connect
 * to. addAddresses merges or replaces holeAddress and holeChain, and refreshConfig rebuilds
 * addressConfig as Key=value lines that extractValue reads back when a list is too short.
 * resolveAddress sets currentAddress from qzAddress (random entry, when useQz) or from holeChain
 * (first entry, the rest kept as the new chain), and falls back to the previous address on
 * failure. combineAddress returns the whole list as one string with doubled separators collapsed.
 */
package com.landavan.android.simple.app;

import java.util.ArrayList;
import java.util.Random;

import com.landavan.android.simple.tool.Logger;

public class AddressManager {
	public String previousAddress; // 前一个地址
	public String currentAddress; // 当前地址
	public String backupAddress;
	public String suffix = "";
	public int linkType; // 连接类型
	public String qzAddress;
	public String holeAddress;
	public String holeChain;
	public int status;
	public String addressConfig;
	public boolean useQz;

	/**
	 * holeAddress is still null here, so refreshConfig leaves addressConfig null until addresses
	 * are added.
	 */
	public AddressManager(int linkType) {
		this.linkType = linkType;
		this.refreshConfig();
	}

	/**
	 * Rewrites addressConfig only when holeAddress is valid. The result is a leading line break,
	 * then HoleAddress= and QZAddress= lines ending in \r\n, the shape extractValue parses.
	 */
	public void refreshConfig() {
		if (isValid(this.holeAddress)) {
			Logger.info("Address", "SetUionAddress,HoleAddress=" + this.holeAddress);
			this.addressConfig = "\r\n";
			this.addressConfig = this.addressConfig + "HoleAddress=" + this.holeAddress + "\r\n";
			this.addressConfig = this.addressConfig + "QZAddress=" + this.qzAddress + "\r\n";
		}
	}

	/**
	 * With replace false, each piece not already found as a substring of a list is appended with a
	 * trailing '&'. For example, holeChain "a1&" plus "b2&a1" gives "a1&b2&".
	 */
	public void addAddresses(String addresses, boolean replace) {
		if (isEmpty(addresses)) {
			return;
		}
		ArrayList tempList = new ArrayList();
		splitToList(addresses, "&", tempList);
		if (tempList.size() <= 0) {
			return;
		}

		if (!replace) {
			if (this.holeChain == null) {
				this.holeChain = "";
			}
			if (this.holeAddress == null) {
				this.holeAddress = "";
			}
			for (int i = 0; i < tempList.size(); i++) {
				if (this.holeChain.indexOf((String) tempList.get(i)) < 0) {
					this.holeChain = (this.holeChain + (String) tempList.get(i) + "&");
				}
				if (this.holeAddress.indexOf((String) tempList.get(i)) < 0) {
					this.holeAddress = (this.holeAddress + (String) tempList.get(i) + "&");
				}
			}
		} else {
			this.holeAddress = addresses;
			this.holeChain = addresses;
		}
		refreshConfig();
	}

	/**
	 * When useQz is set, a random qz entry is taken. holeChain is read only when it is empty: it
	 * is reloaded from addressConfig, its first entry is taken and the rest is kept, and if no
	 * valid entry results the method returns early without refreshConfig. If nothing was chosen,
	 * the first entry of the list is used, so "&h1&h2&" gives "h1". Any exception restores
	 * previousAddress.
	 */
	public void resolveAddress(LinkRequest request, String notes) {
		this.previousAddress = this.currentAddress;
		this.currentAddress = "";
		try {
			if (this.useQz) {
				if (!isValid(this.qzAddress)) {
					this.qzAddress = extractValue(this.addressConfig, "QZAddress");
				}

				if (isValid(this.qzAddress)) {
					String[] pair1 = pickAddress(this.qzAddress, notes, true);
					this.currentAddress = pair1[0];
					if (isEmpty(this.qzAddress)) {
						this.qzAddress = (!isValid(pair1[1]) ? extractValue(this.addressConfig, "QZAddress")
								: pair1[1]);
					}
				} else {
					this.currentAddress = this.previousAddress;
				}
			}
			
			if (isEmpty(this.holeChain)){
				if (!isValid(this.holeChain)) {
					this.holeChain = extractValue(this.addressConfig, "HoleAddress");
				}
				String[] pair2 = pickAddress(this.holeChain, notes + ";", false);
				if(isValid(pair2[0])){
					this.currentAddress = pair2[0];
					this.holeChain = pair2[1];
				}
				else{
					this.currentAddress = this.previousAddress;
					return;
				}
			}

		} catch (Exception e) {
			this.currentAddress = this.previousAddress;
		}
		if (isEmpty(this.currentAddress)) {
			String str = this.useQz ? this.qzAddress : this.holeChain;
			if (!isValid(str)) {
				str = this.holeChain;
			}
			if (isEmpty(str)) {
				this.holeChain = extractValue(this.addressConfig, "HoleAddress");
				str = this.useQz ? this.qzAddress : this.holeChain;
				if (!isValid(str)) {
					str = this.holeChain;
				}
			}
			if (str.startsWith("&")) {
				str = str.substring(1, str.length());
			}
			int nIndex = str.indexOf("&");
			this.currentAddress = (nIndex > 0 ? str.substring(0, nIndex) : str);
		}
		if (!isValid(this.holeAddress)) {
			this.holeAddress = extractValue(this.addressConfig, "HoleAddress");
		}
		refreshConfig();

		String addressNote = ";address=" + this.currentAddress;
		Logger.info("Address", this.linkType + ";" + (isEmpty(this.currentAddress) ? "str=" + addressNote : this.currentAddress));
	}

	/**
	 * With useQz and a valid qzAddress, the result is qzAddress twice followed by holeChain with
	 * qzAddress removed. For example, qz "q1&" with chain "h1&q1&" gives "q1&q1&h1&&", which is
	 * collapsed to "q1&q1&h1&". Otherwise the result is holeChain. Exceptions are swallowed.
	 */
	public String combineAddress(String notes) {
		String str = "";
		try {
			if (this.useQz) {
				if (!isValid(this.qzAddress)) {
					this.qzAddress = extractValue(this.addressConfig, "QZAddress");
				}
				if (isValid(this.qzAddress)) {
					if (this.qzAddress.endsWith("&")) {
						this.qzAddress = this.qzAddress.substring(0, this.qzAddress.length() - 1);
					}
					str = this.qzAddress
							+ "&"
							+ this.qzAddress
							+ "&"
							+ this.holeChain.replace(this.qzAddress, "");
				}
			}
			if (!isValid(str)) {
				if (!isValid(this.holeChain)) {
					this.holeChain = extractValue(this.addressConfig, "HoleAddress");
				}

				if (isValid(this.holeChain)) {
					str = this.holeChain;
				}
			}
		} catch (Exception e) {
		}
		// Loops because one replace pass turns "&&&" into "&&".
		while ((str != null) && (str.indexOf("&&") >= 0)) {
			str = str.replace("&&", "&");
		}

		Logger.debug(
				"Address",
				str + ";" + notes);

		return str;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Null, anything under three characters, and the literal "null" are invalid; callers use this
	 * as the test for reloading from addressConfig.
	 */
	public boolean isValid(String value) {
		if ((value == null) || (value.length() < 3)
				|| (value.equals("null"))) {
			return false;
		}

		return true;
	}

	/**
	 * Returns {chosen, remaining}. Lists under three characters give two empty strings. A trailing
	 * '&' is added so the '&' count equals the entry count, e.g. "a1&b2" becomes "a1&b2&" with
	 * count 2.
	 */
	public String[] pickAddress(String addressList, String notes, boolean randomPick) {

		Logger.info("GetAddressResult",
				"nLinkType=" + this.linkType + ";note=" + notes + ";GetAddressResult:" + addressList);

		String[] result = new String[] { "", "" };

		if ((addressList == null) || (addressList.length() < 3)) {
			result[1] = "";
		} else {
			int nCount = 0;

			if (!addressList.endsWith("&")) {
				addressList = addressList + '&';
			}
			try {
				nCount = countChar(addressList, '&');
			} catch (Exception e) {
				nCount = 1;
			}
			if (randomPick)
				result = splitRandom(addressList, nCount);
			else {
				result = splitSequential(addressList, nCount);
			}
		}
		return result;
	}

	/**
	 * "a1&b2&" gives {"a1","b2&"}. When the rest is not valid, the chosen entry is reused, so
	 * "a1&" gives {"a1","a1"}. A list starting with '&' leaves both slots null.
	 */
	public String[] splitSequential(String addressList, int nCount) {
		String[] result = new String[2];
		int nIndex = addressList.indexOf('&');
		if (nIndex > 0) {
			result[0] = addressList.substring(0, nIndex);
			result[1] = (nIndex >= addressList.length() ? ""
					: addressList.substring(nIndex + 1, addressList.length()));
			if ((!result[1].endsWith("&")) && (result[1].length() > 3)) {
				result[1] += "&";
			}
			if (!isValid(result[1])) {
				result[1] = result[0];
			}
		}
		return result;
	}

	/**
	 * The index is the random value modulo nCount, made non-negative by abs. Index 0 on
	 * "a1&b2&c3&" gives {"a1","b2&c3&"}.
	 */
	public String[] splitRandom(String s, int nCount) {
		String[] obj_pair = new String[2];
		int index = Math.abs(new Random().nextInt() % nCount);
		int idx_a = 0;
		int idx_b = s.indexOf('&', 0);
		int i = 0;

		while (idx_b >= 0) {
			if (index == i) {
				obj_pair[0] = s.substring(idx_a, idx_b);
				obj_pair[1] = ((idx_a > 0 ? s.substring(0, idx_a - 1) : "")
						+ (idx_b >= s.length() ? "" : s.substring(idx_b + 1,
								s.length())));
				if (!obj_pair[1].endsWith("&") && obj_pair[1].length() > 3) {
					obj_pair[1] += "&";
				}
				if (!isValid(obj_pair[1])) {
					obj_pair[1] = obj_pair[0];
				}
				break;
			}
			idx_a = idx_b + 1;
			idx_b = s.indexOf('&', idx_a);
			i += 1;
		}
		return obj_pair;
	}

	/**
	 * Counts each occurrence by restarting indexOf just past the previous match.
	 */
	public static int countChar(String value, int ch) {
		int count = 0;
		for (int nIndex = value.indexOf(ch); nIndex >= 0; nIndex = value
				.indexOf(ch, nIndex + 1)) {
			count++;
		}
		return count;
	}

	/**
	 * Returns the text after the '=' that follows key, up to the next \r\n. For example,
	 * "\r\nHoleAddress=a1&\r\n" gives "a1&" for HoleAddress. A match directly preceded by ';' is
	 * skipped and the search continues after it. A null or empty config, or a missing key, gives
	 * "".
	 */
	public static String extractValue(String config, String key) {
		if ((config == null) || (config.equals(""))) {
			return "";
		}
		String result = "";

		while (config.length() >= key.length()) {
			int nStart = config.indexOf(key);
			if (nStart < 0) {
				return result;
			}
			if (nStart > 0) {
				String prefix = config.substring(nStart - 1, nStart);
				if (prefix.equals(";")) {
					config = config.substring(nStart + key.length(),
							config.length());
					continue;
				}
			}
			nStart += key.length();

			config = config.substring(nStart, config.length());
			nStart = config.indexOf("=") + 1;
			if ((!config.endsWith("\n"))) {
				if ((!config.endsWith("\r")))
					config += "\r\n";
				else {
					config += "\n";
				}
			}
			int nEnd = config.indexOf("\r\n");
			if (nEnd < 0) {
				result = "";
			} else {
				result = config.substring(nStart, nEnd);
			}
			return result;
		}
		return result;
	}

	/**
	 * Unlike isValid, a lone "&" counts as empty, but a short string such as "ab" does not.
	 */
	public boolean isEmpty(String value) {
		if ((value == null) || (value.length() <= 0)
				|| (value.equals("&"))) {
			return true;
		}
		return false;
	}

	/**
	 * Appends each piece between delimiters, plus any tail after the last one. A trailing
	 * delimiter adds no empty piece, but adjacent delimiters do: "a&&b" gives a, "", b.
	 */
	public static void splitToList(String source, String delimiter, ArrayList list) {
		if (list == null) {
			list = new ArrayList();
		}
		int nStart = 0;
		int nIndex = source.indexOf(delimiter);
		while ((nIndex < source.length()) && (nIndex != -1)) {
			String strValue = source.substring(nStart, nIndex);
			list.add(strValue);
			nStart = nIndex + delimiter.length();
			nIndex = source.indexOf(delimiter, nStart);
		}
		if (nStart < source.length())
			list.add(source.substring(nStart));
	}
}
