/*
 * Abstract base for objects holding a byte array, with subclasses supplying the abstract getters,
 * setters and copyBytes. The static converters turn an arbitrary value into a byte array by
 * passing a byte[] through or copying it with RankComparator.copyBytes, and by asking a
 * ByteArrayCodec for its own copy. The class also holds plain array clones built on
 * System.arraycopy, and beginWidgetDrag, which starts dragging a widget and snapshots a menu entry
 * into SyncStore.tempMenuAction.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractByteArrayCopier;

public abstract class ByteArrayCodec implements RSAbstractByteArrayCopier {

	static final int CONSTANT_TAG = 19136770;

	/**
	 * null maps to null, a byte[] is returned as the same array unless copy is set, a
	 * ByteArrayCodec yields copyBytes whatever copy says, and any other type throws
	 * IllegalArgumentException.
	 */
	public static byte[] toByteArray(Object value, boolean copy) {
		if (null == value)
			return null;
		else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			if (copy)
				return RankComparator.copyBytes(bytes, -400100850);
			else
				return bytes;
		} else if (value instanceof ByteArrayCodec)
			return ((ByteArrayCodec) value).copyBytes((byte) 104);
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Called by the three static converters, each passing its own byte value.
	 */
	abstract byte[] copyBytes(byte guard);

	/**
	 * Only acts when no widget is being dragged, the menu is closed and widget is not null; the
	 * drag parent comes from HitSplatDefinition.resolveChain with widget.dragParent as fallback,
	 * and if both are null no drag starts. A mode other than 20 makes it throw or return.
	 */
	static final void beginWidgetDrag(Widget2 widget, int startX, int startY, byte mode) {
		try {
			if (client.draggedWidget == null) {
				if (mode != 20)
					throw new IllegalStateException();
				if (!client.menuOpen) {
					if (null != widget) {
						if (mode != 20)
							return;
						Widget2 chain = HitSplatDefinition.resolveChain(widget, (byte) 3);
						if (null == chain) {
							if (mode != 20)
								throw new IllegalStateException();
							chain = widget.dragParent;
						}
						if (chain != null) {
							if (mode != 20)
								throw new IllegalStateException();
							client.draggedWidget = widget;
							Widget2 chain2 = HitSplatDefinition.resolveChain(widget, (byte) 3);
							if (null == chain2) {
								if (mode != 20)
									throw new IllegalStateException();
								chain2 = widget.dragParent;
							}
							client.draggedWidgetParent = chain2;
							client.dragStartX = startX * -146957843;
							client.dragStartY = 1326018489 * startY;
							// Resets drag progress before the drag begins:
							// LocationUtil.pendingCount to 0 and draggingWidget to false, reported
							// through draggingWidgetChanged.
							LocationUtil.pendingCount = 0;
							client.draggingWidget = false;
							client.draggingWidgetChanged(-1);
							// A result of -1 means no menu option was found and tempMenuAction is
							// left untouched; otherwise every field of that menu row is copied
							// into a new MenuAction2.
							int menuIndex = EnumOwner.findMenuOptionIndex(-1768946270);
							if (-1 != menuIndex) {
								SyncStore.tempMenuAction = new MenuAction2();
								client.onTempMenuActionChanged(-1);
								SyncStore.tempMenuAction.param0 = client.menuParam0[menuIndex] * 750205931;
								SyncStore.tempMenuAction.param1 = client.menuParam1[menuIndex] * 290402163;
								SyncStore.tempMenuAction.opcode = 1829099083 * client.menuOpcodes[menuIndex];
								SyncStore.tempMenuAction.identifier = client.menuIdentifiers[menuIndex] * 646075385;
								SyncStore.tempMenuAction.itemId = client.menuItemIds[menuIndex] * -1904036249;
								SyncStore.tempMenuAction.option = client.menuOptions[menuIndex];
								SyncStore.tempMenuAction.target = client.menuTargets[menuIndex];
							}

						}
					}
				} else if (mode != 20)
					throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "jv.km(" + ')');
		}
	}

	/**
	 * Same behaviour as toByteArray.
	 */
	public static byte[] copyBytesOf(Object value, boolean copy) {
		if (null == value)
			return null;
		else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			if (copy)
				return RankComparator.copyBytes(bytes, -652565500);
			else
				return bytes;
		} else if (value instanceof ByteArrayCodec)
			return ((ByteArrayCodec) value).copyBytes((byte) 126);
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Same behaviour as toByteArray.
	 */
	public static byte[] coerceToBytes(Object value, boolean copy) {
		if (null == value)
			return null;
		else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			if (copy)
				return RankComparator.copyBytes(bytes, -736513364);
			else
				return bytes;
		} else if (value instanceof ByteArrayCodec)
			return ((ByteArrayCodec) value).copyBytes((byte) 49);
		else
			throw new IllegalArgumentException();
	}

	ByteArrayCodec() {
	}

	/**
	 * Returns a new array of equal length with the same contents; a null source throws
	 * NullPointerException when its length is read.
	 */
	public static byte[] cloneBytes(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	/**
	 * Same as cloneBytes.
	 */
	public static byte[] duplicateBytes(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	public abstract void writeBytesAt(byte[] data, byte mode);

	/**
	 * Same as cloneBytes.
	 */
	public static byte[] copyOfBytes(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	abstract byte[] getBytes();

	abstract byte[] getOutput();

	abstract byte[] getInput();

	public abstract void setBytes(byte[] data);

	public abstract void setData(byte[] data);

	/**
	 * Same as cloneBytes.
	 */
	public static byte[] cloneArray(byte[] source) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	public abstract void setBufferCopy(byte[] data);

	public abstract void setSource(byte[] data);
}
