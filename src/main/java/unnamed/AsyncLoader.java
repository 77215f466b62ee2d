/*
 * Runs one SettingsTask on a private single-thread executor and exposes its Future to callers. The
 * constructor stores the buffer and mapper, then submits the task at once, so pending is set
 * before any other instance method can run. The isDone-style methods poll that Future without
 * blocking. The result getters block on it and return null if the task failed or the wait was
 * interrupted. The shutdown methods stop the executor and null the field, and any later submit
 * then dereferences null. The same class also holds static helpers for camera easing, login state,
 * build kinds and the handler archive.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncLoader {

	/**
	 * Created in the constructor and cleared by every shutdown method; each submit method reads
	 * it, so none may run after a shutdown.
	 */
	ExecutorService executor;

	final ByteBuffer2 state;

	final BufferMapper listener;

	public static final int DEFAULT_MODE = 69;

	/**
	 * Future of the most recent submit; each submit replaces it, so the getters and done checks
	 * only see the latest task.
	 */
	Future pending;

	static final int BUFFER_LIMIT = 48;

	static final int RETRY_COUNT = 11;

	public boolean isDone(byte flag) {
		try {
			// Returns true once the task has completed normally, thrown or been cancelled, and
			// never waits.
			return this.pending.isDone();
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.c(" + ')');
		}
	}

	public void shutdownExecutorWith(int token) {
		try {
			// shutdown lets the already submitted task finish but accepts no new ones; the field
			// is nulled afterwards.
			this.executor.shutdown();
			this.executor = null;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.p(" + ')');
		}
	}

	public boolean isReady() {return this.pending.isDone()	;}

	public ByteBuffer2 getResultOrNull() {
		try
		{
			// Blocks until the task ends; an interrupted wait, a cancellation or an exception
			// inside the task all come back as null, so callers cannot tell a failure from a task
			// that returned null.
			return (ByteBuffer2) this.pending.get();
		} catch (Exception exception) {
			return null;
		}
	}

	public ByteBuffer2 awaitResult(byte flag) {
		try
		{
			try
			{
				return (ByteBuffer2) this.pending.get();
			} catch (Exception exception) {
				return null;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.f(" + ')');
		}
	}

	public boolean hasFinished() {
		return this.pending.isDone();
	}

	public void stopExecutor() {
				this.executor.shutdown();

				this.executor = null;

	}

	void submitTask(byte flag) {
		try {
			// Each call builds a fresh SettingsTask over the same state and listener and hands it
			// this loader, so a repeat call runs the work again on the same inputs.
			this.pending = this.executor.submit(new SettingsTask(this, this.state, this.listener));
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.n(" + ')');
		}
	}

	public static GameBuildType[] getKindValues(int token) {
		try
		{
			// A new array is built on each call, so callers may change it without affecting later
			// calls.
			return new GameBuildType[]{GameBuildType.BUILDLIVE_BUILD, GameBuildType.LIVE_BUILD, GameBuildType.RC_BUILD, GameBuildType.WIP_BUILD};
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.c(" + ')');
		}
	}

	public void shutdownAndClear() {
				this.executor.shutdown();

				this.executor = null;

	}

	public void shutdownQuietly() {
			this.executor.shutdown();

			this.executor = null;

	}

	public ByteBuffer2 getResult() {
		try
		{
			return (ByteBuffer2) this.pending.get();
		} catch (Exception exception) {
			return null;
		}
	}

	public void shutdownNow() {
				this.executor.shutdown();

				this.executor = null;

	}

	void startTask() {
				this.pending = this.executor.submit(new SettingsTask(this, this.state, this.listener));
	}

	void restartTask() {
				this.pending = this.executor.submit(new SettingsTask(this, this.state, this.listener));
	}

	void resubmitTask() {
				this.pending = this.executor.submit(new SettingsTask(this, this.state, this.listener));
	}

	// Clamps the pitch to [128, 383] and eases the camera pitch and yaw towards the targets
	static final void updateCameraAngles(int pitch, int yaw, int token) {
		try {
			// Example: a requested pitch of 50 becomes 128 and 400 becomes 383. Every guard
			// testing token against 2010490537 throws IllegalStateException or returns early when
			// the token is at most that value, so the easing runs only for larger tokens.
			if (pitch < 128) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				pitch = 128;
			}
			if (pitch > 383) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				pitch = 383;
			}
			// Pitch eases upwards: the step is a tick term plus the remaining gap scaled by the
			// shared timestamp and divided by 1000, so larger gaps move faster; if the step
			// overshoots, the pitch is snapped to the target and the change callback fires again.
			if (306044493 * EnumEntry.sequence < pitch) {
				if(token <= 2010490537) {return;}
				EnumEntry.sequence += 454986373 * (TickCounter.currentTick * 1615048077 + (pitch - EnumEntry.sequence * 306044493) * (WidgetLayout.sharedTimestamp * 887878939) / 1000);
				client.onCameraPitchChanged(-1);
				if (306044493 * EnumEntry.sequence > pitch) {
					EnumEntry.sequence = pitch * 454986373;
					client.onCameraPitchChanged(-1);
				}
			}
			// Mirror of the upward case for a pitch above the target, snapping back to the target
			// if the step passes below it.
			if (306044493 * EnumEntry.sequence > pitch) {
				if(token <= 2010490537) {return;}
				EnumEntry.sequence -= 454986373 * (TickCounter.currentTick * 1615048077 + (EnumEntry.sequence * 306044493 - pitch) * (887878939 * WidgetLayout.sharedTimestamp) / 1000);
				client.onCameraPitchChanged(-1);
				if (306044493 * EnumEntry.sequence < pitch) {
					if(token <= 2010490537) {
						throw new IllegalStateException();
					}
					EnumEntry.sequence = pitch * 454986373;
					client.onCameraPitchChanged(-1);
				}
			}
			// Yaw lives on a 2048-unit circle; folding the difference into -1024..1024 picks the
			// shorter way round. Example: target 100 from 2000 gives -1900, folded to 148, so the
			// camera turns forward through the wrap point.
			int yawDelta = yaw - 2124416093 * Yaw.angle;
			if (yawDelta > 1024) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				yawDelta -= 2048;
			}
			if (yawDelta < -1024) {
				if(token <= 2010490537) {
					return;
				}
				yawDelta += 2048;
			}
			if (yawDelta > 0) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				Yaw.angle += -1017253899 * (TickCounter.currentTick * 1615048077 + yawDelta * (887878939 * WidgetLayout.sharedTimestamp) / 1000);
				// Masking with 2047 keeps the stored angle on the circle after the step.
				Yaw.angle = (2124416093 * Yaw.angle & 2047) * -1017253899;
			}
			if (yawDelta < 0) {
				Yaw.angle -= -1017253899 * (TickCounter.currentTick * 1615048077 + 887878939 * WidgetLayout.sharedTimestamp * -yawDelta / 1000);
				Yaw.angle = (Yaw.angle * 2124416093 & 2047) * -1017253899;
			}
			// Recomputing the gap after the step detects overshoot: a sign opposite to the
			// original yawDelta means the target was passed, and the angle is then set to exactly
			// the target.
			int remainingDelta = yaw - 2124416093 * Yaw.angle;
			if (remainingDelta > 1024) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				remainingDelta -= 2048;
			}
			if (remainingDelta < -1024) {
				remainingDelta+=2048;
			}
			if (remainingDelta < 0) {
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
				if (yawDelta > 0) {
					Yaw.angle = yaw * -1017253899;
					return;
				}
				if(token <= 2010490537) {
					throw new IllegalStateException();
				}
			}

			if (remainingDelta <= 0) {
				return;
			}
			if(token <= 2010490537) {
				throw new IllegalStateException();
			}
			if (yawDelta >= 0) {
				return;
			}
			if(token <= 2010490537) {
				return;
			}
			Yaw.angle = yaw * -1017253899;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.ga(" + ')');
		}

	}

	static void reloadState(int token) {
		try {
			// Switches the login state first, then sets the response from the three EmptyValues
			// fields.
			TextValueEntry.setLoginState(24, 1681502502);
			LoginScreen.setResponse(EmptyValues.first, EmptyValues.second, EmptyValues.third, -1365164181);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.l(" + ')');
		}
	}
	public AsyncLoader(final ByteBuffer2 state, final BufferMapper listener) {
		// A single-thread executor runs submitted tasks one at a time in submission order.
		this.executor = Executors.newSingleThreadExecutor();
		this.state = state;
		this.listener = listener;
		// Submission comes last so the task is built with the state and listener already assigned.
		this.submitTask((byte) -109);
	}

	public static void setHandler(Archive archive, byte flag) {
		try {
			// Replaces the single static Handler.archive rather than storing the archive per
			// instance.
			Handler.archive = archive;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "q.c(" + ')');
		}
	}

	static Sprite borderSprite;
}
