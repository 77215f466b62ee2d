package unnamed;

import net.runelite.rs.api.RSScriptFrame;

public class ScriptFrame implements RSScriptFrame {

	// INSTANCE VARIABLES

	ScriptContext state;

	int pc;

	static final int frameSize = 16;

	static final int typeCode = 3;

	int[] intLocals;

	String[] stringLocals;

	static int frameCounter;

	// CONSTRUCTOR
	ScriptFrame() {
		this.pc = -2104231493;
	}

	// STATIC METHODS

	static final void tickPendingScripts(int guard) {
		try {
			for (PendingSpawnNode node = (PendingSpawnNode) client.pendingSpawns.firstLinkedNode(); null != node; node = (PendingSpawnNode) client.pendingSpawns.nextNode()) {
				if (node.version * 1706194461 == -1) {
					node.state = 0;
					GameContainer.processPending(node, (byte) 80);
				} else {
					node.unlink();
				}
			}

		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bi.ir(" + ')');
		}
	}

	static final void handleCameraOp(Widget2 widget, byte guard) {
		try {
			int contentType = -385248607 * widget.contentType;
			if (contentType == 324) {
				if (guard <= 18) {
					throw new IllegalStateException();
				}

				if (client.storedPrimaryValue * 1197744969 == -1) {
					if (guard <= 18) {
						throw new IllegalStateException();
					}

					client.storedPrimaryValue = widget.displayValue * 107095207;
					client.storedAlternateValue = -1491337349 * widget.alternateValue;
				}

				if (client.playerAppearance.isFemale) {
					if (guard <= 18) {
						return;
					}

					widget.displayValue = -1919859945 * client.storedPrimaryValue;
				} else {
					widget.displayValue = client.storedAlternateValue * -256090091;
				}

			} else if (contentType == 325) {
				if (-1 == client.storedPrimaryValue * 1197744969) {
					if (guard <= 18) {
						throw new IllegalStateException();
					}

					client.storedPrimaryValue = widget.displayValue * 107095207;
					client.storedAlternateValue = widget.alternateValue * -1491337349;
				}

				if (client.playerAppearance.isFemale) {
					if (guard <= 18) {
						throw new IllegalStateException();
					}

					widget.displayValue = -256090091 * client.storedAlternateValue;
				} else {
					widget.displayValue = -1919859945 * client.storedPrimaryValue;
				}

			} else {
				if (327 == contentType) {
					if (guard <= 18) {
						return;
					}

					widget.modelAngleX = 1005787938;
					widget.modelAngleY = ((int) (Math.sin(1165332781 * client.cycle / 40.0D) * 256.0D) & 2047) * 2039588883;
					widget.modelZoom = -1431490533;
					widget.modelAngleZ = 0;
					return;
				}

				if (328 == contentType) {
					if (guard <= 18) {
						throw new IllegalStateException();
					}

					widget.modelAngleX = 1005787938;
					widget.modelAngleY = ((int) (Math.sin(1165332781 * client.cycle / 40.0D) * 256.0D) & 2047) * 2039588883;
					widget.modelZoom = -1431490533;
					widget.modelAngleZ = -910498343;
					return;
				}

			}
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bi.kj(" + ')');
		}
	}

	/**
	 * Decodes bytes as CP-1252, skipping zero bytes.
	 */
	public static String decodeCp1252(byte[] bytes, int offset, int length, byte guard) {
		try {
			char[] chars = new char[length];
			int count = 0;

			for (int i = 0; i < length; ++i) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				int value = bytes[offset + i] & 255;
				if (value == 0) {
					if (guard != 1) {
						throw new IllegalStateException();
					}
				} else {
					if (value >= 128) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						if (value < 160) {
							if (guard != 1) {
								throw new IllegalStateException();
							}

							char mapped = Cp1252Codec.EMPTY_CHARS[value - 128];
							if ('\u0000' == mapped) {
								mapped = '?';
							}

							value = mapped;
						}
					}

					chars[count++] = (char) value;
				}
			}

			return new String(chars, 0, count);
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bi.w(" + ')');
		}
	}
}
