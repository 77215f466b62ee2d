/*
 * Holds a name, four float coordinates, width, height and flags, tied to an EnumOwner that is
 * fixed at construction.
 */
package unnamed;

public class ViewConfig {
	final EnumOwner owner;
	public String name;
	public float[] coords;
	public int width;
	public int height;
	public int flags;

	ViewConfig(EnumOwner owner) {
		coords = new float[4];
		width = 358463581;
		height = 1095612437;
		flags = 0;
		this.owner = owner;
	}

	static final int TYPE_A = 1;

	static final int TYPE_B = 3;
	static final int TYPE_C = 9;
	static final int TYPE_D = 0;

	static final int TYPE_E = 43;

}
