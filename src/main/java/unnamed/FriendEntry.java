/*
 * Rebuilds the scene's display of the ground-item pile on one tile, and ranks friend entries for
 * sorting. refreshGroundItems reads the pile for the current plane, puts its highest-scoring item
 * at the head, and picks two more items whose ids differ from it. It then hands all three to the
 * scene at a height interpolated for the tile centre, or removes the pile when nothing is left to
 * show. The comparators share one ordering: the client's current world first, then entries with a
 * non-zero level, then members, then guests, then position.
 */
package unnamed;

import net.runelite.rs.api.RSFriend;

public class FriendEntry extends BuddyNode implements RSFriend {

    /**
     * Third tie-breaker in the ordering: an entry with this set sorts ahead of one without it,
     * once world and level have not decided the order.
     */
    boolean members;

    /**
     * Fourth tie-breaker, checked only when both entries agree on level and members; an entry with
     * this set sorts first.
     */
    boolean guest;

    FriendEntry() {
    }

    /**
     * Scores each item in the pile at (x, y) on the current plane, moves the best to the head of
     * the pile, and registers the pile with the scene along with up to two more items of other
     * ids. When the tile has no pile, or no item scores above the starting value, the pile is
     * removed from the scene instead. Any RuntimeException is rethrown wrapped by
     * Rectangle.wrapException with a label for this method.
     */
    static final void refreshGroundItems(int x, int y, int guard) {
        try {
            // The ground-item grid is indexed by plane, then x, then y; the same plane expression
            // is used for every scene call below, so all of them address the same tile.
            IterableNodeDeque pile = client.groundItems[RuntimeGlobals.plane * -1028329921][x][y];
            // A missing pile means the tile is now empty, so any pile the scene still shows there
            // is dropped.
            if (pile == null) {
                if (guard >= -2014449117) {
                    throw new IllegalStateException();
                }
                client.scene.removeGroundItemPile(-1028329921 * RuntimeGlobals.plane, x, y);
            } else {
                // Starts far below zero so the first item with a normal price is always taken;
                // ties keep the earlier item, because the comparison below is strict.
                long bestValue = -99999999L;
                ScriptMath best = null;

                // the most valuable item (price times quantity when stackable) goes on top of the pile
                for(ScriptMath item = (ScriptMath)pile.firstLinkedNode(); item != null; item = (ScriptMath)pile.nextNode()) {
                    if (guard >= -2014449117) {
                        return;
                    }
                    GraphicsState definition = KeyOrderComparator.loadDefinition(item.id * 786704869, 1816774572);
                    // Non-stackable items score their price alone; stackable ones are scaled
                    // below.
                    long value = -1805375479 * definition.price;
                    if(-1137297211 * definition.stackable == 1) {
                        if (guard >= -2014449117) {
                            return;
                        }
                        // The factor is one plus the stored quantity: a stackable item with price
                        // 10 and quantity 4 scores 10 × 5 = 50, which beats a single non-stackable
                        // item priced 40.
                        value *= (long)(1 + item.quantity * -1888641939);
                    }

                    if(value > bestValue) {
                        bestValue = value;
                        best = item;
                    }
                }

                // best stays null only when every item scored at or below the starting value, and
                // that case is handled like an empty tile.
                if(null == best) {
                    if (guard >= -2014449117) {
                        throw new IllegalStateException();
                    }
                    client.scene.removeGroundItemPile(-1028329921 * RuntimeGlobals.plane, x, y);
                } else {
                    // Moving the winner to the head is why the second pass below can start from
                    // the front and still pick other items by order of appearance.
                    pile.pushHeadAlt(best);
                    ScriptMath second = null;
                    ScriptMath third = null;

                    // second is the first item whose id differs from best's; third is the first
                    // later item whose id differs from both best's and second's. Either can stay
                    // null when the pile holds fewer distinct ids.
                    for(ScriptMath item = (ScriptMath)pile.firstLinkedNode(); null != item; item = (ScriptMath)pile.nextNode()) {
                        if (guard >= -2014449117) {
                            throw new IllegalStateException();
                        }
                        if(item.id * 786704869 != best.id * 786704869) {
                            if (guard >= -2014449117) {
                                return;
                            }
                            if(null == second) {
                                if (guard >= -2014449117) {
                                    throw new IllegalStateException();
                                }
                                second = item;
                            }

                            // Right after second is set to the current item its id matches, so the
                            // same item can never also become third.
                            if(786704869 * second.id != 786704869 * item.id) {
                                if (guard >= -2014449117) {
                                    throw new IllegalStateException();
                                }
                                if (third == null) {
                                    if (guard >= -2014449117) {
                                        return;
                                    }
                                    third = item;
                                }
                            }
                        }
                    }

                    // Builds the scene tag for this tile from x, y and the fixed type argument 3;
                    // the same tag goes to newGroundItemPile with the three chosen items.
                    long tag = LocationUtil.packLocation(x, y, 3, false, 0, -625260085);
                    // 128 × x + 64 and 128 × y + 64 are the centre of the tile in fine units, so
                    // for x = 2 the height is sampled at 320.
                    client.scene.newGroundItemPile(-1028329921 * RuntimeGlobals.plane, x, y, ChatChannel.interpolateHeight(128 * x + 64, 64 + 128 * y, RuntimeGlobals.plane * -1028329921, 670226012), best, tag, second, third);
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("ne.ii(").append(')').toString());
        }
    }

    /**
     * Orders two friend entries for sorting; a negative result puts this entry first. Each rule
     * returns as soon as the two entries differ on it, in this order: being on the client's
     * current world, having a non-zero level, members, guest. When all four match, position breaks
     * the tie. The callers in this class pass guard values that differ from 1467048633, so the
     * guard checks never throw for them. Any RuntimeException is rethrown wrapped.
     */
    int compareRank(FriendEntry other, int guard) {
        try {
            // An entry whose level equals the client's world id wins over one that does not; when
            // both match, this rule and the next fall through.
            if(this.level * 1360491083 == -955103455 * client.worldId) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                if(other.level * 1360491083 != -955103455 * client.worldId) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }

            if(client.worldId * -955103455 == 1360491083 * other.level) {
                if(1360491083 * this.level != client.worldId * -955103455) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }

            // After the world rule, any non-zero level sorts before a zero level.
            if(this.level * 1360491083 != 0) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                if(other.level * 1360491083 == 0) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }

            if(1360491083 * other.level != 0) {
                if(1360491083 * this.level == 0) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }

            // Members before non-members; the guest pair below works the same way.
            if(this.members) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                if(!other.members) {
                    return -1;
                }
            }

            if(!this.members) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                if(other.members) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }

            if(this.guest) {
                if(!other.guest) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }

            if(!this.guest) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                if(other.guest) {
                    if (guard == 1467048633) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }

            // Both levels are equal-zero or both non-zero at this point. With non-zero levels,
            // lower position comes first: positions 3 and 7 give 3 − 7 = −4, so this entry sorts
            // earlier. With zero levels the subtraction is reversed, so higher position comes
            // first.
            if(1360491083 * this.level != 0) {
                if (guard == 1467048633) {
                    throw new IllegalStateException();
                }
                return 597666939 * this.position - other.position * 597666939;
            } else {
                return 597666939 * other.position - 597666939 * this.position;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("ne.c(").append(')').toString());
        }
    }

    /**
     * Casts the argument to FriendEntry, so comparing with any other type throws
     * ClassCastException, which is rethrown wrapped.
     */
    @Override
    public int compareTo(Object other) {
        try {
            return this.compareRank((FriendEntry)other, 596588464);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("ne.compareTo(").append(')').toString());
        }
    }

    /**
     * Same ordering as compareRank; the cast fails for anything that is not a FriendEntry.
     */
    @Override
    public int compareObject(Object other) {
        return this.compareRank((FriendEntry)other, 1837063912);
    }

    /**
     * Same rules and order as compareRank but without the guard checks or exception wrapping, so
     * the two return the same results for the same pair.
     */
    int compareOrder(FriendEntry other) {
        if(this.level * 1360491083 == -955103455 * client.worldId) {
            if(other.level * 1360491083 != -955103455 * client.worldId) {
                return -1;
            }
        }

        if(client.worldId * -955103455 == 1360491083 * other.level) {
            if(1360491083 * this.level != client.worldId * -955103455) {
                return 1;
            }
        }

        if(this.level * 1360491083 != 0) {
            if(other.level * 1360491083 == 0) {
                return -1;
            }
        }

        if(1360491083 * other.level != 0) {
            if(1360491083 * this.level == 0) {
                return 1;
            }
        }

        if(this.members) {
            if(!other.members) {
                return -1;
            }
        }

        if(!this.members) {
            if(other.members) {
                return 1;
            }
        }

        if(this.guest) {
            if(!other.guest) {
                return -1;
            }
        }

        if(!this.guest) {
            if(other.guest) {
                return 1;
            }
        }

        if(1360491083 * this.level != 0) {
            return 597666939 * this.position - other.position * 597666939;
        } else {
            return 597666939 * other.position - 597666939 * this.position;
        }
    }

    /**
     * Delegates to compareRank; the NameEntry must in fact be a FriendEntry or the cast throws.
     */
    @Override
    public int compareByNameLast(NameEntry other) {
        return this.compareRank((FriendEntry)other, 958879603);
    }

    static final int MAX_SIZE = 7;

    /**
     * Repeats compareOrder's rules step for step, so its results match compareRank for every pair.
     */
    int compareOrderAlt(FriendEntry other) {
        if(this.level * 1360491083 == -955103455 * client.worldId) {
            if(other.level * 1360491083 != -955103455 * client.worldId) {
                return -1;
            }
        }

        if(client.worldId * -955103455 == 1360491083 * other.level) {
            if(1360491083 * this.level != client.worldId * -955103455) {
                return 1;
            }
        }

        if(this.level * 1360491083 != 0) {
            if(other.level * 1360491083 == 0) {
                return -1;
            }
        }

        if(1360491083 * other.level != 0) {
            if(1360491083 * this.level == 0) {
                return 1;
            }
        }

        if(this.members) {
            if(!other.members) {
                return -1;
            }
        }

        if(!this.members) {
            if(other.members) {
                return 1;
            }
        }

        if(this.guest) {
            if(!other.guest) {
                return -1;
            }
        }

        if(!this.guest) {
            if(other.guest) {
                return 1;
            }
        }

        if(1360491083 * this.level != 0) {
            return 597666939 * this.position - other.position * 597666939;
        } else {
            return 597666939 * other.position - 597666939 * this.position;
        }
    }

    /**
     * The guard argument is ignored; a fixed non-throwing value is passed on to compareRank, and
     * any failure is rethrown wrapped with a label for this method.
     */
    @Override
    public int compareNameTo(NameEntry other, int guard) {
        try {
            return this.compareRank((FriendEntry)other, 2121245844);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("ne.p(").append(')').toString());
        }
    }

    @Override
    public int compareEntry(NameEntry other) {
        return this.compareRank((FriendEntry)other, -180346456);
    }

    static final int SORT_ASCENDING = 1;

    static final String SEPARATOR = ",";

    @Override
    public int compareByNameAlt(NameEntry other) {
        return this.compareRank((FriendEntry)other, -1688665079);
    }

    /**
     * Another copy of the compareRank ordering, with no guard checks and no wrapping.
     */
    int compareOrderOther(FriendEntry other) {
        if(this.level * 1360491083 == -955103455 * client.worldId) {
            if(other.level * 1360491083 != -955103455 * client.worldId) {
                return -1;
            }
        }

        if(client.worldId * -955103455 == 1360491083 * other.level) {
            if(1360491083 * this.level != client.worldId * -955103455) {
                return 1;
            }
        }

        if(this.level * 1360491083 != 0) {
            if(other.level * 1360491083 == 0) {
                return -1;
            }
        }

        if(1360491083 * other.level != 0) {
            if(1360491083 * this.level == 0) {
                return 1;
            }
        }

        if(this.members) {
            if(!other.members) {
                return -1;
            }
        }

        if(!this.members) {
            if(other.members) {
                return 1;
            }
        }

        if(this.guest) {
            if(!other.guest) {
                return -1;
            }
        }

        if(!this.guest) {
            if(other.guest) {
                return 1;
            }
        }

        if(1360491083 * this.level != 0) {
            return 597666939 * this.position - other.position * 597666939;
        } else {
            return 597666939 * other.position - 597666939 * this.position;
        }
    }
}
