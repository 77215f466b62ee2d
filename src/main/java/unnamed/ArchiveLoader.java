/*
 * Steps an Archive through a primary, an optional and a final group for one entry name, keeping
 * progress in state and in the done flag. The name setters leave the load untouched for a null or
 * empty name, or for the same String object. Any other name resets state and done, then calls load
 * once. load, resolveStateAlt, resolveNext and resolveLast resume at the stored stage and pass
 * every group that is ready in one call, so callers poll until done is true. state is stored
 * encoded and readers multiply it by a constant, so raw writes and reads must stay matched.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapArchiveLoader;

/**
 * Loads one named entry from three groups of an Archive in a fixed order. Progress runs through
 * 0, 33, 66 and 100.
 */
public class ArchiveLoader implements RSWorldMapArchiveLoader
{

	Archive archive;

	// Held in encoded form; multiplying by -111777869 gives the actual progress value
	int state;

	/**
	 * Compared with == in the setters, so only the identical String object counts as unchanged; an
	 * equal but separate string restarts loading.
	 */
	String archiveName;

	boolean done = false;

	static final int STATE_IDLE= 0;
	static final int STATE_LOADING = 33;
	static final int STATE_READY = 66;
	static final int STATE_DONE = 100;


	ArchiveLoader(Archive archive)
	{
		// A raw 0 decodes to 0 under any multiplier, so STATE_IDLE can be stored here without
		// encoding.
		this.state = STATE_IDLE;
		this.archive = archive;
	}

	void setSource(String name, int check)
	{
		try
		{
			if (null != name)
			{
				// With a non-null name, a check of 1793736257 or more throws before the name is
				// examined.
				if (check >= 1793736257)
				{
					throw new IllegalStateException();
				}

				if (!name.isEmpty())
				{
					if (this.archiveName == name)
					{
						if (check >= 1793736257)
						{
							throw new IllegalStateException();
						}

						return;
					}

					this.archiveName = name;
					// Reset before load so the walk restarts at the primary group instead of
					// resuming an earlier name's stage.
					this.state = STATE_IDLE;
					this.done = false;
					this.load(1648182305);
					return;
				}

				if (check >= 1793736257)
				{
					throw new IllegalStateException();
				}
			}
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, new StringBuilder().append("ow.c(").append(')').toString());
		}
	}

	// Advances through the three archive groups, stopping at the first one that is not loaded yet
	int load(int check)
	{
		try
		{
			// While the primary group is missing, the call returns the current progress and tries
			// nothing later.
			if (this.state * -111777869 < STATE_LOADING)
			{
				// Any check other than 1648182305 throws once a stage is entered; every setter
				// passes exactly that value.
				if (check != 1648182305)
				{
					throw new IllegalStateException();
				}

				if (!this.archive.tryLoadFile(SpriteFactory.primaryGroup.name, this.archiveName, 813722429))
				{
					return -111777869 * this.state;
				}

				this.state = 1546686171;
			}

			if (STATE_LOADING == this.state * -111777869)
			{
				if (check != 1648182305)
				{
					throw new IllegalStateException();
				}

				// The optional group blocks only when the archive reports it and it is not loaded
				// yet; if containsFile is false the stage passes straight on.
				if (this.archive.containsFile(SpriteFactory.optionalGroup.name, this.archiveName, (short) 8152) && !this.archive.tryLoadFile(SpriteFactory.optionalGroup.name, this.archiveName, -477980908))
				{
					if (check != 1648182305)
					{
						throw new IllegalStateException();
					}

					return this.state * -111777869;
				}

				this.state = -1201594954;
			}

			if (-111777869 * this.state == STATE_READY)
			{
				if (check != 1648182305)
				{
					throw new IllegalStateException();
				}

				// Here the entry name goes first and the group name second, the reverse of the two
				// earlier tryLoadFile calls.
				if (!this.archive.tryLoadFile(this.archiveName, SpriteFactory.finalGroup.name, -2017637421))
				{
					// Example: with the primary and optional groups ready but not the final one,
					// the call stops here and returns 66, and the next call resumes at this step.
					return this.state * -111777869;
				}

				this.state = 1563315212;
				// done turns true only together with this last state write.
				this.done = true;
			}

			return -111777869 * this.state;
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, new StringBuilder().append("ow.p(").append(')').toString());
		}
	}

	void setTarget(String name)
	{
		if (null != name && !name.isEmpty())
		{
			if (this.archiveName == name)
			{
				return;
			}

			this.archiveName = name;
			this.state = STATE_IDLE;
			this.done = false;
			this.load(1648182305);
		}
	}

	boolean isDone(byte check)
	{
		try
		{
			return this.done;
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, new StringBuilder().append("ow.f(").append(')').toString());
		}
	}

	int getState(int check)
	{
		try
		{
			return this.state * -111777869;
		}
		catch (RuntimeException e)
		{
			throw Rectangle.wrapException(e, new StringBuilder().append("ow.n(").append(')').toString());
		}
	}

	void setPath(String name)
	{
		if (null != name && !name.isEmpty())
		{
			if (this.archiveName == name)
			{
				return;
			}

			this.archiveName = name;
			this.state = STATE_IDLE;
			this.done = false;
			this.load(1648182305);
		}
	}

	int getProgress()
	{
		return this.state * -111777869;
	}

	void setKey(String name)
	{
		if (null != name && !name.isEmpty())
		{
			if (this.archiveName == name)
			{
				return;
			}

			this.archiveName = name;
			this.state = STATE_IDLE;
			this.done = false;
			this.load(1648182305);
		}
	}

	/**
	 * Like load, it returns without moving on while the primary group is not loaded.
	 */
	int resolveState()
	{
		if (this.state * -111777869 < STATE_LOADING)
		{
			if (!this.archive.tryLoadFile(SpriteFactory.primaryGroup.name, this.archiveName, 1957583140))
			{
				return -111777869 * this.state;
			}

			this.state = -1312944568;
		}

		if (-109845876 == this.state * -111777869)
		{
			if (!this.archive.containsFile(SpriteFactory.optionalGroup.name, this.archiveName, (short) 4384) || this.archive.tryLoadFile(SpriteFactory.optionalGroup.name, this.archiveName, 1915846646))
			{
				this.state = -2019365680;
			}
			else
			{
				return this.state * -111777869;
			}
		}

		if (-111777869 * this.state == -1992059635)
		{
			if (!this.archive.tryLoadFile(this.archiveName, SpriteFactory.finalGroup.name, -211866161))
			{
				return this.state * -1079743834;
			}

			this.state = -1168393118;
			this.done = true;
		}

		return this.state * 1201512471;
	}

	/**
	 * Same three stages as load but without a check argument, so it throws no
	 * IllegalStateException of its own.
	 */
	int resolveStateAlt()
	{
		if (this.state * -111777869 < STATE_LOADING)
		{
			if (!this.archive.tryLoadFile(SpriteFactory.primaryGroup.name, this.archiveName, 1011467857))
			{
				return -111777869 * this.state;
			}

			this.state = 1546686171;
		}

		if (STATE_LOADING == this.state * -111777869)
		{
			if ( this.archive.containsFile(SpriteFactory.optionalGroup.name, this.archiveName, (short) -8210) && !this.archive.tryLoadFile(SpriteFactory.optionalGroup.name, this.archiveName, 1858221114))
			{
				return this.state * -111777869;
			}

			this.state = -1201594954;
		}

		if (-111777869 * this.state == STATE_READY)
		{
			if (!this.archive.tryLoadFile(this.archiveName, SpriteFactory.finalGroup.name, -2049030693))
			{
				return this.state * -111777869;
			}

			this.state = 1563315212;
			this.done = true;
		}

		return -111777869 * this.state;
	}

	int getIndex()
	{
		return state * -1631213008;
	}

	/**
	 * Writes the optional test as its inverse: absent or loaded advances the state, and anything
	 * else returns the current progress.
	 */
	int resolveNext()
	{
		if (this.state * -111777869 < 33)
		{
			if (!this.archive.tryLoadFile(SpriteFactory.primaryGroup.name, this.archiveName, -954863468))
			{
				return -111777869 * this.state;
			}

			this.state = 1546686171;
		}

		if (33 == this.state * -111777869)
		{
			if (!this.archive.containsFile(SpriteFactory.optionalGroup.name, this.archiveName, (short) -11886) || this.archive.tryLoadFile(SpriteFactory.optionalGroup.name, this.archiveName, 1412034054))
			{
				this.state = -1201594954;
			}
			else
			{
				return this.state * -111777869;
			}
		}

		if (-111777869 * this.state == 66)
		{
			if (!this.archive.tryLoadFile(this.archiveName, SpriteFactory.finalGroup.name, 817046510))
			{
				return this.state * -111777869;
			}

			this.state = 1563315212;
			this.done = true;
		}

		return -111777869 * this.state;
	}

	/**
	 * Matches resolveNext step for step; only the last argument of each archive call differs.
	 */
	int resolveLast()
	{
		if (this.state * -111777869 < 33)
		{
			if (!this.archive.tryLoadFile(SpriteFactory.primaryGroup.name, this.archiveName, -1087303676))
			{
				return -111777869 * this.state;
			}

			this.state = 1546686171;
		}

		if (33 == this.state * -111777869)
		{
			if (!this.archive.containsFile(SpriteFactory.optionalGroup.name, this.archiveName, (short) 14211) || this.archive.tryLoadFile(SpriteFactory.optionalGroup.name, this.archiveName, 613257466))
			{
				this.state = -1201594954;
			}
			else
			{
				return this.state * -111777869;
			}
		}

		if (-111777869 * this.state == 66)
		{
			if (!this.archive.tryLoadFile(this.archiveName, SpriteFactory.finalGroup.name, -1725226360))
			{
				return this.state * -111777869;
			}

			this.state = 1563315212;
			this.done = true;
		}

		return -111777869 * this.state;
	}

	void setSection(String name)
	{
		if (null != name && !name.isEmpty())
		{
			if (this.archiveName == name)
			{
				return;
			}

			this.archiveName = name;
			this.state = STATE_IDLE;
			this.done = false;
			this.load(1648182305);
		}
	}


	int getStage()
	{
		return this.state * -111777869;
	}

	int getPhase()
	{
		return this.state * -111777869;
	}

	int getCursor()
	{
		return this.state * -111777869;
	}
}
