/*
 * Base entry for name tables, holding a current Username and an optional previous one. Entries
 * sort by the normalized current name. The string getters turn a missing name into "", while
 * getPrevName returns null. setNamesAndNotify is the only setter here that also posts a
 * NAMEABLE_NAME_CHANGED event through the client callbacks.
 */
package unnamed;

import eventbus.Events;
import eventbus.events.NameableNameChanged;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSUser;
import net.runelite.rs.api.RSUsername;

public class NameEntry implements Comparable, RSUser {

	/**
	 * Every setter throws NullPointerException rather than store a null here.
	 */
	Username name;
	/**
	 * May be null; getPrevName and getRsPrevName then return null, and the label getters return
	 * "".
	 */
	Username prevName;

	public String getNameString() {
		if (null == name)
			return "";
		return name.getRawName(2077171528);
	}

	public Username getNameRaw(int check) {
		try {
			return name;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.z(").append(')').toString());
		}
	}

	void setNames(Username name, Username prevName) {
		if (null == name)
			throw new NullPointerException();
		this.name = name;
		this.prevName = prevName;
	}

	NameEntry() {
	}

	/**
	 * Order matters: both names are assigned before the event is posted, so listeners see the new
	 * values. check is not read.
	 */
	void setNamesAndNotify(Username name, Username prevName, int check) {
		try {
			if (null == name)
				throw new NullPointerException();
			this.name = name;
			this.prevName = prevName;
			onPrevNameChanged(-1);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.ac(").append(')').toString());
		}
	}

	/**
	 * Delegates to compareNormalized on the current names. compareTo and compareObject both route
	 * here and cast their argument to NameEntry, so a non-entry throws ClassCastException, which
	 * compareTo wraps.
	 */
	public int compareNameTo(NameEntry other, int check) {
		try {
			return name.compareNormalized(other.name, 94375792);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.p(").append(')').toString());
		}
	}

	@Override
	public int compareTo(Object o) {
		try {
			return compareNameTo((NameEntry) o, -1401768476);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.compareTo(").append(')').toString());
		}
	}

	public int compareObject(Object o) {
		return compareNameTo((NameEntry) o, -1401768476);
	}

	public String getPrevNameString() {
		if (null == prevName)
			return "";
		return prevName.getRawName(-85372140);
	}

	public int compareByName(NameEntry other) {
		return name.compareNormalized(other.name, 1757200273);
	}

	public int compareByNameAlt(NameEntry other) {
		return name.compareNormalized(other.name, 1233932128);
	}

	/**
	 * The base order of list entries, by name; subclasses order by their own fields.
	 */
	public int compareEntry(NameEntry other) {
		return compareNameTo(other, -1401768476);
	}

	void setNamePair(Username name, Username prevName) {
		if (null == name)
			throw new NullPointerException();
		this.name = name;
		this.prevName = prevName;
	}

	public String getDisplayName() {
		if (null == name)
			return "";
		return name.getRawName(494747385);
	}

	public String getNameLabel() {
		if (null == name)
			return "";
		return name.getRawName(20444519);
	}

	/**
	 * With a null name, a check of 6 throws IllegalStateException instead of returning "".
	 */
	public String getNameChecked(byte check) {
		try {
			if (null == name) {
				if (check == 6)
					throw new IllegalStateException();
				return "";
			}
			return name.getRawName(-1759431781);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.o(").append(')').toString());
		}
	}

	public String getPrevNameLabel() {
		if (null == prevName)
			return "";
		return prevName.getRawName(827274601);
	}

	void replaceNames(Username name, Username prevName) {
		if (null == name)
			throw new NullPointerException();
		this.name = name;
		this.prevName = prevName;
	}

	public int compareByNameLast(NameEntry other) {
		return name.compareNormalized(other.name, 568139070);
	}

	/**
	 * With a null prevName, any check other than 115 throws IllegalStateException, and only 115
	 * yields "".
	 */
	public String getPrevNameChecked(byte check) {
		try {
			if (null == prevName) {
				if (check != 115)
					throw new IllegalStateException();
				return "";
			}
			return prevName.getRawName(1706890102);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("nc.as(").append(')').toString());
		}
	}

	void assignNames(Username name, Username prevName) {
		if (null == name)
			throw new NullPointerException();
		this.name = name;
		this.prevName = prevName;
	}

	@Override
	public String getName() {
		return getRsName().getName();
	}

    /**
     * Unlike getPrevNameLabel and getPrevNameString, this returns null rather than "" when there
     * is no previous name.
     */
    public String getPrevName()
    {
		RSUsername rsPrevName = getRsPrevName();
        return rsPrevName == null ? null : rsPrevName.getName();
    }

    /**
     * Posts through the client held in ReferenceList.gameClient; check is not read.
     */
    public void onPrevNameChanged(int check) {
		((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.NAMEABLE_NAME_CHANGED, new NameableNameChanged(this));
	}

	@Override
	public RSUsername getRsName() {
		return name;
	}

	public RSUsername getRsPrevName() {
		return prevName;
	}

	static Widget2 formatter;
}
