// Stands in for the game's file server (and the world port it shares with the login service):
// a plain local server that serves the cache CacheBuilder makes, over the protocol described
// below.
package server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One TCP listener on 127.0.0.1; the first byte a client sends picks the service:
 * <ul>
 * <li>15, the file server: [15][revision int], answered by one byte, 0 (go on) or 6 (the revision
 * differs from the server's). Then 4-byte frames: [0 or 1][archive][group u16] asks for a group
 * (normal or urgent), [2 or 3][0][0][0] tells logged in or out, [4][key][0][0] is the reconnect
 * key, ignored. Each request is answered in order with [archive][group u16][container], the
 * container exactly as stored: [compression][length int][data]. Archive 255 group a is the
 * reference table of archive a, group 255 the master index. A request for a group the cache does
 * not hold closes the connection.</li>
 * <li>14, the login: LoginService, registered with {@link #register}.</li>
 * <li>'G', an HTTP GET of the world list: WorldList.</li>
 * </ul>
 * Anything else is logged with its first bytes, and the connection closed.
 */
public final class FileServer {

	/** A service behind one first byte; it owns the connection until it returns. */
	public interface Service {
		void serve(Socket socket, DataInputStream in, OutputStream out) throws IOException;
	}

	public static final int FILE_SERVICE = 15;
	public static final int LOGIN_SERVICE = 14;

	private final Map<Integer, byte[]> containers;
	private final int revision;
	private final Map<Integer, Service> services = new ConcurrentHashMap<>();
	private final ServerSocket listener;

	/**
	 * Binds 127.0.0.1:port (0 picks a free port). A revision below 0 accepts every client
	 * revision.
	 */
	public FileServer(Map<Integer, byte[]> containers, int port, int revision) throws IOException {
		this.containers = containers;
		this.revision = revision;
		this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.services.put(FILE_SERVICE, this::serveFiles);
	}

	/** Puts a service behind a first byte, such as the login behind 14. */
	public void register(int firstByte, Service service) {
		this.services.put(firstByte, service);
	}

	public int port() {
		return this.listener.getLocalPort();
	}

	/** Accepts connections on a thread of its own, one thread per connection. */
	public void start() {
		Thread acceptor = new Thread(() -> this.accept(this.listener), "fileserver-accept");
		acceptor.start();
	}

	/** Serves the same services on one more port of 127.0.0.1 (another world of the list). */
	public void listen(int port) throws IOException {
		ServerSocket other = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> this.accept(other), "fileserver-accept-" + port).start();
	}

	public void close() throws IOException {
		this.listener.close();
	}

	private void accept(ServerSocket listener) {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread thread = new Thread(() -> this.connection(socket), "fileserver-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	private void connection(Socket socket) {
		try (socket) {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			int first = in.read();
			if (first < 0) {
				return;
			}
			Service service = this.services.get(first);
			if (service == null) {
				log("no service for " + describe(first, in) + "; closing");
				return;
			}
			service.serve(socket, in, out);
		} catch (EOFException e) {
			log("client closed the connection");
		} catch (IOException e) {
			log("connection ended: " + e);
		}
	}

	private void serveFiles(Socket socket, DataInputStream in, OutputStream out) throws IOException {
		int clientRevision = in.readInt();
		if (this.revision >= 0 && clientRevision != this.revision) {
			log("client revision " + clientRevision + ", server " + this.revision + ": out of date");
			out.write(6);
			out.flush();
			return;
		}
		out.write(0);
		out.flush();
		byte[] frame = new byte[4];
		while (true) {
			in.readFully(frame);
			int op = frame[0] & 0xff;
			switch (op) {
			case 0:
			case 1: {
				int archive = frame[1] & 0xff;
				int group = (frame[2] & 0xff) << 8 | frame[3] & 0xff;
				byte[] container = this.containers.get(CacheBuilder.key(archive, group));
				if (container == null) {
					log("no group " + archive + "/" + group + "; closing");
					return;
				}
				byte[] reply = new byte[3 + container.length];
				reply[0] = (byte) archive;
				reply[1] = (byte) (group >> 8);
				reply[2] = (byte) group;
				System.arraycopy(container, 0, reply, 3, container.length);
				out.write(reply);
				out.flush();
				break;
			}
			case 2:
			case 3:
				log("client logged " + (op == 2 ? "in" : "out"));
				break;
			case 4:
				break;
			default:
				log("unknown frame " + hex(frame, frame.length) + "; closing");
				return;
			}
		}
	}

	/** The first byte and whatever else has already arrived, up to 16 bytes, in hex. */
	private static String describe(int first, InputStream in) throws IOException {
		byte[] bytes = new byte[16];
		bytes[0] = (byte) first;
		int count = 1 + in.read(bytes, 1, Math.min(15, in.available()));
		return hex(bytes, count);
	}

	private static String hex(byte[] bytes, int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++) {
			text.append(String.format("%02x ", bytes[i] & 0xff));
		}
		return text.toString().trim();
	}

	static void log(String message) {
		System.out.println("[fileserver] " + message);
	}

	/**
	 * Builds the cache from the content description (-Dserver.content=<file>, else the built-in
	 * one) and serves it on the port of the first argument or -Dserver.port (43594), and on the
	 * ports of the other worlds of its list (40000 + id, the port after it and the next, unless it
	 * is 43594, which all worlds of type 0 share). A client revision is enforced only when
	 * -Dserver.revision is set.
	 */
	public static void main(String[] args) throws IOException {
		String contentFile = System.getProperty("server.content");
		String description = contentFile == null ? Content.DEFAULT : Files.readString(Path.of(contentFile), StandardCharsets.UTF_8);
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "43594"));
		// The web stand-in (-Dserver.webPort, the port after the worlds'), named ${web} in the content.
		String web = WebServer.startTls(Integer.getInteger("server.webPort", port + 3));
		Map<Integer, byte[]> containers = CacheBuilder.build(description.replace("${web}", web));
		int revision = Integer.parseInt(System.getProperty("server.revision", "-1"));
		FileServer server = new FileServer(containers, port, revision);
		server.register(LOGIN_SERVICE, new LoginService(revision));
		server.register(WorldList.FIRST_BYTE, new WorldList(server.port()));
		for (int world = 1; world < 3 && server.port() != 43594; ++world) {
			server.listen(server.port() + world);
		}
		log("serving " + containers.size() + " containers on 127.0.0.1:" + server.port());
		server.start();
	}
}
