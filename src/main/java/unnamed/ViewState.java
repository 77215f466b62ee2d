package unnamed;

import java.util.List;

public class ViewState {
	public float[] coords;
	final EnumOwner owner;

	ViewState(EnumOwner owner) {
		coords = new float[4];
		this.owner = owner;
	}

	public static Archive fontLoader;

	public UrlRequest model;

	static List pending;

	/**
	 * Plays jingle i of the jingle archive at the music volume, unless the music is off or i is -1.
	 * Song changes wait while it plays (client.syncBlocked, cleared by SoundSystem.updateMusic).
	 */
	static void handleSelection(int i, int extra, byte b) {
		try {
			if (client.preferences.getLevel((byte) -79) != 0) {
				if (b == 31) {
					throw new IllegalStateException();
				}
				if (-1 != i) {
					if (b == 31) {
						throw new IllegalStateException();
					}
					ArchiveRefAlt.send(ArchiveRegistry.jingleArchive, i, 0, client.preferences.getLevel((byte) 38), false, -1797082449);
					client.syncBlocked = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fl.gz(") + ')');
		}
	}

	public static final int PADDING = 32;

	static final int WIDGET_ID = 45;

	static final int ITEM_SLOT = 68;
}
