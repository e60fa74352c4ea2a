/*
 * Collects ID-card fields through setters and turns them into two URL query fragments: one with
 * the holder's name, ID number and address, and one with the issuer and a validity range built
 * from the start and end dates. Every value is URL-encoded, and each fragment begins with "&" so
 * it can be appended to an existing query.
 */
package com.veldara.idcard.query;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class QueryBuilder {
  
  private String name;
  private String idNumber;
  private String address;
  private String issuer;
  private String startDate;
  private String endDate;
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setIdNumber(String idNumber) {
    this.idNumber = idNumber;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setIssuer(String issuer) {
    this.issuer = issuer;
  }
  
  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }
  
  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }
  
  /**
   * Builds a fragment that starts with "&" and has no leading "?", so the caller appends it to a
   * query string that already exists. The name, the ID and the address are URL-encoded.
   */
  public String buildPersonQuery() {
    
    // Name, ID number and address must all be set first, because URLEncoder.encode throws a
    // NullPointerException on null.
    String nameParam = "&name=" + URLEncoder.encode(this.name);
    String idNumberParam = "&ID=" + URLEncoder.encode(this.idNumber);
    String addressParam = "&certAddress=" + URLEncoder.encode(this.address);
    
    return nameParam + idNumberParam + addressParam;
  }
  
  public String buildIssuerQuery() {
    
    String tempString = "";
    String wholedate = "";
    
    if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
      // An eight-digit value is split 4-2-2 with dots, e.g. "12345678" becomes "1234.56.78";
      // anything else is copied as given.
      if(startDate.length()==8 && isDigits(startDate)){
        tempString += startDate.substring(0, 4) + "." + startDate.substring(4, 6) + "." + startDate.substring(6, 8);
        tempString += "-";
      }else{
        tempString += this.startDate;
        tempString += "-";
      }
      if(endDate.length()==8 && isDigits(endDate)){
        tempString += endDate.substring(0, 4) + "." + endDate.substring(4, 6) + "." + endDate.substring(6, 8);
      }else{
        tempString += this.endDate;
      }
      wholedate = tempString;
    }
    // Still the initial literal only when the block above was skipped because a date is null or
    // empty; the two raw values are then joined with a hyphen.
    if (wholedate == "") {
      wholedate = this.startDate + "-" + this.endDate;
    }
    
    String issuerParam = "&issuer=" + URLEncoder.encode(this.issuer);
    String wholeDateParam = "&wholedate=" + URLEncoder.encode(wholedate);
    
    return issuerParam + wholeDateParam;
  }
  
  public static boolean isDigits(String str) {
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }
}
