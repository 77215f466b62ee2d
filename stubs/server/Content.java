// Stands in for the game's file server: the plain description of the content it serves, from
// which CacheBuilder encodes the cache. Missing art is a blank placeholder of the size the
// client's code draws it at. Another description can be given with -Dserver.content=<file>.
package server;

final class Content {

	private Content() {
	}

	static final String DEFAULT = """
		# <archive> <group> <kind> [args]; see CacheBuilder for the grammar.
		archives 21        # archives 0-20; the partial archive 21 is left out, and the client clears it
		revision 1

		# 2: config. The groups the client reads (definitions by id, counts by getFileCount, the
		# page caches of groups 47 and 54), without definitions yet.
		2 1 empty
		2 3 empty          # kits
		2 4 empty
		2 5 empty
		2 6 empty
		2 8 empty
		2 9 empty
		2 10 empty
		2 11 empty
		2 13 empty
		2 14 empty
		2 15 empty
		2 16 empty         # varps
		2 19 empty
		2 32 empty
		2 33 empty
		2 34 empty
		2 35 empty         # map elements
		2 38 empty
		2 39 empty
		2 47 empty
		2 54 empty

		# 6: music. The title screen looks its track up by name.
		6 "scape main" track

		# 8: sprites. The eleven sets whose ids the graphics defaults give, in their order:
		# header, border, tinted, icons, markers, hints, overlays, dots, scroll, edges, badges.
		8 0 sprite 16x16
		8 1 sprite 16x16
		8 2 sprite 15x15 16
		8 3 sprite 16x16 16
		8 4 sprite 16x16 4
		8 5 sprite 16x16 8
		8 6 sprite 16x16 8
		8 7 sprite 4x4 8
		8 8 sprite 16x16 2
		8 9 sprite 16x16 8
		8 10 sprite 13x13 16
		8 11 sprite 64x64 1 707060     # texture 0
		# Title screen and world select.
		8 logo sprite 300x100
		8 titlebox sprite 360x200 1 2a2a2a
		8 titlebutton sprite 147x41 1 4a4a4a
		8 titlebutton_large sprite 200x41 1 4a4a4a
		8 play_now_text sprite 100x20
		8 titlebutton_wide42,1 sprite 300x41 1 4a4a4a
		8 runes sprite 64x64 12
		8 title_mute sprite 36x36 2 3a3a3a
		8 options_radio_buttons,0 sprite 12x12 1 808080
		8 options_radio_buttons,2 sprite 12x12 1 c0c0c0
		8 options_radio_buttons,4 sprite 12x12 1 808080
		8 options_radio_buttons,6 sprite 12x12 1 c0c0c0
		8 sl_back sprite 88x19 14 303030
		8 sl_flags sprite 26x17 16
		8 sl_arrows sprite 11x8 4 c0c0c0
		8 sl_stars sprite 11x11 2
		8 leftarrow sprite 24x40 1 808080
		8 rightarrow sprite 24x40 1 808080
		8 sl_button sprite 100x35 1 4a4a4a
		# Fonts: glyphs here, metrics under the same ids in archive 13.
		8 b12_full font SansSerif bold 12 13
		8 p12_full font SansSerif plain 12 13
		8 p11_full font SansSerif plain 11 13
		8 verdana_11pt_regular font SansSerif plain 11 13
		8 verdana_13pt_regular font SansSerif plain 13 13
		8 verdana_15pt_regular font SansSerif plain 15 13

		# 9: textures, one file each in group 0.
		9 0/0 texture 11

		# 10: title image and chat code.
		10 title.jpg jpeg 383x503 101820
		10 huffman huffman

		# 17: graphics defaults, group 3.
		17 3 defaults 0 1 2 3 4 5 6 7 8 9 10

		# 19: world map, the group the loading stage waits for, without areas yet.
		19 0 empty

		# 3: interfaces. The root interface the game session opens, without components yet.
		3 0 empty

		# 5: maps. The region 50_50 around the game session's spawn (3222,3222): flat terrain and
		# a few objects (id:type:rotation:x:y).
		5 m50_50 terrain
		5 l50_50 locations 0:10:0:26:26 0:10:0:30:24 1:0:0:18:18 1:0:1:18:19

		# 0, 1, 4, 7, 11, 12, 14, 15, 16, 18 and 20 hold nothing yet.
		""";
}
