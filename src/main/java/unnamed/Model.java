/*
 * A Model is made by ModelBuilder.toModel, or by join, which merges two models. copy gives a model
 * its own vertex arrays before animate moves them, keeping the face data shared. Every method that
 * moves vertices ends with computeBounds, because picking and the height read the offset, extent
 * and modelHeight fields. Both render methods turn each vertex, pass it through project into
 * per-call screen and depth arrays, and hand those arrays to LineDrawer.drawModel. The camera
 * render also builds a screen box around the drawn vertices for picking.
 */
package unnamed;

import net.runelite.rs.api.RSModel;

/**
 * A lit model: vertices (y grows downwards, so heights are negative), triangles with their lit
 * packed HSL colours, and the bounds the picking tests read (offset is the centre of the box,
 * extent its half size on each axis). Projection and picking happen here; filling the triangles
 * is the renderer's, in LineDrawer.
 */
public class Model extends RenderableNode implements RSModel {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	/**
	 * One group label per vertex; animate selects vertices by it, and copies share the array.
	 */
	int[] vertexLabels;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	/**
	 * Lit packed HSL colour of each triangle.
	 */
	int[] faceColors;
	short[] faceTextures;
	byte[] faceAlphas;
	int offsetX;
	int offsetY;
	int offsetZ;
	int extentX;
	int extentY;
	int extentZ;

	/**
	 * A copy whose vertices can be moved without touching this model. With shareAlpha false the
	 * alphas are copied too, for frames that change them.
	 */
	Model copy(boolean shareAlpha) {
		Model copy = new Model();
		copy.vertexCount = this.vertexCount;
		// Only the vertex arrays are cloned, because animate, rotate90 and scale write them.
		// Labels, faces, colours and textures stay shared, so a change to one of those arrays
		// shows in every copy.
		copy.vertexX = this.vertexX.clone();
		copy.vertexY = this.vertexY.clone();
		copy.vertexZ = this.vertexZ.clone();
		copy.vertexLabels = this.vertexLabels;
		copy.faceCount = this.faceCount;
		copy.faceA = this.faceA;
		copy.faceB = this.faceB;
		copy.faceC = this.faceC;
		copy.faceColors = this.faceColors;
		copy.faceTextures = this.faceTextures;
		// Alphas are cloned only when sharing is refused and the model has alphas.
		copy.faceAlphas = shareAlpha || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.offsetZ = this.offsetZ;
		copy.extentX = this.extentX;
		copy.extentY = this.extentY;
		copy.extentZ = this.extentZ;
		copy.modelHeight = this.modelHeight;
		return copy;
	}

	void computeBounds() {
		int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
		for (int v = 0; v < this.vertexCount; v++) {
			// The v == 0 tests seed each min and max from the first vertex; a model with no
			// vertices keeps all bounds at 0.
			if (v == 0 || this.vertexX[v] < minX) minX = this.vertexX[v];
			if (v == 0 || this.vertexX[v] > maxX) maxX = this.vertexX[v];
			if (v == 0 || this.vertexY[v] < minY) minY = this.vertexY[v];
			if (v == 0 || this.vertexY[v] > maxY) maxY = this.vertexY[v];
			if (v == 0 || this.vertexZ[v] < minZ) minZ = this.vertexZ[v];
			if (v == 0 || this.vertexZ[v] > maxZ) maxZ = this.vertexZ[v];
		}
		this.offsetX = (minX + maxX) / 2;
		this.offsetY = (minY + maxY) / 2;
		this.offsetZ = (minZ + maxZ) / 2;
		// Half size rounded up. For x from -3 to 4 the offset is 0 and the extent 4.
		this.extentX = (maxX - minX + 1) / 2;
		this.extentY = (maxY - minY + 1) / 2;
		this.extentZ = (maxZ - minZ + 1) / 2;
		// Height above the origin is -minY, because y grows downwards; a minY of -200 gives 200.
		this.modelHeight = -minY * 1062715499;
	}

	/**
	 * The two models as one, the second moved up by rise (a spot animation over an actor).
	 */
	static Model join(Model first, Model second, int rise) {
		Model model = new Model();
		int vertices = first.vertexCount;
		int faces = first.faceCount;
		model.vertexCount = vertices + second.vertexCount;
		model.faceCount = faces + second.faceCount;
		// copyOf pads to the combined length, so the first model's data sits at the start and the
		// second's is written after it.
		model.vertexX = java.util.Arrays.copyOf(first.vertexX, model.vertexCount);
		model.vertexY = java.util.Arrays.copyOf(first.vertexY, model.vertexCount);
		model.vertexZ = java.util.Arrays.copyOf(first.vertexZ, model.vertexCount);
		model.faceA = java.util.Arrays.copyOf(first.faceA, model.faceCount);
		model.faceB = java.util.Arrays.copyOf(first.faceB, model.faceCount);
		model.faceC = java.util.Arrays.copyOf(first.faceC, model.faceCount);
		model.faceColors = java.util.Arrays.copyOf(first.faceColors, model.faceCount);
		for (int v = 0; v < second.vertexCount; v++) {
			model.vertexX[vertices + v] = second.vertexX[v];
			// Subtracting raises the vertex, since y grows downwards: y -10 with rise 40 becomes
			// -50.
			model.vertexY[vertices + v] = second.vertexY[v] - rise;
			model.vertexZ[vertices + v] = second.vertexZ[v];
		}
		for (int f = 0; f < second.faceCount; f++) {
			// Indices shift by the first model's vertex count: with 100 vertices in the first
			// model, the second's vertex 0 becomes 100.
			model.faceA[faces + f] = second.faceA[f] + vertices;
			model.faceB[faces + f] = second.faceB[f] + vertices;
			model.faceC[faces + f] = second.faceC[f] + vertices;
			model.faceColors[faces + f] = second.faceColors[f];
		}
		// Built only if either side has alphas; faces from a side without them get alpha 0.
		if (first.faceAlphas != null || second.faceAlphas != null) {
			model.faceAlphas = new byte[model.faceCount];
			if (first.faceAlphas != null) System.arraycopy(first.faceAlphas, 0, model.faceAlphas, 0, faces);
			if (second.faceAlphas != null) System.arraycopy(second.faceAlphas, 0, model.faceAlphas, faces, second.faceCount);
		}
		if (first.faceTextures != null || second.faceTextures != null) {
			model.faceTextures = new short[model.faceCount];
			// Faces from a side without textures keep -1, the same value ModelBuilder uses for no
			// texture.
			java.util.Arrays.fill(model.faceTextures, (short) -1);
			if (first.faceTextures != null) System.arraycopy(first.faceTextures, 0, model.faceTextures, 0, faces);
			if (second.faceTextures != null) System.arraycopy(second.faceTextures, 0, model.faceTextures, faces, second.faceCount);
		}
		if (first.vertexLabels != null || second.vertexLabels != null) {
			model.vertexLabels = new int[model.vertexCount];
			// Vertices from a side without labels get label 0.
			if (first.vertexLabels != null) System.arraycopy(first.vertexLabels, 0, model.vertexLabels, 0, vertices);
			if (second.vertexLabels != null) System.arraycopy(second.vertexLabels, 0, model.vertexLabels, vertices, second.vertexCount);
		}
		// Offsets and extents were not carried over, so they are worked out from the joined
		// vertices.
		model.computeBounds();
		return model;
	}

	/**
	 * Turns the model a quarter turn about the vertical axis.
	 */
	void rotate90() {
		for (int v = 0; v < this.vertexCount; v++) {
			int x = this.vertexX[v];
			// (x, z) becomes (z, -x), so vertex (10, 0, 0) ends at (0, 0, -10); y is unchanged.
			this.vertexX[v] = this.vertexZ[v];
			this.vertexZ[v] = -x;
		}
		this.computeBounds();
	}

	/**
	 * Scales each axis by its factor over 128.
	 */
	void scale(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; v++) {
			// 128 keeps the size and 256 doubles it; integer division truncates toward zero.
			this.vertexX[v] = this.vertexX[v] * x / 128;
			this.vertexY[v] = this.vertexY[v] * y / 128;
			this.vertexZ[v] = this.vertexZ[v] * z / 128;
		}
		this.computeBounds();
	}

	/**
	 * Applies the frame's transforms in order to the vertex groups of its skeleton's slots.
	 */
	void animate(FrameEntry frame) {
		// The origin carries across transforms: a type 0 entry sets it, and later type 2 and 3
		// entries turn and scale about it. Before any type 0 entry it is (0, 0, 0).
		int originX = 0, originY = 0, originZ = 0;
		for (int i = 0; i < frame.count; i++) {
			int slot = frame.slots[i];
			int[] groups = frame.skeleton.labels[slot];
			int dx = frame.xs[i], dy = frame.ys[i], dz = frame.zs[i];
			int type = frame.skeleton.types[slot];
			if (type == 0) {
				int count = 0;
				originX = originY = originZ = 0;
				for (int v = 0; v < this.vertexCount; v++) {
					// Requires vertexLabels on this model.
					if (contains(groups, this.vertexLabels[v])) {
						originX += this.vertexX[v];
						originY += this.vertexY[v];
						originZ += this.vertexZ[v];
						count++;
					}
				}
				// With no matching vertex the origin is just (dx, dy, dz).
				if (count > 0) {
					originX /= count;
					originY /= count;
					originZ /= count;
				}
				originX += dx;
				originY += dy;
				originZ += dz;
				continue;
			}
			for (int v = 0; v < this.vertexCount; v++) {
				if (!contains(groups, this.vertexLabels[v])) {
					continue;
				}
				if (type == 1) {
					// Type 1 moves the group by (dx, dy, dz).
					this.vertexX[v] += dx;
					this.vertexY[v] += dy;
					this.vertexZ[v] += dz;
				} else if (type == 2) {
					// dx, dy and dz are angles over 256 of a turn, applied about z, then x, then y.
					int x = this.vertexX[v] - originX, y = this.vertexY[v] - originY, z = this.vertexZ[v] - originZ;
					// Each 0 to 255 angle times 8 indexes the 2048-step tables, so 64 becomes 512,
					// a quarter turn. The >> 16 drops the tables' 16 fraction bits.
					int roll = (dz & 255) * 8, pitch = (dx & 255) * 8, yaw = (dy & 255) * 8;
					int t = y * GameState.sinTable[roll] + x * GameState.cosTable[roll] >> 16;
					y = y * GameState.cosTable[roll] - x * GameState.sinTable[roll] >> 16;
					x = t;
					t = y * GameState.cosTable[pitch] - z * GameState.sinTable[pitch] >> 16;
					z = y * GameState.sinTable[pitch] + z * GameState.cosTable[pitch] >> 16;
					y = t;
					t = z * GameState.sinTable[yaw] + x * GameState.cosTable[yaw] >> 16;
					z = z * GameState.cosTable[yaw] - x * GameState.sinTable[yaw] >> 16;
					this.vertexX[v] = t + originX;
					this.vertexY[v] = y + originY;
					this.vertexZ[v] = z + originZ;
				} else if (type == 3) {
					// Type 3 scales about the origin by d / 128 on each axis, so 128 leaves the
					// group unchanged.
					this.vertexX[v] = (this.vertexX[v] - originX) * dx / 128 + originX;
					this.vertexY[v] = (this.vertexY[v] - originY) * dy / 128 + originY;
					this.vertexZ[v] = (this.vertexZ[v] - originZ) * dz / 128 + originZ;
				}
			}
		}
		this.computeBounds();
	}

	/**
	 * Poses the model at a time of a keyframe animation: the skeleton's bones take their
	 * transforms for that time, and each vertex moves with the bone its label names (those of
	 * labels past the bones stay).
	 */
	void animate(KeyframeAnimation animation, int frame) {
		NodeBuffer bones = animation.skeleton.bones;
		// Bone transforms for this time must be computed before the vertex loop reads them.
		bones.encodeAll(animation, frame, 0);
		for (int v = 0; v < this.vertexCount; v++) {
			ModelGroup bone = bones.getOrNull(this.vertexLabels[v]);
			if (bone == null) {
				continue;
			}
			float[] m = bone.getOutputTransform(0, (byte) 0).values;
			float x = this.vertexX[v];
			float y = this.vertexY[v];
			float z = this.vertexZ[v];
			// m is read as a column-major 4 by 4 matrix whose m[12] to m[14] hold the translation;
			// results are rounded back to integers.
			this.vertexX[v] = Math.round(x * m[0] + y * m[4] + z * m[8] + m[12]);
			this.vertexY[v] = Math.round(x * m[1] + y * m[5] + z * m[9] + m[13]);
			this.vertexZ[v] = Math.round(x * m[2] + y * m[6] + z * m[10] + m[14]);
		}
		this.computeBounds();
	}

	static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected Model findChild(byte guard) {
		// A Model is its own drawable, so findChild returns it.
		return this;
	}

	/**
	 * Draws the model turned by orientation plus yaw about the vertical axis, roll about its depth
	 * axis and pitch about its horizontal one, placed at (x, y, z) from the eye.
	 */
	void render(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		int[] screenX = new int[this.vertexCount];
		int[] screenY = new int[this.vertexCount];
		int[] depth = new int[this.vertexCount];
		// The two angles are summed and wrapped to 0 to 2047 table steps, e.g. 1800 + 400 gives
		// 152.
		int turn = orientation + yaw & 2047;
		for (int v = 0; v < this.vertexCount; v++) {
			int vx = this.vertexX[v], vy = this.vertexY[v], vz = this.vertexZ[v];
			int t = vz * GameState.sinTable[turn] + vx * GameState.cosTable[turn] >> 16;
			vz = vz * GameState.cosTable[turn] - vx * GameState.sinTable[turn] >> 16;
			vx = t;
			// Roll turns x and y about the depth axis.
			t = vy * GameState.cosTable[roll & 2047] - vx * GameState.sinTable[roll & 2047] >> 16;
			vx = vy * GameState.sinTable[roll & 2047] + vx * GameState.cosTable[roll & 2047] >> 16;
			vy = t;
			// Pitch turns y and z about the horizontal axis.
			t = vy * GameState.cosTable[pitch & 2047] - vz * GameState.sinTable[pitch & 2047] >> 16;
			vz = vy * GameState.sinTable[pitch & 2047] + vz * GameState.cosTable[pitch & 2047] >> 16;
			vy = t;
			// The position is added after turning, so the model turns about its own origin.
			this.project(v, vx + x, vy + y, vz + z, screenX, screenY, depth);
		}
		LineDrawer.drawModel(this, screenX, screenY, depth);
	}

	/**
	 * Draws the model turned by orientation, placed at (x, y, z) from the camera, whose pitch and
	 * yaw come as sines and cosines. When the pick is on and the mouse lies over the drawn model,
	 * tag is added to the picked entries.
	 */
	@Override
	void render(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		int[] screenX = new int[this.vertexCount];
		int[] screenY = new int[this.vertexCount];
		int[] depth = new int[this.vertexCount];
		// The box starts inverted, so the first visible vertex sets it. If no vertex is in front
		// of the near plane it stays inverted and no mouse position falls inside.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int v = 0; v < this.vertexCount; v++) {
			int vx = this.vertexX[v], vz = this.vertexZ[v];
			// Orientation 0 needs no turn, so the table lookups are skipped.
			if (orientation != 0) {
				int t = vz * GameState.sinTable[orientation & 2047] + vx * GameState.cosTable[orientation & 2047] >> 16;
				vz = vz * GameState.cosTable[orientation & 2047] - vx * GameState.sinTable[orientation & 2047] >> 16;
				vx = t;
			}
			vx += x;
			vz += z;
			int vy = this.vertexY[v] + y;
			// The camera's yaw is applied first, then its pitch.
			int rotX = vz * yawSin + vx * yawCos >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			int rotY = vy * pitchCos - vz * pitchSin >> 16;
			vz = vy * pitchSin + vz * pitchCos >> 16;
			this.project(v, rotX, rotY, vz, screenX, screenY, depth);
			// Only projected vertices have screen positions, so only they widen the box.
			if (depth[v] >= 50) {
				minX = Math.min(minX, screenX[v]);
				maxX = Math.max(maxX, screenX[v]);
				minY = Math.min(minY, screenY[v]);
				maxY = Math.max(maxY, screenY[v]);
			}
		}
		// Tag 0 is never picked, and a full entries array takes no more entries.
		if (tag != 0L && ViewportPicker.active && ViewportPicker.count * -151668581 < ViewportPicker.packedEntries.length) {
			int mouseX = ViewportPicker.mouseX * -973123173;
			int mouseY = ViewportPicker.mouseY * -1369976021;
			// The test uses the box around the projected vertices, not the triangles, so a mouse
			// in a gap of the model still picks it.
			if (mouseX >= minX && mouseX <= maxX && mouseY >= minY && mouseY <= maxY) {
				ViewportPicker.packedEntries[ViewportPicker.count * -151668581] = tag;
				ViewportPicker.count += 943156627;
			}
		}
		LineDrawer.drawModel(this, screenX, screenY, depth);
	}

	/**
	 * Perspective divide of a point in eye space to the viewport; depth below 50 is behind the
	 * near plane and leaves the point unprojected.
	 */
	void project(int v, int x, int y, int z, int[] screenX, int[] screenY, int[] depth) {
		// Depth is stored for every vertex so the renderer can tell which ones were projected.
		depth[v] = z;
		if (z >= 50) {
			// With zoom 512, a point 100 to the right at depth 500 lands 102 pixels right of the
			// middle.
			screenX[v] = GameState.viewportMidX + x * GameState.viewportZoom / z;
			screenY[v] = GameState.viewportMidY + y * GameState.viewportZoom / z;
		}
	}
}
