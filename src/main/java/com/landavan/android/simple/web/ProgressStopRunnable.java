/*
 * Calls StopProgress on the owning server's web view progress listener when one is set; the web
 * view must be non-null.
 */
package com.landavan.android.simple.web;

class ProgressStopRunnable  implements Runnable
{
  final LocalHttpServer owner;
  ProgressStopRunnable(LocalHttpServer server)
  {
    owner = server;
  }

  @Override
  public void run()
  {
    if (owner.webView.getTztWebViewProgressListener() != null)
      owner.webView.getTztWebViewProgressListener().StopProgress();
  }
}
