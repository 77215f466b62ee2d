/*
 * Rotation quaternions with a shared pool: reset gives the identity, setAxisAngle builds a
 * rotation and multiply composes two of them.
 */
package unnamed;

/**
 * A rotation quaternion, w the scalar part and x, y, z the vector part. Spare ones wait in pool,
 * taken by CameraMode.acquire and given back by release; count is stored multiplied.
 */
public class Quaternion {
	static Quaternion[] pool = new Quaternion[100];
	static int count;
	float w;
	float x;
	float y;
	float z;

	public Quaternion() {
		this.reset(0);
	}

	/**
	 * Makes this the identity rotation.
	 */
	void reset(int guard) {
		this.w = 1.0F;
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
	}

	/**
	 * Puts this back in the pool unless the pool is full.
	 */
	void release(int guard) {
		// Locks the pool so that concurrent releases never claim the same slot. When the pool is
		// full, the quaternion is simply dropped.
		synchronized (pool) {
			if (count * 1861704181 < pool.length) {
				pool[count * 1861704181] = this;
				count += -1717667;
			}
		}
	}

	/**
	 * The rotation by angle radians about the unit axis (axisX, axisY, axisZ).
	 */
	void setAxisAngle(float axisX, float axisY, float axisZ, float angle, byte guard) {
		// Uses the half angle, so a rotation of pi about (0, 0, 1) gives w = 0 and z = 1. The axis
		// must be unit length for the result to be a unit quaternion.
		float sin = (float) Math.sin(angle * 0.5F);
		this.w = (float) Math.cos(angle * 0.5F);
		this.x = axisX * sin;
		this.y = axisY * sin;
		this.z = axisZ * sin;
	}

	/**
	 * Sets this to the product this times other.
	 */
	void multiply(Quaternion other, byte guard) {
		// New components go to locals first because each one reads all four old values. Writing a
		// field early would corrupt the rest, including when other is this.
		float w = this.w * other.w - this.x * other.x - this.y * other.y - this.z * other.z;
		float x = this.w * other.x + this.x * other.w + this.y * other.z - this.z * other.y;
		float y = this.w * other.y - this.x * other.z + this.y * other.w + this.z * other.x;
		float z = this.w * other.z + this.x * other.y - this.y * other.x + this.z * other.w;
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
