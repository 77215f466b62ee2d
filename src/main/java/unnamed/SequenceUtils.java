/*
 * Static helpers with three jobs: building a BufferMapper from an Option's kind, fetching
 * InventoryDefinition entries through their cache, and fetching sequence definitions. Each factory
 * returns a new Compressor only when the product of kind and a multiplier is zero, and throws
 * IllegalArgumentException otherwise.
 */
package unnamed;

import net.runelite.rs.api.RSSequenceDefinition;

public final class SequenceUtils {

   static final int CHUNK_SIZE = 21;
   static final int TYPE_TAG = 8;
   static final int MAX_ITEMS = 8;
   static final int ARRAY_LENGTH = 32;
   static final int MAX_CACHE_BYTES = 2097152;


   public static BufferMapper createAnimation(Option option) {
      switch(-919765491 * option.kind) {
      case 0:
         return new Compressor();
      default:
         throw new IllegalArgumentException();
      }
   }

   public static BufferMapper createAnimationFromType(Option option) {
      switch(-919765491 * option.kind) {
      case 0:
         return new Compressor();
      default:
         throw new IllegalArgumentException();
      }
   }

   SequenceUtils() throws Throwable {
      throw new Error();
   }

   public static BufferMapper createAnimationFromTypeB(Option option) {
      // This factory uses its own multiplier, -451274992, so which kind values yield a Compressor
      // is decided by that constant.
      switch(-451274992 * option.kind) {
      case 0:
         return new Compressor();
      default:
         throw new IllegalArgumentException();
      }
   }

   public static BufferMapper createAnimationFromTypeC(Option option) {
      switch(-919765491 * option.kind) {
      case 0:
         return new Compressor();
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * Checks the cache first; on a miss it reads file id of group 5 and decodes it. guard must be
    * 0, or either path throws IllegalStateException.
    */
   public static InventoryDefinition loadDefinition(int id, byte guard) {
      try {
         InventoryDefinition definition = (InventoryDefinition)InventoryDefinition.cache.get(id);
         if(definition != null) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            return definition;
         }

         byte[] bytes = InventoryDefinition.loader.getFile(5, id, (byte)57);
         definition = new InventoryDefinition();
         if(null != bytes) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            definition.decode(new ByteBuffer2(bytes), 644471904);
         }

         // Even an undecoded, default definition is cached, so a missing file is looked up only
         // once.
         InventoryDefinition.cache.put(definition, id);
         return definition;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "k.p(" + ')');
      }
   }

   /**
    * Returns null when the definition has neither frame IDs nor a cached model id; otherwise it
    * stamps the id on it first.
    */
   public static MatrixPool getSequenceDefinition(int id, byte guard) {
      RSSequenceDefinition definition = MatrixPool.copy$SequenceDefinition_get(id, (byte)5);
      if(definition.getFrameIDs() == null && !definition.isCachedModelIdSet()) {
         return (MatrixPool)null;
      } else {
         definition.setId(id);
         return (MatrixPool)definition;
      }
   }
}
