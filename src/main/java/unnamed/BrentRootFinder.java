/*
 * Finds a root of a Polynomial between two end points with Brent's method, which mixes secant
 * steps, inverse quadratic interpolation and bisection. solve evaluates the polynomial through
 * Polynomial.evaluate at each new estimate and keeps a, b and c with their values as a bracket,
 * where b is the best estimate so far. Every branch tests the check byte and throws
 * IllegalStateException unless it is 12.
 */
package unnamed;

public class BrentRootFinder {

	public static final int FLAG_MAX = 208;
	public static final int FLAG_MIN = 1;

	/**
	 * Throws unconditionally, so the class is used only through its static members.
	 */
	BrentRootFinder() throws Throwable {
		throw new Error();
	}

	// Brent's method: searches a root of the polynomial between a and b
	static float solve(Polynomial polynomial, float a, float b, float tol, byte check) {
		try {
			float fa, fb;
			float c, d, e;
			fa = Polynomial.evaluate(polynomial.coefficients, polynomial.order * 911585937, a,
					1116570803);
			if (Math.abs(fa) < CurveMath.EPSILON) {
				if (check != 12) {
					throw new IllegalStateException();
				}

				return a;
			}

			fb = Polynomial.evaluate(polynomial.coefficients, polynomial.order * 911585937, b,
					1673829947);
			if (Math.abs(fb) < CurveMath.EPSILON) {
				if (check != 12) {
					throw new IllegalStateException();
				}

				return b;
			}

			c = 0.0F;
			d = 0.0F;
			e = 0.0F;
			float fc = 0.0F;
			int restart = 1;

			boolean again;
			do {
				again = false;
				// A restart sets c to the previous point a with its value, and resets both step
				// lengths d and e to the width b - a.
				if (restart != 0) {
					if (check != 12) {
						throw new IllegalStateException();
					}

					c = a;
					fc = fa;
					d = b - a;
					e = d;
					restart = 0;
				}

				// Swaps so that b holds whichever of b and c has the smaller absolute value; a and
				// c both take the old b.
				if (Math.abs(fc) < Math.abs(fb)) {
					if (check != 12) {
						throw new IllegalStateException();
					}

					a = b;
					b = c;
					c = a;
					fa = fb;
					fb = fc;
					fc = fa;
				}

				// The search stops when half the bracket width xm is within tolerance or fb is
				// exactly zero. Tolerance grows with |b|, so large roots get a relative bound.
				float tolerance =
						CurveMath.TWO_EPSILON * Math.abs(b) + 0.5F * tol;
				float xm = (c - b) * 0.5F;
				boolean unconverged;
				if (Math.abs(xm) > tolerance) {
					if (check != 12) {
						throw new IllegalStateException();
					}

					if (0.0F != fb) {
						unconverged = true;
					} else {
						unconverged = false;
					}
				} else {
					unconverged = false;
				}

				boolean cont = unconverged;
				if (cont) {
					if (check != 12) {
						throw new IllegalStateException();
					}

					// Interpolation is tried only when the step before last was at least tolerance
					// and |fa| > |fb|; otherwise the step is plain bisection, d = xm.
					if (!(Math.abs(e) < tolerance)) {
						if (check != 12) {
							throw new IllegalStateException();
						}

						if (!(Math.abs(fa) <= Math.abs(fb))) {
							float s = fb / fa;
							float pp;
							float q;
							// With only two distinct points (a == c) this is a secant step;
							// otherwise inverse quadratic interpolation through a, b and c gives
							// the step pp / q.
							if (a == c) {
								if (check != 12) {
									throw new IllegalStateException();
								}

								pp = xm * 2.0F * s;
								q = 1.0F - s;
							} else {
								float r = fa / fc;
								float r2 = fb / fc;
								pp = ((r - r2) * (r * (2.0F * xm))
										- (r2 - 1.0F) * (b - a)) * s;
								q = (s - 1.0F) * ((r2 - 1.0F) * (r - 1.0F));
							}

							// Moves the sign into q so that pp is non-negative for the acceptance
							// tests below.
							if (pp > 0.0) {
								if (check != 12) {
									throw new IllegalStateException();
								}

								q = -q;
							} else {
								pp = -pp;
							}

							float eBefore = e;
							e = d;
							// The interpolated step is accepted only if it stays within three
							// quarters of the way from b to c and is under half the step before
							// last (eBefore); otherwise the method bisects.
							if (2.0F * pp < 3.0F * xm * q
									- Math.abs(tolerance * q)) {
								if (check != 12) {
									throw new IllegalStateException();
								}

								if (pp < Math.abs(eBefore * 0.5F * q)) {
									if (check != 12) {
										throw new IllegalStateException();
									}

									d = pp / q;
								} else {
									d = xm;
									e = d;
								}
							} else {
								d = xm;
								e = d;
							}
						} else {
							if (check != 12) {
								throw new IllegalStateException();
							}

							d = xm;
							e = d;
						}
					} else {
						d = xm;
						e = d;
					}

					a = b;
					fa = fb;
					// A step smaller than tolerance is replaced by exactly tolerance toward c, so
					// b moves by at least tolerance.
					if (Math.abs(d) > tolerance) {
						if (check != 12) {
							throw new IllegalStateException();
						}

						b += d;
					} else if (xm > 0.0) {
						if (check != 12) {
							throw new IllegalStateException();
						}

						b += tolerance;
					} else {
						b -= tolerance;
					}

					fb = Polynomial.evaluate(polynomial.coefficients,
							polynomial.order * 911585937, b, 1423939705);
					// If the new fb has the same sign as fc, the root is no longer between b and
					// c, so the next pass restarts with c = a.
					float sign = fc / Math.abs(fc);
					if (fb * sign > 0.0) {
						if (check != 12) {
							throw new IllegalStateException();
						}

						restart = 1;
						again = true;
					} else {
						again = true;
					}
				}
			} while (again);

			if (check != 12) {
				throw new IllegalStateException();
			} else {
				return b;
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "mg.f(" + ')');
		}
	}
}
