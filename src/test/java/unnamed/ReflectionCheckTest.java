/*
 * Builds reflection-check requests the way the server would, targeting this class's probe field
 * and its repeat and fail methods, and reads the client's reply. check writes a check's kind,
 * class and member; signature adds a method's parameter count, parameter types and return type.
 * answer delivers the request through Social, lets ReflectionCheckData answer it, and returns the
 * reply read past its id. Each check is answered in request order with a status byte, followed on
 * success by its value. A separate test has the mouse recorder gather samples on its own thread
 * and checks the packet they are sent in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;

public class ReflectionCheckTest {

	static int probe = 41;

	static String repeat(int times, String text) {
		return text.repeat(times);
	}

	static void fail() {
		throw new IllegalStateException();
	}

	@Before
	public void setUp() {
		Social.setUp();
		// SET_FIELD writes probe, so it is reset to 41 before each test.
		probe = 41;
	}

	private static void check(BitReader request, int kind, String className, String name) {
		request.writeByte(kind, 0);
		request.writeString(className, 0);
		request.writeString(name, 0);
	}

	private static void signature(BitReader request, String returnType, String... parameters) {
		// The parameter count comes first, then each type name ("I" for int), then the return
		// type.
		request.writeByte(parameters.length, 0);
		for (String parameter : parameters) {
			request.writeString(parameter, 0);
		}
		request.writeString(returnType, 0);
	}

	/** Receives the request, runs the game cycle's answer and returns the reply after its id. */
	private static ByteBuffer2 answer(BitReader request, int id) {
		Social.receive(ServerPacket.REFLECTION_CHECK, request);
		ReflectionCheckData.answerPending();
		ByteBuffer2 reply = Social.sent(PacketType2.REFLECTION_CHECK_REPLY);
		assertEquals(id, reply.readInt(0));
		return reply;
	}

	/** The server reads, sets and inspects fields and calls a method; each check gets its answer. */
	@Test
	public void checksAnswered() {
		String self = ReflectionCheckTest.class.getName();
		BitReader request = Social.body();
		// The request id, echoed at the start of the reply, then the number of checks.
		request.writeInt(7, 0);
		request.writeByte(5, 0);
		check(request, ReflectionCheckData.GET_FIELD, self, "probe");
		check(request, ReflectionCheckData.SET_FIELD, self, "probe");
		// The value SET_FIELD stores, written right after its check.
		request.writeInt(99, 0);
		check(request, ReflectionCheckData.FIELD_MODIFIERS, self, "probe");
		check(request, ReflectionCheckData.INVOKE, self, "repeat");
		signature(request, "java.lang.String", "I", "java.lang.String");
		// Each INVOKE argument is an int byte count followed by that many bytes: 4 for the int 3,
		// and 3 for writeString("ab").
		request.writeInt(4, 0);
		request.writeInt(3, 0);
		request.writeInt(3, 0);
		request.writeString("ab", 0);
		check(request, ReflectionCheckData.METHOD_MODIFIERS, self, "repeat");
		signature(request, "java.lang.String", "I", "java.lang.String");

		ByteBuffer2 reply = answer(request, 7);
		assertEquals(0, reply.readByte(0));
		// GET_FIELD runs before SET_FIELD, so it reads 41.
		assertEquals(41, reply.readInt(0));
		assertEquals(0, reply.readByte(0));
		assertEquals(99, probe);
		assertEquals(0, reply.readByte(0));
		assertEquals(Modifier.STATIC, reply.readInt(0));
		// Status 2 precedes the String result, where the earlier checks answered 0 and an int.
		assertEquals(2, reply.readByte(0));
		assertEquals("ababab", reply.readString(0));
		assertEquals(0, reply.readByte(0));
		assertEquals(Modifier.STATIC, reply.readInt(0));
	}

	/**
	 * A missing class or member, or a method that throws, is answered with its error status; an
	 * argument of the failed check is skipped, so the checks after it are still read.
	 */
	@Test
	public void failedChecksGiveStatus() {
		String self = ReflectionCheckTest.class.getName();
		BitReader request = Social.body();
		request.writeInt(8, 0);
		// Four checks follow.
		request.writeByte(4, 0);
		check(request, ReflectionCheckData.INVOKE, "unnamed.NoSuchClass", "run");
		signature(request, "void", "I");
		request.writeInt(4, 0);
		request.writeInt(1, 0);
		check(request, ReflectionCheckData.GET_FIELD, self, "absent");
		check(request, ReflectionCheckData.INVOKE, self, "fail");
		signature(request, "void");
		check(request, ReflectionCheckData.GET_FIELD, self, "probe");

		ByteBuffer2 reply = answer(request, 8);
		// -1, -2 and -4 answer the missing class, the missing field and the throwing method. The
		// final 0 and 41 show the last check was still read in place.
		assertEquals(-1, reply.readByte(0));
		assertEquals(-2, reply.readByte(0));
		assertEquals(-4, reply.readByte(0));
		assertEquals(0, reply.readByte(0));
		assertEquals(41, reply.readInt(0));
	}

	/** The mouse recorder's samples go to the server as one packet once 40 have gathered. */
	@Test
	public void mouseSamplesSent() throws InterruptedException {
		MouseInput.pointerX = 120;
		MouseInput.pointerY = 45;
		MouseInput.poll();
		MouseRecorder recorder = new MouseRecorder();
		// With no samples yet, nothing is queued.
		MouseRecorder.sendSamples(recorder);
		assertEquals(null, client.packetWriter.packetQueue.firstLinkedNode());
		Thread thread = new Thread(recorder);
		thread.start();
		try {
			// Waits up to 400 * 25 ms = 10 seconds for the recorder thread to gather 40 samples.
			for (int wait = 0; wait < 400 && recorder.getIndex() < 40; ++wait) {
				Thread.sleep(25);
			}
			MouseRecorder.sendSamples(recorder);
		} finally {
			// The thread is stopped in finally, so a failed wait does not leave it running.
			recorder.running = false;
			thread.join();
		}
		assertEquals(0, recorder.getIndex());
		ByteBuffer2 packet = Social.sent(PacketType2.MOUSE_RECORD);
		// The body length from the read offset must be a whole number of 6-byte samples and at
		// least 40 of them. It begins with the polled 120 and 45, then 0.
		int length = packet.array.length - packet.offset * -1580887457;
		assertEquals(0, length % 6);
		assertEquals(true, length >= 40 * 6);
		assertEquals(120, packet.readUnsignedShort(0));
		assertEquals(45, packet.readUnsignedShort(0));
		assertEquals(0, packet.readUnsignedShort(0));
	}
}
