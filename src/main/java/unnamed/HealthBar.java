/*
 * Holds one health-bar update record (cycle, health ratio, health and cycle offset) and two static
 * routines. One paints a titled menu panel with a highlighted row under the mouse and flags screen
 * slots the panel covers. The other handles four script opcodes by queuing widget layout or
 * sprite-load requests. Each field stores its argument times a fixed constant, and the getters
 * multiply by other constants.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBarUpdate;

public class HealthBar extends LinkedNode implements RSHealthBarUpdate
{

	int cycleOffset;
	int healthRatio;
	int health;
	static final int MAX_HEALTH_BARS = 16;
	int cycle;
	static final int HEALTH_BAR_HEIGHT = 31;
	static final int HEALTH_BAR_PADDING = 2;

	/**
	 * Performs the same four scaled writes as the constructor, reset and update, but passes any
	 * RuntimeException to Rectangle.wrapException with a fixed tag; guard is unused.
	 */
	void setState(int cycle, int ratio, int health, int offset, int guard)
	{
		try
		{
			this.cycle = -550529577 * cycle;
			this.healthRatio = 1920627799 * ratio;
			this.health = health * 15953717;
			this.cycleOffset = offset * -323848553;
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, "cg.c(" + ')');
		}
	}

	HealthBar(int cycle, int ratio, int health, int offset)
	{
		this.cycle = -550529577 * cycle;
		this.healthRatio = ratio * 1920627799;
		this.health = 15953717 * health;
		this.cycleOffset = offset * -323848553;
	}

	void reset(int cycle, int ratio, int health, int offset)
	{
		this.cycle = -550529577 * cycle;
		this.healthRatio = 1920627799 * ratio;
		this.health = health * 15953717;
		this.cycleOffset = offset * -323848553;
	}

	void update(int cycle, int ratio, int health, int offset)
	{
		this.cycle = -550529577 * cycle;
		this.healthRatio = 1920627799 * ratio;
		this.health = health * 15953717;
		this.cycleOffset = offset * -323848553;
	}

	/**
	 * Panel position and size come from TaskWorker.sharedCounter, CurveMath.lastIndex and
	 * ScriptEventType's panel fields. It draws a filled background, a 16-pixel black title strip
	 * inset one pixel, a black outline from 18 pixels down, and the title at (x+3, y+14).
	 */
	static final void drawHealthBarOverlay(int guard)
	{
		try
		{
			int x = 830865447 * TaskWorker.sharedCounter;
			int y = CurveMath.lastIndex * 498159979;
			int width = ScriptEventType.panelWidth * -367498747;
			int height = -2026299759 * ScriptEventType.panelHeight;
			int color = 6116423;
			Canvas3.fillRect(x, y, width, height, color);
			Canvas3.fillRect(x + 1, 1 + y, width - 2, 16, 0);
			Canvas3.drawRect(1 + x, 18 + y, width - 2, height - 19, 0);
			SettingsTask.b12Font.drawText(EmptyValues.label, 3 + x, 14 + y, color, -1);
			int markerX = MouseInput.mouseX * 1143719973;
			int markerY = -1287204919 * MouseInput.mouseY;

			// Rows run bottom-up: rowY = y + 31 + 15 * (count - 1 - row), so with three options
			// row 2 sits at y+31 and row 0 at y+61.
			for (int row = 0; row < -1221650631 * client.menuOptionsCount; ++row)
			{
				if (guard == -1368468873)
				{
					throw new IllegalStateException();
				}

				int rowY = 15 * (client.menuOptionsCount * -1221650631 - 1 - row) + (y + 31);
				int textColor = 16777215;
				// Highlight the row under the marker
				if (markerX > x)
				{
					if (guard == -1368468873)
					{
						throw new IllegalStateException();
					}

					if (markerX < x + width)
					{
						if (guard == -1368468873)
						{
							throw new IllegalStateException();
						}

						// The hit band is strictly between rowY-13 and rowY+3, so for rowY 61 a
						// markerY of 49 through 63 highlights the row.
						if (markerY > rowY - 13 && markerY < rowY + 3)
						{
							if (guard == -1368468873)
							{
								throw new IllegalStateException();
							}

							textColor = 16776960;
						}
					}
				}

				SettingsTask.b12Font.drawText(Labels.getLabel(row, (byte) 1), 3 + x, rowY, textColor, 0);
			}

			x = TaskWorker.sharedCounter * 830865447;
			y = 498159979 * CurveMath.lastIndex;
			width = ScriptEventType.panelWidth * -367498747;
			height = ScriptEventType.panelHeight * -2026299759;

			// A matching guard here ends the loop with break, and inside the overlap test it
			// returns, rather than throwing as the row loop does.
			for (int index = 0; index < client.slotCount * 1284586997; ++index)
			{
				if (guard == -1368468873)
				{
					break;
				}

				// A slot is marked dirty when it strictly overlaps the panel rectangle. Flags
				// are only set here and never cleared.
				if (client.slotXs[index] + client.slotWidths[index] > x)
				{
					if (guard == -1368468873)
					{
						return;
					}

					if (client.slotXs[index] < x + width && client.slotYs[index] + client.slotHeights[index] > y && client.slotYs[index] < height + y)
					{
						if (guard == -1368468873)
						{
							return;
						}

						client.slotDirty[index] = true;
					}
				}
			}

		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, "cg.ic(" + ')');
		}
	}

	/**
	 * Returns 1 when a request was queued, 0 when 1927 or 2927 targets a widget without
	 * spriteData, and 2 for any other opcode; alternate selects TextureManager.sharedLoader
	 * instead of MenuAction2.activeComponent.
	 */
	static int runScriptOp(int op, ScriptContext context, boolean alternate, int guard)
	{
		try
		{
			Widget2 widget;
			if (1927 != op)
			{
				if (2927 != op)
				{

					if (1928 == op)
					{
						if (guard == 1105032199)
						{
							throw new IllegalStateException();
						}

						if (alternate)
						{
							if (guard == 1105032199)
							{
								throw new IllegalStateException();
							}

							widget = TextureManager.sharedLoader;
						}
						else
						{
							widget = MenuAction2.activeComponent;
						}

						// Only layout modes 1 to 10 are accepted; any other value ends in a
						// RuntimeException that the catch block passes to Rectangle.wrapException.
						int mode = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
						if (mode >= 1)
						{
							if (guard == 1105032199)
							{
								throw new IllegalStateException();
							}

							if (mode <= 10)
							{
								WidgetLayout layout = new WidgetLayout(mode, -872148407 * widget.id, -1302105045 * widget.childIndex, -1521175997 * widget.itemId);
								ScriptStack.pending.add(layout);
								return 1;
							}
						}

						throw new RuntimeException();
					}

					if (2928 == op)
					{
						if (guard == 1105032199)
						{
							throw new IllegalStateException();
						}

						// After the stack size is lowered, three consecutive entries are read as
						// widget id, value and mode.
						ScriptStack.intStackSize -= 161071773;
						int id = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
						int value = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1];
						int mode = ScriptStack.intStack[2 + 2002811679 * ScriptStack.intStackSize];
						if (mode >= 1)
						{
							if (guard == 1105032199)
							{
								throw new IllegalStateException();
							}

							if (mode <= 10)
							{
								WidgetLayout layout = new WidgetLayout(mode, id, value, SpotAnimationDefinition.getTile(id, (short) -6677).itemId * -1521175997);
								ScriptStack.pending.add(layout);
								return 1;
							}

							if (guard == 1105032199)
							{
								throw new IllegalStateException();
							}
						}

						throw new RuntimeException();
					}

					return 2;
				}

				if (guard == 1105032199)
				{
					throw new IllegalStateException();
				}
			}

			// Both 1927 and 2927 land here; a script depth of 10 or more is refused before the
			// stack is touched.
			if (ScriptStack.depth * 178619761 >= 10)
			{
				throw new RuntimeException();
			}
			else
			{
				// Only 2927 is 2000 or above, so it reads its target widget id from the int stack.
				if (op >= 2000)
				{
					if (guard == 1105032199)
					{
						throw new IllegalStateException();
					}

					widget = SpotAnimationDefinition.getTile(ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (short) 20564);
				}
				else if (alternate)
				{
					if (guard == 1105032199)
					{
						throw new IllegalStateException();
					}

					widget = TextureManager.sharedLoader;
				}
				else
				{
					widget = MenuAction2.activeComponent;
				}

				if (widget.spriteData == null)
				{
					if (guard == 1105032199)
					{
						throw new IllegalStateException();
					}
					else
					{
						return 0;
					}
				}
				else
				{
					LoadRequest request = new LoadRequest();
					request.widget = widget;
					request.handler = widget.spriteData;
					request.priority = ScriptStack.depth * -1158940479 - 1543978927;
					client.scriptEvents.add(request);
					return 1;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, "cg.l(" + ')');
		}
	}

	@Override
	public int getHealthRatio()
	{
		return this.healthRatio * 1381480295;
	}

	public int getHealth()
	{
		return this.health * 1427417885;
	}

}
