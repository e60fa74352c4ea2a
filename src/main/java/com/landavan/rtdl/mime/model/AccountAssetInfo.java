/*
 * Holds an account summary read from an XML response: fund account types in document order, one
 * AccountEntry and one AssetProperty list per type, privilege level and counts, date flags, and
 * plain and credit account display settings. parse builds it in one pull-parser pass, pairing each
 * property with the account tag that encloses it and folding the total-asset property into that
 * account's entry. When the response carries a non-zero flag code or no account tags, parse saves
 * left, opened and level into ApplicationGlobal and returns null instead, so callers must expect
 * null. MimeListAdapter reads level, opened, left and isFirstDay from a non-null result.
 */
package com.landavan.rtdl.mime.model;

import android.util.Xml;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountAssetInfo {
	private String clientNo;
	// 资金账号类型
	private List moneyTypes = new ArrayList();

	// key=资金账号类型
	private Map moneyTypeToBean = new HashMap();

	// key=资金账号类型
	private Map moneyTypeToPropList = new HashMap();

	/**
	 * Read by MimeListAdapter.bindStars, where the part before "." sets the number of full stars
	 * and a nonzero part after it adds one more image.
	 */
	private String level;
	/**
	 * These counts stay as raw attribute strings and are null when no permission tag was present.
	 */
	private String total;
	private String opened;
	private String left;

	// date
	private String dateValue;
	/**
	 * The adapter shows its today badge only when this equals "Y".
	 */
	private String isFirstDay;
	private String plainAccountHas;
	private String plainAccountShow;
	private String plainAccountClickUrl;
	private String creditAccountHas;
	private String creditAccountShow;
	private String creditAccountClickUrl;

	public String getPlainAccountClickUrl() {
		return plainAccountClickUrl;
	}

	public void setPlainAccountClickUrl(String plainAccountClickUrl) {
		this.plainAccountClickUrl = plainAccountClickUrl;
	}

	public String getCreditAccountClickUrl() {
		return creditAccountClickUrl;
	}

	public void setCreditAccountClickUrl(String creditAccountClickUrl) {
		this.creditAccountClickUrl = creditAccountClickUrl;
	}

	public Map getMoneyTypeToBean() {
		return moneyTypeToBean;
	}

	public void setMoneyTypeToBean(Map moneyTypeToBean) {
		this.moneyTypeToBean = moneyTypeToBean;
	}

	public String getPlainAccountHas() {
		return plainAccountHas;
	}

	public void setPlainAccountHas(String plainAccountHas) {
		this.plainAccountHas = plainAccountHas;
	}

	public String getPlainAccountShow() {
		return plainAccountShow;
	}

	public void setPlainAccountShow(String plainAccountShow) {
		this.plainAccountShow = plainAccountShow;
	}

	public void setCreditAccountHas(String creditAccountHas) {
		this.creditAccountHas = creditAccountHas;
	}

	public String getCreditAccountHas() {
		return creditAccountHas;
	}

	public void setCreditAccountShow(String creditAccountShow) {
		this.creditAccountShow = creditAccountShow;
	}

	public String getCreditAccountShow() {
		return creditAccountShow;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List getMoneyTypes() {
		// Logs the list on each call, including the call parse makes when it checks for an empty
		// result.
		Logger.log("wsinfo", "-qq-->" + this.moneyTypes.toString());
		return moneyTypes;
	}

	public void setMoneyTypes(List moneyType) {
		this.moneyTypes = moneyType;
	}

	public Map getMoneyTypeToPropList() {
		return moneyTypeToPropList;
	}

	public void setMoneyTypeToPropList(Map moneyTypeToPropList) {
		this.moneyTypeToPropList = moneyTypeToPropList;
	}

	public String getLevel() {
		return level;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return this.total;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}

	public String getDateValue() {
		return this.dateValue;
	}

	public void setIsFirstDay(String isFirstDay) {
		this.isFirstDay = isFirstDay;
	}

	public String getOpened() {
		return opened;
	}

	public String getLeft() {
		return left;
	}

	public String getIsFirstDay() {
		return isFirstDay;
	}

	/**
	 * Walks the stream once. The state carried between tags is the current account type and the
	 * property list being collected for it, and both are reset at each account end tag. Unreadable
	 * input throws IOException or XmlPullParserException.
	 */
	public static AccountAssetInfo parse(InputStream in) throws IOException,
			XmlPullParserException {
		AccountAssetInfo result = new AccountAssetInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();
		// Account types are kept in the order their tags appear; a repeated type is added again,
		// while the maps below keep only the last entry for it.
		List list = new ArrayList();
		Map accountMapList = new HashMap();
		Map accountMap = new HashMap();
		// Not reset until an account end tag, so property tags that come before the first account
		// end up in the first account's list.
		List propertiesList = new ArrayList();
		String actionType = "";
		boolean fault = false;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("flag")) {
					String code = parser.getAttributeValue(null, "code");
					// A flag tag without a code attribute makes getAttributeValue return null, and
					// this equals call then throws NullPointerException.
					if (!code.equals("0")) {
						fault = true;
					}
				} else if (parser.getName().equals("account") && !fault) {
					actionType = parser.getAttributeValue(null, "type");
					String accountName = parser.getAttributeValue(null, "name");
					// A missing prefix becomes the text "null " here, so AccountEntry's null check
					// never sees a null prefix.
					String accountPrefix = parser.getAttributeValue(null,
							"prefix") + " ";
					String accountValue = parser
							.getAttributeValue(null, "msg");

					list.add(actionType);
					accountMap.put(actionType, new AccountEntry(actionType,
							accountName, accountPrefix, accountValue));
				} else if (parser.getName().equals("property")) {
					String name = parser.getAttributeValue(null, "name");
					String value = parser.getAttributeValue(null, "value");
					String link = parser.getAttributeValue(null, "link");
					String type = parser.getAttributeValue(null, "type");
					// totAset 总资产
					if ("totAset".equals(type) || "总资产".equals(name)) {
						AccountEntry bean = (AccountEntry) accountMap
								.get(actionType);
						// A total-asset property with no open account, or whose type has no entry,
						// is dropped.
						if (bean != null) {
							bean.setValue(value);
							bean.setLink(link);
						}
					} else {
						propertiesList.add(new AssetProperty(name, value, link,
								type));
					}
				} else if (parser.getName().equals("permission")) {
					// Each permission tag overwrites all four counts, so the last one wins.
					String level = parser.getAttributeValue(null, "level");
					String total = parser.getAttributeValue(null, "total");
					String opened = parser.getAttributeValue(null, "opened");
					String left = parser.getAttributeValue(null, "left");
					result.setLeft(left);
					result.setTotal(total);
					result.setLevel(level);
					result.setOpened(opened);
				} else if (parser.getName().equals("date")) {
					String dateValue = parser.getAttributeValue(null, "value");
					String isFirstDay = parser.getAttributeValue(null,
							"isFirstDay");
					result.setDateValue(dateValue);
					result.setIsFirstDay(isFirstDay);
				} else if (parser.getName().equals("plain_account")) {
					String plainAccountHas = parser.getAttributeValue(null,
							"has");
					String plainAccountShow = parser.getAttributeValue(null,
							"show");
					String plainAccountUrl = parser.getAttributeValue(null,
							"link");
					result.setPlainAccountHas(plainAccountHas);
					result.setPlainAccountShow(plainAccountShow);
					result.setPlainAccountClickUrl(plainAccountUrl);
				} else if (parser.getName().equals("credit_account")) {
					String creditAccountHas = parser
							.getAttributeValue(null, "has");
					String creditAccountShow = parser.getAttributeValue(null,
							"show");
					String creditAccountUrl = parser.getAttributeValue(null,
							"link");
					result.setCreditAccountHas(creditAccountHas);
					result.setCreditAccountShow(creditAccountShow);
					result.setCreditAccountClickUrl(creditAccountUrl);
				}

				break;
			case XmlPullParser.END_TAG:
				// Stores the collected properties under the closing account's type and clears the
				// type, so later properties are no longer tied to this account.
				if (parser.getName().equals("account")) {
					accountMapList.put(actionType, propertiesList);
					propertiesList = new ArrayList();
					actionType = "";
				}
				break;
			}
			eventType = parser.next();
		}
		result.setMoneyTypes(list);
		result.setMoneyTypeToBean(accountMap);
		result.setMoneyTypeToPropList(accountMapList);

		// The privilege counts are kept globally before the result is dropped, so they outlive a
		// failed or empty parse. A fault flag that appears after the accounts still makes the
		// result null.
		if (fault || result.getMoneyTypes().size() == 0) {
			ApplicationGlobal.left = result.getLeft();
			ApplicationGlobal.opended = result.getOpened();
			ApplicationGlobal.level = result.getLevel();
			result = null;
		} else {
			Logger.log("wsinfo", "bizhong-->" + list.toString());
		}

		return result;
	}

	@Override
	public String toString() {
		return "AccountAssetInfo [clientNo=" + clientNo + ", moneyType="
				+ moneyTypes + ", moneyTypeToBean=" + moneyTypeToBean
				+ ", moneyTypeToPropList=" + moneyTypeToPropList + ", level="
				+ level + ", total=" + total + ", opened=" + opened + ", left="
				+ left + ", dateValue=" + dateValue + ", isFirstDay="
				+ isFirstDay + ", plain_account_has=" + plainAccountHas
				+ ", plain_account_show=" + plainAccountShow
				+ ", plain_account_click_url=" + plainAccountClickUrl
				+ ", credit_account_has=" + creditAccountHas
				+ ", credit_account_show=" + creditAccountShow
				+ ", credit_account_click_url=" + creditAccountClickUrl
				+ "]";
	}

	// 状态、提示信息和说明：占位数据时由页面设置，合并时随当前币种带过来
	private String state;
	private String message;
	private String description;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
