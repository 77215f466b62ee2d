/*
 * Holds the state that players and NPCs share and steps it once per client cycle. updateActor is
 * the per-cycle entry. It resets an actor found outside the scene and moves it by forced movement
 * or along its queued path. It then turns the actor and advances its animations, so turning can
 * swap a turn animation in for the movement animation just chosen. placeAt and queueStep write the
 * path, addHitsplat and addHealthBar the overlays, and the change hooks post named events to the
 * host. Many int fields are stored scaled, so a new write must scale as its neighbours do.
 */
package unnamed;

import eventbus.Events;
import net.runelite.rs.api.RSClient;

/**
 * What players and NPCs share: the position in scene units, the queue of tiles still to walk, the
 * facing, the current and the movement animation, the spot animation, forced movement, colour
 * overrides, overhead text, hitsplats and health bars. The per-cycle stepping of these values is
 * done by the caller that draws the scene; this class keeps the state the update packets write.
 */
public abstract class MovingEntity extends RenderableNode {
	/** Scene position, 128 units per tile (x-1041677133, x1623549859). */
	int x;
	int y;
	/** Width in tiles (x-1129314889). */
	int size = 235857927;
	/** Queued tiles, newest first, and the speed of each step. */
	int[] pathX = new int[10];
	int[] pathY = new int[10];
	/**
	 * Index-aligned with pathX and pathY: index 0 is the newest step and pathLength - 1 the
	 * oldest, which is the one walked towards.
	 */
	EmptyMarker[] pathTraversed = new EmptyMarker[10];
	/** Number of queued steps (x-157413117). */
	int pathLength;
	/** Current facing and the facing it turns towards, 2048 to a turn (x-853907471, x572152345). */
	int orientation;
	int targetOrientation;
	/** A facing to take once the actor stops, or -1 (x-871785757). */
	int faceDirection = 406422837;
	/** How fast the actor turns (x1509004959). */
	int rotation = -409467553 * 32;
	/** Stand, turn, walk, run and crawl animations (the stand one x-595475907). */
	int idleSequence = -254633237;
	int turnLeftSequence = -1;
	int turnRightSequence = -1;
	int walkSequence = -1;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	int runSequence = -1;
	int runBackSequence = -1;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	int crawlSequence = -1;
	int crawlBackSequence = -1;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;
	/** The movement animation chosen for this cycle (x276791825). */
	int movementSequence = 1247826191;
	/** The frame of the movement animation and the cycles spent on it. */
	int movementFrame;
	int movementFrameCycle;
	/** The animation played on top, its frame, frame time, delay, loop count and start step. */
	int sequence = 1908868439;
	int sequenceFrame;
	int sequenceFrameCycle;
	int sequenceDelay;
	int sequenceLoopCount;
	int sequencePathLength;
	/** The spot animation, its frame (-1 while delayed), frame time, height and start cycle. */
	int spotAnimation = 1089037943;
	int spotAnimationFrame;
	int spotAnimationFrameCycle;
	int spotAnimationHeight;
	int spotAnimationStartCycle;
	/** Forced movement: two tile offsets, the cycles to reach them and the facing meanwhile. */
	int exactMoveDeltaX1;
	int exactMoveDeltaY1;
	int exactMoveDeltaX2;
	int exactMoveDeltaY2;
	int exactMoveArrive1Cycle;
	int exactMoveArrive2Cycle;
	int exactMoveDirection;
	/** A colour applied to the model between two cycles. */
	int recolourStartCycle;
	int recolourEndCycle;
	byte recolourHue;
	byte recolourSaturation;
	byte recolourLuminance;
	byte recolourAmount;
	/** Overhead text, its remaining time, colour and effect. */
	String overheadText;
	int overheadTextCycle;
	int overheadTextColor;
	int overheadTextEffect;
	boolean isAutoChatting;
	/** The actor faced and followed: an NPC index, or a player index plus 32768 (x1336513003). */
	int targetIndex = -30478019;
	/** Turn at once instead of over several cycles. */
	boolean instantTurn;
	/** The last cycle the actor was added to the scene (x-1367326901). */
	int lastRenderCycle;
	/** Set while the actor walks, so the scene draws it after its tile. */
	boolean isMoving;
	/** Hitsplats in four slots: type, value, second type and value, and the cycle each ends. */
	int hitSplatCount;
	/**
	 * The five arrays are index-aligned by slot; hitSplatCycles holds the cycle each slot's splat
	 * ends.
	 */
	int[] hitSplatTypes = new int[4];
	int[] hitSplatValues = new int[4];
	int[] hitSplatCycles = new int[4];
	int[] hitSplatTypes2 = new int[4];
	int[] hitSplatValues2 = new int[4];
	/** Health bars, one per definition. */
	IterableNodeDeque healthBars = new IterableNodeDeque();

	MovingEntity() {
	}

	/**
	 * The actor's model with the spot animation that plays on it, at its frame and raised by its
	 * height; the model alone while none plays (or it waits to start).
	 */
	final Model withSpotAnimation(Model model) {
		int spot = this.spotAnimation * 330017977;
		int frame = this.spotAnimationFrame * -1153122297;
		// Nothing is added while no spot animation is set or its frame is negative, as it is while
		// waiting for its start cycle.
		if (model == null || spot == -1 || frame < 0) {
			return model;
		}
		Model effect = ScriptUtils.loadFontDefinition(spot, 1129731688).buildModelAt(frame);
		return effect == null ? model : Model.join(model, effect, this.spotAnimationHeight * 287498913);
	}

	/**
	 * Shows a hitsplat from cycle + delay for its definition's lifetime. A free or expired slot is
	 * taken first; with all four in use the one that ends soonest is replaced.
	 */
	final void addHitsplat(int type, int value, int type2, int value2, int cycle, int delay, int guard) {
		int slot = -1;
		int soonest = Integer.MAX_VALUE;
		// Example at cycle 100 with end cycles {150, 120, 300, 200}: no slot has ended, so slot 1,
		// ending soonest at 120, is replaced. A slot ending at or before 100 would be taken at
		// once.
		for (int i = 0; i < 4; i++) {
			if (this.hitSplatCycles[i] <= cycle) {
				slot = i;
				break;
			}
			if (this.hitSplatCycles[i] < soonest) {
				soonest = this.hitSplatCycles[i];
				slot = i;
			}
		}
		this.hitSplatTypes[slot] = type;
		this.hitSplatValues[slot] = value;
		this.hitSplatTypes2[slot] = type2;
		this.hitSplatValues2[slot] = value2;
		// A negative type lasts 70 cycles, otherwise its definition's lifetime: type -1 at cycle
		// 100 with delay 10 ends at 180.
		this.hitSplatCycles[slot] = cycle + delay + (type < 0 ? 70 : RegionBounds.loadDefinition(type, (byte) 0).lifetime * 1685268435);
		this.hitSplatCount = Math.min(4, this.hitSplatCount + 1);
	}

	/**
	 * Adds an update to the health bar of definition id, creating the bar when the actor has
	 * none. The update starts delay cycles from now and moves from health to health2 over
	 * cycleOffset cycles.
	 */
	final void addHealthBar(int id, int cycle, int cycleOffset, int delay, int health, int health2, byte guard) {
		HealthBarDefinition definition = HealthBarDefinition.get(id);
		HealthBarTracker bar = null;
		HealthBarTracker before = null;
		int count = 0;
		// One pass finds an existing bar for id and, along the way, the first bar whose order is
		// larger, so the bars stay sorted by order.
		for (HealthBarTracker current = (HealthBarTracker) this.healthBars.firstLinkedNode(); current != null; current = (HealthBarTracker) this.healthBars.nextNode()) {
			++count;
			if (current.definition.id == id) {
				bar = current;
				break;
			}
			if (before == null && current.definition.order > definition.order) {
				before = current;
			}
		}
		if (bar == null) {
			// At most four bars: an update for a new definition is dropped when four already
			// exist, while updates to existing bars still go through.
			if (count >= 4) {
				return;
			}
			bar = new HealthBarTracker(definition);
			if (before == null) {
				this.healthBars.addTail(bar);
			} else {
				// Linking before the first bar of larger order keeps the list ascending; with none
				// larger, the bar goes to the tail.
				IterableNodeDeque.linkNodeBefore(bar, before);
			}
		}
		bar.insertUpdate(cycle + delay, health, health2, cycleOffset, -1142585003);
	}

	/** Drops the health bar of definition id. */
	final void removeHealthBar(int id, short guard) {
		for (HealthBarTracker current = (HealthBarTracker) this.healthBars.firstLinkedNode(); current != null; current = (HealthBarTracker) this.healthBars.nextNode()) {
			if (current.definition.id == id) {
				current.unlinkWithHook();
				return;
			}
		}
	}

	/** Stops an animation that does not play while moving. */
	final void interruptSequence() {
		// Only an animation whose definition has priority 1 is stopped, and stopping it posts an
		// animation change.
		if (this.sequence * 1069042073 != -1 && SequenceUtils.getSequenceDefinition(this.sequence * 1069042073, (byte) 4).priority * 1146243941 == 1) {
			this.sequence = 1908868439;
			this.animationChanged(-1);
		}
	}

	/** Drops the queued path and stands the actor on the tile. */
	final void placeAt(int tileX, int tileY) {
		this.interruptSequence();
		// pathX[0] and pathY[0] keep the tile even with an empty path, since updateActor snaps an
		// out-of-scene actor back to it.
		this.pathLength = 0;
		this.sequencePathLength = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		// Half the footprint in scene units centres the actor: size 2 at tile (10, 20) gives x
		// 1408 and y 2688.
		int half = this.size * -1129314889 * 64;
		this.x = (tileX * 128 + half) * -414250373;
		this.y = (tileY * 128 + half) * -320732149;
	}

	/** Queues one step to the tile, at the given speed. */
	final void queueStep(int tileX, int tileY, EmptyMarker speed) {
		this.interruptSequence();
		int length = this.pathLength * -157413117;
		// At most nine steps are counted: with nine queued, the shift moves the oldest into index
		// 9, past the count, so it is dropped.
		if (length < 9) {
			++length;
		}
		for (int i = length; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathTraversed[i] = this.pathTraversed[i - 1];
		}
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.pathTraversed[0] = speed;
		this.pathLength = length * 58581419;
	}

	/**
	 * Moves an actor of the given size on by one client cycle: forced movement or a step along its
	 * path, turning, facing what it interacts with, and the frames of its animations.
	 */
	static final void updateActor(MovingEntity actor, int size, int guard) {
		int cycle = client.cycle * 1165332781;
		int x = actor.x * -1041677133;
		int y = actor.y * 1623549859;
		// Outside 128 to 13183 scene units on either axis, the actor loses its animation, spot
		// animation, forced movement and path, and is put back on its newest tile.
		if (x < 128 || y < 128 || x >= 13184 || y >= 13184) {
			actor.sequence = 1908868439;
			actor.spotAnimation = 1089037943;
			actor.exactMoveArrive1Cycle = 0;
			actor.exactMoveArrive2Cycle = 0;
			actor.x = (actor.pathX[0] * 128 + size * 64) * -414250373;
			actor.y = (actor.pathY[0] * 128 + size * 64) * -320732149;
			actor.pathLength = 0;
		}
		// Forced movement comes first: the first leg runs while its arrival cycle is ahead, and
		// the second runs up to and including its own. Only after both does the path move the
		// actor.
		if (actor.exactMoveArrive1Cycle * 127615547 > cycle) {
			ScaleMode.stepTowardsTarget(actor, (byte) 0);
		} else if (actor.exactMoveArrive2Cycle * -785397471 >= cycle) {
			actor.stepToSecondPoint(size, cycle);
		} else {
			actor.stepAlongPath(size);
		}
		if (actor.overheadTextCycle * 1333604775 > 0) {
			actor.overheadTextCycle -= 1162372631;
		}
		actor.turn();
		actor.advanceAnimations(cycle);
	}

	/** The second leg of a forced movement: from the first point to the second by the end cycle. */
	final void stepToSecondPoint(int size, int cycle) {
		// The position moves only on the arrival cycle, with no animation playing, or while the
		// animation is delayed; otherwise the actor holds still.
		if (this.exactMoveArrive2Cycle * -785397471 == cycle || this.sequence * 1069042073 == -1 || this.sequenceDelay * -162328707 != 0) {
			int total = this.exactMoveArrive2Cycle * -785397471 - this.exactMoveArrive1Cycle * 127615547;
			int done = cycle - this.exactMoveArrive1Cycle * 127615547;
			int fromX = this.exactMoveDeltaX1 * -774122863 * 128 + size * 64;
			int fromY = this.exactMoveDeltaY1 * -1883558077 * 128 + size * 64;
			int toX = this.exactMoveDeltaX2 * 1362945189 * 128 + size * 64;
			int toY = this.exactMoveDeltaY2 * 1326253047 * 128 + size * 64;
			// Linear blend by elapsed cycles: with arrivals at 100 and 120 and the cycle at 110,
			// going from tile 8 to tile 16 at size 1 (x 1088 to 2112) gives 1600. Math.max keeps
			// equal arrival cycles from dividing by zero.
			this.x = (fromX * (total - done) + toX * done) / Math.max(1, total) * -414250373;
			this.y = (fromY * (total - done) + toY * done) / Math.max(1, total) * -320732149;
		}
		this.sequencePathLength = 0;
		this.targetOrientation = this.exactMoveDirection * -1761409573 * -891657687;
	}

	/** Walks towards the oldest queued tile, faster when running or when far behind. */
	final void stepAlongPath(int size) {
		int length = this.pathLength * -157413117;
		// The idle animation is the default, kept when the path is empty or no walk animation
		// exists.
		this.movementSequence = this.idleSequence * -595475907 * -1247826191;
		if (length == 0) {
			this.isMoving = false;
			return;
		}
		int x = this.x * -1041677133;
		int y = this.y * 1623549859;
		int targetX = this.pathX[length - 1] * 128 + size * 64;
		int targetY = this.pathY[length - 1] * 128 + size * 64;
		// More than 256 units, two tiles, off the target on either axis makes the actor jump onto
		// the tile, and that step is dropped.
		if (x < targetX - 256 || x > targetX + 256 || y < targetY - 256 || y > targetY + 256) {
			this.x = targetX * -414250373;
			this.y = targetY * -320732149;
			this.pathLength = (length - 1) * 58581419;
			return;
		}
		if (x != targetX || y != targetY) {
			// atan2 of the offset times 325.949, about 2048 over two pi, turns radians into 2048
			// units per turn; & 2047 wraps negatives into range.
			this.targetOrientation = ((int) (Math.atan2((double) (x - targetX), (double) (y - targetY)) * 325.949D) & 2047) * -891657687;
		}
		EmptyMarker speedKind = this.pathTraversed[length - 1];
		// Units per cycle: 4 walking, 8 running, 2 crawling, plus 2 with more than two steps
		// queued. Running with three queued moves 10, crossing a 128-unit tile in 13 cycles.
		int speed = 4;
		int walkSequence = this.walkSequence;
		if (speedKind == EmptyMarker.FAST) {
			speed = 8;
			walkSequence = this.runSequence;
		} else if (speedKind == EmptyMarker.SLOW) {
			speed = 2;
			walkSequence = this.crawlSequence;
		}
		if (length > 2) {
			speed += 2;
		}
		// A missing run or crawl animation falls back to walking; with no walk animation either,
		// the idle one stays.
		if (walkSequence == -1) {
			walkSequence = this.walkSequence;
		}
		if (walkSequence != -1) {
			this.movementSequence = walkSequence * -1247826191;
		}
		this.isMoving = true;
		// Each axis moves on its own and is clamped to the target, so a diagonal step covers speed
		// units on both axes.
		if (x < targetX) {
			x = Math.min(targetX, x + speed);
		} else if (x > targetX) {
			x = Math.max(targetX, x - speed);
		}
		if (y < targetY) {
			y = Math.min(targetY, y + speed);
		} else if (y > targetY) {
			y = Math.max(targetY, y - speed);
		}
		this.x = x * -414250373;
		this.y = y * -320732149;
		// Reaching the tile pops the oldest step and counts sequencePathLength down with it.
		if (x == targetX && y == targetY) {
			this.pathLength = (length - 1) * 58581419;
			if (this.sequencePathLength != 0) {
				this.sequencePathLength = this.sequencePathLength - 1;
			}
		}
	}

	/** Faces the actor interacted with, or the queued facing once stopped, and turns towards it. */
	final void turn() {
		int target = this.targetIndex * 1336513003;
		// Both -1 and 65535 mean no target; an index past the end of the npc or player array, or
		// an empty entry, also leaves the facing alone.
		if (target != -1 && target != 65535) {
			MovingEntity other = null;
			if (target < 32768) {
				other = target < client.npcs.length ? client.npcs[target] : null;
			} else if (target - 32768 < client.players.length) {
				other = client.players[target - 32768];
			}
			if (other != null) {
				int dx = this.x * -1041677133 - other.x * -1041677133;
				int dy = this.y * 1623549859 - other.y * 1623549859;
				if (dx != 0 || dy != 0) {
					this.targetOrientation = ((int) (Math.atan2((double) dx, (double) dy) * 325.949D) & 2047) * -891657687;
				}
			}
		}
		// A queued facing is used once the path is empty, overriding the target facing for that
		// cycle, and is then cleared.
		if (this.pathLength * -157413117 == 0 && this.faceDirection * -871785757 != -1) {
			this.targetOrientation = this.faceDirection * -871785757 * -891657687;
			this.faceDirection = 406422837;
		}
		int orientation = this.orientation * -853907471;
		int wanted = this.targetOrientation * 572152345 & 2047;
		int difference = wanted - orientation & 2047;
		if (difference == 0) {
			return;
		}
		// 2048 is at least any remaining turn, so instantTurn finishes the turn this cycle.
		int step = this.instantTurn ? 2048 : this.rotation * 1509004959;
		// Over half a turn means turning the other way is shorter: from 100 towards 2000 the
		// difference is 1900, so the orientation drops by at most 148.
		if (difference > 1024) {
			orientation -= Math.min(step, 2048 - difference);
			// A turn animation only replaces the idle one, never a walk, run or crawl animation.
			if (this.movementSequence * 276791825 == this.idleSequence * -595475907 && this.turnLeftSequence != -1) {
				this.movementSequence = this.turnLeftSequence * -1247826191;
			}
		} else {
			orientation += Math.min(step, difference);
			if (this.movementSequence * 276791825 == this.idleSequence * -595475907 && this.turnRightSequence != -1) {
				this.movementSequence = this.turnRightSequence * -1247826191;
			}
		}
		this.orientation = (orientation & 2047) * 1706141969;
	}

	/**
	 * Moves the movement animation, the animation on top and the spot animation on by a cycle; a
	 * frame that begins queues its sound effect at the actor's position.
	 */
	final void advanceAnimations(int cycle) {
		int movement = this.movementSequence * 276791825;
		MatrixPool movementSequence = movement == -1 ? null : SequenceUtils.getSequenceDefinition(movement, (byte) 4);
		if (movementSequence != null && movementSequence.frameLengths != null && movementSequence.frameLengths.length > 0) {
			if (this.movementFrame >= movementSequence.frameLengths.length) {
				this.movementFrame = 0;
			}
			// Each frame lasts its frameLengths entry in cycles. The movement animation loops, and
			// a sound is queued only when a new frame begins.
			if (++this.movementFrameCycle > movementSequence.frameLengths[this.movementFrame]) {
				this.movementFrameCycle = 1;
				if (++this.movementFrame >= movementSequence.frameLengths.length) {
					this.movementFrame = 0;
				}
				WorldMapLabelSize.queueSound(movementSequence, this.movementFrame, this.x * -1041677133, this.y * 1623549859, 0);
			}
		} else {
			this.movementFrame = 0;
			this.movementFrameCycle = 0;
		}
		int sequenceId = this.sequence * 1069042073;
		// The animation on top waits while sequenceDelay is above 1; the delay is counted down
		// below, after this check.
		if (sequenceId != -1 && this.sequenceDelay * -162328707 <= 1) {
			MatrixPool animation = SequenceUtils.getSequenceDefinition(sequenceId, (byte) 4);
			if (animation == null || animation.frameLengths == null || animation.frameLengths.length == 0) {
				this.sequence = 1908868439;
			} else if (++this.sequenceFrameCycle > animation.frameLengths[Math.min(this.sequenceFrame, animation.frameLengths.length - 1)]) {
				this.sequenceFrameCycle = 1;
				if (++this.sequenceFrame >= animation.frameLengths.length) {
					// It plays once: running past the last frame counts a loop, clears the
					// animation and posts the change.
					++this.sequenceLoopCount;
					this.sequence = 1908868439;
					this.animationChanged(-1);
				} else {
					WorldMapLabelSize.queueSound(animation, this.sequenceFrame, this.x * -1041677133, this.y * 1623549859, 0);
				}
			}
		}
		if (this.sequenceDelay * -162328707 > 0) {
			this.sequenceDelay = (this.sequenceDelay * -162328707 - 1) * -1500962347;
		}
		int spot = this.spotAnimation * 330017977;
		// The spot animation starts at spotAnimationStartCycle, and its frame moves from negative
		// to 0 then.
		if (spot != -1 && cycle >= this.spotAnimationStartCycle * -1632557087) {
			if (this.spotAnimationFrame * -1153122297 < 0) {
				this.spotAnimationFrame = 0;
			}
			SpotAnimationDefinition definition = ScriptUtils.loadFontDefinition(spot, 1129731688);
			int sequence = definition.sequence * 123967633;
			MatrixPool animation = sequence == -1 ? null : SequenceUtils.getSequenceDefinition(sequence, (byte) 4);
			if (animation == null || animation.frameLengths == null || animation.frameLengths.length == 0) {
				this.spotAnimation = 1089037943;
			} else {
				int frame = this.spotAnimationFrame * -1153122297;
				if (++this.spotAnimationFrameCycle > animation.frameLengths[Math.min(frame, animation.frameLengths.length - 1)]) {
					this.spotAnimationFrameCycle = 1;
					if (++frame >= animation.frameLengths.length) {
						this.spotAnimation = 1089037943;
						this.spotAnimationChanged(-1);
					}
					this.spotAnimationFrame = frame * -507859529;
				}
			}
		}
	}

	void overheadTextChanged(int guard) {
		post(Events.OVERHEAD_TEXT_CHANGED);
	}

	void interactingChanged(int guard) {
		post(Events.INTERACTING_CHANGED);
	}

	void spotAnimationChanged(int guard) {
		post(Events.GRAPHIC_CHANGED);
	}

	void animationChanged(int guard) {
		post(Events.ANIMATION_CHANGED);
	}

	/** Tells the host that a watched value of this actor changed. */
	final void post(String key) {
		// Posting happens only when the game client is an RSClient; otherwise the change goes
		// unreported.
		if (ReferenceList.gameClient instanceof RSClient) {
			((RSClient) ReferenceList.gameClient).getCallbacks().post(key, this);
		}
	}
}
