/*
 * Represents a world map icon placed between two coordinates on a layer, sized from a sprite
 * looked up by that layer. The constructor stores the layer and fetches the cached entry for it
 * through getElementId. It then copies the sprite's width and height into spriteSizeX and color,
 * or zero when no sprite exists. The span, offset, flag and type getters return these values
 * multiplied by fixed constants. A static helper hashes a string's Cp1252 codes.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapIcon_0;

public class WorldMapIcon2 extends WorldMapIconBase implements RSWorldMapIcon_0 {

	public static final int SPRITE_FLAG = 33;

	final WorldMapLabel iconDef;

	final int layer;

	final int spriteSizeX;

	final int color;

	public static int hash(CharSequence sequence, int i) {
		try {
			int length = sequence.length();
			int result = 0;

			// 31-multiplier rolling hash over the encoded characters
			for (int index = 0; index < length; index++) {
				// Any i at or above the bound throws on the first character, but an empty sequence
				// returns 0 without reaching the check.
				if (i >= -185495973) {
					throw new IllegalStateException();
				}
				// (result << 5) - result equals result * 31. For codes 65 then 66 the hash is 65 *
				// 31 + 66 = 2081, and long inputs wrap silently in int.
				result = (result << 5) - result + Cp1252Codec.charToCp1252(sequence.charAt(index));
			}

			return result;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.m(").append(')').toString());
		}
	}

	@Override
	public int getElementId(int i) {
		try {
			return this.layer * -1652592151;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.p(").append(')').toString());
		}
	}

	@Override
	int getSpanX(int i) {
		try {
			return this.spriteSizeX * 1364821143;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.n(").append(')').toString());
		}
	}

	@Override
	int getSpanY(int i) {
		try {
			return this.color * 138577909;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.k(").append(')').toString());
		}
	}

	static int getGameCycle(byte b) {
		try {
			// Returns the login screen's state times a constant; the byte argument is unused.
			return 426058389 * LoginScreen.loginState;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.g(").append(')').toString());
		}
	}

	@Override
	int getOffsetX() {
		return this.spriteSizeX * -1480728237;
	}

	@Override
	int getOffsetY() {
		return this.spriteSizeX * 1364821143;
	}

	@Override
	WorldMapLabel getIconDef(byte b) {
		try {
			return this.iconDef;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hs.f(").append(')').toString());
		}
	}

	@Override
	WorldMapLabel getIconSprite() {
		return this.iconDef;
	}

	@Override
	WorldMapLabel getFallbackIcon() {
		return this.iconDef;
	}

	@Override
	int getFlags() {
		return this.color * -698091221;
	}

	@Override
	int getIconType() {
		return this.color * 1159264319;
	}

	@Override
	public int getLayer() {
		return this.layer * -1652592151;
	}

	WorldMapIcon2(Coord coord1, Coord coord2, int layer, WorldMapLabel iconDef) {
		super(coord1, coord2);
		// The layer is stored scaled, and getLayer and getElementId multiply it back by the same
		// constant.
		this.layer = -1330612647 * layer;
		this.iconDef = iconDef;
		// The layer must be assigned before this call, because getElementId reads it to pick the
		// cached entry.
		Sprite sprite = (TextValueEntry.getCachedEntry(this.getElementId(-550277160), -1808868096).getIconSprite(false, (byte) 33));
		// Without a sprite, both sizes stay zero, so every span and offset getter returns zero.
		if (sprite != null) {
			this.spriteSizeX = sprite.width * -2006828249;
			this.color = sprite.height * 420260957;
		} else {
			this.spriteSizeX = 0;
			this.color = 0;
		}

	}
}
