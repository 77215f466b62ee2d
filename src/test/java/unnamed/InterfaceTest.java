/*
 * Checks interfaces and scripts on the GameData content. cycle() feeds one mouse event and runs an
 * interface pass without drawing, and draw() renders the root interface into a fresh 765 x 503
 * buffer, whose pixel at column x and row y is pixels[y * 765 + x].
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Label;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

public class InterfaceTest {

	@Before
	public void setUp() throws Exception {
		GameData.load();
	}

	/** One game cycle's input and interface pass, as Login.gameCycle runs it. */
	static void cycle(int id, int x, int y) {
		MouseEvent event = new MouseEvent(new Label(), id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			MouseInput.instance.mousePressed(event);
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			MouseInput.instance.mouseReleased(event);
		} else {
			MouseInput.instance.mouseMoved(event);
		}
		MouseInput.poll();
		client.updateInterfaces();
	}

	static int[] draw() {
		int[] pixels = new int[765 * 503];
		Canvas3.setRasterBuffer(pixels, 765, 503);
		Canvas3.resetClip();
		client.drawInterface(FileGroupCache.groups[0], -1, 0, 0, 765, 503, 0, 0, -1);
		return pixels;
	}

	/**
	 * The server opens the root interface, whose onLoad scripts run; a varp from the server
	 * runs its var-change script; a panel opens in its layer, laid out in it and drawn over it;
	 * the mouse over the box and a click on it run their scripts; the server closes the panel.
	 */
	@Test
	public void interfacesOpenRunTheirScriptsAndTakeTheMouse() {
		// Opening root 0 runs its onload scripts: the text is filled from varp 1 and varbit 0, and
		// client int 0 becomes 5.
		GameData.receive(ServerPacket.IF_OPEN_TOP, 0, 0);
		Widget2 text = GameData.widget(0, 1);
		assertEquals("Varp 1: 0, varbit 0: 0", text.text);
		assertEquals(5, LoginType.cacheRef.getIntChecked(0, (byte) 0));

		// Varp 1 becomes 53; the text is checked after a cycle with the mouse away from the box.
		// Varbit 0 is bits 0-3 of 53, binary 110101, giving 0101 = 5.
		GameData.receive(ServerPacket.VARP_SMALL, 0, 1, 53);
		cycle(MouseEvent.MOUSE_MOVED, 500, 400);
		assertEquals("Varp 1: 53, varbit 0: 5", text.text);

		// Panel 1 opens in layer 0:3 and takes the layer's 200 width.
		GameData.receive(ServerPacket.IF_OPEN_SUB, 0, 0, 0, 3, 0, 1, 1);
		assertEquals(200, GameData.widget(1, 0).width * 1859270101);
		int[] pixels = draw();
		// (20,30) is inside the box at 8,28; (10,60) is inside the panel background at the layer's
		// 8,56; (16,90) is inside Close at 8+6, 56+30 = 14,86, 60 by 20.
		assertEquals(0x404080, pixels[30 * 765 + 20]);
		assertEquals(0x202020, pixels[60 * 765 + 10]);
		assertEquals(0x803030, pixels[90 * 765 + 16]);

		Widget2 box = GameData.widget(0, 2);
		cycle(MouseEvent.MOUSE_MOVED, 20, 30);
		// Hovering turns the box 0x8080ff; the click raises client int 0 from 5 to 6, the drawn
		// pixel shows the new color, and moving off restores 0x404080.
		assertEquals(0x8080ff, box.color * -514145177);
		cycle(MouseEvent.MOUSE_PRESSED, 20, 30);
		cycle(MouseEvent.MOUSE_RELEASED, 20, 30);
		assertEquals(6, LoginType.cacheRef.getIntChecked(0, (byte) 0));
		assertEquals(0x8080ff, draw()[30 * 765 + 20]);
		cycle(MouseEvent.MOUSE_MOVED, 500, 400);
		assertEquals(0x404080, box.color * -514145177);

		GameData.receive(ServerPacket.IF_CLOSE_SUB, 0, 0, 0, 3);
		// Closing layer 0:3 drops its entry, and the panel's pixel goes back to 0.
		assertNull(client.subInterfaces.get(3));
		assertEquals(0, draw()[60 * 765 + 10]);
	}

	/**
	 * A script calls another with an argument, which switches on it; compare-jumps and joins. A
	 * script that fails on an unknown opcode ends without its values on the stacks, and the game
	 * goes on.
	 */
	@Test
	public void scriptsCallSwitchCompareAndJoin() {
		// Script 10 fails on its unknown opcode; script 8 run next gets exactly its own results:
		// script 9 returns 30 for 3, 10 for 1 and -1 for 2, the compare gives 1 and the join gives
		// "ab".
		Social.runScript(10);
		Social.runScript(8);
		assertEquals(30, Social.intResult(0));
		assertEquals(10, Social.intResult(1));
		assertEquals(-1, Social.intResult(2));
		assertEquals(1, Social.intResult(3));
		assertEquals("ab", Social.stringResult(0));
	}
}
