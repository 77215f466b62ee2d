/*
 * Holds one int and string pair read from a ByteBuffer2 and applied to a Canvas2 through
 * setString, read before it is applied, and carries static client helpers. runPlayerOpcode decodes
 * one bit-packed player record: it either adds a new player object built from stored sync arrays
 * and returns true, or updates that index's packed plane, x and z position and returns false. The
 * other helpers switch the login state, wait on a shared file lock, and look up cached map element
 * definitions.
 */
package unnamed;

public class TextValueEntry extends VmOperations {
	String text;
	final Container container;
	/**
	 * Stored scaled by -2038270161 when read and multiplied by 425734095 when handed to setString.
	 */
	int value;
	public static SharedResource sharedResource;

	@Override
	void setFrameValue(Canvas2 resource, int intParam) {
		try {
			resource.setString(425734095 * value, text, -1240810922);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.p(" + ')');
		}
	}

	@Override
	void writeBytes(ByteBuffer2 buffer, byte byteParam) {
		try {
			// The int is read before the string, and all the reading overrides keep this order.
			value = buffer.readInt((byte) 85) * -2038270161;
			text = buffer.readString(2125132449);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.c(" + ')');
		}
	}

	@Override
	void popFrame(Canvas2 resource) {
		resource.setString(425734095 * value, text, -919492126);
	}

	TextValueEntry(Container container) {
		this.container = container;
	}

	@Override
	void writeLength(ByteBuffer2 buffer) {
		value = buffer.readInt((byte) 52) * -2038270161;
		text = buffer.readString(2078819508);
	}

	static void setLoginState(int loginStateParam, int integerParam) {
		try {
			// Setting the current state again returns early on both branches, so
			// client.loginIndex(-1) runs only on a real change.
			if (426058389 * LoginScreen.loginState == loginStateParam) {
				if (integerParam != 1681502502) {
					return;
				}
				return;
			}

			LoginScreen.loginState = loginStateParam * -161900355;
			client.loginIndex(-1);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.e(" + ')');
		}
	}

	@Override
	void applyFrame(Canvas2 resource) {
		resource.setString(425734095 * value, text, -1660571564);
	}

	@Override
	void writeFooter(ByteBuffer2 buffer) {
		value = buffer.readInt((byte) 48) * -2038270161;
		text = buffer.readString(2056029634);
	}

	public static void awaitLock(int intParam) {
		try {
			synchronized (FileSizes.lock) {
				// A non-zero waitFlag makes the thread overwrite the flag and then wait; wait()
				// needs the monitor, which the synchronized block supplies, and an interrupt is
				// swallowed so the method just returns.
				if (0 != FileSizes.waitFlag * 2097458275) {
					if (intParam <= -1406320157) {
						throw new IllegalStateException();
					}
					FileSizes.waitFlag = 1486566731;
					try {
						FileSizes.lock.wait();
					} catch (InterruptedException interruptedexception) {
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.k(" + ')');
		}
	}

	@Override
	void flushPending(ByteBuffer2 buffer) {
		value = buffer.readInt((byte) 4) * -2038270161;
		text = buffer.readString(2082100337);
	}

	@Override
	void pushFrame(Canvas2 resource) {
		resource.setString(425734095 * value, text, -1969780904);
	}

	@Override
	void resetFrame(Canvas2 resource) {
		resource.setString(425734095 * value, text, -941695597);
	}

	static boolean runPlayerOpcode(BitReader bitReader, int indexParam, int integerParam) {
		try {
			// Two bits pick the record kind: 0 adds a player, 1 changes only the plane, 2 takes a
			// one-tile step, and 3 applies an 18-bit delta.
			int opcode = bitReader.readBits(2, 1725348394);

			if (0 == opcode) {
				if (integerParam >= 826206758) {
					throw new IllegalStateException();
				}

				// A set bit first consumes another record for the same index; the recursive call
				// passes -538282375, which is below 826206758, so its guards never throw.
				if (bitReader.readBits(1, -268230990) != 0) {
					runPlayerOpcode(bitReader, indexParam, -538282375);
				}

				int dx = bitReader.readBits(13, -386958610);
				int dz = bitReader.readBits(13, 1779831476);

				boolean isTeleport;

				if (bitReader.readBits(1, 2095929406) == 1) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					isTeleport = true;
				} else {
					isTeleport = false;
				}

				if (isTeleport) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					// A set flag bit queues this index in newPlayerIndices, growing newPlayerCount
					// by one step.
					PlayerSyncManager.newPlayerIndices[(PlayerSyncManager.newPlayerCount += 102388505) * 1336760617 - 1] = indexParam;
				}

				if (null != client.players[indexParam]) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					// Adding over an existing player is rejected with a RuntimeException, which
					// the outer catch wraps.
					throw new RuntimeException();
				}

				ClientStatics playerView = client.players[indexParam] = new ClientStatics();

				client.cachedPlayersChanged(indexParam);

				ClientStatics playerContext = playerView;
				playerContext.index = -444292741 * indexParam;

				if (null != PlayerSyncManager.cachedUpdates[indexParam]) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					playerContext.setAppearance(PlayerSyncManager.cachedUpdates[indexParam], (short) -5002);
				}

				playerContext.targetOrientation = PlayerSyncManager.moveDelays[indexParam] * -891657687;
				playerContext.targetIndex = PlayerSyncManager.playerWorlds[indexParam] * 30478019;
				playerContext.interactingChanged(-1);

				// The packed position keeps the plane from bit 28 up, x in bits 14 to 21 and z in
				// bits 0 to 7; for plane 1, x 50, z 60 and dx 100 the x argument is 100 + 409600
				// minus the scaled offset.
				int serverPosition = PlayerSyncManager.packedPositions[indexParam];
				int serverPlane = serverPosition >> 28;
				int serverLocalX = serverPosition >> 14 & 0xFF;
				int serverLocalZ = serverPosition & 0xFF;

				playerContext.pathTraversed[0] = PlayerSyncManager.playerKinds[indexParam];
				playerContext.plane = (byte) serverPlane * -869946487;

				playerContext.teleport(
						dx + (serverLocalX << 13) - PageState.pendingCount * -1981589143,
						dz + (serverLocalZ << 13) - WorldMapRegion.instanceCount * -1682284031,
						(byte) -15
				);

				playerContext.moving = false;

				return true;
			}

			if (opcode == 1) {
				int planeDelta = bitReader.readBits(2, 389019552);
				int currentPosition = PlayerSyncManager.packedPositions[indexParam];

				// The plane wraps modulo 4 while the low 28 bits keep x and z, so plane 3 with
				// delta 2 becomes 1.
				PlayerSyncManager.packedPositions[indexParam] =
						((currentPosition >> 28) + planeDelta & 3) << 28
								| currentPosition & 268435455;

				return false;
			}

			if (opcode == 2) {
				if (integerParam >= 826206758) {
					throw new IllegalStateException();
				}

				int movementData = bitReader.readBits(5, 731998709);
				int planeDelta = movementData >> 3;

				// The low three bits choose one of eight neighbour steps: 0 to 2 move z down with
				// x -1, 0, +1; 3 and 4 move x only; and 5 to 7 move z up with x -1, 0, +1.
				int direction = movementData & 7;
				int currentPosition = PlayerSyncManager.packedPositions[indexParam];

				int newPlane = (currentPosition >> 28) + planeDelta & 3;
				int newLocalX = currentPosition >> 14 & 0xFF;
				int newLocalZ = currentPosition & 0xFF;

				if (direction == 0) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalX--;
					newLocalZ--;
				}

				if (direction == 1) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalZ--;
				}

				if (direction == 2) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalX++;
					newLocalZ--;
				}

				if (direction == 3) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalX--;
				}

				if (direction == 4) {
					newLocalX++;
				}

				if (direction == 5) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalX--;
					newLocalZ++;
				}

				if (direction == 6) {
					if (integerParam >= 826206758) {
						throw new IllegalStateException();
					}

					newLocalZ++;
				}

				if (direction == 7) {
					newLocalX++;
					newLocalZ++;
				}

				PlayerSyncManager.packedPositions[indexParam] =
						(newPlane << 28)
								+ (newLocalX << 14)
								+ newLocalZ;

				return false;
			}

			int movementData = bitReader.readBits(18, 240799205);

			// Two plane bits and two 8-bit deltas are added with wraparound, so x 250 with deltaX
			// 10 becomes 4, and a delta of 255 acts as one step back.
			int planeDelta = movementData >> 16;
			int deltaX = movementData >> 8 & 0xFF;
			int deltaZ = movementData & 0xFF;

			int currentPosition = PlayerSyncManager.packedPositions[indexParam];

			PlayerSyncManager.packedPositions[indexParam] =
					(((currentPosition >> 14) + deltaX & 0xFF) << 14)
							+ (((currentPosition >> 28) + planeDelta & 3) << 28)
							+ (currentPosition + deltaZ & 0xFF);

			return false;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.k(" + ')');
		}
	}

	public static MapElementDef getCachedEntry(int intParam, int integerParam) {
		try {
			// A cached instance is returned only for an in-range, non-null slot; negative,
			// too-large or empty indices get a newly constructed MapElementDef, and integerParam
			// must equal -1808868096 whenever intParam is non-negative.
			if (intParam >= 0) {
				if (integerParam != -1808868096) {
					throw new IllegalStateException();
				}

				if (intParam < MapElementDef.instances.length) {
					if (integerParam != -1808868096) {
						throw new IllegalStateException();
					}

					if (MapElementDef.instances[intParam] != null) {
						if (integerParam != -1808868096) {
							throw new IllegalStateException();
						}

						return MapElementDef.instances[intParam];
					}
				}
			}

			return new MapElementDef(intParam);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "eg.c(" + ')');
		}
	}

}
