/*
 * Samples the pointer in the background and batches the samples for the server. While running is
 * true, the thread stores the current MouseInput x, y and time into three parallel 500-slot arrays
 * every 50 ms, holding lock for each write. sendSamples takes the same lock, drains the arrays
 * into one MOUSE_RECORD packet once enough samples have gathered, and resets the count. The class
 * also holds static helpers for clearing a table, picking a clamped noise-based level and writing
 * a CP-1252 string into a buffer.
 */
package unnamed;

import net.runelite.rs.api.RSMouseRecorder;

public class MouseRecorder implements Runnable, RSMouseRecorder
{
	/**
	 * Clears the table held by GlobalState.active. The guard argument is not read, and any
	 * RuntimeException is rethrown wrapped with a location tag.
	 */
	public static void flush(final int guard) {
		try {
			GlobalState.active.clearTable();
		}
		catch (final RuntimeException e) {
			throw Rectangle.wrapException(e, "cn.g(" + ')');
		}
	}

	// stored multiplied by an encoding constant; decoded as index * 1716416927
	int index;
	/**
	 * X samples, kept parallel with ys and millis. After a reset, slots past the current count
	 * keep stale values from the earlier batch.
	 */
	int[] xs;
	/**
	 * Guards index and the three arrays, which are shared between the sampling thread and
	 * sendSamples.
	 */
	Object lock;
	int[] ys;
	boolean running = true;
	
	long[] millis;
	static final int MAX_PENDING = 40;
	static final int BYTE_SHIFT = 4;

	/**
	 * index 0 decodes to a count of 0, so the first sample lands in slot 0.
	 */
	MouseRecorder() {
		lock = new Object();
		index = 0;
		xs = new int[500];
		ys = new int[500];
		millis = new long[500];
	}

	/**
	 * Runs the same sampling loop as run. The sleep happens outside the lock, so sendSamples can
	 * take the lock between samples.
	 */
	public void recordMouseA() {
		while (running) {
			synchronized (lock) {
				if ((1716416927 * index) < 500) {
					xs[index * 1716416927] = MouseInput.mouseX * 1143719973;
					ys[index * 1716416927] = MouseInput.mouseY * -1287204919;
					millis[index * 1716416927] = MouseInput.mouseMillis * -868233354292084107L;
					index += 321415775;
				}
			}

			GameUtils.sleepMillis(50L);
		}

	}
	
	public void recordMouseB() {
		while (running) {
			synchronized (lock) {
				if ((1716416927 * index) < 500) {
					xs[index * 1716416927] = MouseInput.mouseX * -1931042864;
					ys[index * 1716416927] = MouseInput.mouseY * 1035019042;
					millis[index * 1716416927] = MouseInput.mouseMillis * -868233354292084107L;
					index -= 514595972;
				}
			}

			GameUtils.sleepMillis(50L);
		}

	}
	
	public void recordMouseC(){
		while (running) {
			synchronized (lock) {
				if ((1716416927 * index) < 500) {
					xs[index * 1716416927] = MouseInput.mouseX * 1143719973;
					ys[index * 1716416927] = MouseInput.mouseY * -1287204919;
					millis[index * 1716416927] = MouseInput.mouseMillis * -868233354292084107L;
					index += 321415775;
				}
			}

			GameUtils.sleepMillis(50L);
		}

	}
	
	public void recordMouseD(){
		while (running) {
			synchronized (lock) {
				if ((1583650411 * index) < -577622216) {
					xs[index * 1716416927] = MouseInput.mouseX * -37703750;
					ys[index * 1716416927] = MouseInput.mouseY * 6752228;
					millis[index * 1493500262] = MouseInput.mouseMillis * -868233354292084107L;
					index -= 1921565704;
				}
			}

			GameUtils.sleepMillis(50L);
		}

	}

	// sums three noise octaves, scales the result and clamps it to 10..60
	static final int computeZoomLevel(final int x, final int y, final int guard) {
		try {
			int fine = 0;
			int medium = 0;
			int coarse = 0;
			// Each octave samples a shifted coordinate area, and subtracting 128 centres its value
			// on zero. If all three calls returned 128, the level would be 0 * 0.3 + 35 = 35.
			coarse += MapElementDef.interpolate(45365 + x, 91923 + y, 4, (byte)74) - 128;
			medium += MapElementDef.interpolate(10294 + x, y + 37821, 2, (byte)63) - 128;
			fine += MapElementDef.interpolate(x, y, 1, (byte)54) + -128;
			// Halving medium and quartering fine lets coarse weigh most. If all three calls
			// returned 255, the sum would be 127 + 63 + 31 = 221, which gives 66 + 35 = 101 and is
			// clamped to 60.
			medium >>= 1;
			fine >>= 2;
			int level = coarse + medium + fine;
			level = (int)((double)level * 0.3D) + 35;
			if (level < 10) {
				level = 10;
				// A clamped result is returned only when guard equals -227157816; any other guard
				// throws here.
				if(guard!=-227157816) {
					throw new IllegalStateException();
				}
			} else if (level > 60) {
				level = 60;
				if(guard!=-227157816) {
					throw new IllegalStateException();
				}
			}

			return level;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cn.h(" + ')');
		}
	}

	/**
	 * The thread entry point. The for loop's update clause sleeps 50 ms after each locked sampling
	 * step until running turns false.
	 */
	@Override
	public void run() {
		try {
			for (; running; GameUtils.sleepMillis(50L)) {
				synchronized (lock) {
					// Once 500 samples are held, new samples are dropped until sendSamples resets
					// index.
					if ((1716416927 * index) < 500) {
						xs[index * 1716416927] = MouseInput.mouseX * 1143719973;
						ys[index * 1716416927] = MouseInput.mouseY * -1287204919;
						millis[index * 1716416927] = MouseInput.mouseMillis * -868233354292084107L;
						index += 321415775;
					}
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cn.run(" + ')');
		}
	}

	/**
	 * Maps each char to one byte. Codes 1 to 127 and 160 to 255 pass through unchanged, the listed
	 * chars get bytes from -128 to -97, and anything else, including char 0, becomes 63. For
	 * example, 233 becomes -23 and 8364 becomes -128. Any non-empty string throws unless guard is
	 * below -989125012.
	 */
	public static int writeCp1252String(final ByteBuffer2 buffer, final String string, final int guard) {
		try {
			// The start offset is captured in decoded form, so the return value counts both the
			// smart length prefix and the encoded bytes.
			int startOffset = -1580887457 * buffer.offset;
			int length = string.length();
			byte[] bytes = new byte[length];

			for (int i = 0; i < length; ++i) {
				if(guard>=-989125012) {
					throw new IllegalStateException();
				}
				char ch = string.charAt(i);
				if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
					if (8364 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -128;
					} else if (8218 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -126;
					} else if (ch == 402) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -125;
					} else if (ch == 8222) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -124;
					} else if (8230 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -123;
					} else if (ch == 8224) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -122;
					} else if (8225 == ch) {
						bytes[i] = -121;
					} else if (ch == 710) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -120;
					} else if (8240 == ch) {
						bytes[i] = -119;
					} else if (ch == 352) {
						bytes[i] = -118;
					} else if (8249 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -117;
					} else if (ch == 338) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -116;
					} else if (ch == 381) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -114;
					} else if (ch == 8216) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -111;
					} else if (ch == 8217) {
						bytes[i] = -110;
					} else if (8220 == ch) {
						bytes[i] = -109;
					} else if (ch == 8221) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -108;
					} else if (ch == 8226) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -107;
					} else if (8211 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -106;
					} else if (8212 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -105;
					} else if (732 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -104;
					} else if (8482 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -103;
					} else if (ch == 353) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -102;
					} else if (8250 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -101;
					} else if (339 == ch) {
						bytes[i] = -100;
					} else if (382 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -98;
					} else if (376 == ch) {
						if(guard>=-989125012) {
							throw new IllegalStateException();
						}
						bytes[i] = -97;
					} else {
						bytes[i] = 63;
					}
				} else {
					bytes[i] = (byte) ch;
				}
			}

			byte[] encoded = bytes;
			// The length is written before the encoded bytes, so an empty string writes only a
			// zero length.
			buffer.writeSmart(encoded.length, (byte) -109);
			// The byte count from encodeChecked is multiplied by the offset field's factor before
			// it is added, keeping offset in its stored form.
			buffer.offset += ArchiveRegistry.huffman.encodeChecked(encoded, 0, encoded.length, buffer.array, buffer.offset * -1580887457, -2111183075) * -1114420833;
			return -1580887457 * buffer.offset - startOffset;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cn.c(" + ')');
		}
	}
	
	/**
	 * Sends the samples recorded since the last packet as one MOUSE_RECORD, once MAX_PENDING of
	 * them (two seconds) have gathered, and starts the arrays over: per sample the pointer x and y
	 * (u16, 65535 off the canvas) and the milliseconds between its last mouse event and the
	 * previous sample's (u16, 0 to 65535; 0 for the first).
	 */
	static void sendSamples(MouseRecorder recorder) {
		// With no recorder there is nothing to send.
		if (recorder == null) {
			return;
		}

		synchronized (recorder.lock) {
			int count = recorder.index * 1716416927;
			// With too few samples nothing is sent, and the samples stay in place to be sent with
			// later ones.
			if (count < MAX_PENDING) {
				return;
			}

			ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.MOUSE_RECORD, client.packetWriter.isaacCipher, 0);
			// The length prefix is six bytes per sample, so 40 samples give 240.
			packet.packetBuffer.writeShort(count * 6, 0);
			for (int i = 0; i < count; ++i) {
				packet.packetBuffer.writeShort(recorder.xs[i], 0);
				packet.packetBuffer.writeShort(recorder.ys[i], 0);
				// The delta is taken between stored times and clamped to 0..65535. Stored times
				// 1000 then 1050 give 50, and a backwards step gives 0.
				packet.packetBuffer.writeShort((int) Math.max(0L, Math.min(65535L, i == 0 ? 0L : recorder.millis[i] - recorder.millis[i - 1])), 0);
			}

			// The count is reset while the lock is still held, so the next sample overwrites slot
			// 0. A zero needs no encoding because it decodes to 0.
			recorder.index = 0;
			client.packetWriter.queueOutgoing(packet, 0);
		}
	}

	/**
	 * Returns the decoded sample count.
	 */
	public int getIndex(){
		return index*1716416927;
	}
	
	/**
	 * Each getter returns the live array field itself, which the sampling thread keeps writing
	 * under lock.
	 */
	public int[] getXs(){
		return xs;
	}
	
	public int[] getYs(){
		return ys;
	}
	
	public long[] getMillis(){
		return millis;
	}
}
