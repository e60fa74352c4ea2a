/*
 * Holds one quote row as display strings plus a set of text colors for the stock list adapters to
 * read. The constructor sets every string field to empty except the open, high and low prices. It
 * sets every color to one shared value, so a fresh row renders blank text in a single color until
 * setters run. Several fields are package-visible, so code in this package can set them directly
 * as well as through the accessors.
 */
package com.landavan.android.simple.layout.hkstocktong;

public class StockRow {

    int sortIndex;        // Original position in full stock list
    /**
     * The panel this row belongs to. It is fixed at construction and not read within this class.
     */
    final StockListPanel owner;

    String name;
    String code;
    String price;
    private String prevClose;
    String change;
    String upPrice;
    String volume;
    private String turnover;
    String market;
    String ratio;
    private String amplitude;
    /**
     * openPrice, highPrice and lowPrice are left null by the constructor and stay null until their
     * setters run.
     */
    private String openPrice;
    private String highPrice;
    private String lowPrice;
    String note;
    String remark;
    private String sector;
    private String industry;
    private String status;
    private String label;
    String subtitle;

    // ── Display colors ──
    private int nameColor;
    /**
     * The colors returned by getters reach setTextColor in the adapters, so they are ARGB ints
     * with alpha in the top byte.
     */
    private int codeColor;
    private int priceColor;
    private int zeroColor;
    private int changeColor;
    private int upPriceColor;
    private int upColor;
    private int downColor;
    private int flatColor;
    private int warningColor;
    private int highColor;
    private int lowColor;
    private int neutralColor;
    private int bgColor;
    private int lineColor;
    private int textColor;
    private int selectedColor;

    /**
     * The constructor leaves sortIndex at its default of 0, so getSortIndex reports 0 until code
     * in this package sets the field directly.
     */
    public StockRow(
            StockListPanel stocktong) {
        this.owner = stocktong;
        this.name = "";
        this.code = "";
        this.price = "";
        this.prevClose = "";
        this.change = "";
        this.upPrice = "";
        this.volume = "";
        this.turnover = "";
        this.market = "";
        this.ratio = "";
        this.amplitude = "";
        this.note = "";
        this.remark = "";
        this.sector = "";
        this.industry = "";
        this.status = "";
        this.label = "";
        this.subtitle = "";
        // Every color starts at the same value, so up, down and flat rows look alike until a color
        // setter runs.
        this.nameColor = 0xffbbbbbb;
        this.codeColor = 0xffbbbbbb;
        this.priceColor = 0xffbbbbbb;
        this.zeroColor = 0xffbbbbbb;
        this.changeColor = 0xffbbbbbb;
        this.upPriceColor = 0xffbbbbbb;
        this.upColor = 0xffbbbbbb;
        this.downColor = 0xffbbbbbb;
        this.flatColor = 0xffbbbbbb;
        this.warningColor = 0xffbbbbbb;
        this.highColor = 0xffbbbbbb;
        this.lowColor = 0xffbbbbbb;
        this.neutralColor = 0xffbbbbbb;
        this.bgColor = 0xffbbbbbb;
        this.lineColor = 0xffbbbbbb;
        this.textColor = 0xffbbbbbb;
        this.selectedColor = 0xffbbbbbb;
    }

    // ── Getters/Setters ──
    public int getSortIndex() { return this.sortIndex; }
    /**
     * Getters return the stored strings as they are, so a field that was never set yields ""
     * rather than null.
     */
    public String getName() { return name; }
    public void setName(String s) { this.name = s; }
    public String getCode() { return code; }
    public void setCode(String s) { this.code = s; }
    public String getMarket() { return this.market; }
    public void setMarket(String s) { this.market = s; }
    public String getChange() { return this.change; }
    public void setChange(String s) { this.change = s; }
    public String getVolume() { return this.volume; }
    public void setVolume(String s) { this.volume = s; }
    public void setTurnover(String s) { this.turnover = s; }
    public String getRemark() { return this.remark; }
    public void setRemark(String s) { this.remark = s; }
    public void setOpenPrice(String s) { this.openPrice = s; }
    public void setHighPrice(String s) { this.highPrice = s; }
    public void setLowPrice(String s) { this.lowPrice = s; }
    public String getRatio() { return this.ratio; }
    public void setRatio(String s) { this.ratio = s; }
    public void setAmplitude(String s) { this.amplitude = s; }
    public String getSubtitle() { return this.subtitle; }
    public String getNote() { return this.note; }
    public void setNote(String s) { this.note = s; }
    public String getUpPrice() { return this.upPrice; }
    public void setUpPrice(String s) { this.upPrice = s; }
    public void setPrevClose(String s) { this.prevClose = s; }
    public String getPrice() { return this.price; }
    public void setPrice(String s) { this.price = s; }

    /**
     * Color setters are package-private while getters are public, so only classes in this package
     * can recolor a row.
     */
    void setNameColor(int c) { this.nameColor = c; }
    public int getNameColor() { return this.nameColor; }
    void setCodeColor(int c) { this.codeColor = c; }
    public int getCodeColor() { return this.codeColor; }
    void setPriceColor(int c) { this.priceColor = c; }
    public int getPriceColor() { return this.priceColor; }
    void setChangeColor(int c) { this.changeColor = c; }
    public int getChangeColor() { return this.changeColor; }
    void setUpPriceColor(int c) { this.upPriceColor = c; }
    public int getUpPriceColor() { return this.upPriceColor; }
    void setNeutralColor(int c) { this.neutralColor = c; }
    public int getNeutralColor() { return this.neutralColor; }
    void setFlatColor(int c) { this.flatColor = c; }
    void setWarningColor(int c) { this.warningColor = c; }
    public int getWarningColor() { return this.warningColor; }
    void setLowColor(int c) { this.lowColor = c; }
}
