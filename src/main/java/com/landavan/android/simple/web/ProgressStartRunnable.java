/*
 * Calls StartProgress on the owning server's web view progress listener when one is set; the web
 * view must be non-null.
 */
package com.landavan.android.simple.web;

class ProgressStartRunnable  implements Runnable
{
  final LocalHttpServer owner;
  ProgressStartRunnable(LocalHttpServer server)
  {
   owner = server;
  }

  @Override
  public void run()
  {
    if (owner.webView.getTztWebViewProgressListener() != null)
      owner.webView.getTztWebViewProgressListener().StartProgress();
  }
}
