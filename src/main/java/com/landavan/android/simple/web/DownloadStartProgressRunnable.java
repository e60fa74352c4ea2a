/*
 * Posted by DownloadHandler through its owner's web view; it calls StartProgress only when a
 * progress listener is set.
 */
package com.landavan.android.simple.web;

class DownloadStartProgressRunnable  implements Runnable
{
 final DownloadHandler owner;

  DownloadStartProgressRunnable(DownloadHandler handler)
  {
   owner = handler;
  }

  @Override
  public void run()
  {
    if (owner.owner.webView.getTztWebViewProgressListener() != null)
      owner.owner.webView.getTztWebViewProgressListener().StartProgress();
  }
}
