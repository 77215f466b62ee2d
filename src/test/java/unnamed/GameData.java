/*
 * Shared setup for the interface, variable and host tests. load() builds the archives from
 * CONTENT, points the client's interface, script and config fields at them, clears the definition
 * caches and varps, and puts the client in game state with a canvas and a fresh disk store.
 * receive() and widget() rely on that state, so load() must run first.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;

/**
 * What the interface, variable and host tests share: the archives of a content description
 * (CacheData) and the client in game as the loading stage leaves it (interfaces, scripts, config,
 * client variables on disk in a fresh directory, a 765 x 503 canvas).
 */
final class GameData {

	/**
	 * The content the tests load: varbit 0 (bits 0-3 of varp 1), client int 0 (kept on disk) and
	 * 1; the root interface 0 (a text showing varp 1 and varbit 0, a box that lights up under the
	 * mouse and counts its clicks in client int 0, a layer 0:3 for panels) and panel 1 (with a
	 * Close op); scripts 1-4 for those, 5 runs its argument as a cheat, 6 sets varbit 0 and both
	 * client ints, 8 and 9 call, switch, compare and join, 10 has an opcode no group takes.
	 */
	static final String CONTENT = String.join("\n",
			"archives 13",
			"2 14/0 config 1 1 0 3",
			"2 19/0 config 2",
			"2 19/1 config",
			"3 0/0 widget type=0 wmode=1 hmode=1 onload=4",
			"3 0/1 widget type=4 parent=0 x=8 y=8 w=400 h=16 onload=1 onvarchange=1 vars=1",
			"3 0/2 widget type=3 parent=0 x=8 y=28 w=110 h=22 filled=1 color=404080 onpressstart=2:8421631 onpressend=2:4210816 onenter=3",
			"3 0/3 widget type=0 parent=0 x=8 y=56 w=200 h=60",
			"3 1/0 widget type=3 wmode=1 hmode=1 filled=1 color=202020",
			"3 1/1 widget type=3 x=6 y=30 w=60 h=20 filled=1 color=803030 ops=Close flags=2",
			"12 1:1 script 3:\"Varp 1: \" 1:1 4100 3:\", varbit 0: \" 25:0 4100 37:2 1112 21",
			"12 2:2 script ints=1 intargs=1 33:0 1101 21",
			"12 3:3 script 42:0 0:1 4000 43:0 21",
			"12 4:4 script 0:5 43:0 21",
			"12 5:5 script strings=1 stringargs=1 35:0 5020 21",
			"12 6:6 script 0:9 27:0 0:7 43:0 0:8 43:1 21",
			"12 8:8 script 0:3 40:9 0:1 40:9 0:2 40:9 0:4 0:5 9:1 0:0 0:1 3:a 3:b 37:2 21",
			"12 9:9 script ints=1 intargs=1 switch=1:2,3:4 33:0 60:0 0:-1 21 0:10 21 0:30 21",
			"12 10:10 script 0:1 3:x 9999 21");

	private GameData() {
	}

	/**
	 * The caches are cleared after the archives are swapped so that no definition decoded from
	 * earlier content survives; groups and interfacesLoaded are sized from the interface archive's
	 * group count.
	 */
	static void load() throws Exception {
		CacheData data = new CacheData(CONTENT);
		Social.setUp();
		((client) ReferenceList.gameClient).setLogger(org.slf4j.LoggerFactory.getLogger("client"));
		ValueEnum.interfaceArchive = data.archive(3, false);
		FileGroupCache.groups = new Widget2[ValueEnum.interfaceArchive.getGroupCount(0)][];
		ValueEnum.interfacesLoaded = new boolean[FileGroupCache.groups.length];
		HttpConnector.sharedHandle = data.archive(12, false);
		ChannelType.configArchive = data.archive(2, true);
		VarbitDefinition.archive = VarcInt.owner = ChannelType.configArchive;
		ScriptContext.cache.clearAll();
		VarbitDefinition.cache.clearAll();
		VarcInt.cache.clearAll();
		java.util.Arrays.fill(VarpBits.varpValues, 0);
		client.subInterfaces.clearAll();
		client.rootInterface = -1801002535;
		client.gameState = 30 * 281700869;
		GameCanvas.instanceCount = 765 * -1767892575;
		GameCanvas.canvasHeight = 503 * -1333414879;
		LongValueEntry.archiveCache = AssetSource.ALPHA;
		// Each load gets a new temporary directory, so client ints kept on disk start empty; the
		// directory is deleted on exit.
		File dir = Files.createTempDirectory("game").toFile();
		dir.deleteOnExit();
		FileStore.setBaseDir(dir);
		LoginType.cacheRef = new VarStore();
	}

	/** A server packet of the given body, handed to the client's dispatcher. */
	static void receive(ServerPacket type, int... bytes) {
		// Each value becomes one byte, so a wider field is passed byte by byte and values above
		// 255 wrap.
		BitReader body = Social.body();
		for (int value : bytes) {
			body.writeByte(value, 0);
		}
		Social.receive(type, body);
	}

	static Widget2 widget(int group, int file) {
		// The id packs the group into the high 16 bits and the file into the low ones, so
		// widget(1, 1) asks for 65537.
		return SpotAnimationDefinition.getTile(group << 16 | file, (short) 0);
	}
}
