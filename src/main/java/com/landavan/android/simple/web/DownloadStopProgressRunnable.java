/*
 * Posted by DownloadHandler through its owner's web view; it calls StopProgress only when a
 * progress listener is set.
 */
package com.landavan.android.simple.web;

class DownloadStopProgressRunnable  implements Runnable
{
  final DownloadHandler owner;
  DownloadStopProgressRunnable(DownloadHandler handler) { owner = handler; }

  @Override
  public void run()
  {
    if (owner.owner.webView.getTztWebViewProgressListener() != null)
      owner.owner.webView.getTztWebViewProgressListener().StopProgress();
  }
}
