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
		2 4/0 config 1 m0x6e6e6e  # overlay 0: the world map's road
		2 5 empty
		2 6 empty
		2 8 empty
		2 9 empty
		2 10/0 config 1 s7 2 tCoins 11  # item 0 (model 7), stackable: the zone updates drop it
		2 11 empty
		2 13 empty
		2 14/0 config 1 1 0 3  # varbit 0: bits 0-3 of varp 1
		2 15 empty
		2 16 empty         # varps
		2 19/0 config 2        # client int 0, kept on disk
		2 32/0 config 1 s205 5 s202 8 t%1  # hitsplat 0: font 205, sprite 202, the value (Combat)
		2 33/0 config 3 s203 4 s204 5 b30  # health bar 0: front and back sprites, 30 wide
		2 34 empty
		2 35/0 config s1 b200 s3 tBank s4 m0xffffff s6 s2 s10 tFocus s0  # map elements: sprite
		2 35/1 config s1 b201 s3 tShop s4 m0xffffff s6 s1 s10 tFocus s0  # group, name, label colour and size, option
		2 38 empty
		2 39 empty
		2 47 empty
		2 54 empty

		# Music and sounds (AudioEncoders). 4: sound effects (waveform 1 square, 2 sine, 3 saw;
		# hertz; ms): 0 is the effect the game session plays, 1 the instrument of patch 0.
		# 6: songs, one beat a key: the title screen looks its song up by name, the game session
		# plays song 1. 11: jingles. 14: the Vorbis setup, then sample 1 (hertz, ms). 15: patch 0
		# (program 0) plays effect 1 up to key 65 and Vorbis sample 1 above (firstKey:rootKey).
		4 0 effect 2 660 250
		4 1 effect 3 262 1000
		6 "scape main" track 60 64 67 72 76 72 67 64
		6 1 track 72 67 64 60 64 67
		11 0 track 60 67 72 79
		14 0 vorbissetup
		14 1 vorbis 523 800
		15 0 patch 0:60:synth:1 66:72:vorbis:1

		# 8: sprites. The eleven sets whose ids the graphics defaults give, in their order:
		# header, border, tinted, icons, markers, hints, overlays, dots, scroll, edges, badges.
		8 0 sprite 16x16
		8 1 sprite 16x16
		8 2 sprite 15x15 16
		8 3 sprite 16x16 16
		8 4 sprite 16x16 4 ff3030
		8 5 sprite 16x16 8
		8 6 sprite 16x16 8
		8 7 sprite 4x4 8 ffff40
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
		8 options_radio_buttons,4 sprite 12x12 1 40a040
		8 options_radio_buttons,6 sprite 12x12 1 60e060
		8 sl_back sprite 88x19 14 303030
		8 sl_flags sprite 26x17 16
		8 sl_arrows sprite 11x8 4 c0c0c0
		8 sl_stars sprite 11x11 2
		8 leftarrow sprite 24x40 1 808080
		8 rightarrow sprite 24x40 1 808080
		8 sl_button sprite 100x35 1 4a4a4a
		# Game screen: the masks of the minimap and the compass.
		8 1338 sprite 152x152 1 ffffff
		8 1339 sprite 33x33 1 ffffff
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

		# World map (WorldMapEncoder). 19: area 0, "main", shows world region 50_50 (the session's)
		# on plane 0; its sections (region 50_50 from geography group 0) and its icons, x:y:map
		# element (0 a bank, 1 a shop, drawn with sprites 200 and 201). 18: the region's tiles,
		# grass (underlay 0) crossed by a road (overlay 0) on x 28-31 (ids + 1 in the tiles).
		19 0/0 maparea main 50 50
		19 sections/main mapsections 50:50:0
		19 main/labels mapicons 3222:3230:0 3210:3215:1
		18 0 mapregion 50 50 1 1 28 0 31 63
		8 200 sprite 15x15 1 ffd700
		# Hitsplat 0 and health bar 0 (config groups 32 and 33).
		8 202 sprite 24x20 1 c02020
		8 203 sprite 30x5 1 00c000
		8 204 sprite 30x5 1 c00000
		8 205 font SansSerif bold 11 13
		8 201 sprite 15x15 1 4080ff

		# 3: interfaces (InterfaceEncoder). 0 is the root the game session opens: a layer of the
		# canvas size, the viewport in it, a text that shows varp 1 and varbit 0, a box that lights
		# up under the mouse and counts its clicks (onenter fires on a click) in client int 0 with
		# the count over it, the layer the session opens panel 1 in, and a log-out button (0:9,
		# script 6). Panel 1 has a button whose op 1 the server answers by closing the panel. Right of the viewport: the minimap and the
		# compass, each in the shape of its sprite (1338, 1339).
		3 0/0 widget type=0 wmode=1 hmode=1
		3 0/1 widget type=0 parent=0 content=1337 w=190 wmode=1 hmode=1
		3 0/2 widget type=4 parent=0 x=8 y=8 w=400 h=16 font=p12_full color=ffff00 onload=1 onvarchange=1 vars=1
		3 0/3 widget type=3 parent=0 x=8 y=28 w=110 h=22 filled=1 color=404080 onpressstart=2:8421631 onpressend=2:4210816 onenter=3
		3 0/4 widget type=4 parent=0 x=8 y=28 w=110 h=22 font=p12_full color=ffffff textx=1 texty=1 onload=4
		3 0/5 widget type=0 parent=0 x=8 y=56 w=200 h=60
		3 0/9 widget type=3 parent=0 x=124 y=28 w=80 h=22 filled=1 color=604040 onenter=6
		3 0/10 widget type=4 parent=0 x=124 y=28 w=80 h=22 font=p12_full color=ffffff textx=1 texty=1 text="Log out"
		3 0/6 widget type=5 parent=0 content=1338 x=19 y=44 w=152 h=152 xalign=2 sprite=1338
		3 0/7 widget type=5 parent=0 content=1339 x=154 y=8 w=33 h=33 xalign=2 sprite=1339
		# 0:8, an image from the web: its onLoad runs script 1130, which fetches it from the web
		# stand-in (${web}, FileServer's TLS WebServer) with script op 1130.
		3 0/8 widget type=11 parent=0 x=8 y=120 w=48 h=20 onload=1130:$id,${web}/image/48x20/ff0000
		3 1/0 widget type=3 wmode=1 hmode=1 filled=1 color=202020 alpha=64
		3 1/1 widget type=4 x=6 y=4 w=188 h=16 font=p12_full color=ffffff text="Panel (interface 1)"
		3 1/2 widget type=3 x=6 y=30 w=60 h=20 filled=1 color=803030 ops=Close flags=2
		3 1/3 widget type=4 x=6 y=30 w=60 h=20 font=p12_full color=ffffff textx=1 texty=1 text=Close

		# 2: the social panel (SocialService opens it in 0:11, right of the viewport under the
		# minimap). Its texts follow the chat (the newest message of each type), the friends
		# (by name, * online) and ignore lists, the friends chat and the exchange offers and
		# history (its newest trade): each onLoad sets the text's transmit listener (ops 1418,
		# 1419, 1420, 1422) and fills it.
		# Buttons: add and remove the friend "other", search the items for "axe", say "hello" in
		# public, "hi" in the friends chat, a private "hello" to "other", join the friends chat of
		# "player", leave it, kick "other" from it.
		3 0/11 widget type=0 parent=0 y=200 w=190 h=300 xalign=2
		3 2/0 widget type=3 wmode=1 hmode=1 filled=1 color=181818
		3 2/1 widget type=4 x=4 y=2 w=182 h=84 font=p11_full color=ffffff onload=20
		3 2/2 widget type=4 x=4 y=88 w=182 h=40 font=p11_full color=80ff80 onload=22
		3 2/3 widget type=4 x=4 y=130 w=182 h=40 font=p11_full color=80c0ff onload=24
		3 2/4 widget type=4 x=4 y=172 w=182 h=54 font=p11_full color=ffc040 onload=26
		3 2/5 widget type=3 x=4 y=230 w=58 h=20 filled=1 color=405060 onenter=30:other
		3 2/14 widget type=4 x=4 y=230 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Add
		3 2/6 widget type=3 x=66 y=230 w=58 h=20 filled=1 color=405060 onenter=31:other
		3 2/15 widget type=4 x=66 y=230 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Remove
		3 2/7 widget type=3 x=128 y=230 w=58 h=20 filled=1 color=405060 onenter=32:axe
		3 2/16 widget type=4 x=128 y=230 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Search
		3 2/8 widget type=3 x=4 y=252 w=58 h=20 filled=1 color=405060 onenter=33:0,hello
		3 2/17 widget type=4 x=4 y=252 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Say
		3 2/9 widget type=3 x=66 y=252 w=58 h=20 filled=1 color=405060 onenter=33:2,hi
		3 2/18 widget type=4 x=66 y=252 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Chat
		3 2/10 widget type=3 x=128 y=252 w=58 h=20 filled=1 color=405060 onenter=34:other,hello
		3 2/19 widget type=4 x=128 y=252 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=PM
		3 2/11 widget type=3 x=4 y=274 w=58 h=20 filled=1 color=405060 onenter=35:player
		3 2/20 widget type=4 x=4 y=274 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Join
		3 2/12 widget type=3 x=66 y=274 w=58 h=20 filled=1 color=405060 onenter=36
		3 2/21 widget type=4 x=66 y=274 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Leave
		3 2/13 widget type=3 x=128 y=274 w=58 h=20 filled=1 color=405060 onenter=37:other
		3 2/22 widget type=4 x=128 y=274 w=58 h=20 font=p11_full color=ffffff textx=1 texty=1 text=Kick

		# The world map: the Map button (0:13, script 40) asks the server with a cheat to open
		# interface 3 in the layer 0:12 over the viewport; interface 3 is the map (content type
		# 1400), whose Close op the server answers by closing it.
		3 0/12 widget type=0 parent=0 x=200 y=40 w=360 h=280
		3 0/13 widget type=3 parent=0 x=60 y=120 w=60 h=20 filled=1 color=406040 onenter=40
		3 0/14 widget type=4 parent=0 x=60 y=120 w=60 h=20 font=p12_full color=ffffff textx=1 texty=1 text=Map
		3 3/0 widget type=0 content=1400 wmode=1 hmode=1
		3 3/1 widget type=3 x=4 y=4 w=50 h=18 filled=1 color=803030 ops=Close flags=2
		3 3/2 widget type=4 x=4 y=4 w=50 h=18 font=p12_full color=ffffff textx=1 texty=1 text=Close
		12 40:40 script 3:"open 0:12 3" 5020 21

		# 12: client scripts (ScriptEncoder, opcode:operand). 1 shows varp 1 and varbit 0 in its
		# component; 2 sets its component's colour to its argument; 3 adds a click to client int 0
		# and shows the count in component 0:4; 4 shows the count (0 when unset) in its component; 5 runs its
		# string argument as a cheat (the host's example runs it); 6 logs out: it asks the server
		# (cheat logout), which drops the connection, and waits for that (op 5630).
		12 1:1 script 3:"Varp 1: " 1:1 4100 3:", varbit 0: " 25:0 4100 37:2 1112 21
		12 2:2 script ints=1 intargs=1 33:0 1101 21
		12 3:3 script 42:0 0:1 4000 43:0 3:"Clicks: " 42:0 4100 0:4 2112 21
		12 4:4 script 42:0 0:-1 7:2 0:0 43:0 3:"Clicks: " 42:0 4100 1112 21
		12 5:5 script strings=1 stringargs=1 35:0 5020 21
		12 6:6 script 3:"logout" 5020 5630 21
		12 1130:1130 script ints=1 strings=1 intargs=1 stringargs=1 35:0 33:0 2130 21
		# 20-27 fill the social panel's texts (20, 22, 24 and 26 set the listeners), 30-37 are
		# its buttons.
		12 20:20 script 0:21 3:"" 1418 40:21 21
		12 21:21 script strings=4 3:"" 36:0 0:0 5017 0:0 8:17 0:0 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"Game " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 0:2 5017 0:0 8:17 0:2 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"Public " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 0:3 5017 0:0 8:17 0:3 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"From " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 0:6 5017 0:0 8:17 0:6 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"To " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 0:9 5017 0:0 8:17 0:9 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"Chat " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 0:5 5017 0:0 8:17 0:5 0:0 5003 38 38 38 36:3 36:2 36:1 35:0 3:"Friend " 35:1 3:": " 35:3 3:"<br>" 37:6 36:0 35:0 1112 21
		12 22:22 script 0:23 3:"" 1419 40:23 21
		12 23:23 script ints=2 strings=1 3628 0:1 3629 3639 3600 34:0 0:0 34:1 3:"Friends:" 36:0 33:1 33:0 32:19 35:0 3:" " 33:1 3601 39 33:1 3602 0:0 8:3 3:"*" 37:4 6:1 37:3 36:0 33:1 0:1 4000 34:1 6:-22 35:0 3:"<br>Ignored: " 3621 4100 37:2 1112 21
		12 24:24 script 0:25 3:"" 1420 40:25 21
		12 25:25 script ints=2 strings=1 3612 34:0 0:0 34:1 3:"Friends chat: " 3611 37:2 36:0 33:1 33:0 32:11 35:0 3:"<br>" 33:1 3613 37:3 36:0 33:1 0:1 4000 34:1 6:-14 35:0 1112 21
		12 26:26 script 0:27 3:"" 1422 40:27 21
		12 27:27 script strings=1 3:"Offers:" 36:0 35:0 3:"<br>item " 0:0 3904 4100 3:": " 0:0 3907 4100 3:"/" 0:0 3906 4100 3:" at " 0:0 3905 4100 37:5 36:0 35:0 3:"<br>item " 0:1 3904 4100 3:": " 0:1 3907 4100 3:"/" 0:1 3906 4100 3:" at " 0:1 3905 4100 37:5 36:0 35:0 3:"<br>History: " 3919 4100 37:2 36:0 3919 0:0 8:17 0:0 3917 35:0 3:"<br>Last: item " 0:0 3926 4100 3:" x" 0:0 3924 4100 3:" at " 0:0 3925 4100 37:4 36:0 35:0 1112 21
		12 30:30 script strings=1 stringargs=1 35:0 3605 21
		12 31:31 script strings=1 stringargs=1 35:0 3606 21
		12 32:32 script strings=1 stringargs=1 3:"Items found: " 0:0 35:0 3927 4100 3100 21
		12 33:33 script ints=1 strings=1 intargs=1 stringargs=1 33:0 35:0 5008 21
		12 34:34 script strings=2 stringargs=2 35:0 35:1 5009 21
		12 35:35 script strings=1 stringargs=1 35:0 3619 21
		12 36:36 script 3620 21
		12 37:37 script strings=1 stringargs=1 35:0 3617 21

		# 5: maps. The region 50_50 around the game session's spawn (3222,3222): flat terrain and
		# a few objects (id:type:rotation:x:y).
		5 m50_50 terrain
		5 l50_50 locations 0:10:0:26:26 0:10:0:30:24 1:0:0:18:18 1:0:1:18:19

		# Scene entities. Underlay 0 (the terrain's) is grass. Loc 0 is a crate (model 0) with an
		# op and a sound (effect 0 every 100-300 cycles within 4 tiles), loc 1 a wall (model 1, loc type 0). NPC 0 (a guard) and 1 (a man, recoloured green)
		# are model 2 with ops, standing (sequence 0) and walking (1). Kits 0-2 (models 4-6) are the
		# player's torso, legs and head (PlayerLook). Models are boxes
		# (x0,y0,z0,x1,y1,z1,hsl,label; up is negative); skeleton 0 turns group 1 about its centre
		# and moves every group; the frames of group 0 sway (0, 1), bob (2, 3) and bow (4, 5).
		# Sequence 2 is the bow an NPC greets with (its second frame sounds effect 0, one loop,
		# heard within 3 tiles), and spot animation 0 (model 3, sequence 3) the
		# star that rises and turns over its head (skeleton 1, the frames of group 1). The man
		# stands with sequence 4, keyframe animation 2:0 (8 frames of 5 cycles count its time): he
		# leans, bone 1 (group 1 of the model, at the waist of skeleton 2) turning about z.
		2 1/0 config 1 m0x4a8c2a
		2 3/0 config 1 b2 2 b1 s4
		2 3/1 config 1 b5 2 b1 s5
		2 3/2 config 1 b0 2 b1 s6
		2 6/0 config 5 b1 s0 2 tCrate 30 tSearch 79 s100 s300 b4 b1 s0
		2 6/1 config 1 b1 s1 b0 2 tWall
		2 9/0 config 1 b1 s2 2 tGuard 30 tTalk-to 31 tAttack 13 s0 14 s1
		2 9/1 config 1 b1 s2 2 tMan 30 tTalk-to 40 b1 s813 s22184 13 s4 14 s1
		2 12/0 config 1 s2 s25 s25 s0 s1 s0 s0
		2 12/1 config 1 s2 s8 s8 s2 s3 s0 s0
		2 12/2 config 1 s2 s20 s20 s4 s5 s0 s0 13 b2 m0 m0x13
		2 12/3 config 1 s6 s8 s8 s8 s8 s8 s8 s0 s1 s2 s3 s4 s5 s1 s1 s1 s1 s1 s1
		2 12/4 config 1 s8 s5 s5 s5 s5 s5 s5 s5 s5 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 s0 14 i131072
		2 13/0 config 1 s3 2 s3
		7 0 model -48,-80,-48,48,0,48,7848,0
		7 1 model -64,-200,-64,-52,0,64,70,0
		7 2 model -20,-44,-12,20,0,12,44712,0 -24,-96,-14,24,-44,14,813,1 -14,-124,-12,14,-96,12,5702,1
		7 3 model -12,-12,-12,12,12,12,11196,0
		7 4 model -24,-96,-14,24,-44,14,41522,1
		7 5 model -20,-44,-12,20,0,12,7582,0
		7 6 model -14,-124,-12,14,-96,12,5702,1
		7 7 model -16,-12,-16,16,0,16,9168,0
		1 0 skeleton 0:1 2:1 1:0,1
		0 0/0 frame 0 0:0:0:0 1:0:0:6
		0 0/1 frame 0 0:0:0:0 1:0:0:-6
		0 0/2 frame 0 2:0:-6:0
		0 0/3 frame 0 2:0:0:0
		0 0/4 frame 0 0:0:0:0 1:20:0:0
		0 0/5 frame 0 0:0:0:0 1:0:0:0
		1 1 skeleton 0:0 2:0 1:0
		0 1/0 frame 1 0:0:0:0 1:0:0:0 2:0:0:0
		0 1/1 frame 1 0:0:0:0 1:0:43:0 2:0:-12:0
		0 1/2 frame 1 0:0:0:0 1:0:86:0 2:0:-24:0
		0 1/3 frame 1 0:0:0:0 1:0:128:0 2:0:-36:0
		0 1/4 frame 1 0:0:0:0 1:0:171:0 2:0:-48:0
		0 1/5 frame 1 0:0:0:0 1:0:214:0 2:0:-60:0
		1 2 skeleton bones -1:0,0,0 0:0,-44,0
		0 2/0 keyframes 2 1:3:0=0,4=0.5,7=0

		# 16 and 20 hold nothing yet.
		""";
}
