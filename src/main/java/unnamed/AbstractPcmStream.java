/*
 * Declares an audio stream node whose subclasses supply mixing, skipping and derived streams
 * through the abstract methods. The final mixBlock methods choose between mixing and setVolume by
 * the shared volatile active flag.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;

public abstract class AbstractPcmStream extends LinkedNode implements RSPcmStream {

   AbstractPcmStream chainedStream;
   int volume;
   SoundEnvelope envelope;
   /**
    * Volatile, so a value written by one thread is seen by the next mixBlock call on another
    * thread. It starts true, so a new stream is mixed until the flag is cleared.
    */
   volatile boolean active = true;


   protected abstract AbstractPcmStream cloneStream();

   /**
    * Each maxGain method returns 255 here; none is final, so a subclass may override any of them.
    */
   int maxGainA() {
      return 255;
   }

   protected abstract AbstractPcmStream reverseStream();

   int maxGainB() {
      return 255;
   }

   protected abstract int readSample();

   protected abstract AbstractPcmStream skipStream();

   protected abstract void mixSamples(int[] buffer, int offset, int length);

   protected abstract void setVolume(int value);

   protected abstract AbstractPcmStream getSubStream();

   int maxGainC() {
      return 255;
   }

   int maxGainD() {
      return 255;
   }

   protected AbstractPcmStream() {}

   protected abstract AbstractPcmStream getLoopStream();

   protected abstract int readSampleCount();

   protected abstract void mixStereo(int[] buffer, int offset, int length);

   protected abstract void mixMono(int[] buffer, int offset, int length);

   protected abstract void mixInterleaved(int[] buffer, int offset, int length);

   protected abstract void skipSamples(int count);

   protected abstract AbstractPcmStream getPairStream();

   /**
    * When inactive, buffer is not passed on; setVolume gets the block length instead, and offset
    * goes unused.
    */
   final void mixBlockA(int[] buffer, int offset, int length) {
      if(this.active) {
         this.mixSamples(buffer, offset, length);
      } else {
         this.setVolume(length);
      }

   }

   protected abstract AbstractPcmStream getFilteredStream();

   /**
    * Takes the same branch as mixBlockA.
    */
   final void mixBlockB(int[] buffer, int offset, int length) {
      if(this.active) {
         this.mixSamples(buffer, offset, length);
      } else {
         this.setVolume(length);
      }

   }

   final void mixBlockC(int[] buffer, int offset, int length) {
      if(this.active) {
         this.mixSamples(buffer, offset, length);
      } else {
         this.setVolume(length);
      }

   }

   int maxGainE() {
      return 255;
   }
}
