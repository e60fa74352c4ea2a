/*
 * Holds four trade settings: the add-once count, the buy-or-sell default, and the Hz and Sz price
 * type lists. They are kept in data file 51 as key=value lines ended by CRLF. The constructor sets
 * defaults and then calls load. load reads each key through findSettingValue and fills empty price
 * lists from system settings. When the file is empty, load also builds the lists from a built-in
 * rule string. The setters and parseStockPriceTypes all call save, which rewrites all four lines.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;

public class TradeSettings {
	private int addCountOnce;
	private int buyOrSellDefault;
	private String stockPriceTypeHz;
	private String stockPriceTypeSz;

	public TradeSettings(){
		this.addCountOnce = 100;
		this.buyOrSellDefault = 0;
		this.stockPriceTypeHz = "";
		this.stockPriceTypeSz = "";
		load();
	}

	public int getAddCountOnce() {
		return addCountOnce;
	}

	public int getBuyOrSellDefault() {
		return buyOrSellDefault;
	}

	public String getStockPriceTypeHz() {
		return stockPriceTypeHz;
	}

	public String getStockPriceTypeSz() {
		return stockPriceTypeSz;
	}		

	/**
	 * Only a value that QuoteUtils.parseIntOrDefault makes greater than zero is stored and saved. Any other
	 * value leaves the setting unchanged.
	 */
	public void setAddCountOnce(String addCountOnce) {
		// For example, "500" stores 500 and saves, while "0" keeps the old count and writes
		// nothing.
		if (QuoteUtils.parseIntOrDefault(addCountOnce)>0){
			this.addCountOnce = QuoteUtils.parseIntOrDefault(addCountOnce);
			save();
		}
	}

	public void setBuyOrSellDefault(String buyOrSellDefault) {
		// Unlike the count, zero is accepted here. "2" stores 2, and "-1" changes nothing.
		if (QuoteUtils.parseIntOrDefault(buyOrSellDefault)>=0){
			this.buyOrSellDefault = QuoteUtils.parseIntOrDefault(buyOrSellDefault);
			save();
		}
	}

	public void parseStockPriceTypes(String priceTypeDefaultCfg){
		if (!QuoteUtils.isEmptyString(priceTypeDefaultCfg)) {
			// Rewrites the rules into code table form, where | between fields becomes a comma and
			// ; between rules becomes |. For example, "U|1|0;R|0|0;" becomes "U,1,0|R,0,0|".
			priceTypeDefaultCfg = priceTypeDefaultCfg.toUpperCase().replace("|", ",").replace(";", "|");
			if (!priceTypeDefaultCfg.endsWith("|")){
				priceTypeDefaultCfg = priceTypeDefaultCfg + "|";
			}
			// In each rule row, cfg[0] is matched as a suffix of a type's second field, and cfg[2]
			// picks the list ("0" for Hz, "1" for Sz). A cfg[1] ending in 0 drops the type.
			String[][] szDefaultCfg = QuoteUtils.parseCodeTable(priceTypeDefaultCfg);
			String szRs = ""; 
			int szCount = 0;
			boolean canAdd = false;
			String[][] tmpTypesHz = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("tztstockpricetypehz", 4).toUpperCase());
			for (String[] src : tmpTypesHz){
				canAdd = true;
				for (String[] cfg : szDefaultCfg){
					// For example, rule R,0,0 drops from the Hz list any row whose second field
					// ends in R. Rule U,1,0 matches but keeps the row.
					if (src[1].endsWith(cfg[0])&&(cfg[2].equals("0"))){
						if (cfg[1].endsWith("0")){
							canAdd = false;
							break;
						}						
					}
				}
				// szCount stops below length - 1, so even when nothing is dropped at most all rows
				// but one are kept. Five system rows give at most four.
				if (canAdd&&(szCount<tmpTypesHz.length-1)){
					++szCount;
					// Kept rows are rejoined as first,second| and any further fields are left out.
					szRs += src[0]+","+src[1]+"|";
				}
			}
			this.stockPriceTypeHz = szRs;

			szCount = 0; 
			// The Sz pass repeats the Hz pass with the counter and result reset, applying only
			// rules whose third field is "1".
			String[][] tmpTypesSz = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("tztstockpricetypesz", 4).toUpperCase());
			szRs = ""; 
			for (String[] src : tmpTypesSz){
				canAdd = true;
				for (String[] cfg : szDefaultCfg){
					if (src[1].endsWith(cfg[0])&&(cfg[2].equals("1"))){
						if (cfg[1].endsWith("0")){
							canAdd = false;
							break;
						}						
					}
				}
				if (canAdd&&(szCount<tmpTypesSz.length-1)){
					++szCount;
					szRs += src[0]+","+src[1]+"|";
				}
			}
			this.stockPriceTypeSz = szRs;

			// Saves once after both lists are rebuilt. An empty rule string changes and saves
			// nothing.
			save();
		}
	}


	public void save(){
		String content;
		try{
			// Any exception in this block is printed and swallowed, so callers never learn that a
			// save failed.
			DataFile cfgFile = DataFile.openForSave(51);
			content = "";


			// Writes four key=value lines ended by CRLF. findSettingValue depends on the CRLF
			// before each key after the first.
			content += "addcountonce=" + this.addCountOnce+"\r\n";

			content += "jybuyselldefault=" + this.buyOrSellDefault+"\r\n";

			content += "tztstockpricetypehz=" + this.stockPriceTypeHz+"\r\n";

			content += "tztstockpricetypesz=" + this.stockPriceTypeSz+"\r\n";
			Logger.log("SaveTradeSetting", content);
			cfgFile.write(content.getBytes());
			cfgFile.close();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void load(){
		try{
			String tmpStr = "";
			boolean hadInit = false;
			// Empty or null content leaves tmpStr empty, so every key falls back to its default
			// and hadInit triggers the built-in rules.
			DataFile cfgFile = new DataFile(51, false);
			byte[] bytes = cfgFile.readAll();	
			cfgFile.close();
			if ((bytes != null) && (bytes.length > 0)) {
				tmpStr = new String(bytes);
			}else{
				hadInit = true;
			}
			// The defaults 100 and 0 match the constructor's starting values.
			this.addCountOnce = getIntValue(tmpStr,"addcountonce",100);
			this.buyOrSellDefault = getIntValue(tmpStr,"jybuyselldefault",0);


			this.stockPriceTypeHz = getStringValue(tmpStr,"tztstockpricetypehz","");
			// An empty saved list is replaced by the system setting as it stands, without
			// filtering.
			if (QuoteUtils.isEmptyString(this.stockPriceTypeHz)){
				this.stockPriceTypeHz = AppController.getSystemSettings().getValue("tztstockpricetypehz", 4);
			}

			this.stockPriceTypeSz = getStringValue(tmpStr,"tztstockpricetypesz","");
			if (QuoteUtils.isEmptyString(this.stockPriceTypeSz)){
				this.stockPriceTypeSz = AppController.getSystemSettings().getValue("tztstockpricetypesz", 4);
			}
			if (hadInit){
 
				// Runs only when the file had no content. It filters the system lists and saves,
				// so the next load finds all four keys.
				this.parseStockPriceTypes("U|1|0;R|0|0;U|0|1;Q|1|1;S|0|1;T|0|1;V|0|1;");
			}

		}catch (Exception ex) {
			ex.printStackTrace();		
		}
	}


	/**
	 * "-1" is findSettingValue's not-found marker, so a stored value of -1 also returns
	 * defaultVal.
	 */
	public int getIntValue(String src,String settingItem,int defaultVal){
		String tmpVal = findSettingValue(src,settingItem,true);
		if (!tmpVal.equals("-1")){
			return QuoteUtils.parseIntOrDefault(tmpVal);
		}else{
			return defaultVal;
		}

	}
	public String getStringValue(String src,String settingItem,String defaultVal){
		String tmpVal = findSettingValue(src,settingItem,true);
		if (!tmpVal.equals("-1")){
			return tmpVal;
		}else{
			return defaultVal;
		}

	}

	/**
	 * Searches a lowercased copy of src for the key. A hit counts only at the start or right after
	 * CRLF, and only when "=" follows directly. The method returns the original-case text up to
	 * the next CRLF or the end, and "-1" for a null src or no match. settingItem must already be
	 * lower case, because only src is lowercased. For example, "a=1\r\naddcountonce=500\r\n" finds
	 * the key at 5, checks "=" at 17 and returns src.substring(18, 21), which is "500".
	 */
	public static String findSettingValue(String src,
			String settingItem, boolean ignoreCase) {
		String rs = "-1";
		if (src != null ){
			String tmp = src.toLowerCase();
			int p = 0;
			tmp.indexOf(settingItem, 0);
			int tmpLen = settingItem.length();
			while(tmpLen + p < tmp.length()){
				int nPos = tmp.indexOf(settingItem, p);
				p+=nPos+tmpLen;

				// the key must start a line and be followed directly by '='
				if ((nPos == 0)||((nPos>=2)&&(tmp.substring(nPos - 2,nPos).equals("\r\n")))) {
					if (tmp.substring(nPos + tmpLen,nPos + tmpLen + 1).equals("=")){
						if (nPos >= 0) {
							int e = 0;
							int nPos1 = tmp.indexOf("\r\n", nPos);
							if (nPos1 < 0) {
								nPos1 = tmp.length();
							}
							e = nPos1;
							if (e > 0) {
								try {
									if (ignoreCase) {
										rs = src.substring(nPos + tmpLen + 1, e);
									} else {
										rs = src.substring(nPos + tmpLen + 1, e);
									}
								}
								catch (Exception localException1) {
								}
							}
						} else {
							rs = "-1";
						}
						break;
					}
				}

			}

		}
		return rs;
	}	
}
