/*
 * Screen rectangle holding a left/top origin and a width/height. Its setters scale incoming values
 * and its getters scale them back. Containment tests treat the box as half-open. The clip methods
 * copy this rectangle into out and trim it to fit inside clip, one axis per method, never leaving
 * a negative size. wrapException is the helper that the try blocks in this code use to attach
 * context to a runtime failure before rethrowing it.
 */
package unnamed;

import net.runelite.rs.api.RSBounds;

// Coordinates and sizes are stored multiplied by encoding constants.
public class Rectangle implements RSBounds
{

	public String getDebugName() {
		return null;
	}

	public String getDebugLabel() {
		return null;
	}

	public static int instanceCount;

	public int top;

	public int left;

	public int width;

	public int height;

	/**
	 * Clips the vertical axis only: out takes this rectangle's top and height and is then trimmed
	 * to clip. In decoded units, top 5 height 10 against a clip at top 8 height 4 becomes top 8
	 * height 7, and then the bottom of 15 exceeds 12, so the height drops to 4.
	 */
	void clipInto(Rectangle clip, Rectangle out) {
		out.top = 1 * this.top;
		out.height = this.height * 1;
		if (-1627346609 * this.top < clip.top * -1627346609) {
			out.height -= 795821477 * clip.top - 795821477 * this.top;
			out.top = clip.top * 1;
		}

		if (out.getBottom(-2100069607) > clip.getBottom(344042362)) {
			out.height -= (out.getBottom(-1707542593) - clip.getBottom(-1562595723)) * 1853734091;
		}

		// When the rectangles do not overlap, the trims drive the height below zero. For example,
		// top 0 height 3 against a clip at top 10 height 5 reaches -7 and is clamped to 0.
		if (1537853667 * out.height < 0) {
			out.height = 0;
		}

	}

	public void setOriginScaled(int x, int y) {
		this.left = -1106204711 * x;
		this.top = -1685533265 * y;
	}

	public void setOrigin(int x, int y) {
		this.left = -1106204711 * x;
		this.top = -1685533265 * y;
	}

	public void setOriginRaw(int x, int y) {
		this.left = -1106204711 * x;
		this.top = -1685533265 * y;
	}

	public void setSize(int width, int height) {
		this.width = width * 968544739;
		this.height = height * 1853734091;
	}

	public void setSizeScaled(int width, int height) {
		this.width = width * 968544739;
		this.height = height * 1853734091;
	}

	public void setPositionChecked(int x, int y, int guard) {
		try {
			this.left = x * -1106204711;
			this.top = -1685533265 * y;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.c(" + ')');
		}
	}

	public void setBounds(int width, int height, int guard) {
		try {
			this.width = width * 968544739;
			this.height = height * 1853734091;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.p(" + ')');
		}
	}

	// Cosine-weighted blend between from and to.
	static final int interpolate(int from, int to, int step, int steps, int guard) {
		try {
			// steps must be non-zero, and 1024 * step / steps must index inside cosTable. A zero
			// steps raises ArithmeticException, which is wrapped below.
			int weight = (65536 - GameState.cosTable[1024 * step / steps]) >> 1;
			// weight is a 16-bit fraction: a table entry of 0 gives a weight of 32768, so from 100
			// and to 300 give 50 + 150 = 200.
			return ((65536 - weight) * from >> 16) + (to * weight >> 16);
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.u(" + ')');
		}
	}

	/**
	 * Decoded right edge, left plus width, which is exclusive as contains shows. getRightEdge,
	 * getRightSized and getRightX compute the same value.
	 */
	int getRight() {
		return this.width * 54983627 + 351496297 * this.left;
	}

	int getRightEdge() {
		return this.width * 54983627 + 351496297 * this.left;
	}

	int getRightSized(int guard) {
		try {
			return this.width * 54983627 + 351496297 * this.left;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.s(" + ')');
		}
	}

	int getRightX() {
		return this.width * 54983627 + 351496297 * this.left;
	}

	/**
	 * Clips both axes into out. The guards passed are the ones the two helpers accept without
	 * throwing or returning early.
	 */
	public void clipCopy(Rectangle clip, Rectangle out, byte guard) {
		try {
			this.clipCopyX(clip, out, -929205205);
			this.clipCopyY(clip, out, (byte)25);
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.n(" + ')');
		}
	}

	/**
	 * Maps 0 and 1 to 0 and any other value to -1, so checkFlag(2, 0) returns -1. A guard of 84
	 * throws for any non-zero value.
	 */
	public static int checkFlag(int value, byte guard) {
		try {
			if (value != 0) {
				if (guard == 84) {
					throw new IllegalStateException();
				}

				if (1 != value) {
					return -1;
				}

				if (guard == 84) {
					throw new IllegalStateException();
				}
			}

			return 0;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.c(" + ')');
		}
	}

	/**
	 * Horizontal counterpart of clipCopyY. A guard other than -929205205 throws as soon as either
	 * edge needs trimming.
	 */
	void clipCopyX(Rectangle clip, Rectangle out, int guard) {
		try {
			out.left = this.left * 1;
			out.width = this.width * 1;
			if (this.left * 351496297 < 351496297 * clip.left) {
				if (guard != -929205205) {
					throw new IllegalStateException();
				}

				out.width -= clip.left * -1990373861 - this.left * -1990373861;
				out.left = clip.left * 1;
			}

			if (out.getRightSized(-511168866) > clip.getRightSized(-511168866)) {
				if (guard != -929205205) {
					throw new IllegalStateException();
				}

				out.width -= (out.getRightSized(-511168866) - clip.getRightSized(-511168866)) * 968544739;
			}

			if (54983627 * out.width < 0) {
				out.width = 0;
			}

		} catch (RuntimeException e) {
			throw wrapException(e, "nk.k(" + ')');
		}
	}

	/**
	 * With a guard of 1, a rectangle that starts above clip returns at once, leaving out with an
	 * untrimmed top and height. A guard of 1 also throws before a negative height would be
	 * clamped.
	 */
	void clipCopyY(Rectangle clip, Rectangle out, byte guard) {
		try {
			out.top = this.top * 1;
			out.height = this.height * 1;
			if (-1627346609 * this.top < clip.top * -1627346609) {
				if (guard == 1) {
					return;
				}

				out.height -= clip.top * 795821477 - this.top * 795821477;
				out.top = clip.top * 1;
			}

			if (out.getBottom(-1102543624) > clip.getBottom(-446193744)) {
				out.height -= (out.getBottom(-143847538) - clip.getBottom(-602495559)) * 1853734091;
			}

			if (1537853667 * out.height < 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				out.height = 0;
			}

		} catch (RuntimeException e) {
			throw wrapException(e, "nk.w(" + ')');
		}
	}

	/**
	 * Performs the same horizontal clip as clipCopyX without the guard checks. clipWidth and
	 * clipWidthShifted repeat this body.
	 */
	void clipCopyBasic(Rectangle clip, Rectangle out) {
		out.left = this.left * 1;
		out.width = this.width * 1;
		if (this.left * 351496297 < 351496297 * clip.left) {
			out.width -= clip.left * -1990373861 - this.left * -1990373861;
			out.left = clip.left * 1;
		}

		if (out.getRightSized(-511168866) > clip.getRightSized(-511168866)) {
			out.width -= (out.getRightSized(-511168866) - clip.getRightSized(-511168866)) * 968544739;
		}

		if (54983627 * out.width < 0) {
			out.width = 0;
		}

	}

	/**
	 * Half-open test: in decoded units, a box with left 10 and width 5 holds x from 10 to 14,
	 * while x = 15 lies outside. The same rule applies to y.
	 */
	public boolean contains(int x, int y) {
		return x >= this.left * 351496297 && x < 54983627 * this.width + 351496297 * this.left && y >= -1627346609 * this.top && y < 1537853667 * this.height + this.top * -1627346609;
	}

	public boolean containsScaled(int x, int y) {
		return x >= this.left * 351496297 && x < 54983627 * this.width + 351496297 * this.left && y >= -1627346609 * this.top && y < 1537853667 * this.height + this.top * -1627346609;
	}

	/**
	 * A guard at or above -1290058858 throws as soon as x falls in range, even when y does not.
	 * Points with x out of range return false for any guard.
	 */
	public boolean containsChecked(int x, int y, int guard) {
		try {
			if (x >= this.left * 351496297 && x < 54983627 * this.width + 351496297 * this.left) {
				if (guard >= -1290058858) {
					throw new IllegalStateException();
				}

				if (y >= -1627346609 * this.top) {
					if (guard >= -1290058858) {
						throw new IllegalStateException();
					}

					if (y < 1537853667 * this.height + this.top * -1627346609) {
						if (guard >= -1290058858) {
							throw new IllegalStateException();
						}

						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.f(" + ')');
		}
	}

	/**
	 * Decoded bottom edge, top plus height, which is exclusive like the right edge. getBottomEdge
	 * and computeExtent return the same value.
	 */
	int getBottom(int guard) {
		try {
			return this.height * 1537853667 + -1627346609 * this.top;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.q(" + ')');
		}
	}

	int getBottomEdge() {
		return this.height * 1537853667 + -1627346609 * this.top;
	}

	/**
	 * Routes through the checked setters, so the fields get the same scaling as setOrigin and
	 * setSize.
	 */
	public Rectangle(int x, int y, int width, int height) {
		this.setPositionChecked(x, y, 1233929932);
		this.setBounds(width, height, -964537863);
	}

	public Rectangle(int width, int height) {
		this(0, 0, width, height);
	}

	void clipWidth(Rectangle clip, Rectangle out) {
		out.left = this.left * 1;
		out.width = this.width * 1;
		if (this.left * 351496297 < 351496297 * clip.left) {
			out.width -= clip.left * -1990373861 - this.left * -1990373861;
			out.left = clip.left * 1;
		}

		if (out.getRightSized(-511168866) > clip.getRightSized(-511168866)) {
			out.width -= (out.getRightSized(-511168866) - clip.getRightSized(-511168866)) * 968544739;
		}

		if (54983627 * out.width < 0) {
			out.width = 0;
		}

	}

	void clipWidthShifted(Rectangle clip, Rectangle out) {
		out.left = this.left * 1;
		out.width = this.width * 1;
		if (this.left * 351496297 < 351496297 * clip.left) {
			out.width -= clip.left * -1990373861 - this.left * -1990373861;
			out.left = clip.left * 1;
		}

		if (out.getRightSized(-511168866) > clip.getRightSized(-511168866)) {
			out.width -= (out.getRightSized(-511168866) - clip.getRightSized(-511168866)) * 968544739;
		}

		if (54983627 * out.width < 0) {
			out.width = 0;
		}

	}

	int computeExtent() {
		return height * 1537853667 + -1627346609 * this.top;
	}

	// Wraps a throwable, or appends the context to an already wrapped one.
	public static ClientException wrapException(Throwable cause, String context) {
		try {
			ClientException wrapped;
			// An existing ClientException is reused and its message is extended by a space and the
			// new context. A failure passing through several wrapping methods therefore carries
			// one chain of contexts instead of nested wrappers. Callers throw the returned value.
			if (cause instanceof ClientException) {
				wrapped = (ClientException)cause;
				wrapped.message = wrapped.message + ' ' + context;
			} else {
				wrapped = new ClientException(cause, context);
			}

			return wrapped;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.p(" + ')');
		}
	}

	public void setSizeRaw(int width, int height) {
		this.width = width * 968544739;
		this.height = height * 1853734091;
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw wrapException(e, "nk.toString(" + ')');
		}
	}
}
