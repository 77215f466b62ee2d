/*
 * Holds a set of matrices read from a buffer, one per model index, and derives cached per-index
 * data from them. The constructor reads each matrix plus three origin floats, then fills per-index
 * centers, offsets and extents. Two lazily rebuilt transforms chain through an optional parent.
 * The temp transform is the base transform combined with the parent's temp transform. The output
 * transform is the cached inverse of a parent-combined model combined with the temp transform.
 * Base-transform setters mark both dirty, while the per-index model and inverse caches are filled
 * once and never cleared here.
 */
package unnamed;

public class ModelGroup {
   
   /**
    * Read from the first byte of the buffer, before any matrix, and stored multiplied by a
    * constant.
    */
   public final int size;
   /**
    * True when outputTransform must be rebuilt. Every base-transform setter sets it, and whichever
    * output getter rebuilds the matrix clears it.
    */
   boolean outputDirty;
   final Matrix4[] models;
   float[][] offsets;
   static Loader loader;
   /**
    * True when tempTransform must be rebuilt. Only this group's own setters set it, so after a
    * parent's base changes, the child keeps its cached result until its own flag is set.
    */
   boolean tempDirty;
   Matrix4 baseTransform;
   /**
    * Optional. When set, model copies and temp transforms are combined with the parent's matching
    * results, recursing up the chain.
    */
   public ModelGroup parent;
   Matrix4 outputTransform;
   Matrix4 tempTransform;
   /**
    * Per-index model matrices combined with the parent's; null entries are filled on first
    * request.
    */
   Matrix4[] modelCache;
   /**
    * Three floats per index, read right after each matrix in the constructor.
    */
   float[][] origins;
   /**
    * Per-index inverses of the parent-combined models, filled lazily.
    */
   Matrix4[] frameCache;
   /**
    * Per-index result of eulerChecked on the inverted model matrix.
    */
   float[][] centers;
   /**
    * Per-index row lengths of each model matrix.
    */
   float[][] extents;
   
   Matrix4 getModel(int index, byte check) {
      try {
         return this.models[index];
      } catch (RuntimeException e) {
         // Runtime errors are rethrown through wrapException with a short location tag; the same
         // pattern recurs across these files.
         throw Rectangle.wrapException(e, "dj.p(" + ')');
      }
   }
   
   float[] getCenter(int index) {
      return this.centers[index];
   }
   
   Matrix4 getFrameCopy(int index, int frame) {
      try {
         if(this.frameCache[index] == null) {
            // The inverse is built once, from a new matrix made from loadModelCopy's result, so
            // the cached model entry itself is not inverted. The frame argument is not read.
            this.frameCache[index] = new Matrix4(this.loadModelCopy(index, -1383019646));
            this.frameCache[index].invertInPlace(855733111);
         }
         
         return this.frameCache[index];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.n(" + ')');
      }
   }
   
   void setBaseTransform(Matrix4 transform, byte check) {
      try {
         // Writes into the existing base matrix and marks both derived transforms for rebuild, so
         // the next getter recomputes them.
         this.baseTransform.copyValues(transform, (byte)72);
         this.tempDirty = true;
         this.outputDirty = true;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.k(" + ')');
      }
   }
   
   Matrix4 getBaseTransform(int check) {
      try {
         return this.baseTransform;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.w(" + ')');
      }
   }
   
   float[] getOffset(int index) {
      return this.offsets[index];
   }
   
   /**
    * The index matters only when a rebuild happens. After outputDirty is cleared, calls with
    * another index return the matrix built for the earlier index until a setter marks it dirty
    * again. A variant of 7 or more throws before rebuilding.
    */
   public Matrix4 getOutputTransform(int index, byte variant) {
      try {
         if(this.outputDirty) {
            if(variant >= 7) {
               throw new IllegalStateException();
            }
            
            this.outputTransform.copyValues(this.getFrameCopy(index, 2040180782), (byte)54);
            // The order is inverse first, then the temp transform multiplied in, so the parent
            // chain is resolved through getTempCopy.
            this.outputTransform.multiplyInPlace(this.getTempCopy(-970698711), 363548376);
            this.outputDirty = false;
         }
         
         return this.outputTransform;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.q(" + ')');
      }
   }
   
   float[] getCenterAt(int variant, int check) {
      try {
         return this.centers[variant];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.m(" + ')');
      }
   }
   
   float[] getExtent(int index) {
      return this.extents[index];
   }
   
   Matrix4 getTempFrame() {
      // Same lazy rebuild as getTempCopy but without the check argument. The parent's part comes
      // from the parent's getTempCopy, so the chain recurses up to the root.
      if(this.tempDirty) {
         this.tempTransform.copyValues(this.getBaseTransform(1012098115), (byte)127);
         if(this.parent != null) {
            this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-1713832390), 363548376);
         }
         
         this.tempDirty = false;
      }
      
      return this.tempTransform;
   }
   
   void recalculateFrames() {
      // Reallocates all three arrays for the current model count and refills them. The results
      // match computeFrames and rebuildFrames.
      this.centers = new float[this.models.length][3];
      this.offsets = new float[this.models.length][3];
      this.extents = new float[this.models.length][3];
      // One pooled scratch matrix serves every index and is returned after the loop.
      Matrix4 trs = Matrix4.obtainFromPool();
      
      for(int i = 0; i < this.models.length; ++i) {
         Matrix4 model = this.getModel(i, (byte)-58);
         trs.copyValues(model, (byte)30);
         // Only the scratch copy is inverted. The center comes from the inverse, while offsets and
         // extents come from the untouched model.
         trs.invertInPlace(344296805);
         this.centers[i] = trs.eulerChecked((byte)38);
         // Elements 12, 13 and 14 of the model's value array become the offset triple.
         this.offsets[i][0] = model.values[12];
         this.offsets[i][1] = model.values[13];
         this.offsets[i][2] = model.values[14];
         this.extents[i] = model.rowLengths((byte)-104);
      }
      
      trs.returnToPool(-799564381);
   }
   
   Matrix4 getModelRef(int variant) {
      return this.models[variant];
   }
   
   Matrix4 loadModelCopy(int index, int check) {
      try {
         if(this.modelCache[index] == null) {
            // check must equal -1383019646 whenever the cache entry is empty, or the call throws;
            // a filled entry returns without checking.
            if(check != -1383019646) {
               throw new IllegalStateException();
            }
            
            this.modelCache[index] = new Matrix4(this.getModel(index, (byte)-47));
            if(null != this.parent) {
               if(check != -1383019646) {
                  throw new IllegalStateException();
               }
               
               // For a group with parent P, which has parent G, entry i becomes models[i] combined
               // with P's entry i, and P's entry is P.models[i] combined with G's entry i. The
               // recursion uses the same index, so the parent needs at least as many models or the
               // lookup throws.
               this.modelCache[index].multiplyInPlace(this.parent.loadModelCopy(index, -1383019646), 363548376);
            } else {
               // With no parent, the copy is still combined, but with IDENTITY.
               this.modelCache[index].multiplyInPlace(Matrix4.IDENTITY, 363548376);
            }
         }
         
         return this.modelCache[index];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.f(" + ')');
      }
   }
   
   Matrix4 getModelDirect(int index) {
      return this.models[index];
   }
   
   public Matrix4 getPoseTransform(int index) {
      if(this.outputDirty) {
         this.outputTransform.copyValues(this.getFrameCopy(index, 1990310374), (byte)79);
         this.outputTransform.multiplyInPlace(this.getTempCopy(-1925948799), 363548376);
         this.outputDirty = false;
      }
      
      return this.outputTransform;
   }
   
   Matrix4 getCachedFrame(int index) {
      if(this.frameCache[index] == null) {
         this.frameCache[index] = new Matrix4(this.loadModelCopy(index, -1383019646));
         this.frameCache[index].invertInPlace(605340768);
      }
      
      return this.frameCache[index];
   }
   
   public ModelGroup(int count, ByteBuffer2 buffer, boolean flag) {
      this.baseTransform = new Matrix4();
      this.tempDirty = true;
      this.tempTransform = new Matrix4();
      this.outputDirty = true;
      this.outputTransform = new Matrix4();
      // Reads, in order, one size byte, then for each of count models a matrix followed by three
      // floats. A count of zero gives empty arrays and reads only the size byte.
      this.size = buffer.readByte(619070861) * -1030442475;
      this.models = new Matrix4[count];
      this.modelCache = new Matrix4[this.models.length];
      this.frameCache = new Matrix4[this.models.length];
      this.origins = new float[this.models.length][3];
      
      for(int i = 0; i < this.models.length; ++i) {
         this.models[i] = new Matrix4(buffer, flag);
         this.origins[i][0] = buffer.readFloat(-839217493);
         this.origins[i][1] = buffer.readFloat(881708604);
         this.origins[i][2] = buffer.readFloat(-702128521);
      }
      
      // The derived arrays need the models read above, so this call must come after the loop.
      this.rebuildFrames(-1096441219);
   }
   
   Matrix4 getModelInstance(int index) {
      // Same lazy fill as loadModelCopy, without the check argument.
      if(this.modelCache[index] == null) {
         this.modelCache[index] = new Matrix4(this.getModel(index, (byte)3));
         if(null != this.parent) {
            this.modelCache[index].multiplyInPlace(this.parent.loadModelCopy(index, -1383019646), 363548376);
         } else {
            this.modelCache[index].multiplyInPlace(Matrix4.IDENTITY, 363548376);
         }
      }
      
      return this.modelCache[index];
   }
   
   Matrix4 getTransformedModel(int index) {
      // Same lazy fill as loadModelCopy, without the check argument.
      if(this.modelCache[index] == null) {
         this.modelCache[index] = new Matrix4(this.getModel(index, (byte)-13));
         if(null != this.parent) {
            this.modelCache[index].multiplyInPlace(this.parent.loadModelCopy(index, -1383019646), 363548376);
         } else {
            this.modelCache[index].multiplyInPlace(Matrix4.IDENTITY, 363548376);
         }
      }
      
      return this.modelCache[index];
   }
   
   public Matrix4 getFinalTransform(int index) {
      // Same rebuild as getOutputTransform without the variant check. All the output getters share
      // one matrix and one dirty flag.
      if(this.outputDirty) {
         this.outputTransform.copyValues(this.getFrameCopy(index, 2143697062), (byte)37);
         this.outputTransform.multiplyInPlace(this.getTempCopy(-1919545688), 363548376);
         this.outputDirty = false;
      }
      
      return this.outputTransform;
   }
   
   void setTransform(Matrix4 transform) {
      this.baseTransform.copyValues(transform, (byte)92);
      this.tempDirty = true;
      this.outputDirty = true;
   }
   
   void assignTransform(Matrix4 transform) {
      this.baseTransform.copyValues(transform, (byte)21);
      this.tempDirty = true;
      this.outputDirty = true;
   }
   
   void copyTransform(Matrix4 transform) {
      this.baseTransform.copyValues(transform, (byte)6);
      this.tempDirty = true;
      this.outputDirty = true;
   }
   
   void computeFrames() {
      this.centers = new float[this.models.length][3];
      this.offsets = new float[this.models.length][3];
      this.extents = new float[this.models.length][3];
      Matrix4 trs = Matrix4.obtainFromPool();
      
      for(int i = 0; i < this.models.length; ++i) {
         Matrix4 model = this.getModel(i, (byte)5);
         trs.copyValues(model, (byte)108);
         trs.invertInPlace(1242039596);
         this.centers[i] = trs.eulerChecked((byte)-18);
         this.offsets[i][0] = model.values[12];
         this.offsets[i][1] = model.values[13];
         this.offsets[i][2] = model.values[14];
         this.extents[i] = model.rowLengths((byte)-35);
      }
      
      trs.returnToPool(-1408678484);
   }
   
   Matrix4 getCombinedTransform() {
      if(this.tempDirty) {
         this.tempTransform.copyValues(this.getBaseTransform(-1915835127), (byte)69);
         if(this.parent != null) {
            this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-1656700297), 363548376);
         }
         
         this.tempDirty = false;
      }
      
      return this.tempTransform;
   }
   
   Matrix4 getAccumulatedTransform() {
      if(this.tempDirty) {
         this.tempTransform.copyValues(this.getBaseTransform(1556338152), (byte)26);
         if(this.parent != null) {
            this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-1248861714), 363548376);
         }
         
         this.tempDirty = false;
      }
      
      return this.tempTransform;
   }
   
   Matrix4 getChainedTransform() {
      if(this.tempDirty) {
         this.tempTransform.copyValues(this.getBaseTransform(10167482), (byte)118);
         if(this.parent != null) {
            this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-745966896), 363548376);
         }
         
         this.tempDirty = false;
      }
      
      return this.tempTransform;
   }
   
   Matrix4 getInheritedTransform() {
      if(this.tempDirty) {
         this.tempTransform.copyValues(this.getBaseTransform(-881094159), (byte)114);
         if(this.parent != null) {
            this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-664167144), 363548376);
         }
         
         this.tempDirty = false;
      }
      
      return this.tempTransform;
   }
   
   public Matrix4 getBoneTransform(int index) {
      // Same shared output rebuild. Whichever output getter runs first after a setter decides the
      // index used.
      if(this.outputDirty) {
         this.outputTransform.copyValues(this.getFrameCopy(index, 1952944157), (byte)111);
         this.outputTransform.multiplyInPlace(this.getTempCopy(-1074336667), 363548376);
         this.outputDirty = false;
      }
      
      return this.outputTransform;
   }
   
   float[] getOffsetAt(int index, byte check) {
      try {
         return this.offsets[index];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.x(" + ')');
      }
   }
   
   public Matrix4 getLocalTransform(int index) {
      if(this.outputDirty) {
         this.outputTransform.copyValues(this.getFrameCopy(index, 1761482937), (byte)26);
         this.outputTransform.multiplyInPlace(this.getTempCopy(-1541206761), 363548376);
         this.outputDirty = false;
      }
      
      return this.outputTransform;
   }
   
   Matrix4 getTempCopy(int check) {
      try {
         if(this.tempDirty) {
            // check must be below -370129938 when a rebuild is needed, or the call throws. The
            // recursive call passes -1000811550, which meets that.
            if(check >= -370129938) {
               throw new IllegalStateException();
            }
            
            // Example: with base B and a parent whose temp transform is T, the result is B
            // combined with T via multiplyInPlace. Without a parent, it is B alone.
            this.tempTransform.copyValues(this.getBaseTransform(-102436308), (byte)59);
            if(this.parent != null) {
               if(check >= -370129938) {
                  throw new IllegalStateException();
               }
               
               this.tempTransform.multiplyInPlace(this.parent.getTempCopy(-1000811550), 363548376);
            }
            
            this.tempDirty = false;
         }
         
         return this.tempTransform;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.s(" + ')');
      }
   }
   
   float[] getCenterCopy(int index) {
      return this.centers[index];
   }
   
   float[] getOffsetCopy(int index) {
      return this.offsets[index];
   }
   
   float[] getExtentAt(int index, int check) {
      try {
         return this.extents[index];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.j(" + ')');
      }
   }
   
   Matrix4 getModelAt(int index) {
      return this.models[index];
   }
   
   float[] getExtentCopy(int index) {
      return this.extents[index];
   }
   
   static final void openDialog(int check) {
      try {
         // Passes type 30, an empty string and EmptyValues.text to sendChatMessage. The check
         // argument is not read.
         ChatChannel.sendChatMessage(30, "", EmptyValues.text, null, (byte) -571536050);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.x(" + ')');
      }
   }
   
   static ScriptContext loadDefinition(int id, byte check) {
      try {
         // Cache first. On a miss, file id is read from the shared handle, decoded and cached
         // under id.
         ScriptContext definition = (ScriptContext)ScriptContext.cache.get(id);
         if(definition != null) {
            return definition;
         } else {
            byte[] configData = HttpConnector.sharedHandle.getFile(id, 0, (byte)108);
            // Missing data is not cached, so a later call tries the file again. A check of 1 or
            // less throws instead of returning null.
            if(configData == null) {
               if(check <= 1) {
                  throw new IllegalStateException();
               }
               
               return null;
            } else {
               definition = ScriptContext.decode(configData, (byte)-74);
               ScriptContext.cache.put(definition, id);
               return definition;
            }
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.c(" + ')');
      }
   }
   
   void rebuildFrames(int check) {
      try {
         // Frame pass used by the constructor. It matches recalculateFrames but adds the wrapped
         // error tag.
         this.centers = new float[this.models.length][3];
         this.offsets = new float[this.models.length][3];
         this.extents = new float[this.models.length][3];
         Matrix4 trs = Matrix4.obtainFromPool();
         
         for(int i = 0; i < this.models.length; ++i) {
            Matrix4 model = this.getModel(i, (byte)26);
            trs.copyValues(model, (byte)100);
            trs.invertInPlace(-647812808);
            this.centers[i] = trs.eulerChecked((byte)84);
            this.offsets[i][0] = model.values[12];
            this.offsets[i][1] = model.values[13];
            this.offsets[i][2] = model.values[14];
            this.extents[i] = model.rowLengths((byte)-123);
         }
         
         trs.returnToPool(-1890175007);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dj.c(" + ')');
      }
   }
   
   Matrix4 getModelCopy(int index) {
      // Same lazy fill as loadModelCopy, without the check argument.
      if(this.modelCache[index] == null) {
         this.modelCache[index] = new Matrix4(this.getModel(index, (byte)-74));
         if(null != this.parent) {
            this.modelCache[index].multiplyInPlace(this.parent.loadModelCopy(index, -1383019646), 363548376);
         } else {
            this.modelCache[index].multiplyInPlace(Matrix4.IDENTITY, 363548376);
         }
      }
      
      return this.modelCache[index];
   }
}
