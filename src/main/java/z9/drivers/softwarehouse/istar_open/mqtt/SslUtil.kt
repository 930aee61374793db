/*
 * Builds TLS client material from files: a trust store holding one CA certificate and a key store
 * holding a client certificate with its RSA private key. Both are used to initialize a TLSv1.3
 * SSLContext. The two methods run the same steps and keep no shared state, so each call reads the
 * files again. getSocketFactory returns the context's socket factory, and getSSLContext returns
 * the context itself.
 */
package z9.drivers.softwarehouse.istar_open.mqtt

import java.io.FileInputStream
import java.security.KeyFactory
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.spec.PKCS8EncodedKeySpec

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

object SslUtil {

    /**
     * caCrtFile and crtFile hold X.509 certificates<br>
     * keyFile holds an unencrypted PKCS#8 RSA private key in DER form<br>
     */
    fun getSocketFactory(caCrtFile: String, crtFile: String, keyFile: String, password: String): SSLSocketFactory {
        val caIS = FileInputStream(caCrtFile)
        val ca = CertificateFactory.getInstance("X.509").generateCertificate(caIS)
        val caKs = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null input creates an empty in-memory store, and setCertificateEntry throws
        // KeyStoreException on a store that was never loaded.
        caKs.load(null, null)
        caKs.setCertificateEntry("ca-certificate", ca)
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Trust comes only from this single CA entry, so a peer's chain must lead to that CA and
        // not to the JVM's default trust store.
        tmf.init(caKs)
        val ks = KeyStore.getInstance(KeyStore.getDefaultType())
        ks.load(null, null)
        ks.setCertificateEntry("certificate", CertificateFactory.getInstance("X.509").generateCertificate(FileInputStream(crtFile)))
        // The whole file is taken as raw key bytes, so PEM text with header lines makes
        // generatePrivate throw InvalidKeySpecException.
        val key = PKCS8EncodedKeySpec(FileInputStream(keyFile).readBytes())
        // The chain holds the client certificate, parsed a second time from crtFile. kmf.init
        // below must get the same password to recover this key.
        ks.setKeyEntry("private-key", KeyFactory.getInstance("RSA").generatePrivate(key), password.toCharArray(), arrayOf(CertificateFactory.getInstance("X.509").generateCertificate(FileInputStream(crtFile))))
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password.toCharArray())
        // getInstance throws NoSuchAlgorithmException on a JVM whose providers lack TLSv1.3.
        val context = SSLContext.getInstance("TLSv1.3")
        // A null SecureRandom lets the context use the platform's default source.
        context.init(kmf.keyManagers, tmf.trustManagers, null)
        return context.socketFactory
    }

    /**
     * Repeats getSocketFactory's steps but returns the SSLContext rather than its socket factory.
     */
    fun getSSLContext(caCrtFile: String, crtFile: String, keyFile: String, password: String): SSLContext {
        val caIS = FileInputStream(caCrtFile)
        val ca = CertificateFactory.getInstance("X.509").generateCertificate(caIS)
        val caKs = KeyStore.getInstance(KeyStore.getDefaultType())
        caKs.load(null, null)
        caKs.setCertificateEntry("ca-certificate", ca)
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(caKs)
        val ks = KeyStore.getInstance(KeyStore.getDefaultType())
        ks.load(null, null)
        ks.setCertificateEntry("certificate", CertificateFactory.getInstance("X.509").generateCertificate(FileInputStream(crtFile)))
        val key = PKCS8EncodedKeySpec(FileInputStream(keyFile).readBytes())
        ks.setKeyEntry("private-key", KeyFactory.getInstance("RSA").generatePrivate(key), password.toCharArray(), arrayOf(CertificateFactory.getInstance("X.509").generateCertificate(FileInputStream(crtFile))))
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password.toCharArray())
        val context = SSLContext.getInstance("TLSv1.3")
        context.init(kmf.keyManagers, tmf.trustManagers, null)
        return context
    }
}
