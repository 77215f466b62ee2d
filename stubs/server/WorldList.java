// Stands in for the game's world-list web page: an HTTP GET of /worldlist on the file server's
// port (its first byte, 'G', picks this service) is answered with the worlds this server plays,
// in the layout World.loadWorldList reads.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class WorldList implements FileServer.Service {

	/** The first byte of a GET request. */
	static final int FIRST_BYTE = 'G';

	private final byte[] body;

	/**
	 * Three worlds on 127.0.0.1 from the one of the port on (1 on the fixed port 43594, else port -
	 * 40000, as the client picks its port): id, properties (1 members), activity, location and
	 * population, so that every column sorts them differently.
	 */
	WorldList(int port) throws IOException {
		int first = port == 43594 ? 1 : port - 40000;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(3);
		writeWorld(out, first, 0, "-", 2, 40);
		writeWorld(out, first + 1, 1, "Trade", 0, 250);
		writeWorld(out, first + 2, 1, "-", 1, 12);
		this.body = bytes.toByteArray();
	}

	private static void writeWorld(DataOutputStream out, int id, int properties, String activity, int location, int population) throws IOException {
		out.writeShort(id);
		out.writeInt(properties);
		out.write("127.0.0.1\0".getBytes(StandardCharsets.ISO_8859_1));
		out.write((activity + "\0").getBytes(StandardCharsets.ISO_8859_1));
		out.writeByte(location);
		out.writeShort(population);
	}

	@Override
	public void serve(Socket socket, DataInputStream in, OutputStream out) throws IOException {
		String request = "G" + WebServer.readLine(in);
		while (!WebServer.readLine(in).isEmpty()) {
		}
		boolean found = request.startsWith("GET /worldlist ");
		FileServer.log(request + (found ? "" : ": not found"));
		byte[] reply = found ? this.body : new byte[0];
		String head = "HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(reply);
		out.flush();
	}
}
