package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class AnimationTest {

	/**
	 * NPC 0 is model 0, a box of group 0 under a box of group 1; sequence 0 lifts group 1 by 10 in
	 * its second frame (skeleton 0, frames 0:0 and 0:1), sequence 1 is keyframe animation 2:0,
	 * which moves bone 1 (group 1) 30 along x over 3 frames; spot animation 0 is model 2 playing
	 * sequence 0; kit 0 (a torso) is model 1; item 0 is worn as model 2, 6 lower (its wear offset).
	 */
	static final String CONTENT = String.join("\n",
			"archives 14",
			"2 3/0 config 1 b2 2 b1 s1",
			"2 9/0 config 1 b1 s0 2 tMan",
			"2 10/0 config 23 s2 b6",
			"2 12/0 config 1 s2 s2 s2 s0 s1 s0 s0",
			"2 12/1 config 1 s4 s1 s1 s1 s1 s0 s0 s0 s0 s0 s0 s0 s0 14 i131072",
			"2 13/0 config 1 s2 2 s0",
			"7 0 model -20,-40,-10,20,0,10,100,0 -20,-90,-10,20,-40,10,100,1",
			"7 1 model -24,-96,-14,24,-44,14,100,1",
			"7 2 model -8,-8,-8,8,8,8,100,1",
			"1 0 skeleton 1:1",
			"0 0/0 frame 0 0:0:0:0",
			"0 0/1 frame 0 0:0:-10:0",
			"1 2 skeleton bones -1:0,0,0 0:0,-40,0",
			"0 2/0 keyframes 2 1:4:0=0,3=30");

	@Before
	public void setUp() throws Exception {
		CacheData data = new CacheData(CONTENT);
		Social.setUp();
		CachedArchive config = data.archive(2, true);
		CachedArchive models = data.archive(7, false);
		ModelInfo.configArchive = KitDefinition.streamLoader = DefinitionLoader.sequenceConfigArchive = config;
		ModelInfo.modelArchive = KitDefinition.modelArchive = models;
		GameUtils.setDataSources(config, models, 0);
		FloorUnderlay.initArchives(config, models, false, null, 0);
		DefinitionLoader.animationArchive = data.archive(0, false);
		DefinitionLoader.skeletonArchive = data.archive(1, false);
		for (EvictingHashTable cache : new EvictingHashTable[] {GraphicsState.cache, ModelInfo.cache, ModelInfo.modelCache, KitDefinition.cache, MatrixPool.primaryPool,
				MatrixPool.secondaryPool, MatrixPool.tertiaryPool, SpotAnimationDefinition.modelCache, SpotAnimationDefinition.animCache, PlayerAppearance.modelCache}) {
			cache.clearAll();
		}
		client.localIndex = 1 * 1106996505;
		PlayerSyncManager.readLocalPlayerSetup(LoginTest.playerSetup().reader());
	}

	/** The height of the model's top (its lowest y, up being negative). */
	static int top(Model model) {
		int top = 0;
		for (int v = 0; v < model.vertexCount; ++v) {
			top = Math.min(top, model.vertexY[v]);
		}
		return top;
	}

	/**
	 * The server's NPC update starts an animation and a spot animation on an NPC, whose
	 * model poses at the frames the cycles step through, with the spot animation's model over it;
	 * a keyframe animation moves the bone of a vertex group; the player wears the model of its
	 * kit and of its item, that one moved by the item's wear offset.
	 */
	@Test
	public void actorsPoseTheirModelsAndKits() {
		// A new NPC 5 of type 0, with an update block: spot animation 0 at height 100, animation 0.
		LoginTest.Bits added = new LoginTest.Bits(19).put(8, 0).put(15, 5).put(1, 1).put(3, 0).put(1, 0).put(5, 2).put(1, 1).put(5, 2).put(14, 0).put(15, 32767);
		added.position = 9 * 8;
		added.put(8, 4 | 32).put(16, 128).put(32, 100 << 16).put(16, 0).put(8, 128);
		LoginTest.syncNpcs(added);
		Actor2 npc = client.npcs[5];
		assertEquals(0, npc.sequence * 1069042073);
		assertEquals(24, npc.findChild((byte) 0).vertexCount);
		assertEquals(-108, top(npc.findChild((byte) 0)));

		npc.placeAt(50, 50);
		for (int cycle = 0; cycle < 3; ++cycle) {
			client.cycle += 651683493;
			MovingEntity.updateActor(npc, 1, 0);
		}
		assertEquals(1, npc.sequenceFrame);
		assertEquals(-100, top(npc.definition.getModel(SequenceUtils.getSequenceDefinition(0, (byte) 4), 1)));

		MatrixPool keyframes = SequenceUtils.getSequenceDefinition(1, (byte) 4);
		Model start = npc.definition.getModel(keyframes, 0);
		Model end = npc.definition.getModel(keyframes, 3);
		assertEquals(start.vertexX[8] + 30, end.vertexX[8]);
		assertEquals(start.vertexX[0], end.vertexX[0]);

		ByteBuffer2 look = new ByteBuffer2(100);
		look.writeByte(0, 0);
		look.writeByte(0, 0);
		look.writeByte(0, 0);
		for (int slot = 0; slot < 12; ++slot) {
			if (slot == 4) {
				look.writeShort(256, 0);
			} else if (slot == 0) {
				look.writeShort(512, 0);
			} else {
				look.writeByte(0, 0);
			}
		}
		for (int i = 0; i < 5; ++i) {
			look.writeByte(0, 0);
		}
		for (int i = 0; i < 8; ++i) {
			look.writeShort(65535, 0);
		}
		look.writeString("Player", 0);
		look.writeByte(3, 0);
		look.writeByte(0, 0);
		RuneClient.localPlayer.setAppearance(look, (short) 0);
		Model worn = RuneClient.localPlayer.findChild((byte) 0);
		assertEquals(16, worn.vertexCount);
		assertEquals(-96, top(worn));
		int bottom = 0;
		for (int v = 0; v < worn.vertexCount; ++v) {
			bottom = Math.max(bottom, worn.vertexY[v]);
		}
		assertEquals(8 + 6, bottom);
	}
}
