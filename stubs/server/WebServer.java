// Stands in for the game's web servers on this machine: a small HTTP/1.1 server on 127.0.0.1,
// plain or TLS under a self-signed key of its own, that serves the images the client fetches from
// a URL (script op 1130) and answers REST requests.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Answers each request on its own connection, then closes it:
 * <ul>
 * <li>GET /image/WxH[/rrggbb]: a PNG of that size, filled with that colour (black);</li>
 * <li>/status/N, any method: status N with the text "status N";</li>
 * <li>anything else: status 200 with the text "METHOD target content-type body", the request
 * echoed.</li>
 * </ul>
 */
public final class WebServer {

	private final ServerSocket listener;

	/** Binds 127.0.0.1:port (0 picks a free port); with tls the connections are TLS. */
	public WebServer(int port, SSLContext tls) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		this.listener = tls == null ? new ServerSocket(port, 50, loopback) : tls.getServerSocketFactory().createServerSocket(port, 50, loopback);
		Thread acceptor = new Thread(this::accept, "web-" + this.port());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int port() {
		return this.listener.getLocalPort();
	}

	public void close() throws IOException {
		this.listener.close();
	}

	/**
	 * A TLS context under a new RSA key and a self-signed certificate for names (DNS names, or IPv4
	 * addresses). The certificate alone is written to trustStore (JKS), for the client to trust
	 * through -Djavax.net.ssl.trustStore.
	 */
	public static SSLContext selfSigned(Path trustStore, String... names) throws GeneralSecurityException, IOException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Principal subject = new X500Principal("CN=" + names[0]);
		GeneralName[] altNames = new GeneralName[names.length];
		for (int i = 0; i < names.length; i++) {
			altNames[i] = new GeneralName(names[i].matches("[0-9.]+") ? GeneralName.iPAddress : GeneralName.dNSName, names[i]);
		}
		long now = System.currentTimeMillis();
		X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
		certificate.setSerialNumber(BigInteger.valueOf(now));
		certificate.setIssuerDN(subject);
		certificate.setSubjectDN(subject);
		certificate.setNotBefore(new Date(now - 86400000L));
		certificate.setNotAfter(new Date(now + 365 * 86400000L));
		certificate.setPublicKey(pair.getPublic());
		certificate.setSignatureAlgorithm("SHA256withRSA");
		certificate.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames));
		X509Certificate cert = certificate.generate(pair.getPrivate());

		char[] password = "changeit".toCharArray();
		KeyStore trust = KeyStore.getInstance("JKS");
		trust.load(null, null);
		trust.setCertificateEntry("web", cert);
		try (OutputStream out = Files.newOutputStream(trustStore)) {
			trust.store(out, password);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(null, null);
		keys.setKeyEntry("web", pair.getPrivate(), password, new Certificate[] {cert});
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	private void accept() {
		while (!this.listener.isClosed()) {
			try {
				Socket socket = this.listener.accept();
				Thread thread = new Thread(() -> this.serve(socket), "web-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!this.listener.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String[] request = readLine(in).split(" ");
			String contentType = "";
			int length = 0;
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				String name = line.substring(0, line.indexOf(':')).trim();
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (name.equalsIgnoreCase("Content-Type")) {
					contentType = value;
				} else if (name.equalsIgnoreCase("Content-Length")) {
					length = Integer.parseInt(value);
				}
			}
			// The body is read only by its Content-Length, so a body sent with Transfer-Encoding:
			// chunked stays unread here and the echo shows it as empty, whereas an HTTP/1.1 server
			// must be able to decode chunked bodies.
			byte[] body = new byte[length];
			in.readFully(body);
			String method = request[0];
			String target = request[1];
			String[] path = target.substring(1).split("/");
			log(method + " " + target);
			if (path[0].equals("image") && method.equals("GET")) {
				String[] size = path[1].split("x");
				BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
				int rgb = path.length > 2 ? Integer.parseInt(path[2], 16) : 0;
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				reply(socket, 200, "image/png", png.toByteArray());
			} else if (path[0].equals("status")) {
				reply(socket, Integer.parseInt(path[1]), "text/plain", ("status " + path[1]).getBytes(StandardCharsets.UTF_8));
			} else {
				String echo = method + " " + target + " " + contentType + " " + new String(body, StandardCharsets.UTF_8);
				reply(socket, 200, "text/plain", echo.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException | RuntimeException e) {
			log("request failed: " + e);
		}
	}

	/** One line of an HTTP head, without its CR LF. */
	static String readLine(DataInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private static void reply(Socket socket, int status, String type, byte[] body) throws IOException {
		OutputStream out = socket.getOutputStream();
		String head = "HTTP/1.1 " + status + " Status\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	static void log(String message) {
		System.out.println("[web] " + message);
	}

	/**
	 * Starts the TLS server on port, its certificate (for localhost and 127.0.0.1) written to
	 * -Dserver.trustStore (target/server-truststore.jks). Returns its address,
	 * https://127.0.0.1:port.
	 */
	static String startTls(int port) throws IOException {
		Path trustStore = Path.of(System.getProperty("server.trustStore", "target/server-truststore.jks"));
		try {
			new WebServer(port, selfSigned(trustStore, "localhost", "127.0.0.1"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		log("https on 127.0.0.1:" + port + ", its certificate in " + trustStore);
		return "https://127.0.0.1:" + port;
	}
}
