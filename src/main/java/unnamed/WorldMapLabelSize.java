/*
 * Defines three fixed world-map label sizes. Each carries an index, a spacing and a minimum, and
 * three near-identical checks compare a zoom value against that minimum. The class also hosts two
 * static routines that work on shared client state. drawLoginScreen paints one frame of the
 * pre-game screens: when LoginScreen.loginScreenOpen is set it lays out and draws the
 * world-selection grid and returns; otherwise it draws the background, a loading bar or a login
 * panel chosen by client.gameState and LoginScreen.loginState, then the edge effects and corner
 * buttons. queueSound appends one area sound to client's parallel sound-effect arrays.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapLabelSize;

/**
 * Instances hold fixed values in final fields that the constructor sets once; the shown code
 * builds three of them as public constants.
 */
public class WorldMapLabelSize implements RSWorldMapLabelSize {
   static String label;
   /**
    * Arguments follow constructor order index, spacing, minimum, so SMALL has index 1, spacing 0
    * and minimum 4 before the constructor's products are applied.
    */
   public static final WorldMapLabelSize SMALL = new WorldMapLabelSize(1, 0, 4);
   static BaseSocket sound;
   /**
    * index, spacing and minimum each hold their constructor argument multiplied by a fixed
    * constant, not the argument itself; the zoom checks read minimum back as -1407363735 *
    * minimum.
    */
   final int index;
   final int spacing;
   final int minimum;
   /**
    * MEDIUM takes index 2, spacing 1 and minimum 2.
    */
   public static final WorldMapLabelSize MEDIUM = new WorldMapLabelSize(2, 1, 2);
   /**
    * LARGE takes index 0, spacing 2 and minimum 0, the lowest minimum argument of the three.
    */
   public static final WorldMapLabelSize LARGE = new WorldMapLabelSize(0, 2, 0);
   /**
    * Equal to the index argument MEDIUM is built with.
    */
   static final int defaultIndex = 2;

   /**
    * Draws one full frame of the pre-game screens from static state in LoginScreen, World, client
    * and LoadingText. It uses font for headings and most text, smallFont for small labels and
    * plainFont for some message lines. It also writes layout values and lazily loaded sprites back
    * into static fields such as LoginScreen.baseX, LoginScreen.hoverIndex,
    * LoginScreen.scrollLimit, CameraMode.pool and GameMode.nextIndex. The guard argument must be
    * greater than -1048471983: any guard check reached with a smaller or equal value returns early
    * or throws IllegalStateException.
    */
   static void drawLoginScreen(ClippedFont font, ClippedFont smallFont, ClippedFont plainFont, int guard) {
      try {
         // The 765-pixel panel is offset by half of what -1466561951 * GameCanvas.instanceCount
         // exceeds 765 by. With a value of 1005 that is (1005 - 765) / 2 = 120, and that result,
         // multiplied, becomes LoginScreen.baseX. Integer division truncates toward zero, so an
         // odd leftover pixel is dropped, and a value under 765 gives a negative offset.
         LoginScreen.baseX = 1044019963 * ((-1466561951 * GameCanvas.instanceCount - 765) / 2);
         // centerX and GameMode.nextIndex are recomputed from baseX at the start of every call, so
         // the login panels that take x positions from either of them follow the new centring on
         // the same frame.
         LoginScreen.centerX = LoginScreen.baseX * -859055759 + 284773934;
         GameMode.nextIndex = 1494164748 + LoginScreen.centerX * 1488693165;
         // When the world list is open, this branch draws it and returns after presenting the
         // canvas, so none of the login-panel code further down runs on that frame.
         if(LoginScreen.loginScreenOpen) {
            // Guard checks like this one recur throughout. With a low guard they cut the frame off
            // part-way, after earlier steps have already drawn, and in this branch before the
            // canvas is presented.
            if(guard <= -1048471983) {
               throw new IllegalStateException();
            }

            // The cell background sprites are fetched once from the sprite archive and kept in
            // CameraMode.pool. Later frames reuse them, and the grid below is skipped while the
            // pool is still null.
            if(null == CameraMode.pool) {
               if(guard <= -1048471983) {
                  return;
               }

               Archive archive = PacketType.spriteArchive;
               int groupId = archive.getGroupId("sl_back", -1306998989);
               // The group id is resolved first because getFileId takes it as an argument to find
               // the file named by the empty string within that group.
               CameraMode.pool = AbstractRasterBuffer.decodeSprites(archive, groupId, archive.getFileId(groupId, "", 1039887877), 1612842415);
            }

            // Flag, arrow and star sprite sets follow the same load-once pattern. Each is drawn
            // further down only after its own null check, so a set that is still null is skipped
            // rather than dereferenced.
            if(null == LoginScreen.flagSprites) {
               if(guard <= -1048471983) {
                  return;
               }

               LoginScreen.flagSprites = SpriteMask.loadSprites(PacketType.spriteArchive, "sl_flags", "", 335525646);
            }

            if(null == NodeOrderComparator.menuSlots) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               NodeOrderComparator.menuSlots = SpriteMask.loadSprites(PacketType.spriteArchive, "sl_arrows", "", 335525646);
            }

            if(LoginScreen.starSprites == null) {
               LoginScreen.starSprites = SpriteMask.loadSprites(PacketType.spriteArchive, "sl_stars", "", 335525646);
            }

            if(LoginScreen.leftArrow == null) {
               if(guard <= -1048471983) {
                  return;
               }

               // leftArrow and rightArrow are single frames loaded by name. They are drawn below
               // at the screen's vertical middle, depending on the scroll offset.
               LoginScreen.leftArrow = ResourceDecoder.loadFrameByName(PacketType.spriteArchive, "leftarrow", "");
            }

            if(null == LoginScreen.rightArrow) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               LoginScreen.rightArrow = ResourceDecoder.loadFrameByName(PacketType.spriteArchive, "rightarrow", "");
            }

            // Positions in this branch are offsets from LoginScreen.baseX * 2144632883, so the
            // whole layout shifts with the centring computed above. The body is filled from y 23
            // down for 480 rows, leaving a 23-pixel strip that the two gradients fill: 125 pixels
            // at the left, then 640 more to make up the 765 width.
            Canvas3.fillRect(LoginScreen.baseX * 2144632883, 23, 765, 480, 0);
            Canvas3.fillGradient(2144632883 * LoginScreen.baseX, 0, 125, 23, 12425273, 9135624);
            Canvas3.fillGradient(125 + LoginScreen.baseX * 2144632883, 0, 640, 23, 5197647, 2697513);
            // The title is centred at x offset 62, the middle of the 125-pixel left gradient, with
            // baseline 15.
            font.drawTextCentered(LoadingText.worldSelectTitle, LoginScreen.baseX * 2144632883 + 62, 15, 0, -1);
            if(null != LoginScreen.starSprites) {
               if(guard <= -1048471983) {
                  return;
               }

               // Legend for the star sprites: entry 1 is drawn at y 1 beside the top label and
               // entry 0 at y 12 beside the bottom label. Both labels start 12 pixels right of the
               // sprites, at offset 152.
               LoginScreen.starSprites[1].draw(140 + LoginScreen.baseX * 2144632883, 1);
               smallFont.drawText(LoadingText.starTopLabel, 152 + LoginScreen.baseX * 2144632883, 10, 16777215, -1);
               LoginScreen.starSprites[0].draw(140 + LoginScreen.baseX * 2144632883, 12);
               smallFont.drawText(LoadingText.starBottomLabel, 2144632883 * LoginScreen.baseX + 152, 21, 16777215, -1);
            }

            if(null != NodeOrderComparator.menuSlots) {
               if(guard <= -1048471983) {
                  return;
               }

               // Four column headers follow at x offsets 280, 390, 500 and 610. Each draws two
               // arrow sprites 15 pixels apart and a label 32 pixels in. World.priorityIds[0]
               // selects which header is highlighted (0 world, 1 players, 2 location, 3 type,
               // matching the labels drawn), and World.priorityValues[0] selects which of its two
               // arrows changes.
               int worldX = 280 + LoginScreen.baseX * 2144632883;
               // Left arrow: menuSlots[2] replaces menuSlots[0] only when this header is the one
               // chosen by priorityIds[0] and priorityValues[0] is 0; every other case draws
               // menuSlots[0].
               if(0 == World.priorityIds[0]) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  if(World.priorityValues[0] == 0) {
                     if(guard <= -1048471983) {
                        return;
                     }

                     NodeOrderComparator.menuSlots[2].draw(worldX, 4);
                  } else {
                     NodeOrderComparator.menuSlots[0].draw(worldX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[0].draw(worldX, 4);
               }

               // Right arrow: menuSlots[3] replaces menuSlots[1] only when this header is chosen
               // and priorityValues[0] is 1. With priorityIds[0] = 0 and priorityValues[0] = 1,
               // the world header shows slots 0 and 3, while the other three headers show 0 and 1.
               if(World.priorityIds[0] == 0) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(1 == World.priorityValues[0]) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     NodeOrderComparator.menuSlots[3].draw(15 + worldX, 4);
                  } else {
                     NodeOrderComparator.menuSlots[1].draw(15 + worldX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[1].draw(15 + worldX, 4);
               }

               font.drawText(LoadingText.worldColumn, 32 + worldX, 17, 16777215, -1);
               // The players header uses the same two-arrow pattern and is chosen when
               // priorityIds[0] is 1.
               int playersX = 2144632883 * LoginScreen.baseX + 390;
               if(1 == World.priorityIds[0]) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(0 == World.priorityValues[0]) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     NodeOrderComparator.menuSlots[2].draw(playersX, 4);
                  } else {
                     NodeOrderComparator.menuSlots[0].draw(playersX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[0].draw(playersX, 4);
               }

               if(1 == World.priorityIds[0]) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(1 == World.priorityValues[0]) {
                     if(guard <= -1048471983) {
                        return;
                     }

                     NodeOrderComparator.menuSlots[3].draw(playersX + 15, 4);
                  } else {
                     NodeOrderComparator.menuSlots[1].draw(15 + playersX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[1].draw(15 + playersX, 4);
               }

               font.drawText(LoadingText.playersColumn, 32 + playersX, 17, 16777215, -1);
               // The location header is chosen when priorityIds[0] is 2.
               int locationX = 500 + LoginScreen.baseX * 2144632883;
               if(World.priorityIds[0] == 2) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(World.priorityValues[0] == 0) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     NodeOrderComparator.menuSlots[2].draw(locationX, 4);
                  } else {
                     NodeOrderComparator.menuSlots[0].draw(locationX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[0].draw(locationX, 4);
               }

               if(2 == World.priorityIds[0]) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(World.priorityValues[0] == 1) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     NodeOrderComparator.menuSlots[3].draw(locationX + 15, 4);
                  } else {
                     NodeOrderComparator.menuSlots[1].draw(15 + locationX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[1].draw(15 + locationX, 4);
               }

               font.drawText(LoadingText.locationColumn, 32 + locationX, 17, 16777215, -1);
               // The type header is chosen when priorityIds[0] is 3.
               int typeX = 610 + 2144632883 * LoginScreen.baseX;
               if(3 == World.priorityIds[0]) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  if(0 == World.priorityValues[0]) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     NodeOrderComparator.menuSlots[2].draw(typeX, 4);
                  } else {
                     NodeOrderComparator.menuSlots[0].draw(typeX, 4);
                  }
               } else {
                  NodeOrderComparator.menuSlots[0].draw(typeX, 4);
               }

               // The chosen-and-value-1 test is folded into one condition here; it gives the same
               // result as the nested form used by the other three headers.
               if(3 == World.priorityIds[0] && 1 == World.priorityValues[0]) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  NodeOrderComparator.menuSlots[3].draw(typeX + 15, 4);
               } else {
                  NodeOrderComparator.menuSlots[1].draw(15 + typeX, 4);
               }

               font.drawText(LoadingText.typeColumn, 32 + typeX, 17, 16777215, -1);
            }

            // A 50 by 16 box at x offset 708 holds the cancel label, centred 25 pixels in at
            // baseline 16; 708 + 50 leaves 7 pixels to the 765 edge.
            Canvas3.fillRect(LoginScreen.baseX * 2144632883 + 708, 4, 50, 16, 0);
            smallFont.drawTextCentered(LoadingText.cancelButton, 708 + LoginScreen.baseX * 2144632883 + 25, 16, 16777215, -1);
            // hoverIndex is reset to a fixed value before the grid is drawn. Only a hovered,
            // selectable cell below writes a world index into it during this frame.
            LoginScreen.hoverIndex = 328371885;
            // The whole grid, its scroll arrows and the tooltip depend on the background pool;
            // without it only the header and the cancel box appear.
            if(CameraMode.pool != null) {
               if(guard <= -1048471983) {
                  return;
               }

               int cellWidth = 88;
               int cellHeight = 19;
               // Starting size: 765 / 89 gives 8 columns, less one is 7; 480 / 20 gives 24 rows.
               // Each count allows one pixel of spacing per cell.
               int columns = 765 / (1 + cellWidth) - 1;
               int rows = 480 / (cellHeight + 1);

               // Shrink the grid until it no longer has room to spare for the world count.
               while(true) {
                  // Worked example with a world count of 30. Each pass drops a column if one fewer
                  // still holds every world, then drops up to two rows under the same test. This
                  // gives 7x24, 6x22, 5x20, 4x18, 3x16 and 2x15 (columns x rows). The next pass
                  // changes nothing, since 1x15 and 2x14 hold fewer than 30, so the loop settles
                  // on 2 columns of 15 rows.
                  int previousRows = rows;
                  int previousColumns = columns;
                  if(rows * (columns - 1) >= World.count * 2103690427) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     --columns;
                  }

                  // Rows are tested twice per pass, against the already reduced column count, so
                  // the height shrinks up to twice as fast as the width.
                  if(columns * (rows - 1) >= World.count * 2103690427) {
                     if(guard <= -1048471983) {
                        return;
                     }

                     --rows;
                  }

                  if(columns * (rows - 1) >= World.count * 2103690427) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     --rows;
                  }

                  // The loop ends only on a pass that changed neither rows nor columns. From then
                  // on the layout values are fixed for the frame, and the code below breaks out of
                  // the while loop after drawing.
                  if(rows == previousRows) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     if(columns == previousColumns) {
                        if(guard <= -1048471983) {
                           return;
                        }

                        // Gaps share the unused width and height among columns + 1 and rows + 1
                        // slots, capped at 5 pixels. For 2x15, (765 - 176) / 3 = 196 is capped to
                        // 5, and (480 - 285) / 16 = 12 is capped to 5. With at most 7 columns and
                        // 24 rows neither gap can be negative.
                        int gapX = (765 - columns * cellWidth) / (1 + columns);
                        if(gapX > 5) {
                           if(guard <= -1048471983) {
                              throw new IllegalStateException();
                           }

                           gapX = 5;
                        }

                        int gapY = (480 - cellHeight * rows) / (1 + rows);
                        if(gapY > 5) {
                           if(guard <= -1048471983) {
                              return;
                           }

                           gapY = 5;
                        }

                        // Margins centre the grid using the real number of gaps between cells, one
                        // fewer than the slot count used above. For 2x15 with gaps of 5: marginX =
                        // (765 - 176 - 5) / 2 = 292 and marginY = (480 - 285 - 70) / 2 = 62.
                        int marginX = (765 - cellWidth * columns - gapX * (columns - 1)) / 2;
                        int marginY = (480 - cellHeight * rows - (rows - 1) * gapY) / 2;
                        // The scroll limit is the number of columns the worlds fill, rounded up,
                        // minus the visible columns. For 30 worlds in 15 rows and 2 columns that
                        // is (15 + 29) / 15 - 2 = 0, so there is no scrolling. With more worlds
                        // than the 168 cells of the starting 7x24 grid, the loop keeps that grid;
                        // 200 worlds give (24 + 199) / 24 - 7 = 2.
                        LoginScreen.scrollLimit = 552403203 * ((rows + World.count * 2103690427 - 1) / rows - columns);
                        if(LoginScreen.leftArrow != null) {
                           if(guard <= -1048471983) {
                              throw new IllegalStateException();
                           }

                           // The left arrow shows while the scroll offset is above 0, at absolute
                           // x 8 rather than at a baseX offset. Both arrows are centred vertically
                           // on half of -485044255 * GameCanvas.canvasHeight.
                           if(LoginScreen.scrollOffset * -2076400999 > 0) {
                              if(guard <= -1048471983) {
                                 throw new IllegalStateException();
                              }

                              LoginScreen.leftArrow.draw(8, GameCanvas.canvasHeight * -485044255 / 2 - LoginScreen.leftArrow.height / 2);
                           }
                        }

                        if(null != LoginScreen.rightArrow) {
                           if(guard <= -1048471983) {
                              throw new IllegalStateException();
                           }

                           // The right arrow shows while the offset is below the limit. Its x is
                           // taken from the same value the panel was centred on, ending 8 pixels
                           // in from that value.
                           if(LoginScreen.scrollOffset * -2076400999 < LoginScreen.scrollLimit * 1399484843) {
                              if(guard <= -1048471983) {
                                 throw new IllegalStateException();
                              }

                              LoginScreen.rightArrow.draw(-1466561951 * GameCanvas.instanceCount - LoginScreen.rightArrow.width - 8, GameCanvas.canvasHeight * -485044255 / 2 - LoginScreen.rightArrow.height / 2);
                           }
                        }

                        // Cells start 23 pixels down, under the header strip. worldIndex starts at
                        // rows times the scroll offset, so scrolling moves by whole columns: with
                        // 15 rows and an offset of 1, the first cell drawn is World.entries[15].
                        int cellY = marginY + 23;
                        int cellX = LoginScreen.baseX * 2144632883 + marginX;
                        int rowIndex = 0;
                        int hovering = 0;
                        int column = LoginScreen.scrollOffset * -2076400999;
                        int worldIndex = rows * column;
                        // Worlds are drawn column by column, top to bottom. The loop stops at the
                        // end of the list or, through the break below, once column minus the
                        // scroll offset reaches the visible column count, so no cell is drawn
                        // right of the grid.
                        while(worldIndex < World.count * 2103690427) {
                           if(column - -2076400999 * LoginScreen.scrollOffset < columns) {
                              World world = World.entries[worldIndex];
                              int selectable = 1;
                              // A population of -1 shows the offline text, and any population
                              // above 1980 shows the full text. Both clear selectable, so those
                              // cells never highlight or set hoverIndex. A population of exactly
                              // 1980 still shows its number.
                              String playersText = Integer.toString(world.population * -1224237209);
                              if(-1 == -1224237209 * world.population) {
                                 if(guard <= -1048471983) {
                                    return;
                                 }

                                 playersText = LoadingText.offlineText;
                                 selectable = 0;
                              } else if(world.population * -1224237209 > 1980) {
                                 playersText = LoadingText.fullText;
                                 selectable = 0;
                              }

                              // The text colour stays 0 except for hostile worlds. The tests run
                              // in a fixed order: special, hostile, seasonal, restricted, limited,
                              // event, then plain. The first true one wins, so a world that is
                              // both special and hostile gets the special background and colour 0.
                              // Each branch then picks the members or the free variant.
                              int textColor = 0;
                              int backgroundId;
                              if(world.isSpecial(-414576000)) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       return;
                                    }

                                    backgroundId = -323102541 * WorldBackground.SPECIAL_MEMBERS.id;
                                 } else {
                                    backgroundId = -323102541 * WorldBackground.SPECIAL_FREE.id;
                                 }
                              } else if(world.isHostile(1070748958)) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 // This colour is applied to the world number drawn below.
                                 textColor = 16711680;
                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       return;
                                    }

                                    backgroundId = -323102541 * WorldBackground.HOSTILE_MEMBERS.id;
                                 } else {
                                    backgroundId = WorldBackground.HOSTILE_FREE.id * -323102541;
                                 }
                              } else if(world.isSeasonal(-132075269)) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       throw new IllegalStateException();
                                    }

                                    backgroundId = -323102541 * WorldBackground.SEASONAL_MEMBERS.id;
                                 } else {
                                    backgroundId = WorldBackground.SEASONAL_FREE.id * -323102541;
                                 }
                              } else if(world.isRestricted(727679569)) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       return;
                                    }

                                    backgroundId = WorldBackground.RESTRICTED_MEMBERS.id * -323102541;
                                 } else {
                                    backgroundId = -323102541 * WorldBackground.RESTRICTED_FREE.id;
                                 }
                              } else if(world.isLimited((byte)16)) {
                                 if(guard <= -1048471983) {
                                    return;
                                 }

                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       return;
                                    }

                                    backgroundId = -323102541 * WorldBackground.LIMITED_MEMBERS.id;
                                 } else {
                                    backgroundId = WorldBackground.LIMITED_FREE.id * -323102541;
                                 }
                              } else if(world.isEvent(1870138125)) {
                                 if(guard <= -1048471983) {
                                    return;
                                 }

                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       throw new IllegalStateException();
                                    }

                                    backgroundId = -323102541 * WorldBackground.EVENT_MEMBERS.id;
                                 } else {
                                    backgroundId = -323102541 * WorldBackground.EVENT_FREE.id;
                                 }
                              } else if(world.isMembers((byte)0)) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 backgroundId = -323102541 * WorldBackground.MEMBERS.id;
                              } else {
                                 backgroundId = -323102541 * WorldBackground.FREE.id;
                              }

                              // The highlight test is half-open: mouseX in [cellX, cellX + 88) and
                              // mouseY in [cellY, cellY + 19). A cell that holds the mouse but is
                              // not selectable falls through to plain drawAt like any other cell.
                              if(1143719973 * MouseInput.mouseX >= cellX) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 if(MouseInput.mouseY * -1287204919 >= cellY) {
                                    if(guard <= -1048471983) {
                                       throw new IllegalStateException();
                                    }

                                    if(1143719973 * MouseInput.mouseX < cellX + cellWidth) {
                                       if(guard <= -1048471983) {
                                          throw new IllegalStateException();
                                       }

                                       if(MouseInput.mouseY * -1287204919 < cellY + cellHeight && selectable != 0) {
                                          if(guard <= -1048471983) {
                                             throw new IllegalStateException();
                                          }

                                          // Cells never overlap, because the gaps are non-negative
                                          // and the bounds half-open, so at most one cell per
                                          // frame passes this test. The tooltip below therefore
                                          // refers to that single world.
                                          LoginScreen.hoverIndex = worldIndex * -328371885;
                                          // drawAlpha with 128 and 16777215 replaces the normal
                                          // drawAt for the hovered cell. The hovering flag makes
                                          // the tooltip step run after the loop.
                                          CameraMode.pool[backgroundId].drawAlpha(cellX, cellY, 128, 16777215);
                                          hovering = 1;
                                       } else {
                                          CameraMode.pool[backgroundId].drawAt(cellX, cellY);
                                       }
                                    } else {
                                       CameraMode.pool[backgroundId].drawAt(cellX, cellY);
                                    }
                                 } else {
                                    CameraMode.pool[backgroundId].drawAt(cellX, cellY);
                                 }
                              } else {
                                 CameraMode.pool[backgroundId].drawAt(cellX, cellY);
                              }

                              if(LoginScreen.flagSprites != null) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 Loader[] flagSprites = LoginScreen.flagSprites;
                                 int flagOffset;
                                 // The flag sprite index is iconIndex plus 8 for members worlds.
                                 // LoginScreen.flagSprites must therefore hold at least 8 entries
                                 // beyond the highest free-world icon.
                                 if(world.isMembers((byte)0)) {
                                    if(guard <= -1048471983) {
                                       throw new IllegalStateException();
                                    }

                                    flagOffset = 8;
                                 } else {
                                    flagOffset = 0;
                                 }

                                 flagSprites[flagOffset + world.location * 1899325135].draw(cellX + 29, cellY);
                              }

                              // The world number is centred 15 pixels into the cell and the
                              // population text 60 pixels in. With cellHeight 19, both baselines
                              // sit at cellY + 14.
                              font.drawTextCentered(Integer.toString(256284629 * world.id), 15 + cellX, cellY + cellHeight / 2 + 5, textColor, -1);
                              smallFont.drawTextCentered(playersText, 60 + cellX, cellHeight / 2 + cellY + 5, 268435455, -1);
                              // After each cell, y moves down by cellHeight plus gapY (24 in the
                              // 2x15 example). When rowIndex reaches rows, y returns to the top, x
                              // moves right by cellWidth + gapX, and column advances; the
                              // visible-column test reads column on the next pass.
                              cellY += gapY + cellHeight;
                              if(++rowIndex >= rows) {
                                 if(guard <= -1048471983) {
                                    throw new IllegalStateException();
                                 }

                                 cellY = 23 + marginY;
                                 cellX += cellWidth + gapX;
                                 rowIndex = 0;
                                 column++;
                              }

                              worldIndex++;
                              continue;
                           }

                           // Reached only once column has run past the visible columns. Leaving
                           // here ends the grid, and the remaining worlds stay undrawn this frame.
                           if(guard <= -1048471983) {
                              throw new IllegalStateException();
                           }

                           break;
                        }

                        if(hovering != 0) {
                           if(guard <= -1048471983) {
                              throw new IllegalStateException();
                           }

                           // The tooltip is sized from the hovered world's activity text plus 6
                           // pixels, and from the small font height plus 8, and is centred
                           // horizontally on the mouse.
                           int tooltipWidth = smallFont.measureText(World.entries[1809316571 * LoginScreen.hoverIndex].activity) + 6;
                           int tooltipHeight = 8 + smallFont.height;
                           int tooltipY = 25 + -1287204919 * MouseInput.mouseY;
                           // The tooltip normally sits 25 pixels below the mouse and flips above
                           // it if its bottom would pass y 480. With mouseY 460 and a height of
                           // 20, 485 + 20 = 505 > 480, so tooltipY becomes 460 - 25 - 20 = 415.
                           if(tooltipHeight + tooltipY > 480) {
                              if(guard <= -1048471983) {
                                 return;
                              }

                              tooltipY = -1287204919 * MouseInput.mouseY - 25 - tooltipHeight;
                           }

                           // The tooltip is a box filled with colour 16777120 and outlined in
                           // colour 0 over the same bounds. The text is centred on mouseX, with
                           // its baseline 4 pixels below tooltipY plus the font height.
                           Canvas3.fillRect(MouseInput.mouseX * 1143719973 - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 16777120);
                           Canvas3.drawRect(MouseInput.mouseX * 1143719973 - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0);
                           smallFont.drawTextCentered(World.entries[LoginScreen.hoverIndex * 1809316571].activity, 1143719973 * MouseInput.mouseX, 4 + (smallFont.height + tooltipY), 0, -1);
                        }

                        // Leaves the shrink loop once the grid has been drawn a single time.
                        break;
                     }
                  }
               }
            }

            // Presents the finished frame at the canvas origin. This is the method's only call to
            // GameContainer.canvas.draw; the login branch below draws without presenting.
            GameContainer.canvas.draw(0, 0, 732216007);
            return;
         }

         // Login branch: TextureManager.sharedSource is drawn at the panel's left edge and
         // PcmMixer.spare at offset 382. ClockSmoother.sharedState is then centred on offset 382
         // at y 18.
         TextureManager.sharedSource.drawAt(LoginScreen.baseX * 2144632883, 0);
         PcmMixer.spare.drawAt(382 + 2144632883 * LoginScreen.baseX, 0);
         ClockSmoother.sharedState.draw(LoginScreen.baseX * 2144632883 + 382 - ClockSmoother.sharedState.width / 2, 18);
         // The labelled block runs only when the game state is 0 or 5. Any non-zero state other
         // than 5 breaks out of it, so the progress bar appears only in those two states.
         loading:
         {
            if(-1929522483 * client.gameState != 0) {
               if(guard <= -1048471983) {
                  return;
               }

               if(5 != -1929522483 * client.gameState) {
                  break loading;
               }

               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }
            }

            // Every y in this block is shifted up by offset 20: title baseline 225, bar top 233,
            // status baseline 256.
            int offset = 20;
            font.drawTextCentered(LoadingText.loadingTitle, 180 + -1406320157 * LoginScreen.centerX, 245 - offset, 16777215, -1);
            int barY = 253 - offset;
            // The bar is centred 180 right of the centerX expression. It has a 304 by 34 outline
            // in 9179409, an inner 302 by 32 outline in 0, and a 30-pixel-high fill split at the
            // progress value.
            Canvas3.drawRect(-1406320157 * LoginScreen.centerX + 180 - 152, barY, 304, 34, 9179409);
            Canvas3.drawRect(-1406320157 * LoginScreen.centerX + 180 - 151, barY + 1, 302, 32, 0);
            // The fill is -1910507583 * LoginScreen.progressWidth pixels of 9179409 from the left,
            // and the rest of the 300 in colour 0. A progress value of 120 gives 120 filled pixels
            // and 180 of colour 0.
            Canvas3.fillRect(-1406320157 * LoginScreen.centerX + 180 - 150, 2 + barY, LoginScreen.progressWidth * -1910507583, 30, 9179409);
            Canvas3.fillRect(LoginScreen.centerX * -1406320157 + 180 - 150 + -1910507583 * LoginScreen.progressWidth, barY + 2, 300 - LoginScreen.progressWidth * -1910507583, 30, 0);
            font.drawTextCentered(LoginScreen.statusText, 180 + -1406320157 * LoginScreen.centerX, 276 - offset, 16777215, -1);
         }

         // Game state 20 draws the banner centred on (centre + 180, 271) and three response lines
         // in 16776960, 15 pixels apart from y 201. Then, unless loginState is 4 or 10, it draws
         // the two text rows below.
         if(client.gameState * -1929522483 == 20) {
            LoginScreen.bannerSprite.draw(180 + -1406320157 * LoginScreen.centerX - LoginScreen.bannerSprite.width / 2, 271 - LoginScreen.bannerSprite.height / 2);
            int textY = 201;
            font.drawTextCentered(LoginScreen.responseLine1, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
            textY += 15;
            font.drawTextCentered(LoginScreen.responseLine2, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
            textY += 15;
            font.drawTextCentered(LoginScreen.responseLine3, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
            textY += 15;
            textY += 7;
            if(4 != 426058389 * LoginScreen.loginState && 10 != LoginScreen.loginState * 426058389) {
               if(guard <= -1048471983) {
                  return;
               }

               font.drawText(LoadingText.usernamePrompt, 180 + LoginScreen.centerX * -1406320157 - 110, textY, 16777215, 0);
               int maxWidth = 200;
               String shownText;
               // The row labelled LoadingText.usernamePrompt shows LoginScreen.passwordText. When
               // client.preferences.isSecondaryEnabled returns true, the text is replaced by the
               // same number of asterisks.
               if(client.preferences.isSecondaryEnabled(-1474436266)) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  int length = LoginScreen.passwordText.length();
                  char[] masked = new char[length];

                  for(int charIndex = 0; charIndex < length; ++charIndex) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     masked[charIndex] = '*';
                  }

                  shownText = new String(masked);
               } else {
                  shownText = LoginScreen.passwordText;
               }

               String clipped;
               // Clipping here drops characters from the end until the text measures at most 200
               // pixels, so the start stays visible; the states below drop from the front instead.
               // Masking happens before clipping, so a masked value is clipped by asterisk width.
               for(clipped = shownText; font.measureText(clipped) > maxWidth; clipped = clipped.substring(0, clipped.length() - 1)) {
                  if(guard <= -1048471983) {
                     return;
                  }
               }

               // The shown text goes through AbstractFont.normalize before drawing, 70 pixels left
               // of the centre line.
               font.drawText(AbstractFont.normalize(clipped), 180 + LoginScreen.centerX * -1406320157 - 70, textY, 16777215, 0);
               textY += 15;
               // LoginScreen.confirmText is always masked here, whatever the preference. Its
               // clipping drops leading characters, and the row is drawn after
               // LoadingText.passwordPrompt, 108 left of centre.
               int confirmLength = LoginScreen.confirmText.length();
               char[] maskedConfirm = new char[confirmLength];

               for(int charIndex = 0; charIndex < confirmLength; ++charIndex) {
                  maskedConfirm[charIndex] = '*';
               }

               String clippedConfirm;
               for(clippedConfirm = new String(maskedConfirm); font.measureText(clippedConfirm) > maxWidth; clippedConfirm = clippedConfirm.substring(1)) {
               }

               font.drawText(LoadingText.passwordPrompt + clippedConfirm, -1406320157 * LoginScreen.centerX + 180 - 108, textY, 16777215, 0);
               textY += 15;
            }
         }

         // The second labelled block handles game states 10, 11 and 50. It draws the banner at the
         // centerX position, y 171, then one panel chosen by loginState. Any other game state
         // breaks out, and a loginState with no branch draws only the banner.
         states:
         {
            if(10 != -1929522483 * client.gameState) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               if(11 != -1929522483 * client.gameState) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  if(50 != -1929522483 * client.gameState) {
                     break states;
                  }

                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }
               }
            }

            LoginScreen.bannerSprite.draw(-1406320157 * LoginScreen.centerX, 171);
            // State 0: a welcome line at y 251 and two buttons centred 80 pixels either side of
            // the centre line. Each button sprite is drawn 73 left of and 20 above its centre.
            if(0 == LoginScreen.loginState * 426058389) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 251;
               font.drawTextCentered(LoadingText.welcomeText, 180 + -1406320157 * LoginScreen.centerX, textY, 16776960, 0);
               textY += 30;
               int leftX = 180 + -1406320157 * LoginScreen.centerX - 80;
               int buttonY = 291;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               // drawBox lays the label out inside the same 144 by 40 rectangle as the sprite. The
               // other panels instead use drawTextCentered at the button centre, 5 pixels down.
               font.drawBox(LoadingText.newUserButton, leftX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
               int rightX = -1406320157 * LoginScreen.centerX + 180 + 80;
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawBox(LoadingText.existingUserButton, rightX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
            } else if(LoginScreen.loginState * 426058389 == 1) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               font.drawTextCentered(LoginScreen.headerText, LoginScreen.centerX * -1406320157 + 180, 201, 16776960, 0);
               int textY = 236;
               font.drawTextCentered(LoginScreen.responseLine1, -1406320157 * LoginScreen.centerX + 180, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine2, 180 + LoginScreen.centerX * -1406320157, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine3, 180 + LoginScreen.centerX * -1406320157, textY, 16777215, 0);
               textY += 15;
               int leftX = 180 + LoginScreen.centerX * -1406320157 - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.confirmButton, leftX, 5 + buttonY, 16777215, 0);
               int rightX = LoginScreen.centerX * -1406320157 + 180 + 80;
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.cancelButton, rightX, buttonY + 5, 16777215, 0);
            } else if(2 == LoginScreen.loginState * 426058389) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 201;
               font.drawTextCentered(LoginScreen.responseLine1, 17629647 * GameMode.nextIndex, textY, 16776960, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine2, GameMode.nextIndex * 17629647, textY, 16776960, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine3, 17629647 * GameMode.nextIndex, textY, 16776960, 0);
               textY += 15;
               textY += 7;
               font.drawText(LoadingText.usernamePrompt, GameMode.nextIndex * 17629647 - 110, textY, 16777215, 0);
               int maxWidth = 200;
               String shownText;
               if(client.preferences.isSecondaryEnabled(-1474436266)) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  int length = LoginScreen.passwordText.length();
                  char[] masked = new char[length];

                  for(int charIndex = 0; charIndex < length; ++charIndex) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     masked[charIndex] = '*';
                  }

                  shownText = new String(masked);
               } else {
                  shownText = LoginScreen.passwordText;
               }

               String clipped;
               // Here clipping drops leading characters, so the end of the text, where the cursor
               // is appended, stays in view.
               for(clipped = shownText; font.measureText(clipped) > maxWidth; clipped = clipped.substring(1)) {
                  if(guard <= -1048471983) {
                     return;
                  }
               }

               StringBuilder builder = new StringBuilder().append(AbstractFont.normalize(clipped));
               int firstFocused;
               // flagState picks the row that can show a cursor: 0 for the first row, 1 for the
               // second. Any other value shows none.
               if(LoginScreen.flagState * 793941749 == 0) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  firstFocused = 1;
               } else {
                  firstFocused = 0;
               }

               int blink;
               // The cursor blinks on a 40-cycle period: it is visible while client.cycle *
               // 1165332781 mod 40 is 0 to 19 and hidden for 20 to 39. A negative product gives a
               // negative remainder in Java, which also counts as visible.
               if(client.cycle * 1165332781 % 40 < 20) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  blink = 1;
               } else {
                  blink = 0;
               }

               // The cursor is SoundCache.toColorTag(16776960) followed by TextSymbols.PIPE. It is
               // appended only when the row is focused and the blink is on.
               font.drawText(builder.append((firstFocused & blink) != 0 ? SoundCache.toColorTag(16776960, (byte)-1) + TextSymbols.PIPE : "").toString(), GameMode.nextIndex * 17629647 - 70, textY, 16777215, 0);
               textY += 15;
               int confirmLength = LoginScreen.confirmText.length();
               char[] maskedConfirm = new char[confirmLength];

               for(int charIndex = 0; charIndex < confirmLength; ++charIndex) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  maskedConfirm[charIndex] = '*';
               }

               String clippedConfirm;
               for(clippedConfirm = new String(maskedConfirm); font.measureText(clippedConfirm) > maxWidth; clippedConfirm = clippedConfirm.substring(1)) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }
               }

               StringBuilder confirmBuilder = new StringBuilder().append(LoadingText.passwordPrompt).append(clippedConfirm);
               int secondFocused;
               if(1 == 793941749 * LoginScreen.flagState) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  secondFocused = 1;
               } else {
                  secondFocused = 0;
               }

               int secondBlink;
               if(1165332781 * client.cycle % 40 < 20) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  secondBlink = 1;
               } else {
                  secondBlink = 0;
               }

               String cursor;
               if((secondFocused & secondBlink) != 0) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  cursor = SoundCache.toColorTag(16776960, (byte)-1) + TextSymbols.PIPE;
               } else {
                  cursor = "";
               }

               font.drawText(confirmBuilder.append(cursor).toString(), GameMode.nextIndex * 17629647 - 108, textY, 16777215, 0);
               textY += 15;
               int checkboxY = 277;
               int leftCheckboxX = -117 + GameMode.nextIndex * 17629647;
               // Checkbox sprites come from client.loadItem, given a checked flag and a hover
               // flag. The left box reflects client.rememberUsername, and the right one reflects
               // the preference that masks the text above. Each label starts 5 pixels past its
               // sprite's width.
               Loader leftCheckbox = client.loadItem(client.rememberUsername, LoginScreen.leftCheckboxHovered, -2098723867);
               leftCheckbox.draw(leftCheckboxX, checkboxY);
               int leftLabelX = leftCheckboxX + (5 + leftCheckbox.width);
               smallFont.drawText(LoadingText.leftCheckboxLabel, leftLabelX, checkboxY + 13, 16776960, 0);
               int rightCheckboxX = 24 + GameMode.nextIndex * 17629647;
               Loader rightCheckbox = client.loadItem(client.preferences.isSecondaryEnabled(-1474436266), LoginScreen.rightCheckboxHovered, -2008882467);
               rightCheckbox.draw(rightCheckboxX, checkboxY);
               int rightLabelX = rightCheckboxX + (rightCheckbox.width + 5);
               smallFont.drawText(LoadingText.rightCheckboxLabel, rightLabelX, 13 + checkboxY, 16776960, 0);
               checkboxY += 15;
               int loginX = 17629647 * GameMode.nextIndex - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(loginX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.loginButton, loginX, buttonY + 5, 16777215, 0);
               int cancelX = 17629647 * GameMode.nextIndex + 80;
               LoginScreen.buttonSprite.draw(cancelX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.cancelButton, cancelX, buttonY + 5, 16777215, 0);
               int linkY = 357;
               // A variant of 2 selects the alternate link text, and any other value selects the
               // default. The choice is stored in LoginScreen.linkText before it is measured and
               // drawn.
               switch(382138665 * LoginScreen.variant) {
               case 2:
                  LoginScreen.linkText = LoadingText.alternateLinkText;
                  break;
               default:
                  LoginScreen.linkText = LoadingText.defaultLinkText;
                  break;
               }

               // Both rectangles start at the centre x and y 357, with height 11 and widths
               // measured in smallFont from their own texts. The link text itself is drawn centred
               // on that same x.
               LoginScreen.primaryLinkBounds = new Rectangle(GameMode.nextIndex * 17629647, linkY, smallFont.measureText(LoginScreen.linkText), 11);
               LoginScreen.secondaryLinkBounds = new Rectangle(GameMode.nextIndex * 17629647, linkY, smallFont.measureText(LoadingText.secondaryLinkText), 11);
               smallFont.drawTextCentered(LoginScreen.linkText, GameMode.nextIndex * 17629647, linkY, 16777215, 0);
            } else if(426058389 * LoginScreen.loginState == 3) {
               if(guard <= -1048471983) {
                  return;
               }

               int textY = 201;
               font.drawTextCentered(LoadingText.noticeTitle, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 20;
               smallFont.drawTextCentered(LoadingText.noticeLine1, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
               textY += 15;
               smallFont.drawTextCentered(LoadingText.noticeLine2, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
               textY += 15;
               int topButtonX = LoginScreen.centerX * -1406320157 + 180;
               int topButtonY = 276;
               LoginScreen.buttonSprite.draw(topButtonX - 73, topButtonY - 20);
               plainFont.drawTextCentered(LoadingText.primaryButton, topButtonX, topButtonY + 5, 16777215, 0);
               int bottomButtonX = 180 + -1406320157 * LoginScreen.centerX;
               int bottomButtonY = 326;
               LoginScreen.buttonSprite.draw(bottomButtonX - 73, bottomButtonY - 20);
               plainFont.drawTextCentered(LoadingText.secondaryButton, bottomButtonX, bottomButtonY + 5, 16777215, 0);
            } else if(LoginScreen.loginState * 426058389 == 4) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               // State 4: a title and the response lines, then a masked input row and a two-line
               // checkbox caption, with confirm and cancel buttons at y 321.
               font.drawTextCentered(LoadingText.codeTitle, -1406320157 * LoginScreen.centerX + 180, 201, 16776960, 0);
               int textY = 236;
               font.drawTextCentered(LoginScreen.responseLine1, 180 + -1406320157 * LoginScreen.centerX, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine2, -1406320157 * LoginScreen.centerX + 180, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine3, LoginScreen.centerX * -1406320157 + 180, textY, 16777215, 0);
               textY += 15;
               ClippedFont codeFont = font;
               String prompt = LoadingText.codePrompt;
               // The input row shows one asterisk per character of GameUtils.cacheTag, never the
               // characters themselves. The blinking cursor follows with no focus test.
               int length = GameUtils.cacheTag.length();
               char[] masked = new char[length];

               for(int charIndex = 0; charIndex < length; ++charIndex) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  masked[charIndex] = '*';
               }

               String maskedCode = new String(masked);
               StringBuilder builder = new StringBuilder().append(prompt).append(maskedCode);
               String cursor;
               if(client.cycle * 1165332781 % 40 < 20) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  cursor = SoundCache.toColorTag(16776960, (byte)-1) + TextSymbols.PIPE;
               } else {
                  cursor = "";
               }

               codeFont.drawText(builder.append(cursor).toString(), 180 + -1406320157 * LoginScreen.centerX - 108, textY, 16777215, 0);
               // textY steps back 8 pixels so the two caption lines straddle the checkbox. The
               // checkbox is drawn 15 pixels past the measured width of the bottom line and one
               // font height above its baseline.
               textY -= 8;
               font.drawText(LoadingText.checkboxLineTop, LoginScreen.centerX * -1406320157 + 180 - 9, textY, 16776960, 0);
               textY += 15;
               font.drawText(LoadingText.checkboxLineBottom, 180 + LoginScreen.centerX * -1406320157 - 9, textY, 16776960, 0);
               int checkboxX = LoginScreen.centerX * -1406320157 + 180 - 9 + font.measureText(LoadingText.checkboxLineBottom) + 15;
               int checkboxY = textY - font.height;
               Loader checkbox;
               // useAlternate picks SoundSystem.instance as the checkbox sprite; otherwise
               // WorldMapDecorationData.spriteCache is used.
               if(LoginScreen.useAlternate) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  checkbox = SoundSystem.instance;
               } else {
                  checkbox = WorldMapDecorationData.spriteCache;
               }

               checkbox.draw(checkboxX, checkboxY);
               textY += 15;
               int leftX = 180 + -1406320157 * LoginScreen.centerX - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.confirmButton, leftX, 5 + buttonY, 16777215, 0);
               int rightX = 80 + (-1406320157 * LoginScreen.centerX + 180);
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.cancelButton, rightX, 5 + buttonY, 16777215, 0);
               // The footer text, in colour 255, sits 36 pixels below the button centre, at y 357.
               smallFont.drawTextCentered(LoadingText.footerLink, 180 + -1406320157 * LoginScreen.centerX, 36 + buttonY, 255, 0);
            } else if(5 == 426058389 * LoginScreen.loginState) {
               font.drawTextCentered(LoadingText.recoveryTitle, -1406320157 * LoginScreen.centerX + 180, 201, 16776960, 0);
               int textY = 221;
               plainFont.drawTextCentered(LoginScreen.responseLine1, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoginScreen.responseLine2, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoginScreen.responseLine3, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               textY += 14;
               font.drawText(LoadingText.inputPrompt, -1406320157 * LoginScreen.centerX + 180 - 145, textY, 16777215, 0);
               int maxWidth = 174;
               String shownText;
               if(client.preferences.isSecondaryEnabled(-1474436266)) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  int length = LoginScreen.passwordText.length();
                  char[] masked = new char[length];

                  for(int charIndex = 0; charIndex < length; ++charIndex) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     masked[charIndex] = '*';
                  }

                  shownText = new String(masked);
               } else {
                  shownText = LoginScreen.passwordText;
               }

               String clipped;
               for(clipped = shownText; font.measureText(clipped) > maxWidth; clipped = clipped.substring(1)) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }
               }

               StringBuilder builder = new StringBuilder().append(AbstractFont.normalize(clipped));
               String cursor;
               if(1165332781 * client.cycle % 40 < 20) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  cursor = SoundCache.toColorTag(16776960, (byte)-1) + TextSymbols.PIPE;
               } else {
                  cursor = "";
               }

               font.drawText(builder.append(cursor).toString(), -1406320157 * LoginScreen.centerX + 180 - 34, textY, 16777215, 0);
               textY += 15;
               int leftX = LoginScreen.centerX * -1406320157 + 180 - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.submitButton, leftX, buttonY + 5, 16777215, 0);
               int rightX = 80 + (LoginScreen.centerX * -1406320157 + 180);
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.backButton, rightX, buttonY + 5, 16777215, 0);
               smallFont.drawTextCentered(LoadingText.secondaryLinkText, 17629647 * GameMode.nextIndex, 356, 268435455, 0);
            } else if(LoginScreen.loginState * 426058389 == 6) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 201;
               font.drawTextCentered(LoginScreen.responseLine1, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine2, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine3, 180 + -1406320157 * LoginScreen.centerX, textY, 16776960, 0);
               textY += 15;
               int buttonX = -1406320157 * LoginScreen.centerX + 180;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(buttonX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.backButton, buttonX, buttonY + 5, 16777215, 0);
            } else if(426058389 * LoginScreen.loginState == 7) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               if(LoginScreen.fieldsEnabled && !client.quiet) {
                  if(guard <= -1048471983) {
                     return;
                  }

                  int textY = 201;
                  font.drawTextCentered(LoginScreen.responseLine1, 17629647 * GameMode.nextIndex, textY, 16776960, 0);
                  textY += 15;
                  font.drawTextCentered(LoginScreen.responseLine2, 17629647 * GameMode.nextIndex, textY, 16776960, 0);
                  textY += 15;
                  font.drawTextCentered(LoginScreen.responseLine3, 17629647 * GameMode.nextIndex, textY, 16776960, 0);
                  // The boxes start 150 left of the centre, 10 pixels below the last response
                  // line.
                  int fieldX = GameMode.nextIndex * 17629647 - 150;
                  textY += 10;

                  // Each box is the button sprite scaled to 30 by 40, with its text 10 pixels in
                  // and 27 down. x advances 35 per box, or 50 after boxes 1 and 3, where a slash
                  // is drawn 13 back. From a start of X, boxes sit at X, X+35, X+85, X+120, X+170,
                  // X+205, X+240 and X+275, with slashes at X+72 and X+157.
                  for(int fieldIndex = 0; fieldIndex < 8; ++fieldIndex) {
                     if(guard <= -1048471983) {
                        throw new IllegalStateException();
                     }

                     LoginScreen.buttonSprite.drawScaled(fieldX, textY, 30, 40);
                     int focused;
                     // Only the box whose index equals -1882733041 * LoginScreen.focusIndex can
                     // show the cursor, and only during the visible half of the blink.
                     if(fieldIndex == LoginScreen.focusIndex * -1882733041) {
                        if(guard <= -1048471983) {
                           throw new IllegalStateException();
                        }

                        focused = 1;
                     } else {
                        focused = 0;
                     }

                     int blink;
                     if(1165332781 * client.cycle % 40 < 20) {
                        if(guard <= -1048471983) {
                           throw new IllegalStateException();
                        }

                        blink = 1;
                     } else {
                        blink = 0;
                     }

                     int showCursor = focused & blink;
                     StringBuilder builder = new StringBuilder();
                     String value;
                     // A null entry in LoginScreen.fieldLabels draws as an empty box. The array is
                     // read at indices 0 to 7, so it needs at least eight entries.
                     if(null == LoginScreen.fieldLabels[fieldIndex]) {
                        if(guard <= -1048471983) {
                           throw new IllegalStateException();
                        }

                        value = "";
                     } else {
                        value = LoginScreen.fieldLabels[fieldIndex];
                     }

                     StringBuilder withValue = builder.append(value);
                     String cursor;
                     if(showCursor != 0) {
                        if(guard <= -1048471983) {
                           throw new IllegalStateException();
                        }

                        cursor = SoundCache.toColorTag(16776960, (byte)-1) + TextSymbols.PIPE;
                     } else {
                        cursor = "";
                     }

                     font.drawText(withValue.append(cursor).toString(), 10 + fieldX, 27 + textY, 16777215, 0);
                     // Boxes other than 1 and 3 advance by 35 and continue with the next index.
                     // Boxes 1 and 3 fall through to the separator step.
                     if(fieldIndex != 1) {
                        if(guard <= -1048471983) {
                           throw new IllegalStateException();
                        }

                        if(fieldIndex != 3) {
                           fieldX += 35;
                           continue;
                        }
                     }

                     // A separator follows the second and fourth fields.
                     fieldX += 50;
                     font.drawText(AbstractFont.normalize("/"), fieldX - 13, textY + 27, 16777215, 0);
                  }

                  int leftX = 17629647 * GameMode.nextIndex - 80;
                  int buttonY = 321;
                  LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
                  // The left button label is the literal Submit, not a LoadingText entry.
                  font.drawTextCentered("Submit", leftX, 5 + buttonY, 16777215, 0);
                  int rightX = 80 + 17629647 * GameMode.nextIndex;
                  LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
                  font.drawTextCentered(LoadingText.cancelButton, rightX, buttonY + 5, 16777215, 0);
               } else {
                  // The limit message: a title at y 216, two plainFont lines, and limit and back
                  // buttons. Layout and texts match state 26.
                  int textY = 216;
                  font.drawTextCentered(LoadingText.limitTitle, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
                  textY += 15;
                  plainFont.drawTextCentered(LoadingText.limitLine1, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
                  textY += 15;
                  plainFont.drawTextCentered(LoadingText.limitLine2, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
                  textY += 15;
                  int leftX = LoginScreen.centerX * -1406320157 + 180 - 80;
                  int buttonY = 321;
                  LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
                  font.drawTextCentered(LoadingText.limitButton, leftX, 5 + buttonY, 16777215, 0);
                  int rightX = 80 + (-1406320157 * LoginScreen.centerX + 180);
                  LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
                  font.drawTextCentered(LoadingText.backButton, rightX, 5 + buttonY, 16777215, 0);
               }
            } else if(426058389 * LoginScreen.loginState == 8) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 216;
               font.drawTextCentered(LoadingText.warningTitle, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoadingText.warningLine1, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoadingText.warningLine2, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
               textY += 15;
               int leftX = 180 + -1406320157 * LoginScreen.centerX - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.warningButton, leftX, buttonY + 5, 16777215, 0);
               int rightX = 80 + (LoginScreen.centerX * -1406320157 + 180);
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.backButton, rightX, 5 + buttonY, 16777215, 0);
            } else if(426058389 * LoginScreen.loginState == 9) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 221;
               font.drawTextCentered(LoginScreen.responseLine1, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 25;
               font.drawTextCentered(LoginScreen.responseLine2, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 25;
               font.drawTextCentered(LoginScreen.responseLine3, 180 + -1406320157 * LoginScreen.centerX, textY, 16776960, 0);
               int buttonX = LoginScreen.centerX * -1406320157 + 180;
               int buttonY = 311;
               LoginScreen.buttonSprite.draw(buttonX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.primaryButton, buttonX, buttonY + 5, 16777215, 0);
            } else if(426058389 * LoginScreen.loginState == 10) {
               int centerPosition = LoginScreen.centerX * -1406320157 + 180;
               int textY = 209;
               font.drawTextCentered(LoadingText.welcomeText, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 20;
               LoginScreen.welcomeBanner.draw(centerPosition - 109, textY);
               LoginScreen.welcomeImage.draw(centerPosition - 48, 18 + textY);
            } else if(12 == LoginScreen.loginState * 426058389) {
               int textX = 17629647 * GameMode.nextIndex;
               int textY = 216;
               plainFont.drawTextCentered(LoadingText.infoLine1, textX, textY, 16777215, 0);
               textY += 17;
               plainFont.drawTextCentered(LoadingText.infoLine2, textX, textY, 16777215, 0);
               textY += 17;
               plainFont.drawTextCentered(LoadingText.infoLine3, textX, textY, 16777215, 0);
               textY += 17;
               plainFont.drawTextCentered(LoadingText.infoLine4, textX, textY, 16777215, 0);
               int leftX = GameMode.nextIndex * 17629647 - 80;
               int buttonY = 311;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.acceptButton, leftX, 5 + buttonY, 16777215, 0);
               int rightX = 80 + 17629647 * GameMode.nextIndex;
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.declineButton, rightX, buttonY + 5, 16777215, 0);
            } else if(13 == 426058389 * LoginScreen.loginState) {
               int textY = 231;
               plainFont.drawTextCentered(LoadingText.messageLine1, -1406320157 * LoginScreen.centerX + 180, textY, 16777215, 0);
               textY += 20;
               plainFont.drawTextCentered(LoadingText.messageLine2, 180 + -1406320157 * LoginScreen.centerX, textY, 16777215, 0);
               int buttonX = 180 + LoginScreen.centerX * -1406320157;
               int buttonY = 311;
               LoginScreen.buttonSprite.draw(buttonX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.backButton, buttonX, buttonY + 5, 16777215, 0);
            } else if(LoginScreen.loginState * 426058389 == 14) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               int textY = 201;
               String firstLine = "";
               String secondLine = "";
               String thirdLine = "";
               switch(LoginScreen.loginType * 1963717405) {
               case 0:
                  firstLine = LoadingText.firstTypeLine1;
                  secondLine = LoadingText.firstTypeLine2;
                  thirdLine = LoadingText.firstTypeLine3;
                  break;
               case 1:
                  firstLine = LoadingText.secondTypeLine1;
                  secondLine = LoadingText.secondTypeLine2;
                  thirdLine = LoadingText.secondTypeLine3;
                  break;
               case 2:
                  firstLine = LoadingText.thirdTypeLine1;
                  secondLine = LoadingText.thirdTypeLine2;
                  thirdLine = LoadingText.thirdTypeLine3;
                  break;
               // Any other loginType calls LoginScreen.fail(false, ...) and then still draws the
               // panel, with the three lines left as empty strings.
               default:
                  LoginScreen.fail(false, 790353390);
                  break;
               }

               font.drawTextCentered(firstLine, -1406320157 * LoginScreen.centerX + 180, textY, 16776960, 0);
               textY += 20;
               font.drawTextCentered(secondLine, LoginScreen.centerX * -1406320157 + 180, textY, 16776960, 0);
               textY += 20;
               font.drawTextCentered(thirdLine, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               int topButtonX = -1406320157 * LoginScreen.centerX + 180;
               int topButtonY = 276;
               LoginScreen.buttonSprite.draw(topButtonX - 73, topButtonY - 20);
               font.drawTextCentered(LoadingText.typeButton, topButtonX, 5 + topButtonY, 16777215, 0);
               int bottomButtonX = 180 + -1406320157 * LoginScreen.centerX;
               int bottomButtonY = 326;
               LoginScreen.buttonSprite.draw(bottomButtonX - 73, bottomButtonY - 20);
               font.drawTextCentered(LoadingText.backButton, bottomButtonX, bottomButtonY + 5, 16777215, 0);
            } else if(426058389 * LoginScreen.loginState == 24) {
               int textY = 221;
               font.drawTextCentered(LoginScreen.responseLine1, LoginScreen.centerX * -1406320157 + 180, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine2, 180 + -1406320157 * LoginScreen.centerX, textY, 16777215, 0);
               textY += 15;
               font.drawTextCentered(LoginScreen.responseLine3, 180 + LoginScreen.centerX * -1406320157, textY, 16777215, 0);
               textY += 15;
               int buttonX = 180 + -1406320157 * LoginScreen.centerX;
               int buttonY = 301;
               LoginScreen.buttonSprite.draw(buttonX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.closeButton, buttonX, buttonY + 5, 16777215, 0);
            } else if(26 == 426058389 * LoginScreen.loginState) {
               if(guard <= -1048471983) {
                  return;
               }

               int textY = 216;
               font.drawTextCentered(LoadingText.limitTitle, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoadingText.limitLine1, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               plainFont.drawTextCentered(LoadingText.limitLine2, 180 + LoginScreen.centerX * -1406320157, textY, 16776960, 0);
               textY += 15;
               int leftX = 180 + -1406320157 * LoginScreen.centerX - 80;
               int buttonY = 321;
               LoginScreen.buttonSprite.draw(leftX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.limitButton, leftX, 5 + buttonY, 16777215, 0);
               int rightX = 180 + LoginScreen.centerX * -1406320157 + 80;
               LoginScreen.buttonSprite.draw(rightX - 73, buttonY - 20);
               font.drawTextCentered(LoadingText.backButton, rightX, 5 + buttonY, 16777215, 0);
            }
         }

         // For game states 10 and above, VertexNormal.fireScreen.drawIfEnabled draws at both panel
         // edges, using client.cycle. The clip is narrowed to the panel first, and the saved clip
         // is restored straight after, so later drawing keeps the caller's clip.
         if(client.gameState * -1929522483 >= 10) {
            int[] clip = new int[4];
            Canvas3.saveClip(clip);
            Canvas3.setClip(2144632883 * LoginScreen.baseX, 0, 765 + 2144632883 * LoginScreen.baseX, GameCanvas.canvasHeight * -485044255);
            VertexNormal.fireScreen.drawIfEnabled(LoginScreen.baseX * 2144632883 - 22, client.cycle * 1165332781, 1216071083);
            // The left copy starts 22 pixels left of the panel and the right copy at offset 659
            // (765 + 22 - 128). Both overhangs are cut by the clip.
            VertexNormal.fireScreen.drawIfEnabled(765 + LoginScreen.baseX * 2144632883 + 22 - 128, client.cycle * 1165332781, -876205638);
            Canvas3.restoreClip(clip);
         }

         // The bottom-right sprite is LoginType.entries[1] when client.preferences.isLoggedIn
         // returns true and entries[0] otherwise. It is drawn at offset 725, y 463, on every
         // login-branch frame that gets this far.
         Loader[] buttons = LoginType.entries;
         int buttonIndex;
         if(client.preferences.isLoggedIn((byte)3)) {
            if(guard <= -1048471983) {
               throw new IllegalStateException();
            }

            buttonIndex = 1;
         } else {
            buttonIndex = 0;
         }

         buttons[buttonIndex].draw(LoginScreen.baseX * 2144632883 + 765 - 40, 463);
         // The world switch button appears only for game states above 5, and only when
         // ScriptRunner.defaultHandler is Clock2.NORMAL.
         if(client.gameState * -1929522483 > 5) {
            if(guard <= -1048471983) {
               return;
            }

            if(ScriptRunner.defaultHandler == Clock2.NORMAL) {
               if(guard <= -1048471983) {
                  throw new IllegalStateException();
               }

               // On the first qualifying frame the sprite is only loaded, in the else branch, so
               // the button first shows on the following frame.
               if(LoginScreen.worldSwitchButton != null) {
                  if(guard <= -1048471983) {
                     throw new IllegalStateException();
                  }

                  int buttonX = LoginScreen.baseX * 2144632883 + 5;
                  int buttonY = 463;
                  int buttonWidth = 100;
                  int buttonHeight = 35;
                  LoginScreen.worldSwitchButton.draw(buttonX, buttonY);
                  // The button is laid out as 100 by 35. The world label is centred at its middle,
                  // 2 pixels above centre, and the hint 12 pixels below centre; the hint text
                  // switches on whether FrameSet.pendingRequest is null.
                  font.drawTextCentered(LoadingText.worldPrefix + " " + client.worldId * -955103455, buttonX + buttonWidth / 2, buttonHeight / 2 + buttonY - 2, 16777215, 0);
                  if(null != FrameSet.pendingRequest) {
                     smallFont.drawTextCentered(LoadingText.switchHintActive, buttonWidth / 2 + buttonX, buttonY + buttonHeight / 2 + 12, 16777215, 0);
                  } else {
                     smallFont.drawTextCentered(LoadingText.switchHintIdle, buttonWidth / 2 + buttonX, buttonHeight / 2 + buttonY + 12, 16777215, 0);
                  }
               } else {
                  LoginScreen.worldSwitchButton = ResourceDecoder.loadFrameByName(PacketType.spriteArchive, "sl_button", "");
               }
            }
         }
      } catch (RuntimeException e) {
         // Any RuntimeException from the drawing is passed to Rectangle.wrapException with a short
         // tag string, and whatever that returns is thrown.
         throw Rectangle.wrapException(e, "hz.u(" + ')');
      }
   }

   /**
    * Queues the area sound stored for id in pool.data at world position (x, y); z serves as the
    * guard, and z equal to -1701183334 throws IllegalStateException at the first check reached.
    * Nothing is queued when the queue holds 50 or more, when the area-sound volume is 0, when
    * pool.data is null, when id is not below its length, or when the stored effect is 0. A
    * negative id fails on the array read and is rethrown through wrapException.
    */
   static void queueSound(MatrixPool pool, int id, int x, int y, int z) {
      try {
         if(client.soundEffectCount * 472847473 < 50) {
            if(z == -1701183334) {
               throw new IllegalStateException();
            }

            if(client.preferences.getAreaSoundVolume(1834648228) != 0) {
               if(null != pool.data) {
                  if(z == -1701183334) {
                     throw new IllegalStateException();
                  }

                  if(id < pool.data.length) {
                     int effect = pool.data[id];
                     int soundX = x;
                     int soundY = y;
                     if(effect == 0) {
                        if(z == -1701183334) {
                           throw new IllegalStateException();
                        }
                     } else {
                        // effect packs three fields. Bits 8 and up hold the sound id, bits 4 to 6
                        // the value stored as the loop type, and bits 0 to 3 the range. For effect
                        // 4660: 4660 >> 8 = 18, (4660 >> 4) & 7 = 291 & 7 = 3, and 4660 & 15 = 4.
                        int soundId = effect >> 8;
                        int type = effect >> 4 & 7;
                        int range = effect & 15;
                        // Five parallel client arrays share the slot at the current count. The
                        // delay is set to 0 and the soundEffects slot to null before the count
                        // moves on.
                        client.soundEffectIds[client.soundEffectCount * 472847473] = soundId;
                        client.soundEffectLoops[client.soundEffectCount * 472847473] = type;
                        client.soundEffectDelays[client.soundEffectCount * 472847473] = 0;
                        client.soundEffects[472847473 * client.soundEffectCount] = null;
                        // Coordinates become tile units by subtracting 64 and dividing by 128, so
                        // x 6464 gives tile 50. Java division truncates toward zero, so every x
                        // from -63 to 191 gives tile 0.
                        int tileX = (soundX - 64) / 128;
                        int tileY = (soundY - 64) / 128;
                        // The location word is tileX << 16 plus tileY << 8 plus range; tiles 50
                        // and 30 with range 4 give 3276800 + 7680 + 4 = 3284484. The fields stay
                        // apart only while tileY lies in 0 to 255, since a larger tileY << 8
                        // reaches the tileX bits.
                        client.soundEffectLocations[472847473 * client.soundEffectCount] = (tileY << 8) + (tileX << 16) + range;
                        // The count advances only after all five arrays for the slot are written,
                        // and client.queuedSoundEffectCountChanged(-1) runs after that.
                        client.soundEffectCount += 267529361;
                        client.queuedSoundEffectCountChanged(-1);
                     }

                     return;
                  }

                  if(z == -1701183334) {
                     throw new IllegalStateException();
                  }
               }

               return;
            }

            if(z == -1701183334) {
               throw new IllegalStateException();
            }
         }

      } catch (RuntimeException e) {
         // Wraps any RuntimeException through Rectangle.wrapException with its own tag string, as
         // drawLoginScreen does.
         throw Rectangle.wrapException(e, "hz.gv(" + ')');
      }
   }

   /**
    * Returns true when zoom is at or above -1407363735 * minimum. The product is computed in int
    * and widened to float for the comparison.
    */
   boolean isAboveMinimum(float zoom) {
      return zoom >= -1407363735 * minimum;
   }

   /**
    * Performs exactly the same comparison as isAboveMinimum, with the same float argument.
    */
   boolean isAboveMinimumInt(float zoom) {
      return zoom >= -1407363735 * minimum;
   }

   /**
    * Performs the same comparison again, returning the result through a local. A guard at or below
    * 803044103 throws IllegalStateException when the zoom meets the minimum, while a zoom below
    * the minimum returns false whatever the guard.
    */
   boolean isAtLeastMinimum(float zoom, int guard) {
      try {
         boolean result;
         if(zoom >= -1407363735 * minimum) {
            if(guard <= 803044103) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }
         return result;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hz.c(" + ')');
      }
   }

   /**
    * Stores each argument multiplied by its own fixed constant, with int wrap-around. The zoom
    * checks read minimum back as -1407363735 * minimum.
    */
   WorldMapLabelSize(int index, int spacing, int minimum) {
      this.index = -711114955 * index;
      this.spacing = spacing * 821658047;
      this.minimum = -1755804967 * minimum;
   }
}
