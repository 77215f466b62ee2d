package unnamed;

/**
 * A projectile: a spot animation flying from a source to a target between two cycles. It leaves
 * the source at a slope (in 1/256ths of a right angle) from startHeight units along its path,
 * and falls or rises evenly so it reaches the target height on the end cycle. setTarget is called
 * each cycle with where the target stands.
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
	boolean isMoving;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speed;
	double speedZ;
	double accelerationZ;
	/** Facing along the path and the pitch of the path, 2048 to a turn. */
	int yaw;
	int pitch;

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
		this.definition = ScriptUtils.loadFontDefinition(id, 1129731688);
		int sequenceId = this.definition.sequence * 123967633;
		if (sequenceId != -1) {
			this.sequence = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
		}
	}

	/** Aims the projectile at (x, y, height) so that it arrives there on the end cycle. */
	final void setTarget(int targetX, int targetY, int targetZ, int cycle, byte guard) {
		double remaining = (double) (this.endCycle - cycle + 1);
		if (!this.isMoving) {
			double dx = (double) (targetX - this.sourceX);
			double dy = (double) (targetY - this.sourceY);
			double distance = Math.sqrt(dx * dx + dy * dy);
			this.x = (double) this.sourceX + dx * (double) this.startHeight / distance;
			this.y = (double) this.sourceY + dy * (double) this.startHeight / distance;
			this.z = (double) this.sourceZ;
		}
		this.speedX = ((double) targetX - this.x) / remaining;
		this.speedY = ((double) targetY - this.y) / remaining;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.isMoving) {
			this.speedZ = -this.speed * Math.tan((double) this.slope * Math.PI / 512.0D);
		}
		this.accelerationZ = 2.0D * ((double) targetZ - this.z - this.speedZ * remaining) / (remaining * remaining);
	}

	/** Moves the projectile on by a number of cycles and turns it along its path. */
	final void advance(int cycles) {
		this.isMoving = true;
		this.x += this.speedX * (double) cycles;
		this.y += this.speedY * (double) cycles;
		this.z += this.speedZ * (double) cycles + 0.5D * this.accelerationZ * (double) cycles * (double) cycles;
		this.speedZ += this.accelerationZ * (double) cycles;
		this.yaw = (int) (Math.atan2(this.speedX, this.speedY) * 325.949D) + 1024 & 2047;
		this.pitch = (int) (Math.atan2(this.speedZ, this.speed) * 325.949D) & 2047;
		if (this.sequence != null && this.sequence.frameLengths != null) {
			this.frameCycle += cycles;
			while (this.frameCycle > this.sequence.frameLengths[this.frame]) {
				this.frameCycle -= this.sequence.frameLengths[this.frame];
				++this.frame;
				if (this.frame >= this.sequence.frameLengths.length) {
					this.frame = 0;
				}
			}
		}
	}

	@Override
	protected final Model findChild(byte guard) {
		return this.definition.buildModelAt(this.sequence == null ? -1 : this.frame);
	}
}
