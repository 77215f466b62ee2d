/*
 * Decodes a texture definition, builds its pixels from palette sprites when asked, and scrolls
 * those pixels for animation. loadPixels must succeed before animate does anything, and
 * clearPixels drops the pixels so they can be built again. recentlyUsed is a flag that this class
 * never reads.
 */
package unnamed;

import net.runelite.rs.api.RSTexture;

/**
 * One texture: the palette sprites its pixels are built from, its average colour (packed HSL),
 * whether it is opaque, and how it scrolls. The definition reads: u16 colour, u8 opaque flag,
 * u8 sprite count, that many u16 sprite group ids, u8 animation direction (0 none, 1 down,
 * 2 left, 3 up, 4 right), u8 animation speed in pixels per cycle.
 */
public class TextureSlot extends LinkedNode implements RSTexture {
	int color;
	boolean opaque;
	int[] fileIds;
	int animation;
	int animationSpeed;
	int[] pixels;
	boolean recentlyUsed;

	TextureSlot(ByteBuffer2 buffer) {
		this.color = buffer.readUnsignedShort(2);
		this.opaque = buffer.readUnsignedByte(2) == 1;
		int count = buffer.readUnsignedByte(2);
		this.fileIds = new int[count];
		for (int i = 0; i < count; i++) {
			this.fileIds[i] = buffer.readUnsignedShort(2);
		}
		this.animation = buffer.readUnsignedByte(2);
		this.animationSpeed = buffer.readUnsignedByte(2);
	}

	/**
	 * Builds size by size pixels from the sprites, later ones drawn over earlier ones, with each
	 * colour channel raised to the power brightness. Returns false while a sprite is missing.
	 */
	boolean loadPixels(double brightness, int size, Archive archive) {
		int[] built = new int[size * size];
		// Each later sprite overwrites only the pixels whose palette index isn't 0, so earlier
		// sprites show through there.
		for (int fileId : this.fileIds) {
			Loader sprite = IntegerCodec.loadArchive(archive, fileId, 0, 2015182549);
			if (sprite == null) {
				// Returns on the first missing sprite and leaves the current pixels untouched, so
				// the caller can try again later.
				return false;
			}
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Nearest-neighbour sampling: for size 128 and a sprite 64 wide, x 127 reads
					// column 127 * 64 / 128 = 63. The mask keeps the palette index within 0 to
					// 255.
					int index = sprite.pixels[x * sprite.width / size + y * sprite.height / size * sprite.width] & 255;
					if (index != 0) {
						built[x + y * size] = adjust(sprite.palette[index], brightness);
					}
				}
			}
		}
		this.pixels = built;
		return true;
	}

	static int adjust(int rgb, double brightness) {
		// Each channel is taken as a fraction below 1 and raised to brightness, so values above 1
		// darken it: channel 128 with brightness 2 gives 0.25 * 256 = 64. For positive brightness
		// each result stays below 256.
		int red = (int) (Math.pow((rgb >> 16 & 255) / 256.0D, brightness) * 256.0D);
		int green = (int) (Math.pow((rgb >> 8 & 255) / 256.0D, brightness) * 256.0D);
		int blue = (int) (Math.pow((rgb & 255) / 256.0D, brightness) * 256.0D);
		return red << 16 | green << 8 | blue;
	}

	/**
	 * Scrolls the pixels by cycles times the speed in the animation's direction, wrapping round.
	 */
	void animate(int cycles) {
		if (this.pixels == null) {
			return;
		}
		// Assumes a square texture, as loadPixels builds it.
		int size = (int) Math.sqrt(this.pixels.length);
		int step = cycles * this.animationSpeed;
		// Animation 2 with speed 2 over 3 cycles gives dx 6, so each pixel reads from 6 to its
		// right and the image moves left; floorMod wraps negative offsets back into range.
		int dx = this.animation == 2 ? step : this.animation == 4 ? -step : 0;
		int dy = this.animation == 1 ? -step : this.animation == 3 ? step : 0;
		// A separate buffer is needed because writing into the same array would overwrite pixels
		// that are still to be read.
		int[] moved = new int[this.pixels.length];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				moved[x + y * size] = this.pixels[Math.floorMod(x + dx, size) + Math.floorMod(y + dy, size) * size];
			}
		}
		this.pixels = moved;
	}

	void clearPixels() {
		// With no pixels, animate does nothing until loadPixels succeeds again.
		this.pixels = null;
	}
}
