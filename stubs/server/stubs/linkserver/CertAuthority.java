// Part of the replacement link server (stubs/server): the account service's certificate authority (27011, path
// htsc_hub/account, funcId 100077), with its own CA key and certificate made at run time, when it first issues one.
package stubs.linkserver;

import app.ajax.core.ResponseData;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * 证书申请：pkcs10（Base64 DER）的签名核对无误后，以 name、ID、mobileNo 为主题、请求中的公钥为公钥，
 * 用 CA 密钥签发一年期证书，应答 <cert value="Base64 DER"/>；缺少客户信息或请求无效时 flag 为错误。
 */
final class CertAuthority {

  private static final long DAY = 24L * 3600 * 1000;

  private final SecureRandom random = new SecureRandom();
  private final X500Name caName = new X500Name("CN=Account Service CA");
  private KeyPair caKey;
  private X509Certificate caCert;

  /** CA 证书（首次使用时生成 CA 密钥） */
  synchronized X509Certificate certificate() throws Exception {

    if (caCert == null) {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      caKey = generator.generateKeyPair();
      Date now = new Date();
      caCert = x509(new JcaX509v3CertificateBuilder(caName, new BigInteger(64, random), now,
          new Date(now.getTime() + 3650 * DAY), caName, caKey.getPublic()).build(signer()));
    }
    return caCert;
  }

  synchronized String issue(ResponseData req) {

    String name = req.getString("name");
    String id = req.getString("ID");
    String mobile = req.getString("mobileNo");
    if (name.length() == 0 || id.length() == 0 || mobile.length() == 0) {
      return HubService.response("-1", "缺少手机号、姓名或证件号码", "");
    }
    PKCS10CertificationRequest p10;
    try {
      p10 = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(req.getString("pkcs10")));
      if (!p10.isSignatureValid(new JcaContentVerifierProviderBuilder().build(p10.getSubjectPublicKeyInfo()))) {
        return HubService.response("-2", "证书请求的签名不符", "");
      }
    } catch (Exception e) {
      return HubService.response("-2", "证书请求无效", "");
    }
    X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, name)
        .addRDN(BCStyle.SERIALNUMBER, id).addRDN(BCStyle.TELEPHONE_NUMBER, mobile).build();
    try {
      certificate();
      Date now = new Date();
      X509Certificate cert = x509(new X509v3CertificateBuilder(caName, new BigInteger(64, random),
          new Date(now.getTime() - 60000), new Date(now.getTime() + 365 * DAY), subject,
          p10.getSubjectPublicKeyInfo()).build(signer()));
      return HubService.response("0", "", "<cert value=\"" + Base64.getEncoder().encodeToString(cert.getEncoded())
          + "\"/>");
    } catch (Exception e) {
      throw new IllegalStateException("签发证书失败", e);
    }
  }

  private ContentSigner signer() throws Exception {

    return new JcaContentSignerBuilder("SHA256WithRSA").build(caKey.getPrivate());
  }

  private static X509Certificate x509(X509CertificateHolder holder) throws Exception {

    return new JcaX509CertificateConverter().getCertificate(holder);
  }
}
