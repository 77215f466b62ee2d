/*
 * Checks that server varps, varbits set by scripts and client ints survive a logout and a fresh
 * VarStore. GameData.receive feeds a server packet and Social.runScript runs a script.
 * ActionSender.resetClientState logs out, saving the values that are kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class VarsTest {

	@Before
	public void setUp() throws Exception {
		GameData.load();
	}

	/**
	 * A large varp from the server and the varbit in it; a script sets the varbit, which
	 * keeps the varp's other bits, and two client ints; logging out saves the one kept on disk,
	 * which the store of the next start reads back; a changed preference is read back too.
	 */
	@Test
	public void varsFromServerAndScriptsOutliveARestart() {
		GameData.receive(ServerPacket.VARP_LARGE, 0, 1, 0, 1, 0x23, 0x45);
		assertEquals(0x12345, VarpBits.varpValues[1]);
		assertEquals(5, ReverseComparator.getFlagBits(0, 0));

		Social.runScript(6);
		// The varbit goes from 5 to 9, which moves the varp from 0x12345 to 0x12349.
		assertEquals(0x12349, VarpBits.varpValues[1]);
		assertEquals(7, LoginType.cacheRef.getIntChecked(0, (byte) 0));
		assertEquals(8, LoginType.cacheRef.getIntChecked(1, (byte) 0));

		// Logging out goes back to the title (kept built here).
		LoginScreen.loaded = true;
		ActionSender.resetClientState(0);
		VarStore restarted = new VarStore();
		assertEquals(7, restarted.getIntChecked(0, (byte) 0));
		// Only client int 0 is saved, so the new store gives 7 for it and -1 for int 1.
		assertEquals(-1, restarted.getIntChecked(1, (byte) 0));

		client.preferences.setVolume(64, 0);
		client.preferences.setBrightness(0.7D);
		// Read anew, so these values come from what the two setters saved.
		ActorUpdater read = SampleDecimator.loadArchive((short) 0);
		assertEquals(64, read.getSoundEffectVolume(0));
		assertEquals(0.7D, read.getBrightness(0), 1e-6);
	}
}
