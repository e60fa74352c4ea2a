/*
 * Holds a login page and a message and, when run, hands the message to the page's showDialog2 with
 * fixed arguments.
 */
package com.landavan.android.simple.config.tabs;

class ShowMessageRunnable implements Runnable
{
  private final String message;
  final LoginPage page;
  
  ShowMessageRunnable(LoginPage page, String message)
  {
    this.page = page;
    this.message = message;
  }
  
  @Override
  public void run()
  {
	  this.page.showDialog2(941, "", this.message, 1);
  }
}
