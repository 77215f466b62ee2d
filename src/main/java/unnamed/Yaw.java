/*
 * Static holder for the camera yaw that client.drawViewport reads each frame.
 */
package unnamed;

/**
 * Holds the camera yaw (x2124416093), 0 to 2047 around the circle.
 */
class Yaw {

	static int angle;

	Yaw() {
	}
}
