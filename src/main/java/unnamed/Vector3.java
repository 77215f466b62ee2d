/*
 * Holds a float 3D vector and reports its Euclidean length and a comma-separated text form.
 * magnitude, length and magnitudeWithIndex return the same value, as toString, describeA and
 * describeB return the same text. Loading the class also runs FloorOverlayDefinition.reset once.
 */
package unnamed;

public class Vector3 {

	float x;
	float y;
	static final int hashSeed = -306674912;
	float z;
	static CodecHelper sharedBuffer;
	static final String CACHE_FILE_NAME = "main_file_cache.dat2";

	static {
		new Vector3(0.0F, 0.0F, 0.0F);
		new Vector3(1.0F, 1.0F, 1.0F);
		new Vector3(1.0F, 0.0F, 0.0F);
		new Vector3(0.0F, 1.0F, 0.0F);
		new Vector3(0.0F, 0.0F, 1.0F);
		FloorOverlayDefinition.reset(100, 878298994);	}

	/**
	 * Example: (3, 4, 0) gives 5. Squares are summed in float before the double square root, so
	 * components near 2e19 or larger overflow the sum to infinity.
	 */
	final float magnitudeWithIndex(int arg) {
		try	{ return (float) Math.sqrt(x * x + y * y + z * z); } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ny.p(" + ')'); }	}

	static void staticHookS(int arg)	{ /* empty */ }

	@Override
	public String toString() {
		// Example: (1, 0, 0.5) gives "1.0, 0.0, 0.5".
		try	{ return x + ", " + y + ", " + z; } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ny.toString(" + ')'); }	}

	final float magnitude()	{ return (float) Math.sqrt(x * x + y * y + z * z); }

	public String describeA()	{ return x + ", " + y + ", " + z; }

	static void staticHookF(int arg)	{ /* empty */ }

	Vector3(float x, float y, float z)	{
		this.x = x;
		this.y = y;
		this.z = z;	}

	public String describeB()	{ return x + ", " + y + ", " + z; }

	static void staticHookW(int arg)	{ /* empty */ }

	static void staticHookK(int arg)	{ /* empty */ }

	final float length()	{ return (float) Math.sqrt(x * x + y * y + z * z); }

	static void staticHookN(int arg)	{ /* empty */ }

}
