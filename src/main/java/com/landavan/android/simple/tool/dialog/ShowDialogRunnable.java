/*
 * Posted by CustomDialog.show for type 9 to display the dialog after the 200 ms delay.
 */
package com.landavan.android.simple.tool.dialog;

class ShowDialogRunnable  implements Runnable {
    final CustomDialog owner;
 
    ShowDialogRunnable(final CustomDialog caogenishare)
    {
      this.owner = caogenishare;
      
    }

    public void run()
    {
      this.owner.dialog.show();
    }
  }
