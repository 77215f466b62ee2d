/*
 * Keeps the three rotation angles and a translation. Each angle setter stores its angle and
 * rebuilds all nine rotation entries from the three, so angles may be set in any order.
 * setTranslation writes only m12 to m14 and leaves the rotation alone. A new instance is the
 * identity with no translation.
 */
package unnamed;

/**
 * An affine transform in Matrix4's layout: the rotation in m0..m10 (row r, column c at m[4r+c])
 * and the translation in m12..m14. The rotation is Ry * Rx * Rz of the three angles set, the
 * composition whose angles Matrix4.eulerChecked reads back.
 */
public class ModelLoader {
	float m0 = 1.0F;
	float m1;
	float m2;
	float m4;
	float m5 = 1.0F;
	float m6;
	float m8;
	float m9;
	float m10 = 1.0F;
	float m12;
	float m13;
	float m14;
	float angleX;
	float angleY;
	float angleZ;

	void setRotationX(float angle, int guard) {
		this.angleX = angle;
		this.updateRotation();
	}

	void setRotationY(float angle, byte guard) {
		this.angleY = angle;
		this.updateRotation();
	}

	void setRotationZ(float angle, int guard) {
		this.angleZ = angle;
		this.updateRotation();
	}

	void setTranslation(int x, int y, int z, int guard) {
		this.m12 = x;
		this.m13 = y;
		this.m14 = z;
	}

	/**
	 * Angles are in radians, as Math.sin and Math.cos take them; with all three at zero every
	 * entry returns to the identity.
	 */
	void updateRotation() {
		float sinX = (float) Math.sin(this.angleX);
		float cosX = (float) Math.cos(this.angleX);
		float sinY = (float) Math.sin(this.angleY);
		float cosY = (float) Math.cos(this.angleY);
		float sinZ = (float) Math.sin(this.angleZ);
		float cosZ = (float) Math.cos(this.angleZ);
		this.m0 = cosY * cosZ + sinY * sinX * sinZ;
		this.m1 = sinY * sinX * cosZ - cosY * sinZ;
		this.m2 = sinY * cosX;
		this.m4 = cosX * sinZ;
		this.m5 = cosX * cosZ;
		this.m6 = -sinX;
		this.m8 = cosY * sinX * sinZ - sinY * cosZ;
		this.m9 = sinY * sinZ + cosY * sinX * cosZ;
		this.m10 = cosY * cosX;
	}
}
