/*
 * Loads fonts by name from a pair of archives and memoizes them per FontName. Each getFonts
 * variant walks the requested names in order. A font already in loadedFonts is copied into a new
 * result map; otherwise ScriptHelper.loadFont is called with both archives and the name's fontName
 * string. The font is stored only when that call returns non-null. loadedFonts is the state all
 * variants share, so a font loaded through one is returned by the others.
 */
package unnamed;

import java.util.HashMap;

import net.runelite.rs.api.RSFonts;

public class FontCache implements RSFonts {
     /**
      * Keyed by FontName instances; FontName declares no equals or hashCode, so lookups match by
      * identity, and a second FontName built from the same string is a different key. It starts
      * empty in the constructor.
      */
     HashMap loadedFonts;
     Archive primaryArchive;
     Archive secondaryArchive;

     public HashMap getFonts(FontName[] fontNames) {
          HashMap result = new HashMap();
          FontName[] names = fontNames;

          for(int index = 0; index < names.length; ++index) {
               FontName fontName = names[index];
               if(this.loadedFonts.containsKey(fontName)) {
                    result.put(fontName, this.loadedFonts.get(fontName));
               } else {
                    // A null result is neither cached nor put in the result, so that name is
                    // absent from the returned map and is tried again on the next call.
                    ClippedFont font = ScriptHelper.loadFont(this.primaryArchive, this.secondaryArchive, fontName.fontName, "", 1612172308);
                    if(font != null) {
                         this.loadedFonts.put(fontName, font);
                         result.put(fontName, font);
                    }
               }
          }

          // Contains only names that resolved; e.g. names {A, B} where B fails to load gives a
          // one-entry map. A duplicate name maps once, its second occurrence hitting loadedFonts.
          // An empty array returns an empty map.
          return result;
     }

     public HashMap getFontsChecked(FontName[] fontNames, int guard) {
          try {
               HashMap result = new HashMap();
               FontName[] names = fontNames;

               for(int index = 0; index < names.length; ++index) {
                    // With guard 440552504 the call throws on the first name; with an empty array
                    // the loop never runs and an empty map is returned whatever the guard.
                    if(guard == 440552504) {
                         throw new IllegalStateException();
                    }

                    FontName fontName = names[index];
                    if(this.loadedFonts.containsKey(fontName)) {
                         if(guard == 440552504) {
                              throw new IllegalStateException();
                         }

                         result.put(fontName, this.loadedFonts.get(fontName));
                    } else {
                         ClippedFont font = ScriptHelper.loadFont(this.primaryArchive, this.secondaryArchive, fontName.fontName, "", -746551807);
                         if(font != null) {
                              if(guard == 440552504) {
                                   throw new IllegalStateException();
                              }

                              this.loadedFonts.put(fontName, font);
                              result.put(fontName, font);
                         }
                    }
               }

               return result;
          } catch (RuntimeException e) {
               // Any runtime failure, including the NullPointerException from a null array, is
               // rethrown as the exception Rectangle.wrapException builds from it and the tag
               // string.
               throw Rectangle.wrapException(e, "pe.c(" + ')');
          }
     }

     /**
      * Both archives are kept for every later loadFont call.
      */
     public FontCache(Archive primary, Archive secondary) {
          this.primaryArchive = primary;
          this.secondaryArchive = secondary;
          this.loadedFonts = new HashMap();
     }

     public HashMap getFontsLoad(FontName[] fontNames) {
          HashMap result = new HashMap();
          FontName[] names = fontNames;

          for(int index = 0; index < names.length; ++index) {
               FontName fontName = names[index];
               if(this.loadedFonts.containsKey(fontName)) {
                    result.put(fontName, this.loadedFonts.get(fontName));
               } else {
                    ClippedFont font = ScriptHelper.loadFont(this.primaryArchive, this.secondaryArchive, fontName.fontName, "", 1514835204);
                    if(font != null) {
                         this.loadedFonts.put(fontName, font);
                         result.put(fontName, font);
                    }
               }
          }

          return result;
     }

     public HashMap getFontsAll(FontName[] fontNames) {
          HashMap map = new HashMap();
          FontName[] names = fontNames;

          for(int index = 0; index < names.length; ++index) {
               FontName fontName = names[index];
               if(this.loadedFonts.containsKey(fontName)) {
                    map.put(fontName, this.loadedFonts.get(fontName));
               } else {
                    ClippedFont font = ScriptHelper.loadFont(this.primaryArchive, this.secondaryArchive, fontName.fontName, "", -290606590);
                    if(font != null) {
                         this.loadedFonts.put(fontName, font);
                         map.put(fontName, font);
                    }
               }
          }

          return map;
     }

     public HashMap getFontsMap(FontName[] names) {
          HashMap fonts = new HashMap();
          FontName[] nameArray = names;

          for(int index = 0; index < nameArray.length; ++index) {
               FontName name = nameArray[index];
               if(this.loadedFonts.containsKey(name)) {
                    fonts.put(name, this.loadedFonts.get(name));
               } else {
                    ClippedFont font = ScriptHelper.loadFont(this.primaryArchive, this.secondaryArchive, name.fontName, "", 198701895);
                    if(font != null) {
                         this.loadedFonts.put(name, font);
                         fonts.put(name, font);
                    }
               }
          }

          return fonts;
     }
}
