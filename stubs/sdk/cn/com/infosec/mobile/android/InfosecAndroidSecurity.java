// Stand-in for the Infosec certificate SDK's InfosecAndroidSecurity (cn.com.infosec.mobile.android).
// Its secure key store can't be had here: making a certificate request or a signature fails, and
// getLastErrnum says so (anything other than "00000000").
package cn.com.infosec.mobile.android;

import android.content.Context;

public class InfosecAndroidSecurity {
    static final String NOT_AVAILABLE = "FFFFFFFF";

    public String getLastErrnum = NOT_AVAILABLE;

    public InfosecAndroidSecurity(Context context) {
    }

    /** PKCS#10 request for subject dn: none without the key store. */
    public String CreateP10(String dn, String algorithm, String keyLength, String label) {
        getLastErrnum = NOT_AVAILABLE;
        return null;
    }

    /** Import of the issued certificate into the key store: fails without the key store. */
    public void ImportCert(String cert, String pin) {
        getLastErrnum = NOT_AVAILABLE;
    }

    /** Detached signature of data with the key store's pin: none without the key store. */
    public String DetachedSign(byte[] data, String pin) {
        getLastErrnum = NOT_AVAILABLE;
        return null;
    }
}
