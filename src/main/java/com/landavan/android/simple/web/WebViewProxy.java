/*
 * Points a WebView's HTTP traffic at a proxy host and port by reaching into internal framework
 * classes through reflection. setProxy chooses one of four routes by API level. Each route walks a
 * different chain of hidden objects to the place where the proxy is stored or announced. Each
 * route turns the exceptions it catches into a logged false result, and getFieldValue is the
 * shared helper that reads non-public fields.
 */
package com.landavan.android.simple.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Build;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.landavan.android.simple.tool.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class WebViewProxy {
      /**
       * Log tag shared by every message in this class.
       */
      static String tag = "WebKitProxy";

      /**
       * Set the proxy for android webkit, picking the reflection path that matches
       * the running API level.
       * 
       * @param wv Webview instance
       * @param host proxy host
       * @param port proxy port
       * @return whether the proxy is set successfully
       */
      public static boolean setProxy(WebView wv, String host, int port) {
    	  boolean ret = false;
    	  Logger.info(tag, "setProxy,"+host+":"+port);
    	  // A null WebView takes none of the routes below, so ret stays false.
    	  if (wv == null) {
         } else if (Build.VERSION.SDK_INT <= 13) {
             ret = setProxyLegacy(wv, host, port);
         } else if (Build.VERSION.SDK_INT <= 15) {
             ret = setProxyIcs(wv, host, port);
         } else if (Build.VERSION.SDK_INT <= 18) {
        	 // Example: SDK_INT 17 fails the <=13 and <=15 tests and reaches this route, while 19
        	 // or higher falls through to the last branch.
        	 ret = setProxyJellyBean(wv, host, port);
         } else {
            // Application is named as a string because its mLoadedApk field is looked up by
            // reflection on that class.
            ret = setProxyViaLoadedApk(wv, host, port,
                     "android.app.Application");
         }
    	 return ret;
     }
      
      
      
      /**
       * Set the proxy for android API <= 3.2.
       */
      private static boolean setProxyLegacy(WebView wv, String host, int port) {

           Logger.debug(tag, "Setting proxy with <= 3.2 API.");
         
         // The proxy is wrapped in an HttpHost because that is the type written into the request
         // queue's mProxyHost field.
         HttpHost proxyServer = new HttpHost(host, port);

         Class<?> networkClass = null;
         Object networkObj = null;

         try {

            // Network is looked up by name because it is not part of the public SDK; a missing
            // class ends in the catch below with false.
            networkClass = Class.forName("android.webkit.Network");

            if (networkClass == null) {
            	Logger.info(tag, "failed to get class for android.webkit.Network");
               return false;
            }

            Method getInstanceMethod = networkClass.getMethod("getInstance",
                  Context.class);

            if (getInstanceMethod == null) {
            	Logger.info(tag, "failed to get getInstance method");
            }
            
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method; the WebView's context is the only argument.
            networkObj = getInstanceMethod.invoke(networkClass,
                  wv.getContext());

         } catch (Exception ex) {
        	 Logger.info(tag, "error getting network: " + ex);
            return false;
         }

         if (networkObj == null) {
        	 Logger.info(tag, "error getting network: network is null");
            return false;
         }

         Object requestQueueObj = null;

         try {

            // mRequestQueue is private, so getFieldValue opens it only for the duration of the
            // read.
            requestQueueObj = getFieldValue(networkClass.getDeclaredField("mRequestQueue"), networkObj);

         } catch (Exception ex) {
        	 Logger.info(tag, "error getting field value");
            return false;
         }

         if (requestQueueObj == null) {
        	 Logger.info(tag, "Request queue is null");
            return false;
         }

         Field proxyHostField = null;

         try {

            Class<?> requestQueueClass = Class
                  .forName("android.net.http.RequestQueue");

            proxyHostField = requestQueueClass.getDeclaredField("mProxyHost");

         } catch (Exception ex) {
        	 Logger.info(tag, "error getting proxy host field");
            return false;
         }

         // The original accessibility flag is saved so the finally block can restore it whether or
         // not the write succeeds.
         boolean temp = proxyHostField.isAccessible();

         try {

            proxyHostField.setAccessible(true);
            // Writing the HttpHost into the queue's mProxyHost is the step that applies the proxy
            // on this route.
            proxyHostField.set(requestQueueObj, proxyServer);

         } catch (Exception ex) {
        	 Logger.info(tag, "error setting proxy host");
            return false;
         } finally {
            proxyHostField.setAccessible(temp);
         }

         Logger.debug(tag, "Setting proxy with <= 3.2 API successful!");
         return true;
      }

      /**
       * Set the proxy for android 4.0 API.
       */
      private static boolean setProxyIcs(WebView wv, String host, int port) {
          try {
              Logger.debug(tag, "Setting proxy with 4.0 API.");

              // updateProxy(ProxyProperties) is looked up on the bridge class before any object is
              // fetched, so a missing method fails early.
              Class jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
              Class params[] = new Class[1];
              params[0] = Class.forName("android.net.ProxyProperties");
              Method updateProxyInstance = jwcjb.getDeclaredMethod("updateProxy", params);

              Class wvcClass = Class.forName("android.webkit.WebView");
              // The walk goes from WebView.mWebViewCore to WebViewCore.mBrowserFrame to
              // BrowserFrame.sJavaBridge, reaching the bridge object that receives the new proxy.
              Field wvcFiled = wvcClass.getDeclaredField("mWebViewCore");
              Object webviewc= getFieldValue(wvcFiled, wv);

              Class wvClass = Class.forName("android.webkit.WebViewCore");
              Field bFrame = wvClass.getDeclaredField("mBrowserFrame");
              Object noBrowserFrame = getFieldValue(bFrame, webviewc);

              Class bfClass = Class.forName("android.webkit.BrowserFrame");
              Field sjField = bfClass.getDeclaredField("sJavaBridge");
              Object factory = getFieldValue(sjField, noBrowserFrame);

              Class proxyProperties = Class.forName("android.net.ProxyProperties");
              Class[] proxyPropertiesParams = new Class[3];
              proxyPropertiesParams[0] = String.class;
              proxyPropertiesParams[1] = int.class;
              proxyPropertiesParams[2] = String.class;
              // ProxyProperties is built through its (String, int, String) constructor with the
              // host, the port boxed as an Integer, and null for the third argument.
              Constructor proxyPropertiesConst = proxyProperties.getConstructor(proxyPropertiesParams);

              Object[] proxyPropertiesValues = new Object[3];
              proxyPropertiesValues[0] = host;
              proxyPropertiesValues[1] = port;
              proxyPropertiesValues[2] = null;
              Object proxyPropertiesInst = proxyPropertiesConst.newInstance(proxyPropertiesValues);

              Object[] proxyValues = new Object[1];
              proxyValues[0] = proxyPropertiesInst;
              // Invoking updateProxy on the bridge object with the new ProxyProperties applies the
              // proxy; any exception along the chain is logged and yields false.
              updateProxyInstance.invoke(factory, proxyValues);

              Logger.debug(tag, "Setting proxy with 4.0 API successful!");
              return true;

          } catch (Exception ex) {
              Logger.info(tag, "failed to set HTTP proxy: " + ex);
          }
          return false;
      }
      
      /**
       * Set the proxy for android 4.1 - 4.3 API.
       **/
      private static boolean setProxyJellyBean(WebView wv, String host,
            int port) {
      	Logger.debug(tag, "Setting proxy with 4.1 - 4.3 API.");

            try {
                   Class wvccClass = Class.forName("android.webkit.WebViewClassic");
                   Class params[] = new Class[1];
                   params[0] = Class.forName("android.webkit.WebView");
                   Method fromWebView = wvccClass.getDeclaredMethod("fromWebView", params);
                   // invoke gets a null receiver, which works only for a static method, and the
                   // WebView as its argument; mWebViewCore is then read from the returned object
                   // rather than from the WebView.
                   Object webViewClassic = fromWebView.invoke(null, wv);

                   Field wvcFiled = wvccClass.getDeclaredField("mWebViewCore");
                   Object webviewc= getFieldValue(wvcFiled, webViewClassic);

                   Class wvClass = Class.forName("android.webkit.WebViewCore");
                   Field bFrame = wvClass.getDeclaredField("mBrowserFrame");
                   Object noBrowserFrame = getFieldValue(bFrame, webviewc);

                   Class bfClass = Class.forName("android.webkit.BrowserFrame");
                   Field sjField = bfClass.getDeclaredField("sJavaBridge");
                   // The rest mirrors setProxyIcs, reaching the bridge through
                   // WebViewCore.mBrowserFrame and BrowserFrame.sJavaBridge.
                   Object firstObj = getFieldValue(sjField, noBrowserFrame);

                   Class proxyProperties = Class.forName("android.net.ProxyProperties");
                   Class[] proxyPropertiesParams = new Class[3];
                   proxyPropertiesParams[0] = String.class;
                   proxyPropertiesParams[1] = int.class;
                   proxyPropertiesParams[2] = String.class;
                   Constructor proxyPropertiesConst = proxyProperties.getConstructor(proxyPropertiesParams);

                   Class jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
                   Class params2[] = new Class[1];
                   params2[0] = Class.forName("android.net.ProxyProperties");
                   Method updateProxyInstance = jwcjb.getDeclaredMethod("updateProxy", params2);
                   // Passes host, port and null to the three-argument ProxyProperties constructor
                   // and hands the result to updateProxy on the bridge.
                   updateProxyInstance.invoke(firstObj, proxyPropertiesConst.newInstance(host, port, null));
            } catch(Exception ex) {
          		// Any exception from the reflective chain is logged with its message only and
          		// reported as false.
          		Logger.info(tag, "Setting proxy with >= 4.1 API failed with error: " + ex.getMessage());
                   return false;
            }
            Logger.debug(tag, "Setting proxy with 4.1 - 4.3 API successful!");
            return true;
      }
      
     
    	 
      /**
       * Set the proxy for android 4.4+ through the system properties and by notifying
       * every registered ProxyChangeListener receiver.
       */
      @SuppressLint("NewApi")
      private static boolean setProxyViaLoadedApk(WebView wv, String host,
            int port, String appClassName) {
    	  
      	Logger.debug(tag, "Setting proxy with >= 4.4 API.");

         // The application context is both the source of the LoadedApk and the context passed to
         // each matching listener's onReceive.
         Context appContext = wv.getContext().getApplicationContext();

         // These JVM properties are set before the reflection, so they stay set even if the steps
         // below fail and false is returned.
         System.setProperty("http.proxyHost", host);
         // The port is written as decimal text, so 8080 becomes "8080".
         System.setProperty("http.proxyPort", port+"");
         System.setProperty("https.proxyHost", host);
         System.setProperty("https.proxyPort", port+"");

         try {
          Class<?> appClass = Class.forName(appClassName);
          // getField finds only public fields, including inherited ones, so mLoadedApk must be
          // public on the named class.
          Field loadedApkField = appClass.getField("mLoadedApk");
          loadedApkField.setAccessible(true);
          Object loadedApk = loadedApkField.get(appContext);
          
          Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
          Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
          receiversField.setAccessible(true);
          // The cast assumes mReceivers is an ArrayMap whose values are also ArrayMaps; anything
          // else throws ClassCastException, which none of the catches below handle.
          ArrayMap receivers = (ArrayMap) receiversField.get(loadedApk);
          
          for (Object receiverMap : receivers.values()) {
              // Each key of an inner map is treated as a receiver object.
              for (Object receiver : ((ArrayMap) receiverMap).keySet()) {
              	Class clazz = receiver.getClass();
              	// Matching on a substring of the fully qualified class name lets any receiver
              	// class with ProxyChangeListener in its name match.
              	if (clazz.getName().contains("ProxyChangeListener")) {
              		Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
              		Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);
              		// onReceive is called directly with a new PROXY_CHANGE_ACTION intent instead
              		// of sending a broadcast, and several matches are each called in turn.
              		onReceiveMethod.invoke(receiver, appContext, intent);
              	}
              }
          }
          Logger.debug(tag, "Setting proxy with >= 4.4 API successful!");
          // True only means the loop finished, so finding no matching receiver also returns true.
          return true;
      } catch (ClassNotFoundException e) {
    	  // Each checked reflection failure, and IllegalArgumentException, is logged twice: first
    	  // the message, then the full stack trace rendered into a string.
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      } catch (NoSuchFieldException e) {
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      } catch (IllegalAccessException e) {
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      } catch (IllegalArgumentException e) {
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      } catch (NoSuchMethodException e) {
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      } catch (InvocationTargetException e) {
    	  StringWriter sw = new StringWriter(); 
    	  e.printStackTrace(new PrintWriter(sw));
    	  String exceptionAsString = sw.toString();
          Logger.error(tag, e.getMessage());
          Logger.error(tag, exceptionAsString);
      }
      // Reached only after one of the catches above; other runtime exceptions propagate to the
      // caller.
      return false;
   }
      
      
      
      
    
      /**
       * Reads a field that may be private by enabling access for the read and then restoring the
       * previous accessibility flag; for a static field, Field.get ignores the obj argument.
       */
      private static Object getFieldValue(Field field, Object obj) throws IllegalAccessException {
          boolean temp = field.isAccessible();
          field.setAccessible(true);
          Object value = field.get(obj);
          field.setAccessible(temp);
          return value;
      }
      
}
