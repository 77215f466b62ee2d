/*
 * Static helpers for script execution. loadFont looks up a font by archive and file name,
 * getFontStyle maps a FontStyleTable entry to a ValueType, and handleFontOp serves widget opcodes
 * 2800 to 2802 through the shared ScriptStack. refreshActors passes each listed NPC to
 * MovingEntity.updateActor. The class cannot be instantiated, since its constructor throws.
 */
package unnamed;

public class ScriptHelper {

	public static final int TEXT_LARGE = 14;
	public static final int TEXT_MEDIUM = 18;
	public static final int TEXT_SMALL = 10;
	public static final int TEXT_BOLD = 11;
	public static final int TEXT_PLAIN = 3;
	public static final int TEXT_ITALIC = 17;
	public static final int TEXT_OUTLINE = 4;

	public static ClippedFont loadFont(Archive fontArchive, Archive spriteArchive, String archive, String font, int spriteId)
	{
		try {
			// The archive name gives the group and the font name a file inside it; both ids go to
			// ModelType.loadModel, which yields the ClippedFont.
			int archiveId = fontArchive.getGroupId(archive, 766477720);
			int groupId = fontArchive.getFileId(archiveId, font, 492870543);
			return ModelType.loadModel(fontArchive, spriteArchive, archiveId, groupId, -1727217771);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mw.q(" + ')');
		}
	}

	public static ValueType getFontStyle(final int index, final int guard) {
		try {
			final int style = FontStyleTable.styles[index];
			// Table values 1, 2 and 3 map to the integer, string and long types, each only with a
			// second argument above 53690591; any other value returns null.
			if (1 == style) {
				if (guard <= 53690591) {
					throw new IllegalStateException();
				} else {
					return ValueType.integerType;
				}
			} else if (2 == style) {
				if (guard <= 53690591) {
					throw new IllegalStateException();
				} else {
					return ValueType.stringType;
				}
			} else if (3 == style) {
				if (guard <= 53690591) {
					throw new IllegalStateException();
				} else {
					return ValueType.longType;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mw.p(" + ')');
		}
	}

	static int handleFontOp(int opcode, ScriptContext context, boolean flag, byte guard) {
		try {
			// Every opcode first pops a widget id, so an opcode other than the three handled still
			// consumes it and returns 2.
			Widget2 widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) -9618);
			int value;
			if (opcode == 2800) {
				value = WidgetFlag.getClickMask2(widget, 1838036367);
				// The push lands in the slot the id was popped from, so the stack size ends where
				// it began.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = SoundCache.extractChannelBits(value, -351647487);
				return 1;
			} else if (2801 == opcode) {
				if (guard >= -1) {
					throw new IllegalStateException();
				} else {
					// Pops a one-based action index, so 1 reads actions[0].
					value = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
					--value;
					if (null != widget.actions) {
						if (guard >= -1) {
							throw new IllegalStateException();
						}

						if (value < widget.actions.length) {
							if (guard >= -1) {
								throw new IllegalStateException();
							}

							if (null != widget.actions[value]) {
								ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = widget.actions[value];
								return 1;
							}

							if (guard >= -1) {
								throw new IllegalStateException();
							}
						}
					}

					// An empty string is pushed when actions is null, the index is past its end or
					// the entry is null, so the caller still gets one string result.
					ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
					return 1;
				}
			} else if (2802 == opcode) {
				if (guard >= -1) {
					throw new IllegalStateException();
				} else {
					if (null == widget.opBase) {
						ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = "";
					} else {
						ScriptStack.stringStack[(VarbitDefinition.cachedIndex += 1053593547) * 1302830563 - 1] = widget.opBase;
					}

					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mw.i(" + ')');
		}
	}

	ScriptHelper() throws Throwable {
		throw new Error();
	}

	static final void refreshActors(int guard) {
		try {
			// The second argument must equal -1908548296, or the first pass throws; null entries
			// in npcs are skipped.
			for(int i = 0; i < client.npcCount * -614487589; ++i) {
				if (guard != -1908548296) {
					throw new IllegalStateException();
				}

				int index = client.npcIndices[i];
				Actor2 actor = client.npcs[index];
				if (null != actor) {
					if (guard != -1908548296) {
						break;
					}

					MovingEntity.updateActor(actor, -1564645859 * actor.definition.size, 1107775722);
				}
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mw.gi(" + ')');
		}
	}

}
