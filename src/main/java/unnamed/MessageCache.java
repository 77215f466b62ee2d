/*
 * Keeps a static store of chat messages. Each message is built by a per-type PacketType bucket in
 * messageMap, indexed by id in the messages table, and appended to messageQueue, whose links serve
 * neighbour lookups. Three sweeps reset every stored message, and a helper turns a byte range into
 * padded Base64 text.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.rs.api.RSMessages;

public class MessageCache implements RSMessages
{

	static final NodeHashTable messages;
	/**
	 * Buckets are created on first use of a type and never removed here.
	 */
	static final Map messageMap;
	static final NodeQueue messageQueue;
	static int messageCount;
	static UrlRequester messageState;

	/**
	 * Throws NullPointerException when no bucket exists yet for type; getMessageFromBucket,
	 * getMessageAt and getMessageEntry behave the same way.
	 */
	static ArchiveRefAlt getMessage(int type, int index)
	{
		return ((PacketType) messageMap.get(type)).getEntry(index, -2032102999);
	}

	static void sendMessage(int type, String sender, String text)
	{
		ChatChannel.sendChatMessage(type, sender, text, null, (byte) 95);
	}

	static ArchiveRefAlt findMessage(int id)
	{
		return (ArchiveRefAlt) messages.get(id);
	}

	/**
	 * Files the new entry in the id table and at the queue tail, then sets
	 * client.playerDetectCycle from client.eventCycle; storeMessage repeats this with another byte
	 * argument.
	 */
	static void addMessage(int type, String sender, String text, String prefix)
	{
		PacketType bucket = (PacketType) messageMap.get(type);
		if (bucket == null)
		{
			bucket = new PacketType();
			messageMap.put(type, bucket);
		}

		ArchiveRefAlt message = bucket.createEntry(type, sender, text, prefix, (byte) -44);
		messages.insertNode(message, message.id * 734716511);
		messageQueue.addLast(message);
		client.playerDetectCycle = -859491039 * client.eventCycle;
	}

	/**
	 * flushMessages and resetMessages run the same sweep with a different reset argument.
	 */
	static void updateMessages()
	{
		Iterator iterator = messages.iterator();

		while (iterator.hasNext())
		{
			ArchiveRefAlt message = (ArchiveRefAlt) iterator.next();
			message.reset(931235586);
		}

	}

	static void storeMessage(int type, String sender, String text, String prefix)
	{
		PacketType bucket = (PacketType) messageMap.get(type);
		if (bucket == null)
		{
			bucket = new PacketType();
			messageMap.put(type, bucket);
		}

		ArchiveRefAlt message = bucket.createEntry(type, sender, text, prefix, (byte) -12);
		messages.insertNode(message, message.id * 734716511);
		messageQueue.addLast(message);
		client.playerDetectCycle = -859491039 * client.eventCycle;
	}

	static ArchiveRefAlt getMessageFromBucket(int type, int index)
	{
		return ((PacketType) messageMap.get(type)).getEntry(index, -2032102999);
	}

	static ArchiveRefAlt getMessageAt(int type, int index)
	{
		return ((PacketType) messageMap.get(type)).getEntry(index, -2032102999);
	}

	static ArchiveRefAlt getMessageEntry(int type, int index)
	{
		return ((PacketType) messageMap.get(type)).getEntry(index, -2032102999);
	}

	/**
	 * Always throws, so only the static members are used.
	 */
	MessageCache() throws Throwable
	{
		throw new Error();
	}

	static ArchiveRefAlt lookupMessage(int id)
	{
		return (ArchiveRefAlt) messages.get(id);
	}

	static void flushMessages()
	{
		Iterator iterator = messages.iterator();

		while (iterator.hasNext())
		{
			ArchiveRefAlt message = (ArchiveRefAlt) iterator.next();
			message.reset(1047237010);
		}

	}

	/**
	 * Returns -1 when the id is unknown or next2 is the queue sentinel, otherwise the id next2
	 * points to; getPreviousKey is identical.
	 */
	static int getPreviousId(int id)
	{
		ArchiveRefAlt message = (ArchiveRefAlt) messages.get(id);
		if (message == null)
		{
			return -1;
		}
		else
		{
			return messageQueue.sentinel == message.next2 ? -1 : ((ArchiveRefAlt) message.next2).id * 734716511;
		}
	}

	static void resetMessages()
	{
		Iterator iterator = messages.iterator();

		while (iterator.hasNext())
		{
			ArchiveRefAlt message = (ArchiveRefAlt) iterator.next();
			message.reset(805910263);
		}

	}

	static void sendChat(int type, String sender, String text)
	{
		ChatChannel.sendChatMessage(type, sender, text, null, (byte) 68);

	}

	static int getPreviousKey(int id)
	{
		ArchiveRefAlt message = (ArchiveRefAlt) messages.get(id);
		if (message == null)
		{
			return -1;
		}
		else
		{
			return messageQueue.sentinel == message.next2 ? -1 : ((ArchiveRefAlt) message.next2).id * 734716511;
		}
	}

	/**
	 * Same as getPreviousId but follows previous2; getNextKey is identical.
	 */
	static int getNextId(int id)
	{
		ArchiveRefAlt message = (ArchiveRefAlt) messages.get(id);
		if (message == null)
		{
			return -1;
		}
		else
		{
			return message.previous2 == messageQueue.sentinel ? -1 : 734716511 * ((ArchiveRefAlt) message.previous2).id;
		}
	}

	static int getNextKey(int id)
	{
		ArchiveRefAlt message = (ArchiveRefAlt) messages.get(id);
		if (message == null)
		{
			return -1;
		}
		else
		{
			return message.previous2 == messageQueue.sentinel ? -1 : 734716511 * ((ArchiveRefAlt) message.previous2).id;
		}
	}

	/**
	 * Each pass takes up to three bytes and emits four characters. Two leftover bytes give three
	 * characters plus '=', and one leftover byte gives two plus '=='. For example, length 4 gives
	 * 8 characters. An empty range yields "", and a guard of 5 or less throws once any byte is
	 * processed.
	 */
	static String encodeBase64(byte[] data, int offset, int length, byte guard)
	{
		try
		{
			StringBuilder builder = new StringBuilder();

			for (int pos = offset; pos < offset + length; pos += 3)
			{
				if (guard <= 5)
				{
					throw new IllegalStateException();
				}

				int first = data[pos] & 255;
				builder.append(Base64Codec.standardAlphabet[first >>> 2]);
				if (pos < offset + length - 1)
				{
					int second = data[1 + pos] & 255;
					builder.append(Base64Codec.standardAlphabet[(first & 3) << 4 | second >>> 4]);
					if (pos < offset + length - 2)
					{
						int third = data[2 + pos] & 255;
						builder.append(Base64Codec.standardAlphabet[(second & 15) << 2 | third >>> 6]).append(Base64Codec.standardAlphabet[third & 63]);
					}
					else
					{
						builder.append(Base64Codec.standardAlphabet[(second & 15) << 2]).append("=");
					}
				}
				else
				{
					builder.append(Base64Codec.standardAlphabet[(first & 3) << 4]).append("==");
				}
			}

			return builder.toString();
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, "cd.p(" + ')');
		}
	}

	/**
	 * messageState is left null.
	 */
	static
	{
		messages = new NodeHashTable(1024);
		messageMap = new HashMap();
		messageQueue = new NodeQueue();
		messageCount = 0;

	}
}
