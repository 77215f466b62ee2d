/*
 * Keeps the client preferences in fields with defaults. The ByteBuffer2 constructor overwrites
 * those defaults when the file starts with version 1. Each setter changes one field and then
 * rewrites the whole file through save. The constructor's read order and save's write order must
 * therefore stay identical, or a saved file will load shifted.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The client's preferences, read from the preferences file (SampleDecimator.loadArchive): the
 * music, sound effect and area sound volumes (0..127), brightness, display mode, the remembered
 * username, three option flags and a table of remembered entries.
 * <p>
 * File layout, big-endian: version byte (1); flags byte (bit 0 primary, bit 1 secondary, bit 2
 * tertiary, bit 3 title music off); music, sound effect and area sound volume bytes; display mode byte; brightness as
 * an int in millionths; the username as a zero-ended string; an entry count byte, then per entry
 * an int key and a long value. A change is written to the file at once (save).
 */
public class ActorUpdater {

	static final int VERSION = 1;
	boolean primaryEnabled;
	boolean secondaryEnabled;
	boolean tertiaryEnabled;
	boolean titleMusicDisabled;
	/**
	 * These defaults stand when the file is empty or has another version: full volumes, display
	 * mode 1 and brightness 0.8.
	 */
	int musicVolume = 127;
	int soundEffectVolume = 127;
	int areaSoundVolume = 127;
	int displayMode = 1;
	double brightness = 0.8D;
	String rememberedUsername = "";
	/**
	 * LinkedHashMap keeps insertion order, so save writes the entries back in the order they were
	 * read.
	 */
	LinkedHashMap entries = new LinkedHashMap();

	ActorUpdater() {
	}

	ActorUpdater(ByteBuffer2 buffer) {
		// The version byte is consumed by this check even on a mismatch. An empty buffer or a
		// mismatch leaves every default in place.
		if (buffer.array.length > 0 && buffer.readUnsignedByte(0) == VERSION) {
			int flags = buffer.readUnsignedByte(0);
			this.primaryEnabled = (flags & 1) != 0;
			this.secondaryEnabled = (flags & 2) != 0;
			this.tertiaryEnabled = (flags & 4) != 0;
			this.titleMusicDisabled = (flags & 8) != 0;
			this.musicVolume = buffer.readUnsignedByte(0);
			this.soundEffectVolume = buffer.readUnsignedByte(0);
			this.areaSoundVolume = buffer.readUnsignedByte(0);
			this.displayMode = buffer.readUnsignedByte(0);
			// Brightness is stored as millionths, so 800000 reads back as 0.8.
			this.brightness = (double) buffer.readInt(0) / 1000000.0D;
			this.rememberedUsername = buffer.readString(0);
			// The count is one unsigned byte, 0 to 255.
			int count = buffer.readUnsignedByte(0);

			for (int i = 0; i < count; ++i) {
				int key = buffer.readInt(0);
				this.entries.put(key, buffer.readLong(0));
			}
		}
	}

	boolean isPrimaryEnabled(int guard) {
		return this.primaryEnabled;
	}

	void setPrimaryEnabled(boolean enabled, byte guard) {
		this.primaryEnabled = enabled;
		this.save();
	}

	boolean isSecondaryEnabled(int guard) {
		return this.secondaryEnabled;
	}

	void setSecondaryEnabled(boolean enabled, byte guard) {
		this.secondaryEnabled = enabled;
		this.save();
	}

	boolean isTertiaryEnabled(byte guard) {
		return this.tertiaryEnabled;
	}

	void setTertiaryEnabled(boolean enabled, byte guard) {
		this.tertiaryEnabled = enabled;
		this.save();
	}

	void setRememberedUsername(String username, int guard) {
		this.rememberedUsername = username;
		this.save();
	}

	/**
	 * Whether the title screen plays no music.
	 */
	boolean isLoggedIn(byte guard) {
		return this.titleMusicDisabled;
	}

	/**
	 * The music volume.
	 */
	int getLevel(byte guard) {
		return this.musicVolume;
	}

	void applyLevel(int volume, int guard) {
		this.musicVolume = volume;
		this.save();
	}

	/**
	 * Sets the sound effect volume.
	 */
	void setVolume(int volume, int guard) {
		this.soundEffectVolume = volume;
		this.save();
	}

	int getSoundEffectVolume(int guard) {
		return this.soundEffectVolume;
	}

	int getAreaSoundVolume(int guard) {
		return this.areaSoundVolume;
	}

	double getBrightness(int guard) {
		return this.brightness;
	}

	void setBrightness(double brightness) {
		this.brightness = brightness;
		this.save();
	}

	/** Writes the preferences file (read back by SampleDecimator.loadArchive) in the layout above. */
	void save() {
		String name = this.rememberedUsername == null ? "" : this.rememberedUsername;
		// 16 bytes cover the eleven fixed bytes with room to spare. The name length plus one
		// covers its terminator, and 12 bytes per entry cover an int and a long.
		ByteBuffer2 buffer = new ByteBuffer2(16 + name.length() + 1 + this.entries.size() * 12);
		buffer.writeByte(VERSION, 0);
		buffer.writeByte((this.primaryEnabled ? 1 : 0) | (this.secondaryEnabled ? 2 : 0) | (this.tertiaryEnabled ? 4 : 0) | (this.titleMusicDisabled ? 8 : 0), 0);
		buffer.writeByte(this.musicVolume, 0);
		buffer.writeByte(this.soundEffectVolume, 0);
		buffer.writeByte(this.areaSoundVolume, 0);
		buffer.writeByte(this.displayMode, 0);
		// The cast truncates toward zero, so any part below a millionth is lost.
		buffer.writeInt((int) (this.brightness * 1000000.0D), 0);
		buffer.writeString(name, 0);
		buffer.writeByte(this.entries.size(), 0);
		for (Object entry : this.entries.entrySet()) {
			buffer.writeInt((Integer) ((java.util.Map.Entry) entry).getKey(), 0);
			buffer.writeLong((Long) ((java.util.Map.Entry) entry).getValue());
		}

		try {
			// Any failure while opening or writing is swallowed, so a setter never throws because
			// of saving, but the change may then live only in memory.
			TrackedFile file = FileStore.open("", LongValueEntry.archiveCache.name, true, 0);
			try {
				// Only the bytes filled so far are written, not the whole buffer.
				file.writeBytes(buffer.array, 0, buffer.offset * -1580887457, 0);
			} finally {
				// The file is shut down even when writeBytes throws.
				file.shutdown(0);
			}
		} catch (Exception e) {
			// the preferences stay as they were on disk
		}
	}

	int getDisplayMode(int guard) {
		return this.displayMode;
	}

	void setDisplayMode(int mode, byte guard) {
		this.displayMode = mode;
		this.save();
	}
}
