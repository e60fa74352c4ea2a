package com.landavan.android.simple.web;

class DownloadStartProgressRunnable  implements Runnable
{
 final DownloadHandler owner;

  DownloadStartProgressRunnable(DownloadHandler paramDownloadHandler)
  {
   owner = paramDownloadHandler;
  }

  @Override
  public void run()
  {
    if (owner.owner.webView.getTztWebViewProgressListener() != null)
      owner.owner.webView.getTztWebViewProgressListener().StartProgress();
  }
}
