// Stand-in for the Infosec certificate SDK's InfosecAndroidSecurity (cn.com.infosec.mobile.android), handing on to
// Bouncy Castle. CreateP10 makes an RSA key pair and a PKCS#10 request (Base64 DER) for the dn given, and keeps the
// private key in the app's files, encrypted under the pin (label); ImportCert keeps the issued certificate (Base64 DER)
// of that key when the pin opens it; DetachedSign signs data with the key: a CMS (PKCS#7) SignedData without the data,
// carrying the certificate, in Base64. getLastErrnum is "00000000" after a success, "FFFFFFFF" after a failure
// (an empty pin, a pin that doesn't open the key, a certificate of another key, no certificate yet).
package cn.com.infosec.mobile.android;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

public class InfosecAndroidSecurity {
    static final String OK = "00000000";
    static final String FAILED = "FFFFFFFF";
    static final Provider BC = new BouncyCastleProvider();

    public String getLastErrnum = FAILED;

    private final File keyFile;
    private final File certFile;

    public InfosecAndroidSecurity(Context context) {
        keyFile = new File(context.getFilesDir(), "infosec_key.p8");
        certFile = new File(context.getFilesDir(), "infosec_cert.cer");
    }

    /** A new key pair under the pin label, and the PKCS#10 request of subject dn signed with it. */
    public String CreateP10(String dn, String algorithm, String keyLength, String label) {
        getLastErrnum = FAILED;
        if (label == null || label.length() == 0)
            return null;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", BC);
            generator.initialize(Integer.parseInt(keyLength));
            KeyPair pair = generator.generateKeyPair();
            byte[] p10 = new JcaPKCS10CertificationRequestBuilder(new X500Name(dn), pair.getPublic())
                    .build(new JcaContentSignerBuilder(algorithm).setProvider(BC).build(pair.getPrivate())).getEncoded();
            byte[] key = new PKCS8EncryptedPrivateKeyInfoBuilder(PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded()))
                    .build(new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC).setProvider(BC)
                            .build(label.toCharArray())).getEncoded();
            write(keyFile, key);
            certFile.delete();
            getLastErrnum = OK;
            return Base64.encodeToString(p10, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps cert, the certificate issued for the key that pin opens. */
    public void ImportCert(String cert, String pin) {
        getLastErrnum = FAILED;
        try {
            RSAPrivateKey key = (RSAPrivateKey) privateKey(pin);
            X509Certificate x509 = certificate(Base64.decode(cert, Base64.DEFAULT));
            if (!((RSAPublicKey) x509.getPublicKey()).getModulus().equals(key.getModulus()))
                return;
            write(certFile, x509.getEncoded());
            getLastErrnum = OK;
        } catch (Exception e) {
        }
    }

    /** Detached signature of data with the key that pin opens and its certificate. */
    public String DetachedSign(byte[] data, String pin) {
        getLastErrnum = FAILED;
        try {
            PrivateKey key = privateKey(pin);
            X509Certificate x509 = certificate(read(certFile));
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                    .build(new JcaContentSignerBuilder("SHA256WithRSA").setProvider(BC).build(key), x509));
            generator.addCertificate(new JcaX509CertificateHolder(x509));
            byte[] signed = generator.generate(new CMSProcessableByteArray(data), false).getEncoded();
            getLastErrnum = OK;
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private PrivateKey privateKey(String pin) throws Exception {
        PKCS8EncryptedPrivateKeyInfo info = new PKCS8EncryptedPrivateKeyInfo(read(keyFile));
        return new JcaPEMKeyConverter().setProvider(BC).getPrivateKey(info.decryptPrivateKeyInfo(
                new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(String.valueOf(pin).toCharArray())));
    }

    private static X509Certificate certificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(der));
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
