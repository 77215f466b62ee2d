/*
 * Each frame, addToScene drives every listed projectile. It drops those on another plane or past
 * their end cycle, re-aims live ones at their actor with setTarget, moves them by the cycles since
 * their last move with advance, and adds them to the scene. setTarget and advance share the
 * position, speed and acceleration fields. isMoving turns true on the first advance, so later
 * aiming keeps the current position and vertical speed. findChild builds the model for the current
 * frame.
 */
package unnamed;

/**
 * A projectile: a spot animation flying from a source to a target between two cycles. It leaves
 * the source at a slope (in 1/256ths of a right angle) from startHeight units along its path,
 * and falls or rises evenly so it reaches the target height on the end cycle; setTarget aims it,
 * again each cycle at an actor it flies at.
 */
public class FrameSetLoader extends RenderableNode {
	final int id;
	final int plane;
	final int sourceX;
	final int sourceY;
	final int sourceZ;
	final int startCycle;
	final int endCycle;
	final int slope;
	final int startHeight;
	/** The actor flown at: an NPC index plus 1, a player index plus 1 negated, or 0 for a tile. */
	final int targetIndex;
	final int endHeight;
	final SpotAnimationDefinition definition;
	MatrixPool sequence;
	int frame;
	int frameCycle;
	/** Whether it has left the source; the cycle it has been moved on to; its facing (2048 a turn). */
	boolean isMoving;
	int movedCycle;
	int yaw;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speed;
	double speedZ;
	double accelerationZ;

	FrameSetLoader(int id, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startHeight, int targetIndex, int endHeight) {
		this.id = id;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startHeight = startHeight;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		// The spot animation definition is loaded once here. Its sequence, when not -1, supplies
		// the frames that advance steps through.
		this.definition = ScriptUtils.loadFontDefinition(id, 1129731688);
		int sequenceId = this.definition.sequence * 123967633;
		if (sequenceId != -1) {
			this.sequence = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
		}
	}

	/** Aims the projectile at (x, y, height) so that it arrives there on the end cycle. */
	final void setTarget(int targetX, int targetY, int targetZ, int cycle, byte guard) {
		// remaining counts the current cycle too, so aiming on the end cycle divides by 1, not 0.
		double remaining = (double) (this.endCycle - cycle + 1);
		if (!this.isMoving) {
			double dx = (double) (targetX - this.sourceX);
			double dy = (double) (targetY - this.sourceY);
			double distance = Math.sqrt(dx * dx + dy * dy);
			// Before it moves, the projectile is placed startHeight units from the source along
			// the line to the target. For example, source (0, 0), target (300, 400) and
			// startHeight 50 put it at (30, 40).
			this.x = (double) this.sourceX + dx * (double) this.startHeight / distance;
			this.y = (double) this.sourceY + dy * (double) this.startHeight / distance;
			this.z = (double) this.sourceZ;
		}
		this.speedX = ((double) targetX - this.x) / remaining;
		this.speedY = ((double) targetY - this.y) / remaining;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.isMoving) {
			// The vertical speed comes from the slope and is set only before the first move. For
			// example, slope 128 gives tan(π/4) = 1, so speedZ equals -speed.
			this.speedZ = -this.speed * Math.tan((double) this.slope * Math.PI / 512.0D);
		}
		// accelerationZ solves z + speedZ·t + a·t²/2 = targetZ for t = remaining, so the height
		// matches targetZ on the end cycle. For example, z 0, speedZ -10, targetZ 0 and remaining
		// 10 give a = 2 × 100 / 100 = 2.
		this.accelerationZ = 2.0D * ((double) targetZ - this.z - this.speedZ * remaining) / (remaining * remaining);
	}

	/** Moves the projectile on by a number of cycles, turns it along its path and plays its frames. */
	final void advance(int cycles) {
		this.isMoving = true;
		this.x += this.speedX * (double) cycles;
		this.y += this.speedY * (double) cycles;
		// The exact constant-acceleration formula gives the same path whether the projectile moves
		// one cycle at a time or several at once.
		this.z += this.speedZ * (double) cycles + 0.5D * this.accelerationZ * (double) cycles * (double) cycles;
		this.speedZ += this.accelerationZ * (double) cycles;
		// 325.949 is about 1024 / π, which turns radians into 2048ths of a turn. Adding 1024 adds
		// half a turn, and the mask wraps the result into 0..2047.
		this.yaw = (int) (Math.atan2(this.speedX, this.speedY) * 325.949D) + 1024 & 2047;
		if (this.sequence != null && this.sequence.frameLengths != null) {
			// Here frameCycle counts cycles spent in the current frame. The loop passes every
			// frame whose length it exceeds and wraps with %. For example, lengths {5, 5},
			// frameCycle 3 and 4 cycles give 7, then frame 1 with 2 left.
			for (this.frameCycle += cycles; this.frameCycle > this.sequence.frameLengths[this.frame]; this.frame = (this.frame + 1) % this.sequence.frameLengths.length) {
				this.frameCycle -= this.sequence.frameLengths[this.frame];
			}
		}
	}

	/**
	 * Each frame, the projectiles (client.frameSetLoaders) on the plane shown that are under way
	 * move on to this cycle, aimed at the actor they fly at if any, and are added to the scene for
	 * the frame; one past its end cycle or on another plane leaves the list. So do the spot
	 * animations on tiles (client.graphicsObjects) once begun: each plays on to this cycle and
	 * leaves the list when its sequence has ended.
	 */
	static void addToScene(int plane) {
		int cycle = client.cycle * 1165332781;
		for (FrameSetLoader projectile = (FrameSetLoader) client.frameSetLoaders.firstLinkedNode(); projectile != null; projectile = (FrameSetLoader) client.frameSetLoaders.nextNode()) {
			// The plane and end-cycle checks come before the start check, so a projectile on the
			// shown plane that has not yet started stays listed.
			if (projectile.plane != plane || cycle > projectile.endCycle) {
				projectile.unlink();
				continue;
			}

			if (cycle < projectile.startCycle) {
				continue;
			}

			int target = projectile.targetIndex;
			// A negated index equal to the local index plus 1 resolves to RuneClient.localPlayer
			// rather than the players array. When no actor is found, the last aim stays in place.
			MovingEntity actor = target > 0 ? client.npcs[target - 1]
					: target < 0 && -target - 1 == client.localIndex * -605970647 ? RuneClient.localPlayer : target < 0 ? client.players[-target - 1] : null;
			if (actor != null) {
				int x = actor.x * -1041677133;
				int y = actor.y * 1623549859;
				// The target height is the interpolated ground height under the actor, minus
				// endHeight.
				projectile.setTarget(x, y, ChatChannel.interpolateHeight(x, y, plane, -1761622181) - projectile.endHeight, cycle, (byte) 5);
			}

			// movedCycle starts at 0, so the first move counts from the start cycle. For example,
			// start cycle 100 and cycle 103 advance it by 3.
			projectile.advance(cycle - Math.max(projectile.movedCycle, projectile.startCycle));
			projectile.movedCycle = cycle;
			// The projectile is added anew every frame, at its position truncated to whole units.
			client.scene.addEntity(plane, (int) projectile.x, (int) projectile.y, (int) projectile.z, 60, projectile, projectile.yaw, 0L, false);
		}

		for (GraphicsObject object = (GraphicsObject) client.graphicsObjects.firstLinkedNode(); object != null; object = (GraphicsObject) client.graphicsObjects.nextNode()) {
			// Each graphics object's frame moves on before the checks. Those on the shown plane
			// that have not reached their start cycle stay listed but are not added.
			object.advanceFrame();
			if (object.plane != plane || object.isFinished) {
				object.unlink();
			} else if (cycle >= object.startCycle) {
				client.scene.addEntity(plane, object.x, object.y, object.height, 60, object, 0, 0L, false);
			}
		}
	}

	@Override
	protected final Model findChild(byte guard) {
		return this.definition.buildModelAt(this.sequence == null ? -1 : this.frame);
	}
}
