// Stands in for the game's login server: behind first byte 14 of the FileServer's listener, it
// hands out a proof-of-work challenge, reads the client's login block with its own RSA key,
// accepts or refuses the account, and on success runs a GameSession on the connection.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings: -Dserver.accounts, the accounts as name:password pairs separated by commas
 * (player:password); -Dserver.modulusFile, where the public modulus of the key made at start is
 * written in hex for the client's -Dclient.rsaModulus (target/server-modulus.txt);
 * -Dserver.powDifficulty, the leading zero bits the proof of work must reach (12).
 */
final class LoginService implements FileServer.Service {

	static final int SUCCESS = 2;
	static final int INVALID_CREDENTIALS = 3;
	static final int REJECTED = 4;
	static final int ALREADY_ONLINE = 5;
	static final int OUT_OF_DATE = 6;
	/** LoginPacketType 16 (a new login) and 18 (a reconnect). */
	static final int LOGIN = 16;
	static final int RECONNECT = 18;

	private final int revision;
	private final Map<String, String> accounts = new HashMap<>();
	private final int difficulty;
	private final RSAPrivateKey key;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, GameSession> online = new HashMap<>();
	private final BitSet indices = new BitSet();

	/** Makes the key pair and writes the public modulus to the modulus file. */
	LoginService(int revision) throws IOException {
		this.revision = revision;
		for (String account : System.getProperty("server.accounts", "player:password").split(",")) {
			String[] parts = account.split(":", 2);
			this.accounts.put(parts[0].trim().toLowerCase(Locale.ROOT), parts[1]);
		}
		this.difficulty = Integer.parseInt(System.getProperty("server.powDifficulty", "12"));
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			// A fresh RSA key pair is made on every start, so the client needs the new modulus
			// from the modulus file each run, where the game's login server keeps one fixed key
			// whose modulus is built into the client.
			this.key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		Path file = Path.of(System.getProperty("server.modulusFile", "target/server-modulus.txt"));
		if (file.getParent() != null) {
			Files.createDirectories(file.getParent());
		}
		Path written = Files.writeString(Path.of(file + ".tmp"), this.key.getModulus().toString(16));
		Files.move(written, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	@Override
	public void serve(Socket socket, DataInputStream in, OutputStream out) throws IOException {
		// [0][kind 0][length u16], then the challenge as the client's Compressor reads it, a
		// CacheKey: [0][difficulty][seed string].
		String seed = Long.toHexString(this.random.nextLong());
		ByteArrayOutputStream challenge = new ByteArrayOutputStream();
		challenge.write(0);
		challenge.write(this.difficulty);
		challenge.writeBytes(seed.getBytes(StandardCharsets.ISO_8859_1));
		challenge.write(0);
		DataOutputStream data = new DataOutputStream(out);
		data.writeByte(0);
		data.writeByte(0);
		data.writeShort(challenge.size());
		challenge.writeTo(data);
		data.flush();

		int type = in.readUnsignedByte();
		if (type != LOGIN && type != RECONNECT) {
			FileServer.log("login: unknown login type " + type + "; closing");
			return;
		}
		byte[] body = new byte[in.readUnsignedShort()];
		in.readFully(body);
		ByteBuffer block = ByteBuffer.wrap(body);
		int clientRevision = block.getInt();
		if (this.revision >= 0 && clientRevision != this.revision) {
			reply(out, OUT_OF_DATE);
			return;
		}
		byte[] encrypted = new byte[block.get() & 255];
		block.get(encrypted);
		ByteBuffer secret = ByteBuffer.wrap(new BigInteger(encrypted).modPow(this.key.getPrivateExponent(), this.key.getModulus()).toByteArray());
		if (secret.get() != 1) {
			FileServer.log("login: the block is not under this server's key (is -Dclient.rsaModulus set?)");
			reply(out, REJECTED);
			return;
		}
		int[] isaacSeed = {secret.getInt(), secret.getInt(), secret.getInt(), secret.getInt()};
		long nonce = secret.getLong();
		String password = string(secret);
		String name = string(block).trim().toLowerCase(Locale.ROOT);
		if (!solves(seed + Long.toHexString(nonce))) {
			reply(out, REJECTED);
			return;
		}
		if (!password.equals(this.accounts.get(name))) {
			FileServer.log("login: refused " + name);
			reply(out, INVALID_CREDENTIALS);
			return;
		}

		GameSession session;
		synchronized (this) {
			GameSession old = this.online.get(name);
			if (old != null && type == LOGIN) {
				reply(out, ALREADY_ONLINE);
				return;
			}
			int index = old != null ? old.index : this.indices.nextClearBit(1);
			if (old != null) {
				old.close();
			}
			this.indices.set(index);
			session = new GameSession(socket, in, out, isaacSeed, index);
			session.social = new SocialService(name, socket.getLocalPort());
			if (old != null) {
				session.resume(old);
			}
			this.online.put(name, session);
		}
		FileServer.log("login: " + name + " is player " + session.index);
		try {
			session.run();
		} finally {
			synchronized (this) {
				if (this.online.remove(name, session)) {
					this.indices.clear(session.index);
				}
			}
			FileServer.log("login: " + name + " left");
		}
	}

	/** Whether SHA-256 of the text starts with the difficulty's count of zero bits. */
	private boolean solves(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			int zeros = 0;
			for (byte value : hash) {
				int count = Integer.numberOfLeadingZeros(value & 255) - 24;
				zeros += count;
				if (count != 8) {
					break;
				}
			}
			return zeros >= this.difficulty;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(OutputStream out, int code) throws IOException {
		out.write(code);
		out.flush();
	}

	/** A zero-ended cp1252 string, as ByteBuffer2.writeString writes it. */
	static String string(ByteBuffer buffer) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (byte value; (value = buffer.get()) != 0; ) {
			bytes.write(value);
		}
		return bytes.toString(ArchiveEncoder.CP1252);
	}
}
