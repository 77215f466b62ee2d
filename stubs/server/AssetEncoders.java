// Stands in for the game's file server: encoders of the single files it serves, each in the form
// the client's decoder of that file reads.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class AssetEncoders {

	private AssetEncoders() {
	}

	/** A JPEG of one colour, made with ImageIO (read back by Response.decodeImage). */
	static byte[] jpeg(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[width];
		Arrays.fill(row, rgb);
		for (int y = 0; y < height; y++) {
			image.setRGB(0, y, width, 1, row, 0, width);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (!ImageIO.write(image, "jpg", out)) {
				throw new IllegalStateException("no JPEG writer");
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/**
	 * The code lengths of the chat Huffman code, one byte per symbol (the Huffman constructor):
	 * a complete code in which all 256 symbols have the same length, 8 bits.
	 */
	static byte[] huffman() {
		byte[] lengths = new byte[256];
		// Every symbol gets the same 8-bit length here, unlike the game's chat table, whose code
		// lengths vary from symbol to symbol.
		Arrays.fill(lengths, (byte) 8);
		return lengths;
	}

	/**
	 * The graphics defaults (GraphicsDefaults.decodeDefaults): opcode 2 with the eleven sprite
	 * group ids in the order the loading stage reads them, then opcode 0.
	 */
	static byte[] graphicsDefaults(int[] spriteGroups) {
		if (spriteGroups.length != 11) {
			throw new IllegalArgumentException("the graphics defaults hold 11 sprite ids");
		}
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(2);
		for (int id : spriteGroups) {
			out.writeInt(id);
		}
		out.writeShort(0);
		return out.bytes();
	}

	/**
	 * One texture (TextureSlot): its average colour, opaque flag, the sprite groups it is drawn
	 * from, then animation direction and speed (none).
	 */
	static byte[] texture(int color, int[] spriteGroups) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeShort(color);
		out.writeByte(1);
		out.writeByte(spriteGroups.length);
		for (int id : spriteGroups) {
			out.writeShort(id);
		}
		out.writeByte(0);
		out.writeByte(0);
		return out.bytes();
	}
}
