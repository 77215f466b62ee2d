/*
 * Pairs a flags value with two Coord bounds, and hosts three unrelated static helpers.
 * shouldShowOption decides from client draw flags and social checks whether an option is shown for
 * a player. fromId maps an id to a channel type, falling back to DEFAULT. getAllTypes lists every
 * entry type in order.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapEvent;

public class WorldMapEvent implements RSWorldMapEvent {
    public Coord dateEnd;
    public Coord dateStart;
    public static final String DATE_INVALID_MESSAGE = "Date not valid.";
    public int flags;

    public WorldMapEvent(int flags, Coord dateStart, Coord dateEnd) {
        // flags is stored multiplied by a constant, wrapping on overflow; the two Coord values are
        // kept as given.
        this.flags = flags * 1608804605;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    /**
     * Draw flags of zero hide the option for everyone. For the local player the result is the
     * draw-flag bit 8. For others it is true if the client flag check passes, or if the chat flag
     * is on and the player is a friend. Failing those, it needs draw-flag bit 2 and clan
     * membership. dummy must exceed 2002811679 or the method throws.
     */
    static boolean shouldShowOption(ClientStatics player, int dummy) {
        try {
            // Example: draw flags 0 return false even for the local player, since this test comes
            // before the local-player check.
            if (-263767255 * client.drawFlags == 0) {
                if (dummy <= 2002811679) {
                    throw new IllegalStateException();
                }

                return false;
            } else if (RuneClient.localPlayer != player) {
                if (dummy <= 2002811679) {
                    throw new IllegalStateException();
                }

                boolean matches;
                if (!WeightComparator.isClientFlagSet(564741140)) {
                    if (dummy <= 2002811679) {
                        throw new IllegalStateException();
                    }

                    if (IntSettingEntry.isChatFlagOn(-1753739766)) {
                        if (dummy <= 2002811679) {
                            throw new IllegalStateException();
                        }

                        if (player.isFriend(-2045927032)) {
                            if (dummy <= 2002811679) {
                                throw new IllegalStateException();
                            }

                            matches = true;
                        } else {
                            matches = false;
                        }
                    } else {
                        matches = false;
                    }
                } else {
                    matches = true;
                }

                boolean result = matches;
                if (!result) {
                    boolean clanTargetable;
                    // Reached only when the friend checks failed. Example: draw flags 2 with a
                    // clan member gives true; draw flags 1 gives false.
                    if (0 != (client.drawFlags * -263767255 & 2)) {
                        if (dummy <= 2002811679) {
                            throw new IllegalStateException();
                        }

                        clanTargetable = true;
                    } else {
                        clanTargetable = false;
                    }

                    result = clanTargetable && player.isClanMember(-1363528484);
                }

                return result;
            } else {
                // Example: draw flags 9 include bit 8 and give true; draw flags 3 give false.
                return 0 != (client.drawFlags * -263767255 & 8);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "in.hd(" + ')');
        }
    }

    /**
     * Looks the id up among the six listed channel types via findDecorationById. An id matching
     * none yields DEFAULT instead of null, so callers always get a type. On that fallback, dummy
     * at or above 930006789 throws.
     */
    public static ChannelType fromId(int id, int dummy) {
        try {
            ChannelType type = (ChannelType) VarpBits.findDecorationById(new ChannelType[]{ChannelType.DEFAULT, ChannelType.PUBLIC, ChannelType.PRIVATE, ChannelType.FRIENDS, ChannelType.CLAN, ChannelType.TRADE}, id, -1976748656);
            if (type == null) {
                if (dummy >= 930006789) {
                    throw new IllegalStateException();
                }

                type = ChannelType.DEFAULT;
            }

            return type;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "in.c(" + ')');
        }
    }

    /**
     * Builds a new array on every call of the 106 constants ENTRY_0 through ENTRY_105, so each
     * position equals the number in the constant's name. A caller may modify its copy without
     * affecting later calls.
     */
    public static EntryType[] getAllTypes(byte dummy) {
        try {
            return new EntryType[]{EntryType.ENTRY_0, EntryType.ENTRY_1, EntryType.ENTRY_2, EntryType.ENTRY_3, EntryType.ENTRY_4, EntryType.ENTRY_5, EntryType.ENTRY_6, EntryType.ENTRY_7, EntryType.ENTRY_8, EntryType.ENTRY_9,
                    EntryType.ENTRY_10, EntryType.ENTRY_11, EntryType.ENTRY_12, EntryType.ENTRY_13, EntryType.ENTRY_14, EntryType.ENTRY_15, EntryType.ENTRY_16, EntryType.ENTRY_17, EntryType.ENTRY_18, EntryType.ENTRY_19,
                    EntryType.ENTRY_20, EntryType.ENTRY_21, EntryType.ENTRY_22, EntryType.ENTRY_23, EntryType.ENTRY_24, EntryType.ENTRY_25, EntryType.ENTRY_26, EntryType.ENTRY_27, EntryType.ENTRY_28, EntryType.ENTRY_29,
                    EntryType.ENTRY_30, EntryType.ENTRY_31, EntryType.ENTRY_32, EntryType.ENTRY_33, EntryType.ENTRY_34, EntryType.ENTRY_35, EntryType.ENTRY_36, EntryType.ENTRY_37, EntryType.ENTRY_38, EntryType.ENTRY_39,
                    EntryType.ENTRY_40, EntryType.ENTRY_41, EntryType.ENTRY_42, EntryType.ENTRY_43, EntryType.ENTRY_44, EntryType.ENTRY_45, EntryType.ENTRY_46, EntryType.ENTRY_47, EntryType.ENTRY_48, EntryType.ENTRY_49,
                    EntryType.ENTRY_50, EntryType.ENTRY_51, EntryType.ENTRY_52, EntryType.ENTRY_53, EntryType.ENTRY_54, EntryType.ENTRY_55, EntryType.ENTRY_56, EntryType.ENTRY_57, EntryType.ENTRY_58, EntryType.ENTRY_59,
                    EntryType.ENTRY_60, EntryType.ENTRY_61, EntryType.ENTRY_62, EntryType.ENTRY_63, EntryType.ENTRY_64, EntryType.ENTRY_65, EntryType.ENTRY_66, EntryType.ENTRY_67, EntryType.ENTRY_68, EntryType.ENTRY_69,
                    EntryType.ENTRY_70, EntryType.ENTRY_71, EntryType.ENTRY_72, EntryType.ENTRY_73, EntryType.ENTRY_74, EntryType.ENTRY_75, EntryType.ENTRY_76, EntryType.ENTRY_77, EntryType.ENTRY_78, EntryType.ENTRY_79,
                    EntryType.ENTRY_80, EntryType.ENTRY_81, EntryType.ENTRY_82, EntryType.ENTRY_83, EntryType.ENTRY_84, EntryType.ENTRY_85, EntryType.ENTRY_86, EntryType.ENTRY_87, EntryType.ENTRY_88, EntryType.ENTRY_89,
                    EntryType.ENTRY_90, EntryType.ENTRY_91, EntryType.ENTRY_92, EntryType.ENTRY_93, EntryType.ENTRY_94, EntryType.ENTRY_95, EntryType.ENTRY_96, EntryType.ENTRY_97, EntryType.ENTRY_98, EntryType.ENTRY_99,
                    EntryType.ENTRY_100, EntryType.ENTRY_101, EntryType.ENTRY_102, EntryType.ENTRY_103, EntryType.ENTRY_104, EntryType.ENTRY_105};
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "in.c(" + ')');
        }
    }
}
