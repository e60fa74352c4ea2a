package com.landavan.android.simple.tool;

import com.landavan.android.simple.app.AppController;

/**
 * Public mutable state with defaults set below. fieldR through fieldX are never assigned here and
 * stay null.
 */
public final class ToolState {
	public int count ;
	public ToolState parent ;
	public String title ;
	public String subtitle ;
	public String summary ;
	public boolean enabled ;
	public String label ;
	public String hint ;
	public String detail ;
	public String tag ;
	public String nameA ;
	public String nameB ;
	public String nameC ;
	public String nameD ;
	public String nameE ;
	public String nameF ;
	public String nameN ;
	public String nameO ;
	public String nameP ;
	public boolean nightMode ;
	public boolean flagH ;
	public boolean flagI ;
	public boolean flagJ ;
	public boolean flagK ;
	public boolean flagL ;
	public String fieldR ;
	public String fieldS ;
	public String fieldT ;
	public String fieldU ;
	public String fieldV ;
	public String fieldW ;
	public String fieldX ;
	public int selectedIndex ; 
	public int lastIndex ; 
	/* default values */
	public ToolState() {
		count = 0 ; 
		subtitle = "";
		summary = "";
		enabled = false;
		label = "";
		hint = "";
		detail = "";
		nameA = "" ;
		nameB = "";
		nameC = ""; 
		nameD = "";
		title = "" ;
		
		nameE = "";
		nameF = ""; 

		nameN = "";
		nameO = "";
		nameP = "";
		
		flagH = false;
		flagI = true; 
		flagJ = false;
		flagK = false;
		flagL = false;
		parent = null;
		// Both indices start at -1, outside any zero-based position.
		selectedIndex = -1;
		tag = ""; 
		lastIndex = -1;
		
		AppController ui ; 
		ui = AppController.getInstance(); 
		// Read once from AppController at construction; a later change to indexD does not update
		// existing instances.
		nightMode = ui.indexD==1;
	}

	/** Id of the account, handed to the customer-service chat and the crash report. */
	public String accountId ;
	/** Short note shown after the account name, e.g. "Trade(A1)"; copied from the saved account list. */
	public String suffix ;
	/** Customer number of the account; the chat and notices send it as clientNo. */
	public String clientNo ;

	/* Trade account and login: title holds the account number itself. */
	public String accountType ;
	public String defaultAccountType ;
	public String branchCode ;
	public String khBranch ;
	public String password ;
	public String commPassword ;
	public String dynamicPassword ;
	public String tradePassword ;
	public String verifyCode ;
	public String fundAccount ;
	public String gdAccount ;
	public String accountKey ;
	public String accountName ;
	public String accountDisplay ;
	public String accountValue ;
	public String accounts ;
	public String clientId ;
	public String customerId ;
	public String clientType ;
	public String userName ;
	public String userCode ;
	public String phoneNumber ;
	public String contactId ;
	public String token ;
	public String tradeToken ;
	public String sysNodeId ;
	public String osKey ;
	public String lastNetAddr ;
	public String riskLevel ;
	public String leadId ;
	public String maxCount ;
	public int foreignFlag ;
	public int selectedRow = -1 ;
	public boolean useDirection ;
	public String url ;

	/* A stock code record read by LinkRequest.parseRecords. */
	public String code ;
	public String name ;
	public String market ;
	public String type ;
	public String extra ;
	public boolean valid ;
	public boolean optionFlag ;
}
