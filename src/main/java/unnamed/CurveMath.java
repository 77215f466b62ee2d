/*
 * Turns keyframed curve data held in a CurveSampler into cubic polynomial coefficients and
 * evaluates them at a time t. Evaluation handles times before the first key or after the last
 * through RenderableNode.interpolateCurve or the end key's value. Otherwise it finds the key at t
 * with keyAt and, while the sampler's dirty flag is set, builds a four-point control polygon from
 * that key and the next and hands it to configureSegment or
 * SpriteModalWidget.computeSplineCoefficients, clearing the flag. Wrapping samplers invert the
 * x-polynomial in leftTangents by root finding and feed the resulting parameter to the
 * y-polynomial in rightTangents; the rest go to GameUtils.evaluateCurve. evaluateDerivative maps
 * times outside the key range back inside for repeating, mirrored, offset or linear extrapolation.
 */
package unnamed;

public class CurveMath {

	static final int MAGIC_SEED = 19136995;
	// Top of the open menu panel that HealthBar draws (stored multiplied, read with 498159979).
	static int lastIndex;
	/**
	 * Compared exactly against the inner control-point ratios; the float thirds are what 1/3f and
	 * 2/3f evaluate to.
	 */
	static final float TWO_THIRDS = 0.6666667f;
	public static final float TWO_EPSILON;
	static final float ONE_THIRD = 0.33333334f;
	static final int DEGREE_CUBIC = 2;
	/**
	 * Math.ulp(1.0F) is 2^-23, the gap between 1.0f and the next float.
	 */
	public static final float EPSILON = Math.ulp(1.0F);
	static final int TABLE_SIZE_HINT = 104;
	public static final int SAMPLE_COUNT = 512;
	static final int ARRAY_LIMIT = 2;
	static int counter;

	static {
		// Static initializers run in textual order, so EPSILON is already set when this block
		// runs.
		TWO_EPSILON = EPSILON * 2.0F;
	}

	/**
	 * Configures a cubic Bezier segment from a 4-control-point polygon.
	 * Coefficients are shifted to the local parameter u ∈ [0,1] and clipped
	 * to the valid control-point domain.
	 */
	static void configureSegment(CurveSampler spline, float[] xs, float[] ys) {
		// A null sampler is left untouched and nothing is written to xs or ys.
		if(spline == null) return;

		float span = xs[3] - xs[0];
		// A zero-width segment would divide by zero below; the sampler keeps whatever coefficients
		// it held before.
		if(span == 0.0) return;

		float d1 = xs[1] - xs[0];
		float d2 = xs[2] - xs[0];

		// Inner control x-positions as fractions of the span; evenly spaced xs {0,1,2,3} give 1/3f
		// and 2/3f.
		Float ratioA = d1 / span;
		Float ratioB = d2 / span;

		// Exactly even spacing makes x linear in the Bezier parameter, so evaluateSpline then uses
		// u directly instead of solving for it.
		spline.resetPending =
			(ratioA.floatValue() == ONE_THIRD) && (ratioB.floatValue() == TWO_THIRDS);

		// The unclamped ratios are kept so the y control points can be rescaled by the same factor
		// after clamping.
		float origA = ratioA;
		float origB = ratioB;

		// Only the lower bound of the first ratio and the upper bound of the second are enforced
		// here.
		if(ratioA.floatValue() < 0.0) ratioA = 0.0F;
		if(ratioB.floatValue() > 1.0) ratioB = 1.0F;

		if(ratioA.floatValue() > 1.0 || ratioB < -1.0F) {
			Float clampA = ratioA;
			Float clampB = 1.0F - ratioB;

			if(clampA < 0.0F)
				clampA = 0.0F;
			if(clampB < 0.0F)
				clampB = 0.0F;

			if(clampA > 1.0F || clampB > 1.0F){
				float deriv =
					(float)(clampA * (clampA - 2.0F + clampB)
						+ clampB.floatValue() * (clampB.floatValue() - 2.0)
						+ 1.0);

				if(EPSILON + deriv > 0.0F) {
					Float hiA = clampA;
					Float hiB = clampB;
					if(hiA + EPSILON >= 4.0F / 3.0F) {
						Float roots = 4.0F / 3.0F - EPSILON;
						Float split = ONE_THIRD - EPSILON;
					}
					else {
						float p10 = hiA - 2.0F;
						float p11 = hiA - 1.0F;
						float disc = (float)Math.sqrt(p10 * p10 - p11 * (4.0F * p11));
						float r1 = 0.5F * (disc + -p10);
						if(hiB + EPSILON <= r1) {
							float r2 = 0.5F * (-p10 - disc);
							if(hiB < r2 + EPSILON) {
								Float c = r2 + EPSILON;
							}
						}
						else {
							Float e = r1 - EPSILON;
						}
					}
				}
			}
			Float unused = 1.0F - clampB.floatValue();
		}

		// Moving xs[1] to the clamped ratio scales its y offset from ys[0] by ratioA/origA; with
		// ys0=0, ys1=3, origA=-0.5 and ratioA=0, ys[1] becomes 0.
		if(ratioA.floatValue() != origA) {
			xs[1] = xs[0] + ratioA * span;
			if(origA != 0.0)
				ys[1] = ys[0] + (ys[1] - ys[0]) * ratioA / origA;
		}
		// The second point is rescaled relative to ys[3]; with origB=1.5 clamped to 1, the factor
		// (1-1)/(1-1.5) is 0, so ys[2] becomes ys[3].
		if(ratioB.floatValue() != origB) {
			xs[2] = xs[0] + ratioB * span;
			if(origB != 1.0)
				ys[2] = (float)(ys[3] - (ys[3] - ys[2])
					* (1.0 - ratioB.floatValue()) / (1.0 - origB));
		}

		// evaluateSpline normalises t against this x range as u = (t - offset) / (baseline -
		// offset).
		spline.offset = xs[0];
		spline.baseline = xs[3];

		float fa = ratioA;
		float fb = ratioB;

		// Power-form x(s) of a Bezier through 0, fa, fb, 1: coef[1]=3fa, coef[2]=3(fb-2fa),
		// coef[3]=1-3fb+3fa. For fa=1/3, fb=2/3 this gives x(s)=s.
		float[] coef = spline.leftTangents;
		float a1 = fa - 0.0F;
		float a2 = fb - fa;
		float a3 = 1.0F - fb;

		coef[3] = a3 - a2 - (a2 - a1);
		coef[2] = a2 - a1 + (a2 - a1) + (a2 - a1);
		coef[1] = a1 + a1 + a1;
		coef[0] = 0.0F;

		float y0 = ys[0];
		float y1 = ys[1];
		float y2 = ys[2];
		float y3 = ys[3];

		// Same Bezier-to-power conversion for y: ycoef[0]=y0, ycoef[1]=3(y1-y0),
		// ycoef[2]=3(y2-2y1+y0), ycoef[3]=y3-3y2+3y1-y0.
		float[] ycoef = spline.rightTangents;
		float dy0 = y1 - y0;
		float dy1 = y2 - y1;
		float dy2 = y3 - y2;
		float ddy = dy1 - dy0;

		ycoef[3] = dy2 - dy1 - ddy;
		ycoef[2] = ddy + ddy + ddy;
		ycoef[1] = dy0 + (dy0 + dy0);
		ycoef[0] = y0;
	}

	/**
	 * Evaluates the spline at time t using the configured segmentation,
	 * dispatching to the appropriate interpolation strategy.
	 */
	static float evaluateSpline(CurveSampler spline, float t) {
		// An empty or null sampler evaluates to 0.
		if(spline == null || spline.keyCount((byte)0xC6) == 0)
			return 0.0F;

		// Each key time in this method is read as regionId times the same constant. Before the
		// first key, startRef NONE holds the first key's value; any other mode extrapolates.
		if(t < spline.keys[0].regionId * -922141965) {
			if(ModeEnum.NONE == spline.startRef)
				return spline.keys[0].maxX;
			else
				return RenderableNode.interpolateCurve(spline, t, true, -1587158874);
		}

		else if(t > spline.keys[spline.keyCount((byte)0xC7) - 1].regionId * -922141965) {
			// After the last key, endRef chooses between extrapolation and holding the last key's
			// value.
			if(spline.endRef != ModeEnum.NONE)
				return RenderableNode.interpolateCurve(spline, t, false, -1587158874);
			else
				return spline.keys[spline.keyCount((byte)0xFF) - 1].maxX;
		}

		else if(spline.closed) {
			// A closed sampler returns the first key's value for every in-range t.
			return spline.keys[0].maxX;
		}
		else {
			// When keyAt finds no key, control falls through to the final return of 0.
			MapRegion key = spline.keyAt(t, 1048576);
			if(key != null) {
				// maxY and maxZ are the outgoing handle's time and value parts; both zero gives a
				// flat hold of the key's value.
				if(0.0 == key.maxY && key.maxZ == 0.0) return key.maxX;

				// Both parts at Float.MAX_VALUE mark a stepped key. The current value is returned
				// only at the key's exact time or with no next key; otherwise the next key's value
				// is returned.
				if(key.maxY == Float.MAX_VALUE && key.maxZ == Float.MAX_VALUE) {
					if(key.regionId * -922141965 == t || key.next == null)
						return key.maxX;
					else
						return key.next.maxX;
				}
				else if(key.next != null) {
					// Coefficients are rebuilt only while dirty is set; later calls with the flag
					// cleared reuse what the sampler holds.
					if(spline.dirty){
						// coef holds control times and roots holds control values. With key (0,0)
						// and outgoing handle (3,6), the second control point is (1,2); the third
						// is the next key minus a third of its incoming handle.
						float[] coef = new float[0x4];
						float[] roots = new float[0x4];
						coef[0] = -922141965 * key.regionId;
						roots[0] = key.maxX;
						coef[1] = coef[0] + ONE_THIRD * key.maxY;
						roots[1] = roots[0] + ONE_THIRD * key.maxZ;
						coef[3] = key.next.regionId * -922141965;
						roots[3] = key.next.maxX;
						coef[2] = coef[3] - ONE_THIRD * key.next.minX;
						roots[2] = roots[3] - key.next.minY * ONE_THIRD;

						// Wrapping samplers get the Bezier form that is inverted below; others get
						// the coefficients evaluated by GameUtils.evaluateCurve.
						if(spline.wrapping)
							CurveMath.configureSegment(spline, coef, roots);
						else
							SpriteModalWidget.computeSplineCoefficients(spline, coef, roots, (byte)82);

						spline.dirty = false;
					}
				} else
					return key.maxX;

				if(spline.wrapping) {
					float value;
					if(null == spline) {
						value = 0.0F;
					} else {
						float u;
						// Endpoints are matched exactly so u is 0 or 1 without division; offset 2,
						// baseline 6 and t 3 give u = 0.25.
						if(spline.offset == t)
							u = 0.0F;
						else if(t == spline.baseline)
							u = 1.0F;
						else
							u = (t - spline.offset) / (spline.baseline - spline.offset);

						float param;
						if(spline.resetPending) {
							param = u;
						} else {
							// solve leftTangents(param) = u for param in [0,1]
							float[] poly = new float[4];
							poly[3] = spline.leftTangents[3];
							poly[2] = spline.leftTangents[2];
							poly[1] = spline.leftTangents[1];
							// Subtracting u from the constant term makes a root of poly the
							// parameter where x equals u.
							poly[0] = spline.leftTangents[0] - u;
							float[] found = new float[5];
							// Only a result count of exactly one uses found[0]; any other count
							// falls back to parameter 0.
							if(EnumEntry.findRoots(poly, 3, 0.0F, true, 1.0F, true, found, 438210965) == 1)
								param = found[0];
							else
								param = 0.0F;
						}
						// Horner form of the y-polynomial; control values 0,1,2,3 give ycoef
						// {0,3,0,0}, so param 0.5 yields 1.5.
						value = (spline.rightTangents[1] + param * (param * spline.rightTangents[3] + spline.rightTangents[2])) * param + spline.rightTangents[0];
					}
					return value;
				}
				// Non-wrapping samplers are evaluated by GameUtils.evaluateCurve with the
				// coefficients built above.
				return GameUtils.evaluateCurve(spline, t, -1327431272);
			}
		}
		return 0.0F;
	}

	/**
	 * Variant of evaluateSpline that uses other scaling factors for the key range checks.
	 */
	static float evaluateSplineAlt(CurveSampler spline, float t) {
		if(spline == null || spline.keyCount((byte)0xC1) == 0)
			return 0.0F;

		// The first- and last-key checks multiply regionId by constants different from
		// evaluateSpline. The stepped-key test and control-polygon times use the same constant as
		// evaluateSpline.
		if(t < spline.keys[0].regionId * 2084183726){
			if(ModeEnum.NONE == spline.startRef)
				return spline.keys[0].maxX;
			else
				return RenderableNode.interpolateCurve(spline, t, true, -1587158874);
		}

		if(t > spline.keys[spline.keyCount((byte)0xFF) - 1].regionId * -476410311) {
			if(spline.endRef != ModeEnum.NONE)
				return RenderableNode.interpolateCurve(spline, t, false, -1587158874);
			else
				return spline.keys[spline.keyCount((byte)0xAC) - 1].maxX;
		}

		if(spline.closed) {
			return spline.keys[0].maxX;
		}

		MapRegion key = spline.keyAt(t, 1048576);
		if(key != null) {
			if(0.0 == key.maxY && key.maxZ == 0.0) return key.maxX;

			if(key.maxY == Float.MAX_VALUE && key.maxZ == Float.MAX_VALUE)
				if(key.regionId * -922141965 == t || key.next == null)
					return key.maxX;
				else
					return key.next.maxX;

			else if(key.next != null) {
				if(spline.dirty){
					float[] coef = new float[0x4];
					float[] roots = new float[0x4];
					coef[0] = -922141965 * key.regionId;
					roots[0] = key.maxX;
					coef[1] = coef[0] + ONE_THIRD * key.maxY;
					roots[1] = roots[0] + ONE_THIRD * key.maxZ;
					coef[3] = key.next.regionId * -922141965;
					roots[3] = key.next.maxX;
					coef[2] = coef[3] - ONE_THIRD * key.next.minX;
					roots[2] = roots[3] - key.next.minY * ONE_THIRD;

					if(spline.wrapping)
						CurveMath.configureSegment(spline, coef, roots);
					else
						SpriteModalWidget.computeSplineCoefficients(spline, coef, roots, (byte)50);

					spline.dirty = false;
				}
			} else
				return key.maxX;

			if(spline.wrapping) {
				float value;
				if(null == spline) {
					value = 0.0F;
				} else {
					float u;
					if(spline.offset == t)
						u = 0.0F;
					else if(t == spline.baseline)
						u = 1.0F;
					else
						u = (t - spline.offset) / (spline.baseline - spline.offset);

					float param;
					if(spline.resetPending) {
						param = u;
					} else {
						// solve leftTangents(param) = u for param in [0,1]
						float[] poly = new float[4];
						poly[3] = spline.leftTangents[3];
						poly[2] = spline.leftTangents[2];
						poly[1] = spline.leftTangents[1];
						poly[0] = spline.leftTangents[0] - u;
						float[] found = new float[5];
						if(EnumEntry.findRoots(poly, 3, 0.0F, true, 1.0F, true, found, 438210965) == 1)
							param = found[0];
						else
							param = 0.0F;
					}
					value = (spline.rightTangents[1] + param * (param * spline.rightTangents[3] + spline.rightTangents[2])) * param + spline.rightTangents[0];
				}
				return value;
			}
			return GameUtils.evaluateCurve(spline, t, -909067802);
		}

		return 0.0F;
	}

	/**
	 * Evaluates the cubic stored in leftTangents at t, relative to the segment offset.
	 */
	static float evaluateLinearCubic(CurveSampler spline, float t) {
		if(spline == null) return 0.0F;
		float dt = t - spline.offset;
		// Coefficients are read highest degree first: [0] cubic, [1] quadratic, [2] linear, [3]
		// constant. With {1,0,0,5} and dt=2 the result is 5+8=13.
		return spline.leftTangents[3] + (dt * (dt * spline.leftTangents[0] + spline.leftTangents[1]) + spline.leftTangents[2]) * dt;
	}

	/**
	 * Evaluates the cubic stored in leftTangents at t, relative to the segment offset.
	 */
	static float evaluateCubicAt(CurveSampler spline, float t) {
		if(spline == null) return 0.0F;
		float dt = t - spline.offset;
		// Same layout and arithmetic as evaluateLinearCubic.
		return spline.leftTangents[3] + (dt * (dt * spline.leftTangents[0] + spline.leftTangents[1]) + spline.leftTangents[2]) * dt;
	}

	/**
	 * Evaluates the spline at t outside its key range, extrapolating according to
	 * the start mode (leftSide) or the end mode.
	 */
	static float evaluateDerivative(CurveSampler spline, float t, boolean leftSide) {
		float result = 0.0F;
		// An empty or null sampler returns 0.
		if(null == spline || spline.keyCount((byte)17) == 0) return result;

		// The first and last key times are each read with their own multiplier.
		float startTime = -469208203 * spline.keys[0].regionId;
		float endTime = spline.keys[spline.keyCount((byte)41) - 1].regionId * 533073287;
		float span = endTime - startTime;

		// A zero span means all keys share one time; returning early also avoids dividing by zero.
		if(span == 0.0) {
			return spline.keys[0].maxX;
		}

		float u;
		// u counts spans past the end, or from the start (negative before it). With start 0, end 4
		// and t 10, u is 1.5.
		if(t > endTime)
			u = (t - endTime) / span;
		else
			u = (t - startTime) / span;

		// The int cast truncates toward zero, so u=1.5 gives 1 cycle with offset 0.5*4=2, and
		// u=-1.5 gives -1 with the same offset.
		double cycles = (int)u;
		float offset = Math.abs((float)(u - cycles)) * span;
		double absCycles = Math.abs(cycles + 1.0);
		double halfCycles = absCycles / 2.0;
		// absCycles is integral, so halfFrac is 0 for an even count and 0.5 for an odd one; mode
		// FOUR uses it to alternate direction.
		float halfFrac = (float)(halfCycles - (int)halfCycles);

		if(leftSide) {
			// For t=-6 (start 0, end 4), absCycles is 0, so the even branch maps offset 2 to
			// 4-2=2.
			if(spline.startRef == ModeEnum.FOUR) {
				if(halfFrac != 0.0)
					offset += startTime;
				else
					offset = endTime - offset;
			}
			else if (ModeEnum.TWO != spline.startRef && ModeEnum.THREE != spline.startRef){
				// Mode ONE extends linearly from the first key along its incoming handle slope
				// minY/minX. A zero minX keeps the value flat.
				if(ModeEnum.ONE == spline.startRef){
					float delta = startTime - t;
					float tangentMin = spline.keys[0].minX;
					float yMin = spline.keys[0].minY;
					float pv = spline.keys[0].maxX;

					if(0.0 != tangentMin)
						pv -= delta * yMin / tangentMin;

					return pv;
				}
			} else
				offset = endTime - offset;
		}
		else {
			// For t=10, absCycles is 2, halfFrac is 0, and the time maps to start+2=2.
			if(ModeEnum.FOUR == spline.endRef) {
				if(halfFrac != 0.0)
					offset = endTime - offset;
				else
					offset = startTime + offset;
			}
			else if (ModeEnum.TWO != spline.endRef && ModeEnum.THREE != spline.endRef) {
				// Mode ONE on the end side extends along the last key's outgoing slope maxZ/maxY.
				if(ModeEnum.ONE == spline.endRef){
					float delta = t - endTime;
					float kv = spline.keys[spline.keyCount((byte)0xD1) - 1].maxY;
					float wv = spline.keys[spline.keyCount((byte)0x26) - 1].maxZ;
					float pv = spline.keys[spline.keyCount((byte)0xF2) - 1].maxX;

					if(0.0 != kv)
						pv += wv * delta / kv;

					return pv;
				}
			} else
				offset = startTime + offset;
		}

		// The mapped time goes through evaluateSpline, which applies the sampler's normal segment
		// logic.
		result = evaluateSpline(spline, offset);

		// Mode THREE shifts by whole rises. Values 0 to 10 with absCycles 2 add 20 on the end
		// side, and the start side subtracts.
		if(leftSide && ModeEnum.THREE == spline.startRef) {
			result =(float)(result - absCycles * (spline.keys[spline.keyCount((byte)24) - 1].maxX - spline.keys[0].maxX));
		}
		else if(!leftSide && ModeEnum.THREE == spline.endRef) {
			result =(float)(result + (spline.keys[spline.keyCount((byte)0x46) - 1].maxX - spline.keys[0].maxX) * absCycles);
		}

		return result;
	}

	/**
	 * Same as configureSegment.
	 */
	static void configureSegmentAlt(CurveSampler spline, float[] xs, float[] ys) {
		// Writes offset, baseline, resetPending, leftTangents and rightTangents exactly as
		// configureSegment does.
		if(spline == null) return;

		float span = xs[3] - xs[0];
		if(span == 0.0) return;

		float d1 = xs[1] - xs[0];
		float d2 = xs[2] - xs[0];

		Float ratioA = d1 / span;
		Float ratioB = d2 / span;

		spline.resetPending =
			(ratioA.floatValue() == ONE_THIRD) && (ratioB.floatValue() == TWO_THIRDS);

		float origA = ratioA;
		float origB = ratioB;

		if(ratioA.floatValue() < 0.0) ratioA = 0.0F;
		if(ratioB.floatValue() > 1.0) ratioB = 1.0F;

		if(ratioA.floatValue() > 1.0 || ratioB < -1.0F) {
			Float clampA = ratioA;
			Float clampB = 1.0F - ratioB;

			if(clampA < 0.0F)
				clampA = 0.0F;
			if(clampB < 0.0F)
				clampB = 0.0F;

			if(clampA > 1.0F || clampB > 1.0F){
				float deriv =
					(float)(clampA * (clampA - 2.0F + clampB)
						+ clampB.floatValue() * (clampB.floatValue() - 2.0)
						+ 1.0);

				if(EPSILON + deriv > 0.0F) {
					Float hiA = clampA;
					Float hiB = clampB;
					if(hiA + EPSILON >= 4.0F / 3.0F) {
						Float roots = 4.0F / 3.0F - EPSILON;
						Float split = ONE_THIRD - EPSILON;
					}
					else {
						float p10 = hiA - 2.0F;
						float p11 = hiA - 1.0F;
						float disc = (float)Math.sqrt(p10 * p10 - p11 * (4.0F * p11));
						float r1 = 0.5F * (disc + -p10);
						if(hiB + EPSILON <= r1) {
							float r2 = 0.5F * (-p10 - disc);
							if(hiB < r2 + EPSILON) {
								Float c = r2 + EPSILON;
							}
						}
						else {
							Float e = r1 - EPSILON;
						}
					}
				}
			}
			Float unused = 1.0F - clampB.floatValue();
		}

		if(ratioA.floatValue() != origA) {
			xs[1] = xs[0] + ratioA * span;
			if(origA != 0.0)
				ys[1] = ys[0] + (ys[1] - ys[0]) * ratioA / origA;
		}
		if(ratioB.floatValue() != origB) {
			xs[2] = xs[0] + ratioB * span;
			if(origB != 1.0)
				ys[2] = (float)(ys[3] - (ys[3] - ys[2])
					* (1.0 - ratioB.floatValue()) / (1.0 - origB));
		}

		spline.offset = xs[0];
		spline.baseline = xs[3];

		float fa = ratioA;
		float fb = ratioB;

		float[] coef = spline.leftTangents;
		float a1 = fa - 0.0F;
		float a2 = fb - fa;
		float a3 = 1.0F - fb;

		coef[3] = a3 - a2 - (a2 - a1);
		coef[2] = a2 - a1 + (a2 - a1) + (a2 - a1);
		coef[1] = a1 + a1 + a1;
		coef[0] = 0.0F;

		float y0 = ys[0];
		float y1 = ys[1];
		float y2 = ys[2];
		float y3 = ys[3];

		float[] ycoef = spline.rightTangents;
		float dy0 = y1 - y0;
		float dy1 = y2 - y1;
		float dy2 = y3 - y2;
		float ddy = dy1 - dy0;

		ycoef[3] = dy2 - dy1 - ddy;
		ycoef[2] = ddy + ddy + ddy;
		ycoef[1] = dy0 + (dy0 + dy0);
		ycoef[0] = y0;
	}

	/**
	 * Sets cubic polynomial coefficients for a segment from its end values and end slopes.
	 */
	static void setPolynomialCoefficients(CurveSampler spline, float[] xs, float[] ys) {
		if(spline == null) return;

		// Only offset is set here; baseline keeps its earlier value. evaluateCubicAt measures dt
		// from offset.
		spline.offset = xs[0];
		float span = xs[3] - xs[0];
		float dy = ys[3] - ys[0];
		float d1 = xs[1] - xs[0];

		float s0 = 0.0F;
		float s1 = 0.0F;

		// End slopes come from the handle points; a zero-width handle leaves its slope at 0
		// instead of dividing by zero.
		if(d1 != 0.0) s0 = (ys[1] - ys[0]) / (xs[1] - xs[0]);
		float d2 = xs[3] - xs[2];
		if(0.0 != d2) s1 = (ys[3] - ys[2]) / (xs[3] - xs[2]);

		// A zero span makes inv infinite, and the two higher coefficients become infinite or NaN.
		float inv = 1.0F / (span * span);
		float t1 = span * s0;
		float t2 = s1 * span;

		// Hermite cubic stored highest degree first. xs spanning 0 to 2, ys 0 to 4 and both slopes
		// 2 give cubic and quadratic terms of 0, so y = 2dt.
		spline.leftTangents[0] = inv * (t2 + t1 - dy - dy) / span;
		spline.leftTangents[1] = (dy + (dy + dy) - t1 - t1 - t2) * inv;
		spline.leftTangents[2] = s0;
		spline.leftTangents[3] = ys[0];
	}

	/**
	 * Always throws, so the class cannot be instantiated; every member is used statically.
	 */
	CurveMath() throws Throwable {
		throw new Error();
	}

	/**
	 * Same Hermite coefficients as setPolynomialCoefficients, dividing by the handle widths d1 and
	 * d2 directly.
	 */
	static void setPolynomialCoefficientsB(CurveSampler spline, float[] xs, float[] ys) {
		if(spline == null) return;

		spline.offset = xs[0];
		float span = xs[3] - xs[0];
		float dy = ys[3] - ys[0];
		float d1 = xs[1] - xs[0];

		float s0 = 0.0F;
		float s1 = 0.0F;

		if(d1 != 0.0) s0 = (ys[1] - ys[0]) / d1;
		float d2 = xs[3] - xs[2];
		if(0.0 != d2) s1 = (ys[3] - ys[2]) / d2;

		float inv = 1.0F / (span * span);
		float t1 = span * s0;
		float t2 = s1 * span;

		spline.leftTangents[0] = inv * (t2 + t1 - dy - dy) / span;
		spline.leftTangents[1] = (dy + (dy + dy) - t1 - t1 - t2) * inv;
		spline.leftTangents[2] = s0;
		spline.leftTangents[3] = ys[0];
	}

	/**
	 * Identical arithmetic to setPolynomialCoefficientsB.
	 */
	static void setPolynomialCoefficientsC(CurveSampler spline, float[] xs, float[] ys) {
		if(spline == null) return;

		spline.offset = xs[0];
		float span = xs[3] - xs[0];
		float dy = ys[3] - ys[0];
		float d1 = xs[1] - xs[0];

		float s0 = 0.0F;
		float s1 = 0.0F;

		if(d1 != 0.0) s0 = (ys[1] - ys[0]) / d1;
		float d2 = xs[3] - xs[2];
		if(0.0 != d2) s1 = (ys[3] - ys[2]) / d2;

		float inv = 1.0F / (span * span);
		float t1 = span * s0;
		float t2 = s1 * span;

		spline.leftTangents[0] = inv * (t2 + t1 - dy - dy) / span;
		spline.leftTangents[1] = (dy + (dy + dy) - t1 - t1 - t2) * inv;
		spline.leftTangents[2] = s0;
		spline.leftTangents[3] = ys[0];
	}

	/**
	 * Identical arithmetic to setPolynomialCoefficientsB.
	 */
	static void setPolynomialCoefficientsD(CurveSampler spline, float[] xs, float[] ys) {
		if(spline == null) return;

		spline.offset = xs[0];
		float span = xs[3] - xs[0];
		float dy = ys[3] - ys[0];
		float d1 = xs[1] - xs[0];

		float s0 = 0.0F;
		float s1 = 0.0F;

		if(d1 != 0.0) s0 = (ys[1] - ys[0]) / d1;
		float d2 = xs[3] - xs[2];
		if(0.0 != d2) s1 = (ys[3] - ys[2]) / d2;

		float inv = 1.0F / (span * span);
		float t1 = span * s0;
		float t2 = s1 * span;

		spline.leftTangents[0] = inv * (t2 + t1 - dy - dy) / span;
		spline.leftTangents[1] = (dy + (dy + dy) - t1 - t1 - t2) * inv;
		spline.leftTangents[2] = s0;
		spline.leftTangents[3] = ys[0];
	}

}
