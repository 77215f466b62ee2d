/*
 * Holds unlit model data for editing before lighting. loadModel parses one archive file, the parts
 * constructor joins several builders into one, and recolor and retexture edit colours and textures
 * in place. toModel then lights each triangle once and returns a Model. That Model gets its own
 * vertex and colour arrays but shares the labels, index, texture and alpha arrays with this
 * builder.
 */
package unnamed;

/**
 * An unlit model as stored in the model archive: vertices with their group labels, triangles with
 * packed HSL colours, and optional texture ids and alphas. The data reads: u16 vertex count, u16
 * triangle count, u8 flags (1 textures, 2 alphas); per vertex three signed shorts x, y, z; per
 * vertex a u8 label; per triangle three u16 vertex indices; per triangle a u16 colour; with flag 1
 * a u16 texture per triangle (65535 for none); with flag 2 a u8 alpha per triangle.
 */
public class ModelBuilder extends LinkedDualNode {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int[] vertexLabels;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceAlphas;

	/**
	 * Returns null when the archive has no such file.
	 */
	static ModelBuilder loadModel(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		// A missing file gives null rather than an empty model.
		return data == null ? null : new ModelBuilder(data);
	}

	ModelBuilder(byte[] data) {
		ByteBuffer2 buffer = new ByteBuffer2(data);
		// The counts come first so the arrays can be sized; the reads below must follow the order
		// the data is stored in.
		this.allocate(buffer.readUnsignedShort(2), buffer.readUnsignedShort(2));
		int flags = buffer.readUnsignedByte(2);
		for (int v = 0; v < this.vertexCount; v++) {
			this.vertexX[v] = buffer.readShort(2);
			this.vertexY[v] = buffer.readShort(2);
			this.vertexZ[v] = buffer.readShort(2);
		}
		for (int v = 0; v < this.vertexCount; v++) {
			this.vertexLabels[v] = buffer.readUnsignedByte(2);
		}
		for (int f = 0; f < this.faceCount; f++) {
			this.faceA[f] = buffer.readUnsignedShort(2);
			this.faceB[f] = buffer.readUnsignedShort(2);
			this.faceC[f] = buffer.readUnsignedShort(2);
		}
		for (int f = 0; f < this.faceCount; f++) {
			// Read unsigned and stored as a short, so values over 32767 become negative; the
			// recolor arguments are compared in the same form.
			this.faceColors[f] = (short) buffer.readUnsignedShort(2);
		}
		if ((flags & 1) != 0) {
			this.faceTextures = new short[this.faceCount];
			for (int f = 0; f < this.faceCount; f++) {
				// 65535 is stored as -1, the same value the parts constructor fills in for no
				// texture.
				this.faceTextures[f] = (short) buffer.readUnsignedShort(2);
			}
		}
		if ((flags & 2) != 0) {
			this.faceAlphas = new byte[this.faceCount];
			for (int f = 0; f < this.faceCount; f++) {
				this.faceAlphas[f] = buffer.readByte(2);
			}
		}
	}

	/**
	 * Joins the first count parts into one model; null parts are skipped.
	 */
	ModelBuilder(ModelBuilder[] parts, int count) {
		int vertices = 0;
		int faces = 0;
		boolean textured = false;
		boolean alpha = false;
		// The first pass only sizes the arrays; only the first count entries are read, and null
		// entries add nothing.
		for (int i = 0; i < count; i++) {
			if (parts[i] != null) {
				vertices += parts[i].vertexCount;
				faces += parts[i].faceCount;
				textured |= parts[i].faceTextures != null;
				alpha |= parts[i].faceAlphas != null;
			}
		}
		this.allocate(vertices, faces);
		if (textured) {
			this.faceTextures = new short[faces];
			// Faces from untextured parts keep -1.
			java.util.Arrays.fill(this.faceTextures, (short) -1);
		}
		if (alpha) {
			// Faces from parts without alphas keep 0.
			this.faceAlphas = new byte[faces];
		}
		// Reused as running offsets for the copy pass.
		vertices = 0;
		faces = 0;
		for (int i = 0; i < count; i++) {
			ModelBuilder part = parts[i];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.vertexX, 0, this.vertexX, vertices, part.vertexCount);
			System.arraycopy(part.vertexY, 0, this.vertexY, vertices, part.vertexCount);
			System.arraycopy(part.vertexZ, 0, this.vertexZ, vertices, part.vertexCount);
			// Labels are copied unchanged, so equal labels in different parts name the same group.
			System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertices, part.vertexCount);
			for (int f = 0; f < part.faceCount; f++) {
				// Indices shift by the vertices of earlier parts: after a 50-vertex part, index 0
				// becomes 50.
				this.faceA[faces + f] = part.faceA[f] + vertices;
				this.faceB[faces + f] = part.faceB[f] + vertices;
				this.faceC[faces + f] = part.faceC[f] + vertices;
				this.faceColors[faces + f] = part.faceColors[f];
				if (part.faceTextures != null) {
					this.faceTextures[faces + f] = part.faceTextures[f];
				}
				if (part.faceAlphas != null) {
					this.faceAlphas[faces + f] = part.faceAlphas[f];
				}
			}
			vertices += part.vertexCount;
			faces += part.faceCount;
		}
	}

	/**
	 * Textures and alphas are left alone, so the caller adds them when needed.
	 */
	void allocate(int vertices, int faces) {
		this.vertexCount = vertices;
		this.vertexX = new int[vertices];
		this.vertexY = new int[vertices];
		this.vertexZ = new int[vertices];
		this.vertexLabels = new int[vertices];
		this.faceCount = faces;
		this.faceA = new int[faces];
		this.faceB = new int[faces];
		this.faceC = new int[faces];
		this.faceColors = new short[faces];
	}

	void recolor(short from, short to) {
		for (int f = 0; f < this.faceCount; f++) {
			// Every face with that colour changes, not just the first.
			if (this.faceColors[f] == from) {
				this.faceColors[f] = to;
			}
		}
	}

	void retexture(short from, short to) {
		// A model without textures is left unchanged.
		if (this.faceTextures != null) {
			for (int f = 0; f < this.faceCount; f++) {
				if (this.faceTextures[f] == from) {
					this.faceTextures[f] = to;
				}
			}
		}
	}

	/**
	 * Applies a definition's recolour pairs, then its retexture pairs; null arrays change nothing.
	 */
	void recolor(short[] from, short[] to, short[] textureFrom, short[] textureTo) {
		if (from != null) {
			for (int i = 0; i < from.length; i++) {
				// to must be at least as long as from, or the loop throws
				// ArrayIndexOutOfBoundsException; the same holds for textureTo.
				this.recolor(from[i], to[i]);
			}
		}
		if (textureFrom != null) {
			for (int i = 0; i < textureFrom.length; i++) {
				this.retexture(textureFrom[i], textureTo[i]);
			}
		}
	}

	/**
	 * Lights the triangles and builds the model. Each triangle's lightness is scaled by
	 * (ambient + contrast * facing / 8) / 128, facing being the cosine between its normal and the
	 * light vector (lightX, lightY, lightZ), or 0 when it faces away.
	 */
	Model toModel(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		Model model = new Model();
		model.vertexCount = this.vertexCount;
		// Vertices are cloned. The texture array is shared, so a retexture on this builder after
		// toModel changes the model too; a recolor does not, since the model gets new colour
		// arrays.
		model.vertexX = this.vertexX.clone();
		model.vertexY = this.vertexY.clone();
		model.vertexZ = this.vertexZ.clone();
		model.vertexLabels = this.vertexLabels;
		model.faceCount = this.faceCount;
		model.faceA = this.faceA;
		model.faceB = this.faceB;
		model.faceC = this.faceC;
		model.faceTextures = this.faceTextures;
		model.faceAlphas = this.faceAlphas;
		model.faceColors = new int[this.faceCount];
		// A zero light vector makes every length 0, so every face is lit by ambient alone.
		double lightLength = Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ);
		for (int f = 0; f < this.faceCount; f++) {
			int a = this.faceA[f];
			int b = this.faceB[f];
			int c = this.faceC[f];
			double ux = this.vertexX[b] - this.vertexX[a];
			double uy = this.vertexY[b] - this.vertexY[a];
			double uz = this.vertexZ[b] - this.vertexZ[a];
			double vx = this.vertexX[c] - this.vertexX[a];
			double vy = this.vertexY[c] - this.vertexY[a];
			double vz = this.vertexZ[c] - this.vertexZ[a];
			// The cross product of edges AB and AC is the normal; its direction follows the
			// winding of a, b and c.
			double nx = uy * vz - uz * vy;
			double ny = uz * vx - ux * vz;
			double nz = ux * vy - uy * vx;
			double length = Math.sqrt(nx * nx + ny * ny + nz * nz) * lightLength;
			// A triangle of zero area gets facing 0 rather than dividing by zero.
			double facing = length == 0.0D ? 0.0D : (nx * lightX + ny * lightY + nz * lightZ) / length;
			// Ambient 64, contrast 768 and facing 0.5 give 64 + 48 = 112.
			int light = ambient + (int) (contrast * Math.max(facing, 0.0D) / 8.0D);
			int hsl = this.faceColors[f] & 0xffff;
			// Lightness is the low 7 bits: 100 with light 112 gives 87. The result is held between
			// 2 and 126.
			int lightness = Math.max(2, Math.min(126, (hsl & 127) * light / 128));
			// Hue and saturation bits are kept; only the lightness is replaced.
			model.faceColors[f] = hsl & ~127 | lightness;
		}
		model.computeBounds();
		return model;
	}
}
