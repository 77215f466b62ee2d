/*
 * Adapts a Bouncy Castle client TLS protocol to the SSLSocket API. The handshake runs on the first
 * request for a stream or session, and only once, guarded by synchronized and handshakeDone. It
 * sends the host by SNI, converts the server chain to JCA certificates, checks them, and stores
 * them. Apart from SSLParameters, whose endpoint identification setting turns host-name checking
 * on, the SSLSocket settings are inert stubs.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.NameType;
import org.bouncycastle.crypto.tls.ServerName;
import org.bouncycastle.crypto.tls.ServerNameList;
import org.bouncycastle.crypto.tls.ServerOnlyTlsAuthentication;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsClientProtocol;
import org.bouncycastle.crypto.tls.TlsExtensionsUtils;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * SSLSocket over a Bouncy Castle TlsClientProtocol that TlsSocketFactory built on a connected
 * socket. startHandshake runs the client handshake, naming host to the peer, and keeps the peer's
 * certificate chain for SslSessionStub. The chain must pass the platform's default trust manager
 * (its trust store, javax.net.ssl.trustStore when set), and when the caller asks for HTTPS
 * endpoint identification (as HttpsURLConnection does) it must name host. Reads and writes go
 * through the protocol's streams.
 */
class TlsSocket extends SSLSocket {

	final TlsSocketFactory factory;
	final TlsClientProtocol protocol;
	final String host;
	/** The peer's chain, as X.509 certificates, once the handshake has run. */
	Certificate[] certificates;
	/**
	 * Set only after connect returns normally, so a failed handshake runs again on the next call.
	 */
	boolean handshakeDone;
	/**
	 * A new SSLParameters has no endpoint identification algorithm, so host-name checking is off
	 * until a caller sets "HTTPS".
	 */
	SSLParameters parameters = new SSLParameters();

	TlsSocket(TlsSocketFactory factory, TlsClientProtocol protocol, String host) {
		this.factory = factory;
		this.protocol = protocol;
		this.host = host;
	}

	@Override
	public synchronized void startHandshake() throws IOException {
		// Together with synchronized, this makes the handshake run once even when several threads
		// ask for streams.
		if (this.handshakeDone) {
			return;
		}
		// connect blocks until the handshake completes or throws.
		this.protocol.connect(new DefaultTlsClient() {
			@Override
			public Hashtable getClientExtensions() throws IOException {
				// ensureExtensionsInitialised gives a table even when the default client offers
				// none, so the server name can be added to it.
				Hashtable extensions = TlsExtensionsUtils.ensureExtensionsInitialised(super.getClientExtensions());
				Vector names = new Vector();
				names.addElement(new ServerName(NameType.host_name, TlsSocket.this.host));
				TlsExtensionsUtils.addServerNameExtension(extensions, new ServerNameList(names));
				return extensions;
			}

			@Override
			public TlsAuthentication getAuthentication() throws IOException {
				return new ServerOnlyTlsAuthentication() {
					@Override
					public void notifyServerCertificate(org.bouncycastle.crypto.tls.Certificate chain) throws IOException {
						// Converted first, because the JCA trust managers need X509Certificate
						// objects.
						Certificate[] certificates = convert(chain.getCertificateList());
						try {
							checkTrusted(certificates);
						} catch (CertificateException e) {
							// A rejected chain becomes a fatal bad_certificate alert, which aborts
							// the handshake and reaches the caller as an IOException.
							throw new TlsFatalAlert(AlertDescription.bad_certificate, e);
						}
						// Stored only after the checks pass, so certificates stays null when the
						// chain is rejected.
						TlsSocket.this.certificates = certificates;
					}
				};
			}
		});
		this.handshakeDone = true;
	}

	void checkTrusted(Certificate[] chain) throws CertificateException {
		X509Certificate[] x509 = new X509Certificate[chain.length];
		// arraycopy needs every element to be an X509Certificate; convert uses an X.509 factory,
		// so they are.
		System.arraycopy(chain, 0, x509, 0, chain.length);
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(x509, "UNKNOWN");
				}
			}
		} catch (java.security.GeneralSecurityException e) {
			// Other setup failures, such as a missing algorithm or key store, are wrapped so that
			// callers only see CertificateException.
			throw e instanceof CertificateException ? (CertificateException) e : new CertificateException(e);
		}
		// Only the leaf certificate, x509[0], is checked against the host.
		if ("HTTPS".equalsIgnoreCase(this.parameters.getEndpointIdentificationAlgorithm()) && !names(x509[0], this.host)) {
			throw new CertificateException("the certificate does not name " + this.host);
		}
	}

	/** Whether a DNS or IP subject alternative name of cert is host; "*." stands for one label. */
	static boolean names(X509Certificate cert, String host) throws CertificateException {
		// A certificate without subject alternative names never matches; the subject's common name
		// is not consulted.
		if (cert.getSubjectAlternativeNames() != null) {
			for (List name : cert.getSubjectAlternativeNames()) {
				// Each entry is a two-item list of a type and a value; by the X509Certificate API,
				// 2 is a DNS name and 7 an IP address.
				int type = (Integer) name.get(0);
				String value = String.valueOf(name.get(1));
				// "*.example.com" matches "api.example.com" because ".example.com" equals the
				// value without its "*". It does not match "a.b.example.com" (".b.example.com") or
				// "example.com" (".com").
				if (type == 7 && value.equalsIgnoreCase(host) || type == 2 && (value.equalsIgnoreCase(host) || value.startsWith("*.")
						&& host.indexOf('.') > 0 && host.substring(host.indexOf('.')).equalsIgnoreCase(value.substring(1)))) {
					return true;
				}
			}
		}
		return false;
	}

	static Certificate[] convert(org.bouncycastle.asn1.x509.Certificate[] chain) throws IOException {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			Certificate[] result = new Certificate[chain.length];
			for (int index = 0; index < chain.length; index++) {
				// Each certificate is re-parsed from its DER encoding by the JCA factory.
				result[index] = factory.generateCertificate(new ByteArrayInputStream(chain[index].getEncoded()));
			}
			return result;
		} catch (CertificateException e) {
			// Wrapped as IOException to fit the handshake callback's signature.
			throw new IOException(e);
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Getting either stream forces the handshake first, so no data is sent before the peer is
		// checked.
		this.startHandshake();
		return this.protocol.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		this.startHandshake();
		return this.protocol.getOutputStream();
	}

	@Override
	public synchronized void close() throws IOException {
		// Closes the protocol only; handshakeDone stays as it was.
		this.protocol.close();
	}

	@Override
	public SSLSession getSession() {
		try {
			this.startHandshake();
		} catch (IOException e) {
			// A failed handshake gives a null session instead of an exception.
			return null;
		}
		// A new stub on every call, reading this socket's state.
		return new SslSessionStub(this);
	}

	@Override
	public SSLParameters getSSLParameters() {
		// Returns the live object, so changes made to it affect later certificate checks.
		return this.parameters;
	}

	@Override
	public void setSSLParameters(SSLParameters parameters) {
		this.parameters = parameters;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		// Reports no cipher suites and no protocols, and the matching setters ignore their input.
		return new String[0];
	}

	@Override
	public String[] getEnabledCipherSuites() {
		return new String[0];
	}

	@Override
	public void setEnabledCipherSuites(String[] suites) {
	}

	@Override
	public String[] getSupportedProtocols() {
		return new String[0];
	}

	@Override
	public String[] getEnabledProtocols() {
		return new String[0];
	}

	@Override
	public void setEnabledProtocols(String[] protocols) {
	}

	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
	}

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
	}

	@Override
	public void setUseClientMode(boolean mode) {
	}

	@Override
	public boolean getUseClientMode() {
		// The socket always acts as a client, whatever setUseClientMode was given.
		return true;
	}

	@Override
	public void setNeedClientAuth(boolean need) {
	}

	@Override
	public boolean getNeedClientAuth() {
		return false;
	}

	@Override
	public void setWantClientAuth(boolean want) {
	}

	@Override
	public boolean getWantClientAuth() {
		return false;
	}

	@Override
	public void setEnableSessionCreation(boolean flag) {
	}

	@Override
	public boolean getEnableSessionCreation() {
		return true;
	}
}
