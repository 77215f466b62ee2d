/*
 * AWT Canvas that hands painting and updating to a wrapped target Component and adjusts focus,
 * size and location for the client's stretched mode. With stretching on, setSize ignores its
 * arguments and uses the client's stretched dimensions, and setLocation centres the canvas
 * horizontally in its parent at y 0. Focus requests are skipped while shouldNotHaveFocus is set,
 * and removeFocusListener refreshes that flag from the current focus. Static helpers also write
 * viewport-picking state, a client flag and a bar display.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusListener;

import net.runelite.rs.api.RSCanvas;
import net.runelite.rs.api.RSClient;

public final class GameCanvas extends Canvas implements RSCanvas{

	static int lastState;
	static final int BORDER = 25;
	/**
	 * Set by removeFocusListener to true when the canvas lacks focus at that moment; requestFocus
	 * reads it.
	 */
	public static boolean shouldNotHaveFocus;
	static final int MARGIN = 6;
	/**
	 * Component that does the actual drawing; every paint and update variant passes its Graphics
	 * straight to it.
	 */
	Component target;
	public static final int VISIBLE = 1;

	@Override
	public final void paint(Graphics graphics) {
		try	{ target.paint(graphics);
		} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "o.paint(" + ')'); }	}

	@Override
	public final void update(Graphics graphics) {
		try	{ target.update(graphics); } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "o.update(" + ')'); }	}

	public final void updateTarget(Graphics graphics)	{ target.update(graphics); }

	GameCanvas(Component target)	{
		this.target = target;	}

	/**
	 * Builds nine levels from table entries 143, 175, ... 399 (128 + 32 * index + 15) and passes
	 * them to SceneBuilder.drawBars. Each level is a product shifted right by 16, dividing it by
	 * 65536. With any arg other than 2081819735 it returns before drawing.
	 */
	static void renderMinimapIcons(int center, int zCenter, int arg)	{
		try {
			int[] bars = new int[9];
			for (int index = 0; index < bars.length; index++) {
				if (arg != 2081819735)	{ return; }
				int soundEntryID = (128 + index * 32) + 15;
				int volume = SceneBuilder.viewDistance(soundEntryID, -1966044403);
				int level = (GameState.sinTable[soundEntryID] * (Huffman.scaleVolume(volume, zCenter, (byte) 17))) >> 16;
				bars[index] = level; }
			// Scales center by 334 / zCenter: center 100 and zCenter 200 give 167. A zCenter of 0
			// makes the integer division throw ArithmeticException, which is wrapped like other
			// runtime errors.
			SceneBuilder.drawBars(bars, 500, 800, (334 * center) / zCenter, 334);	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "o.fi(" + ')'); }	}

	public final void paintTarget(Graphics graphics)	{ target.paint(graphics); }

	public final void paintTargetAlt(Graphics graphics)	{ target.paint(graphics); }

	/**
	 * Records a mouse position for ViewportPicker, each coordinate stored times a fixed constant,
	 * and resets its count and disabled flag so the next pick starts fresh.
	 */
	public static final void setViewport(int mouseX, int mouseY, byte arg)	{
		try {
			ViewportPicker.mouseX = 196127891 * mouseX;
			ViewportPicker.mouseY = 46683011 * mouseY;
			ViewportPicker.active = true;
			ViewportPicker.count = 0;
			ViewportPicker.disabled = false;	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "o.q(" + ')'); }	}

	static void setNiFlag(boolean artifacts, byte arg)	{
		try	{ client.niFlag = artifacts; } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "o.ko(" + ')'); }	}

	public final void updateTargetAlt(Graphics graphics)	{ target.update(graphics); }
	

    @Override
    public void removeFocusListener(FocusListener l) {
        super.removeFocusListener(l);
        // Recomputed on every listener removal, so requestFocus reflects the focus state at the
        // most recent removal.
        shouldNotHaveFocus = !hasFocus();
    }

    @Override
    public void requestFocus() {
        // Uses requestFocusInWindow rather than the inherited requestFocus, and does nothing while
        // shouldNotHaveFocus is true.
        if (!shouldNotHaveFocus) requestFocusInWindow();
    }

    @Override
    public void setSize(int width, int height) {
        // Example: with stretching on and stretched dimensions 1200x800, setSize(765, 503) still
        // sizes the canvas to 1200x800.
        if (((RSClient) ReferenceList.gameClient).isStretchedEnabled())
            super.setSize(((RSClient) ReferenceList.gameClient).getStretchedDimensions().width,
                    ((RSClient) ReferenceList.gameClient).getStretchedDimensions().height);
        else
            super.setSize(width, height);
    }

    @Override
    public void setLocation(int x, int y) {
        // Centres horizontally: a parent 1600 wide with a stretched width of 1200 gives x = 200; y
        // is forced to 0 and the given x and y are ignored.
        if (((RSClient) ReferenceList.gameClient).isStretchedEnabled())
            super.setLocation((getParent().getWidth() - ((RSClient) ReferenceList.gameClient).getStretchedDimensions().width) / 2, 0);
        else
            super.setLocation(x, y);
    }
    

	/** Canvas width (x-1466561951) and height (x-485044255), set by the engine when it lays out the canvas. */
	static int instanceCount;
	static int canvasHeight;
}
