/*
 * Reads a definition from a ByteBuffer2 as a run of opcodes that ends at zero, where opcode 2 sets
 * the flagged field. It also runs a set of script operations in the 2700s that read and write
 * ScriptStack.intStack. readOpcodes and decode share the same loop and differ only in the check
 * byte they pass to handleOpcode and in decode's exception wrapping. markDirty, markStale and
 * markPending each set the flag for opcode 2 alone. Static fields hold an owning Archive, set
 * through setOwner, and a 64-entry EvictingHashTable.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;

import net.runelite.rs.api.RSVarcInt;

public class VarcInt extends LinkedDualNode implements RSVarcInt
{
	public static Archive owner;
	public static int count;
	public boolean flagged = false;
	public static EvictingHashTable cache = new EvictingHashTable(64);
	static GarbageCollectorMXBean garbageCollector;
	public static final int DEFAULT_VALUE = 0;
	static int sharedValue;

	/**
	 * Loops until a zero opcode is read, handing every other opcode to handleOpcode with check -8,
	 * which is below 32, so opcode 2 can set the flag.
	 */
	public void readOpcodes(ByteBuffer2 buffer)
	{
		// opcode 0 terminates the definition
		while (true)
		{
			int opcode = buffer.readUnsignedByte((short) 10230);
			if (0 == opcode)
			{
				return;
			}

			this.handleOpcode(buffer, opcode, (byte) -8);
		}
	}

	/**
	 * Same loop as readOpcodes but passes check -40, and any RuntimeException is rethrown through
	 * Rectangle.wrapException with a label string.
	 */
	public void decode(ByteBuffer2 buffer, byte mode)
	{
		try
		{
			while (true)
			{
				int opcode = buffer.readUnsignedByte((short) 27902);
				if (0 == opcode)
				{
					return;
				}

				this.handleOpcode(buffer, opcode, (byte) -40);
			}
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, "fb.p(" + ')');
		}
	}

	/**
	 * Only opcode 2 has an effect: it throws IllegalStateException when check is 32 or more and
	 * otherwise sets flagged. Other opcodes are ignored without reading from the buffer.
	 */
	void handleOpcode(ByteBuffer2 buffer, int opcode, byte check)
	{
		try
		{
			if (2 == opcode)
			{
				if (check >= 32)
				{
					throw new IllegalStateException();
				}

				this.flagged = true;
			}

		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e,
					"fb.f(" + ')');
		}
	}

	/**
	 * Returns 1 when the opcode is handled here and 2 when it is not in this set. 2708 and 2709
	 * instead return whatever opLoadString or opLoadInt returns. Every opcode except 2700 throws
	 * IllegalStateException unless sentinel is 3125.
	 */
	static int runVarcOp(int opcode, ScriptContext context, boolean flag, short sentinel)
	{
		try
		{
			int value;
			Widget2 widget;
			if (2700 == opcode)
			{
				// Reads an int from intStack at the lowered size and resolves it to a Widget2 with
				// getTile. It then raises the size and writes the widget's decoded itemId into the
				// slot below the new size.
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679],
						(short) 13771);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.itemId * -1521175997;
				return 1;
			}

			if (opcode == 2701)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679],
						(short) 236);
				// When the decoded item id is -1, the quantity is not read and 0 is written
				// instead.
				if (-1 != widget.itemId * -1521175997)
				{
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.itemQuantity * -331325251;
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
				}

				return 1;
			}

			if (opcode == 2702)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				value = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
				// Writes 1 when client.subInterfaces has an entry for the value and 0 when get
				// returns null.
				SpriteModalWidget entry = (SpriteModalWidget) client.subInterfaces.get(value);
				if (null != entry)
				{
					if (sentinel != 3125)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1;
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
				}

				return 1;
			}

			if (opcode == 2706)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				// Nothing is read first: only the size is raised and the decoded
				// client.rootInterface is written.
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -450916759 * client.rootInterface;
				return 1;
			}

			if (2707 == opcode)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591)
								* 2002811679],
						(short) -13590);
				ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = widget.isActive(169041791) ? (1)
						: 0;
				return 1;
			}

			if (2708 == opcode)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679],
						(short) 10777);
				return CurveSampler.opLoadString(widget, (byte) 10);
			}

			if (opcode == 2709)
			{
				if (sentinel != 3125)
				{
					throw new IllegalStateException();
				}
				widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679],
						(short) -22558);
				value = IntUtil.opLoadInt(widget, 76734480);
				return value;
			}

			return 2;
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e,
					"fb.y(" + ')');
		}
	}

	/**
	 * Sets flagged for opcode 2 and ignores the buffer, with no check argument guarding it.
	 */
	void markDirty(ByteBuffer2 buffer, int opcode)
	{
		if (2 == opcode)
		{
			this.flagged = true;
		}

	}

	void markStale(ByteBuffer2 buffer, int opcode)
	{
		if (2 == opcode)
		{
			this.flagged = true;
		}

	}

	void markPending(ByteBuffer2 buffer, int opcode)
	{
		if (2 == opcode)
		{
			this.flagged = true;
		}

	}

	/**
	 * Replaces the static owner shared by every VarcInt.
	 */
	public static void setOwner(Archive archive)
	{
		owner = archive;
	}
}
