/*
 * Renderable base node that draws by asking findChild for a model, copying that model's height
 * into modelHeight and then passing every argument to the model's render. In this base class
 * findChild returns null, so render, draw and the renderChild variants do nothing unless a
 * subclass overrides findChild. Static helpers read a variable-width count from a BitReader, look
 * up a ScriptContext under two keys, list camera modes, and evaluate a CurveSampler outside its
 * key range by repeating, reflecting, offsetting or linearly extending it. Runtime failures are
 * rewrapped by Rectangle.wrapException with a label string.
 */
package unnamed;

import net.runelite.rs.api.RSModel;
import net.runelite.rs.api.RSRenderable;

public abstract class RenderableNode extends LinkedDualNode implements RSRenderable {
   static boolean flag;
   static boolean initialized;
    /**
     * Kept in scaled form: getModelHeight and setModelHeight each multiply by a constant, while
     * the render paths copy a child's field as it is stored, so both sides keep the same form.
     */
    public int modelHeight = 1858576888;
   public boolean hidden;

   /**
    * Does the same as render but without the exception wrapper; the base findChild ignores its
    * byte argument.
    */
   void renderChild(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      Model child = this.findChild((byte)-104);
      if(child != null) {
          // The height is copied before drawing, so getModelHeight reports the height of the last
          // model drawn.
          modelHeight = child.modelHeight;
         child.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
      }

   }

   void render(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      try {
         Model child = this.findChild((byte)21);
         if(null != child) {
             modelHeight = child.modelHeight;
            child.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.cw()");
      }

   }

    /**
     * The base version has no model, so getModel returns null and every render path here is
     * skipped.
     */
    protected Model findChild(byte guard) {
      try {
         return null;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.p()");
      }
   }

   protected RenderableNode() {
   }

   void renderChildB(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      Model child = this.findChild((byte)-49);
      if(child != null) {
          modelHeight = child.modelHeight;
         child.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
      }

   }

   void renderChildC(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      Model child = this.findChild((byte)41);
      if(child != null) {
          modelHeight = child.modelHeight;
         child.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
      }

   }

   protected Model getParent() {
      return null;
   }

   /**
    * First tries the key id + (index << 8); for example, id 5 and index 2 give 5 + 512 = 517. On a
    * miss it retries with a key packed from altKey and id, and it returns null when both lookups
    * miss. A guard of 2 or more throws only when a lookup hits.
    */
   static ScriptContext lookup(int id, int index, int altKey, byte guard) {
      try {
         ScriptContext cached = ChatChannel.loadCachedDefinition(id + (index << 8), id, 1315361188);
         if(null != cached) {
            if(guard >= 2) {
               throw new IllegalStateException();
            }

            return cached;
         } else {
             cached = ChatChannel.loadCachedDefinition(PacketDispatch.packKey(altKey, id, 1417616712), id, 1582828777);
            if(null != cached) {
               if(guard >= 2) {
                  throw new IllegalStateException();
               }

               return cached;
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.p()");
      }
   }

   void renderChildD(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      Model child = this.findChild((byte)54);
      if(child != null) {
          modelHeight = child.modelHeight;
         child.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
      }

   }

   /**
    * Reads a 2-bit selector and then a count of 0, 5, 8 or 11 bits, giving the ranges 0, 0..31,
    * 0..255 or 0..2047. A guard of 1 or less throws for selectors 0 to 2 but not for selector 3.
    */
   static int readCount(BitReader reader, byte guard) {
      try {
         // a 2-bit type selects how many bits hold the count
         int type = reader.readBits(2, -243935641);
         int count;
         if(type == 0) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            count = 0;
         } else if(1 == type) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            count = reader.readBits(5, -176679798);
         } else if(type == 2) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            count = reader.readBits(8, 1800423478);
         } else {
            count = reader.readBits(11, 906078898);
         }

         return count;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.f()");
      }
   }

   public static int decodeIndex(int value, int guard) {
      try {
         // The value is masked with a constant product and then reduced by one, so a masked result
         // of zero yields -1.
         return (value & 89156271 * HashUtil.HASH_MULT_A) - 1;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.f()");
      }
   }

   static CameraMode[] getTypes(int guard) {
      try {
         // A new array is built on each call, so a caller that changes it does not affect other
         // callers.
         return new CameraMode[]{CameraMode.NONE, CameraMode.SECOND, CameraMode.FOURTH, CameraMode.THIRD, CameraMode.FIRST};
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.c()");
      }
   }

   /**
    * Uses the start-side mode when atStart is true and the end-side mode otherwise. A null or
    * keyless curve returns 0, and every guard check throws unless guard equals the expected
    * constant.
    */
   static float interpolateCurve(CurveSampler curve, float time, boolean atStart, int guard) {
      try {
         float fallback = 0.0F;
         if(null != curve) {
            if(guard != -1587158874) {
               throw new IllegalStateException();
            }

            if(curve.keyCount((byte)18) != 0) {
               // Key times are scaled from regionId by a constant; the first and last keys bound
               // the span.
               float startTime = curve.keys[0].regionId * -922141965;
               float endTime = curve.keys[curve.keyCount((byte)10) - 1].regionId * -922141965;
               float span = endTime - startTime;
               // When all keys share one time, the span is zero, and returning the first key's
               // value avoids dividing by it.
               if(span == 0.0D) {
                  if(guard != -1587158874) {
                     throw new IllegalStateException();
                  }

                  return curve.keys[0].maxX;
               } else {
                  float cycles = 0.0F;
                  if(time > endTime) {
                     if(guard != -1587158874) {
                        throw new IllegalStateException();
                     }

                     cycles = (time - endTime) / span;
                  } else {
                     // Before startTime this quotient is negative; it is taken relative to
                     // startTime unless time lies past the end.
                     cycles = (time - startTime) / span;
                  }

                  double whole = (int)cycles;
                  // Worked example with start 0, end 10 and time 25: cycles = 1.5, whole = 1,
                  // localTime = 5, loopCount = 2, half = 1, parity = 0.
                  float localTime = Math.abs((float)(cycles - whole)) * span;
                  double loopCount = Math.abs(whole + 1.0D);
                  double half = loopCount / 2.0D;
                  // non-zero when the loop count is odd
                  float parity = (float)(half - (int)half);
                  if(atStart) {
                     if(guard != -1587158874) {
                        throw new IllegalStateException();
                     }

                     // Direction alternates with each loop: a non-zero parity walks forward from
                     // startTime, and a zero parity runs back from endTime.
                     if(curve.startRef == ModeEnum.FOUR) {
                        if(guard != -1587158874) {
                           throw new IllegalStateException();
                        }

                        if(parity != 0.0D) {
                           if(guard != -1587158874) {
                              throw new IllegalStateException();
                           }

                           localTime += startTime;
                        } else {
                           localTime = endTime - localTime;
                        }
                     } else if(ModeEnum.TWO != curve.startRef) {
                        if(guard != -1587158874) {
                           throw new IllegalStateException();
                        }

                        if(ModeEnum.THREE != curve.startRef) {
                           if(ModeEnum.ONE == curve.startRef) {
                              if(guard != -1587158874) {
                                 throw new IllegalStateException();
                              }

                              // extend the first key along its incoming tangent
                              float delta = startTime - time;
                              float tangentX = curve.keys[0].minX;
                              float tangentY = curve.keys[0].minY;
                              float value = curve.keys[0].maxX;
                              // A zero tangentX skips the slope, so the first key's value is
                              // returned flat instead of dividing by zero.
                              if(0.0D != tangentX) {
                                 if(guard != -1587158874) {
                                    throw new IllegalStateException();
                                 }

                                 // Worked example with startTime 4, time 2, tangent (2, 1) and
                                 // value 10: delta = 2, so the result is 10 - 2*1/2 = 9.
                                 value -= delta * tangentY / tangentX;
                              }

                              return value;
                           }
                        } else {
                           if(guard != -1587158874) {
                              throw new IllegalStateException();
                           }

                           localTime = endTime - localTime;
                        }
                     } else {
                        localTime = endTime - localTime;
                     }
                  } else if(ModeEnum.FOUR == curve.endRef) {
                     if(guard != -1587158874) {
                        throw new IllegalStateException();
                     }

                     if(parity != 0.0F) {
                        if(guard != -1587158874) {
                           throw new IllegalStateException();
                        }

                        localTime = endTime - localTime;
                     } else {
                        localTime = startTime + localTime;
                     }
                  } else if(ModeEnum.TWO != curve.endRef && ModeEnum.THREE != curve.endRef) {
                     if(ModeEnum.ONE == curve.endRef) {
                        if(guard != -1587158874) {
                           throw new IllegalStateException();
                        }

                        // extend the last key along its outgoing tangent
                        float delta = time - endTime;
                        // The last key's maxY and maxZ serve as the outgoing tangent's x and y,
                        // and its maxX is the base value.
                        float tangentX = curve.keys[curve.keyCount((byte) -23) - 1].maxY;
                        float tangentY = curve.keys[curve.keyCount((byte) -107) - 1].maxZ;
                        float value = curve.keys[curve.keyCount((byte) -101) - 1].maxX;
                        if(0.0D != tangentX) {
                           if(guard != -1587158874) {
                              throw new IllegalStateException();
                           }

                           value += tangentY * delta / tangentX;
                        }

                        return value;
                     }
                  } else {
                     // The TWO and THREE end modes both repeat the span forward from startTime.
                     localTime = startTime + localTime;
                  }

                  // The spline is sampled at the mapped time within the key range; the offsets
                  // below then shift it for the THREE mode.
                  float result = CurveMath.evaluateSpline(curve, localTime);
                  if(atStart && ModeEnum.THREE == curve.startRef) {
                     if(guard != -1587158874) {
                        throw new IllegalStateException();
                     }

                     // Each repeat before the start shifts the value down by the first-to-last
                     // rise. For example, with first 0, last 5 and loopCount 2, the result drops
                     // by 10.
                     result = (float)(result - loopCount * (curve.keys[curve.keyCount((byte)17) - 1].maxX - curve.keys[0].maxX));
                  } else if(!atStart) {
                     if(guard != -1587158874) {
                        throw new IllegalStateException();
                     }

                     if(ModeEnum.THREE == curve.endRef) {
                        if(guard != -1587158874) {
                           throw new IllegalStateException();
                        }

                        // Past the end, each repeat raises the value by the same rise, so repeated
                        // cycles climb instead of jumping back.
                        result = (float)(result + (curve.keys[curve.keyCount((byte) -53) - 1].maxX - curve.keys[0].maxX) * loopCount);
                     }
                  }

                  return result;
               }
            }

            if(guard != -1587158874) {
               throw new IllegalStateException();
            }
         }

         return fallback;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "gg.f()");
      }
   }

     protected Model getOwner() {
      return null;
   }

   public void setHidden_2(boolean hidden) {
      this.hidden = hidden;
   }

   @Override
   public boolean isHidden() {
      return this.hidden;
   }

   public int getModelHeight() {
      // Decodes the stored scaled height; setModelHeight applies the paired constant when storing.
      return this.modelHeight * 1165159491;
   }

   public void setModelHeight(int height) {
      this.modelHeight = height * 1062715499;
   }

   @Override
   public RSModel getModel() {
      // Exposes whatever findChild supplies, which is null in this base class.
      return this.findChild((byte)13);
   }

   @Override
   public void draw(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag) {
      // Routes external draw calls through render, so failures come back wrapped with its label.
      this.render(first, second, third, fourth, fifth, sixth, seventh, eighth, tag);
   }
}
