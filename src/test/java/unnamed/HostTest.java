/*
 * Checks the host-facing RSClient API. setUp loads GameData and installs callbacks that record
 * every posted event and, while consume is set, consume cheat and menu-click events. The tests
 * then inspect the recorded events and the packets queued for the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import eventbus.events.CheatEntered;
import eventbus.events.MenuOptionClicked;
import eventbus.events.VarClientIntChanged;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.rs.api.RSClient;
import org.junit.Before;
import org.junit.Test;

public class HostTest {

	/**
	 * Every event the client posts, in order; posted() returns the first one of the asked type.
	 */
	final List<Object> events = new ArrayList<>();
	/**
	 * Set by a test before it acts; the post callback reads it on each event.
	 */
	boolean consume;
	RSClient host;

	@Before
	public void setUp() throws Exception {
		GameData.load();
		this.host = (RSClient) ReferenceList.gameClient;
		this.host.setCallbacks(new net.runelite.api.hooks.Callbacks() {
			public void post(Object key, Object event) {
				HostTest.this.events.add(event);
				if (HostTest.this.consume && event instanceof CheatEntered) {
					((CheatEntered) event).consume();
				} else if (HostTest.this.consume && event instanceof MenuOptionClicked) {
					((MenuOptionClicked) event).consume();
				}
			}

			public void postDeferred(Object key, Object event) {
			}

			public boolean draw(Object renderable, boolean drawingUi) {
				return true;
			}

			public void drawAboveOverheads() {
			}

			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent event) {
				return event;
			}
		});
	}

	<T> T posted(Class<T> type) {
		for (Object event : this.events) {
			if (type.isInstance(event)) {
				return type.cast(event);
			}
		}
		return null;
	}

	/**
	 * The host runs a script, which posts a cheat to the host and sends it to the server,
	 * and a script that sets a client int, which posts the change; it does a menu action, which
	 * goes to the server as the widget op, and a script event can be its own callback.
	 */
	@Test
	public void hostRunsScriptsAndMenuActions() {
		this.host.runScript(5, "varp 1 7");
		assertEquals("varp 1 7", this.posted(CheatEntered.class).getCheat());
		assertEquals("varp 1 7", Social.sent(PacketType2.CLIENT_CHEAT).readString(0));

		this.host.runScript(4);
		assertNotNull(this.posted(VarClientIntChanged.class));

		// Opcode 57 on widget 1:1 with op 1 goes out as WIDGET_ACTION, with op byte 1 and the
		// packed id 1 << 16 | 1.
		this.host.menuAction(-1, 1 << 16 | 1, 57, 1, -1, "Close", "");
		ByteBuffer2 op = Social.sent(PacketType2.WIDGET_ACTION);
		assertEquals(1, op.readUnsignedByte(0));
		assertEquals(1 << 16 | 1, op.readInt(0));

		Object[] ran = new Object[1];
		// A callback given as the script is run with the script's LoadRequest event as its
		// argument.
		this.host.runScript((JavaScriptCallback) event -> ran[0] = event);
		assertTrue(ran[0] instanceof LoadRequest);
	}

	/**
	 * A menu action of an entry in the menu is posted to the host first, and neither it nor a
	 * cheat that the host consumes reaches the server.
	 */
	@Test
	public void consumedCheatsAndMenuClicksStayInTheClient() {
		this.consume = true;
		// The entry is put in the menu first, so the action is posted to the host as
		// MenuOptionClicked; both it and the cheat are consumed, leaving the packet queue with no
		// first node.
		ContentType.addMenuEntry("Close", "", 57, 1, -1, 1 << 16 | 1, -1, false, 2129607347);
		this.host.menuAction(-1, 1 << 16 | 1, 57, 1, -1, "Close", "");
		assertEquals("Close", this.posted(MenuOptionClicked.class).getMenuOption());
		this.host.runScript(5, "varp 1 7");
		assertNotNull(this.posted(CheatEntered.class));
		assertNull(client.packetWriter.packetQueue.firstLinkedNode());
		assertFalse(this.events.isEmpty());
	}
}
