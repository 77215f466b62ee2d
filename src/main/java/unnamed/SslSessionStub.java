/*
 * Serves as a minimal SSLSession for a TlsSocket and also holds a few unrelated static client
 * routines. Almost every session method throws UnsupportedOperationException. The peer certificate
 * getters return the socket's certificates array, and a few getters return null or 0.
 * drawWidgetTree walks a flat widget array layer by layer: it computes each widget's clip
 * rectangle, updates the client's hover, press and drag state from MouseInput and KeyHandler, and
 * queues LoadRequest script events on client's event lists before recursing into child layers.
 * handleAutomatedMenuClick resolves a menu click against the client's menu arrays, posts
 * MenuOptionClicked, and then either stops because the event was consumed or dispatches the
 * action. Most methods catch RuntimeException and rethrow it through Rectangle.wrapException with
 * a label string.
 */
package unnamed;

import dev.hoot.api.events.AutomatedMenu;

import eventbus.Events;
import eventbus.events.MenuOptionClicked;

import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Iterator;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.security.cert.X509Certificate;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSRuneLiteMenuEntry;

class SslSessionStub implements SSLSession {

	/**
	 * Set once by the constructor; the only source of the arrays returned by getPeerCertificates,
	 * getPrimaryCertificates and getSecondaryCertificates.
	 */
	final TlsSocket socket;
	static final int MENU_HEIGHT_LIMIT = 44;
	static final int BUFFER_SIZE = 256;
	static final int KEY_TOGGLE_CODE = 69;
	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 3;
	static final int STATE_READY = 1;
	static Iterator pendingIterator = null;
	static final int TIMEOUT_TICKS = 58;
	static boolean debugEnabled = false;
	static final int STATE_INVALID = -3;

	@Override
	public Certificate[] getLocalCertificates() {
		// UnsupportedOperationException is itself a RuntimeException, so this catch always takes
		// it and rethrows it through Rectangle.wrapException with the label; callers never see the
		// bare exception from the wrapped methods.
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getLocalCertificates(" + ')');
		}
	}

	/**
	 * Unlike the overridden methods, the plain extra methods throw the bare
	 * UnsupportedOperationException with no wrapping label.
	 */
	public boolean hasPeerSession() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCipherSuite() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getCipherSuite(" + ')');
		}
	}

	@Override
	public long getCreationTime() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getCreationTime(" + ')');
		}
	}

	@Override
	public byte[] getId() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getId(" + ')');
		}
	}

	/**
	 * Returns null instead of throwing SSLPeerUnverifiedException, so a caller must check for null
	 * itself.
	 */
	public Principal getPeerIdentity() throws SSLPeerUnverifiedException {
		return null;
	}

	@Override
	public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
		try {
			// Hands back the socket's own array reference and never throws
			// SSLPeerUnverifiedException; if the socket has no certificates yet, the caller gets
			// null. A null socket raises a NullPointerException, which is wrapped like the other
			// failures.
			return socket.certificates;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPeerCertificates(" + ')');
		}
	}

	public int getSessionFlags() {
		throw new UnsupportedOperationException();
	}

	public String[] getEnabledProtocols() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void putValue(String name, Object value) {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.putValue(" + ')');
		}
	}

	public Certificate[] getCertificateChain() {
		throw new UnsupportedOperationException();
	}

	public void clearAttribute(String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Always 0, the same value as STATE_NONE.
	 */
	public int getState() {
		return 0;
	}

	@Override
	public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		try {
			// Always null, so peer-principal checks see no principal at all; the catch cannot fire
			// here.
			return null;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPeerPrincipal(" + ')');
		}
	}

	@Override
	public String getProtocol() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getProtocol(" + ')');
		}
	}

	@Override
	public SSLSessionContext getSessionContext() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getSessionContext(" + ')');
		}
	}

	public boolean isResumable() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getValueNames() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getValueNames(" + ')');
		}
	}

	@Override
	public void invalidate() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.invalidate(" + ')');
		}
	}

	@Override
	public boolean isValid() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.isValid(" + ')');
		}
	}

	@Override
	public Principal getLocalPrincipal() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getLocalPrincipal(" + ')');
		}
	}

	@Override
	public void removeValue(String name) {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.removeValue(" + ')');
		}
	}

	/**
	 * Always 0, with no dependence on the socket.
	 */
	public int getStatusCode() {
		return 0;
	}

	public Principal getLocalIdentity() {
		throw new UnsupportedOperationException();
	}

	public String getSessionLabel() {
		throw new UnsupportedOperationException();
	}

	public long getLastUpdateTime() {
		throw new UnsupportedOperationException();
	}

	public long getExpiryTime() {
		throw new UnsupportedOperationException();
	}

	public long getTimestamp() {
		throw new UnsupportedOperationException();
	}

	@Override
	public X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
		try {
			// Always null for the legacy javax.security.cert chain; only getPeerCertificates
			// reports real certificates.
			return null;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPeerCertificateChain(" + ')');
		}
	}

	public byte[] getSessionKey() {
		throw new UnsupportedOperationException();
	}

	public long getSequenceNumber() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getValue(String name) {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getValue(" + ')');
		}
	}

	@Override
	public int getPeerPort() {
		try {
			// Always 0; no port is taken from the socket.
			return 0;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPeerPort(" + ')');
		}
	}

	public int getPacketCount() {
		throw new UnsupportedOperationException();
	}

	public Principal getRemotePrincipal() {
		throw new UnsupportedOperationException();
	}

	public int getFlags() {
		throw new UnsupportedOperationException();
	}

	public byte[] getNonce() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getPacketBufferSize() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPacketBufferSize(" + ')');
		}
	}

	public int getReadableBytes() {
		throw new UnsupportedOperationException();
	}

	public X509Certificate[] getPeerChainX509() throws SSLPeerUnverifiedException {
		return null;
	}

	public X509Certificate[] getLocalChainX509() throws SSLPeerUnverifiedException {
		return null;
	}

	public X509Certificate[] getIssuerChain() throws SSLPeerUnverifiedException {
		return null;
	}

	public Certificate[] getPrimaryCertificates() throws SSLPeerUnverifiedException {
		// Returns the same socket array as getPeerCertificates, so both calls expose the same
		// object.
		return socket.certificates;
	}

	public Certificate[] getSecondaryCertificates() throws SSLPeerUnverifiedException {
		// Also the socket's certificates array, identical to the primary one.
		return socket.certificates;
	}

	public String getSessionName() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The retry and capacity getters below all return fixed zeros.
	 */
	public int getRetryCount() {
		return 0;
	}

	public int getMaxRetries() {
		return 0;
	}

	public int getBufferCapacity() {
		return 0;
	}

	public Principal getAlternateIdentity() throws SSLPeerUnverifiedException {
		return null;
	}

	public void setAttribute(String name, Object value) {
		throw new UnsupportedOperationException();
	}

	public Principal getFallbackIdentity() throws SSLPeerUnverifiedException {
		return null;
	}

	@Override
	public int getApplicationBufferSize() {
		try {
			// Returns 0, so a caller that sizes a buffer from this value gets a zero-length
			// buffer.
			return 0;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getApplicationBufferSize(" + ')');
		}
	}

	public String getCipherLabel() {
		throw new UnsupportedOperationException();
	}

	public SSLSessionContext getCacheContext() {
		throw new UnsupportedOperationException();
	}

	public SSLSessionContext getServerContext() {
		throw new UnsupportedOperationException();
	}

	public SSLSessionContext getClientContext() {
		throw new UnsupportedOperationException();
	}

	public Object lookupAttribute(String name) {
		throw new UnsupportedOperationException();
	}

	public Object fetchAttribute(String name) {
		throw new UnsupportedOperationException();
	}

	public String[] getAttributeNames() {
		throw new UnsupportedOperationException();
	}

	public String getDescription() {
		throw new UnsupportedOperationException();
	}

	public String[] getAvailableSuites() {
		throw new UnsupportedOperationException();
	}

	public String[] getCipherOptions() {
		throw new UnsupportedOperationException();
	}

	public Certificate[] getCertificates() {
		throw new UnsupportedOperationException();
	}

	public void flushSession() {
		throw new UnsupportedOperationException();
	}

	public void resetSession() {
		throw new UnsupportedOperationException();
	}

	public void closeSession() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getPeerHost() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getPeerHost(" + ')');
		}
	}

	public boolean isClosed() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only ties the session to its socket; nothing here reads the certificates until a getter is
	 * called.
	 */
	SslSessionStub(TlsSocket socket) {
		this.socket = socket;
	}

	public void storeAttribute(String name, Object value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The byte argument is ignored. The method resets the MIDI sequencer, stores a fixed value in
	 * SceneHolder.sceneKey and drops SceneHolder.sceneArchive, all in that order and with no
	 * checks.
	 */
	public static void resetInputState(byte opaque) {
		try {
			EntryRecord.midiPlayer.resetSequencer(-994987749);
			SceneHolder.sceneKey = 249694593;
			SceneHolder.sceneArchive = null;
		} catch (RuntimeException e) {
			// The label passed here differs from the method name; it is only text attached to the
			// wrapped exception.
			throw Rectangle.wrapException(e, "a.p(" + ')');
		}
	}

	@Override
	public long getLastAccessedTime() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.getLastAccessedTime(" + ')');
		}
	}

	public void dropAttribute(String name) {
		throw new UnsupportedOperationException();
	}

	public void registerCallback(String name) {
		throw new UnsupportedOperationException();
	}

	// Walks one layer of widgets, clipping to the parent's bounds, and dispatches mouse, key and
	// listener events; the opaque argument is always negative when called from the client.
	static final void drawWidgetTree(Widget2[] widgets, int layer, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, byte opaque) {
		try {
			// The array is flat: every call scans all entries and handles only those whose decoded
			// parentId equals layer. Children are reached by calling again with the parent's id as
			// the new layer.
			for (int index = 0; index < widgets.length; index++) {
				// The recursive calls below pass -8 and -17, so this guard and its copies never
				// fire for them; a non-negative value stops at the first widget.
				if (opaque >= 0) {
					throw new IllegalStateException();
				}
				Widget2 widget = widgets[index];
				// A null slot falls through to the next index, because a negative opaque skips the
				// return.
				if (widget == null) {
					if (opaque >= 0) {
						return;
					}
				} else if (layer != widget.parentId * -907421573) {
					if (opaque >= 0) {
						throw new IllegalStateException();
					}
				} else {
					// An invisible widget is still processed when its click mask is non-zero or it
					// is the client's pressedWidget; otherwise it is skipped entirely.
					if (!widget.isVisible(-735217152)) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						if (WidgetFlag.getClickMask2(widget, 1838036367) == 0 && widget != client.pressedWidget) {
							if (opaque >= 0) {
								return;
							}
							continue;
						}
					}
					if (widget.hasScroll) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						if (RenderPipeline.isHidden(widget, 930668555)) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							continue;
						}
					} else if (-1424425987 * widget.type == 0) {
						if (opaque >= 0) {
							return;
						}
						if (widget != MapSceneRenderer.sceneTexture) {
							if (opaque >= 0) {
								return;
							}
							if (RenderPipeline.isHidden(widget, 295224760)) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
					}
					// For type 11, once checkState passes, a ready action forces invalidate and a
					// full child re-layout before any clickScript request is queued. That request
					// has no ready flag, so the flushing loops below skip it.
					if (widget.type * -1424425987 == 11) {
						if (opaque >= 0) {
							return;
						}
						if (widget.checkState(MessageCache.messageState, 1643948657)) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (widget.isActionReady(469209429)) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								WidgetRefresh.invalidate(widget, 2002811679);
								WidgetLayout.layoutChildren(widget.children, widget, true, -1492105240);
							}
							if (widget.clickScript != null) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								LoadRequest request = new LoadRequest();
								request.widget = widget;
								request.handler = widget.clickScript;
								client.scriptEvents.add(request);
							}
						}
					}
					// Absolute position: the widget's decoded offset plus the parent's origin,
					// already reduced by the parent's scroll in the recursive call.
					int x = 1848689675 * widget.x + offsetX;
					int y = widget.y * -1870214605 + offsetY;
					int left;
					int top;
					int right;
					int bottom;
					// Type 2 widgets take the parent's clip rectangle unchanged, whatever their
					// own size.
					if (2 == widget.type * -1424425987) {
						left = clipLeft;
						top = clipTop;
						right = clipRight;
						bottom = clipBottom;
					} else if (9 == widget.type * -1424425987) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						int x1 = x;
						int y1 = y;
						int x2 = x + 1859270101 * widget.width;
						int y2 = -1842398077 * widget.height + y;
						if (x2 < x1) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							int swap = x1;
							x1 = x2;
							x2 = swap;
						}
						if (y2 < y1) {
							if (opaque >= 0) {
								return;
							}
							int swap = y1;
							y1 = y2;
							y2 = swap;
						}
						x2++;
						y2++;
						left = x1 > clipLeft ? x1 : clipLeft;
						int clampedTop;
						if (y1 > clipTop) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedTop = y1;
						} else {
							clampedTop = clipTop;
						}
						top = clampedTop;
						int clampedRight;
						if (x2 < clipRight) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedRight = x2;
						} else {
							clampedRight = clipRight;
						}
						right = clampedRight;
						int clampedBottom;
						if (y2 < clipBottom) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedBottom = y2;
						} else {
							clampedBottom = clipBottom;
						}
						bottom = clampedBottom;
					} else {
						// Ordinary widgets intersect their own [x, x+width) by [y, y+height) box
						// with the parent clip. For example, x=10, width=100 and a clip of 0..80
						// give left=10 and right=80. A widget wholly outside the clip ends up with
						// right<=left or bottom<=top.
						int x2 = x + widget.width * 1859270101;
						int y2 = y + widget.height * -1842398077;
						int clampedLeft;
						if (x > clipLeft) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedLeft = x;
						} else {
							clampedLeft = clipLeft;
						}
						left = clampedLeft;
						top = y > clipTop ? y : clipTop;
						int clampedRight;
						if (x2 < clipRight) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedRight = x2;
						} else {
							clampedRight = clipRight;
						}
						right = clampedRight;
						int clampedBottom;
						if (y2 < clipBottom) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							clampedBottom = y2;
						} else {
							clampedBottom = clipBottom;
						}
						bottom = clampedBottom;
					}
					// Records the dragged widget's absolute origin for later drawing; the stored
					// values are encoded by their own multipliers.
					if (widget == client.draggedWidget) {
						if (opaque >= 0) {
							return;
						}
						client.draggedWidgetPositioned = true;
						client.draggedWidgetX = x * 1943706625;
						client.draggedWidgetY = y * 1820406113;
					}
					// keyActive decides whether the key-operation block below runs. Mode 0 enables
					// every widget that uses click mode. Mode 2 compares hoverTarget with the
					// upper 16 bits of the widget id (the shift binds tighter than ==). Mode 3
					// needs the whole id to match. Any other mode leaves it 0.
					int keyActive = 0;
					if (widget.usesClickMode) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						switch (-2071864311 * client.hoverMode) {
							case 0:
								keyActive = 1;
								break;
							case 2:
								if (client.hoverTarget * 2142545009 == widget.id * -872148407 >>> 16) {
									keyActive = 1;
								}
								break;
							case 3:
								if (2142545009 * client.hoverTarget == -872148407 * widget.id) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									keyActive = 1;
								}
								break;
							default:
								break;
						}
					}
					// Only widgets without key activity are dropped for an empty clip. A
					// key-active widget keeps being processed even when it is fully clipped away.
					if (keyActive == 0) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						if (widget.hasScroll) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (left >= right) {
								continue;
							}
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (top >= bottom) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
					}
					if (widget.hasScroll) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						// When the mouse is inside a blocksClickThrough widget, every ready
						// request already queued this pass runs at once and its widget's pressed
						// flag clears. Drag and press targets are released when
						// LocationUtil.pendingCount is zero, and the menu state is reset if no
						// menu is open.
						if (widget.blocksClickThrough) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (1143719973 * MouseInput.mouseX >= left) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								if (-1287204919 * MouseInput.mouseY >= top) {
									if (opaque >= 0) {
										return;
									}
									if (MouseInput.mouseX * 1143719973 < right && -1287204919 * MouseInput.mouseY < bottom) {
										for (LoadRequest request = (LoadRequest) client.scriptEvents.firstLinkedNode(); request != null; request = (LoadRequest) client.scriptEvents.nextNode()) {
											if (opaque >= 0) {
												return;
											}
											if (request.ready) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												request.run();
												request.widget.pressed = false;
											}
										}
										if (0 == 2064904887 * LocationUtil.pendingCount) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											client.draggedWidget = null;
											client.pressedWidget = null;
										}
										if (!client.menuOpen) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											FloorOverlayDefinition.resetMenuState(-106616393);
										}
									}
								}
							}
						} else if (widget.blocksScrollThrough) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (1143719973 * MouseInput.mouseX >= left) {
								if (opaque >= 0) {
									return;
								}
								if (MouseInput.mouseY * -1287204919 >= top && 1143719973 * MouseInput.mouseX < right && -1287204919 * MouseInput.mouseY < bottom) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									for (LoadRequest request = (LoadRequest) client.scriptEvents.firstLinkedNode(); null != request; request = (LoadRequest) client.scriptEvents.nextNode()) {
										if (opaque >= 0) {
											return;
										}
										if (request.ready && request.handler == request.widget.onCreate) {
											if (opaque >= 0) {
												return;
											}
											request.run();
										}
									}
								}
							}
						}
					}
					// While a drag is in progress (non-zero dragMode), hit testing uses the drag
					// position instead of the live mouse position.
					int pointerX = MouseInput.mouseX * 1143719973;
					int pointerY = -1287204919 * MouseInput.mouseY;
					if (0 != MouseInput.dragMode * 816171475) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						pointerX = MouseInput.dragX * 1831350435;
						pointerY = MouseInput.dragY * 1907624927;
					}
					boolean inBounds;
					// The test is half-open: left <= x < right and top <= y < bottom, so a pointer
					// on the right or bottom edge is outside.
					if (pointerX >= left) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						if (pointerY >= top) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (pointerX < right && pointerY < bottom) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								inBounds = true;
							} else {
								inBounds = false;
							}
						} else {
							inBounds = false;
						}
					} else {
						inBounds = false;
					}
					boolean pointerInside = inBounds;
					// Content types 1337 and 1338 end the widget's handling here. Their branches
					// skip key operations, listeners, scrollbars and the recursion into children
					// that the final else branch performs.
					if (-385248607 * widget.contentType == 1337) {
						if (opaque >= 0) {
							return;
						}
						if (!client.menuDisabled && !client.menuOpen) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (pointerInside) {
								NodeOrderComparator.addMenuOptions(pointerX, pointerY, left, top, (byte) 73);
							}
						}
					} else if (1338 == -385248607 * widget.contentType) {
						if (opaque >= 0) {
							throw new IllegalStateException();
						}
						BufferedSocketReader.checkMinimapClick(widget, x, y, -1127533475);
					} else {
						if (widget.contentType * -385248607 == 1400) {
							if (opaque >= 0) {
								return;
							}
							SampleDecimator.pendingState.updateMouse(1143719973 * MouseInput.mouseX, MouseInput.mouseY * -1287204919, pointerInside, x, y, 1859270101 * widget.width,
									widget.height * -1842398077, (byte) -59);
						}
						// Clicks reach the widget only while no menu is open. Content type 1400
						// gets absolute coordinates, while the other widgets get the pointer
						// relative to the widget's origin.
						if (!client.menuOpen) {
							if (opaque >= 0) {
								return;
							}
							if (pointerInside) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								if (1400 == widget.contentType * -385248607) {
									SampleDecimator.pendingState.handleClick(x, y, 1859270101 * widget.width, widget.height * -1842398077, pointerX, pointerY, 958867388);
								} else {
									TaskWorker.processWidgetOps(widget, pointerX - x, pointerY - y, (short) 13153);
								}
							}
						}
						// Each index of actionOps is one operation with a list of key codes. An
						// operation counts as matched once a qualifying key is found, and as
						// triggered when its timer has elapsed and its modifier flags pass.
						if (keyActive != 0) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							for (int op = 0; op < widget.actionOps.length; op++) {
								int matched = 0;
								int triggered = 0;
								if (matched == 0) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (null != widget.actionOps[op]) {
										for (int key = 0; key < widget.actionOps[op].length; key++) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											// keyDown is read only after actionTimes exists, so
											// until the first trigger allocates it, only
											// NodeOrderComparator.containsIndex can qualify a key.
											boolean keyDown = false;
											if (null != widget.actionTimes) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												keyDown = KeyHandler.pressedKeys[widget.actionOps[op][key]];
											}
											if (!NodeOrderComparator.containsIndex(widget.actionOps[op][key], 1874215636)) {
												if (opaque >= 0) {
													return;
												}
												if (!keyDown) {
													continue;
												}
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
											}
											matched = 1;
											if (null != widget.actionTimes) {
												// If the operation's next allowed cycle is still
												// ahead, the key loop stops with matched set but
												// triggered clear, so the timer is kept rather than
												// reset below.
												if (widget.actionTimes[op] > 1165332781 * client.cycle) {
													break;
												}
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
											}
											byte flags = widget.actionFlags[op][key];
											// The flag bits gate on KeyHandler.pressedKeys: bit 8
											// requires keys 86, 82 and 81 all released; bits 2, 1
											// and 4 require 86, 82 and 81 pressed respectively. A
											// failed check moves on to the next key of the same
											// operation.
											if (0 != flags) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												if ((flags & 8) != 0) {
													if (KeyHandler.pressedKeys[86]) {
														continue;
													}
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													if (KeyHandler.pressedKeys[82]) {
														continue;
													}
													if (KeyHandler.pressedKeys[81]) {
														if (opaque >= 0) {
															return;
														}
														continue;
													}
												}
												if ((flags & 2) != 0) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													if (!KeyHandler.pressedKeys[86]) {
														if (opaque >= 0) {
															throw new IllegalStateException();
														}
														continue;
													}
												}
												if (0 != (flags & 1)) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													if (!KeyHandler.pressedKeys[82]) {
														if (opaque >= 0) {
															throw new IllegalStateException();
														}
														continue;
													}
												}
												if ((flags & 4) != 0) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													if (!KeyHandler.pressedKeys[81]) {
														if (opaque >= 0) {
															throw new IllegalStateException();
														}
														continue;
													}
												}
											}
											triggered = 1;
											break;
										}
									}
								}
								if (triggered != 0) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									// Operations 0..9 are sent as item actions numbered 1..10.
									// Operation 10 instead enters a selection mode, storing the
									// widget's non-blank name (or LoadingText.fallback) and its
									// text with a colour tag. Higher indices only update the
									// timer.
									if (op < 10) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										ActionSender.sendItemAction(op + 1, -872148407 * widget.id, widget.childIndex * -1302105045, -1521175997 * widget.itemId,
												"", 1905973140);
									} else if (10 == op) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										SelectionState.reset((byte) -45);
										PageState.applyLoadedState(-872148407 * widget.id, widget.childIndex * -1302105045,
												SoundCache.extractChannelBits(WidgetFlag.getClickMask2(widget, 1838036367), -2084376384), widget.itemId * -1521175997,
												1935735857);
										client.selectedSpellAction = RuneClient.getNonBlankName(widget, (byte) -54);
										if (null == client.selectedSpellAction) {
											client.selectedSpellAction = LoadingText.fallback;
										}
										client.selectedSpellName = widget.text + SoundCache.toColorTag(16777215, (byte) -1);
									}
									// Timer rule: the first trigger after a release waits
									// base+delay, and later repeats wait only delay. For example,
									// with cycle 100, delay 5 and base 20, the first trigger sets
									// 125 and the next one at 125 sets 130. A delay of 0 sets
									// Integer.MAX_VALUE, so the operation fires once until its
									// keys are released.
									int delay = widget.actionIds[op];
									if (null == widget.actionTimes) {
										if (opaque >= 0) {
											return;
										}
										// Both arrays are allocated lazily at the first trigger,
										// sized to the number of operations.
										widget.actionTimes = new int[widget.actionOps.length];
									}
									if (widget.actionBases == null) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										widget.actionBases = new int[widget.actionOps.length];
									}
									if (0 != delay) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										if (widget.actionTimes[op] == 0) {
											if (opaque >= 0) {
												return;
											}
											widget.actionTimes[op] = widget.actionBases[op] + (1165332781 * client.cycle + delay);
										} else {
											widget.actionTimes[op] = 1165332781 * client.cycle + delay;
										}
									} else {
										widget.actionTimes[op] = Integer.MAX_VALUE;
									}
								}
								// No qualifying key for this operation clears its timer, so the
								// next press fires at once.
								if (matched == 0) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.actionTimes != null) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										widget.actionTimes[op] = 0;
									}
								}
							}
						}
						if (widget.hasScroll) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							// mouseOver always uses the live mouse position, even during a drag,
							// unlike pointerX and pointerY above.
							boolean mouseOver;
							if (1143719973 * MouseInput.mouseX >= left) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								if (-1287204919 * MouseInput.mouseY >= top) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (MouseInput.mouseX * 1143719973 < right) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										if (-1287204919 * MouseInput.mouseY < bottom) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											mouseOver = true;
										} else {
											mouseOver = false;
										}
									} else {
										mouseOver = false;
									}
								} else {
									mouseOver = false;
								}
							} else {
								mouseOver = false;
							}
							// mouseHeld requires dragState 1, or dragState 4 while
							// ClientState.initialized is false, and then mouseOver as well.
							boolean mouseHeld = false;
							heldCheck: {
								if (1 != MouseInput.dragState * -209311199) {
									if (ClientState.initialized) {
										break heldCheck;
									}
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (-209311199 * MouseInput.dragState != 4) {
										break heldCheck;
									}
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
								}
								if (mouseOver) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									mouseHeld = true;
								}
							}
							// mouseClicked uses dragMode with the same 1-or-4 rule, but tests the
							// drag position against the clip and does not require mouseOver.
							boolean mouseClicked = false;
							clickCheck: {
								if (816171475 * MouseInput.dragMode != 1) {
									if (opaque >= 0) {
										return;
									}
									if (ClientState.initialized) {
										break clickCheck;
									}
									if (opaque >= 0) {
										return;
									}
									if (4 != 816171475 * MouseInput.dragMode) {
										break clickCheck;
									}
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
								}
								if (1831350435 * MouseInput.dragX >= left) {
									if (opaque >= 0) {
										return;
									}
									if (MouseInput.dragY * 1907624927 >= top) {
										if (opaque >= 0) {
											return;
										}
										if (MouseInput.dragX * 1831350435 < right) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											if (1907624927 * MouseInput.dragY < bottom) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												mouseClicked = true;
											}
										}
									}
								}
							}
							if (mouseClicked) {
								// The drag begins with the click position relative to the widget's
								// origin, before the type-11 menu handling.
								ByteArrayCodec.beginWidgetDrag(widget, 1831350435 * MouseInput.dragX - x, 1907624927 * MouseInput.dragY - y, (byte) 20);
								if (11 == widget.type * -1424425987) {
									if (opaque >= 0) {
										return;
									}
									if (widget.hitTest(1831350435 * MouseInput.dragX, MouseInput.dragY * 1907624927, offsetX, offsetY, (byte) -67)) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										// Menu code 0 opens a view with the widget's op text. Code
										// 1 sends a packet only when flag 31 of the click mask is
										// set and item ids exist. Every other code does nothing.
										switch (widget.getMenuCode(-570234230)) {
											case 0:
												CollisionMap.openDebugView(widget.getOpText(-2146158160), true, false, 2103098257);
												break;
											case 1:
												if (WidgetFlags.isFlag31(WidgetFlag.getClickMask2(widget, 1838036367), 2069793085)) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													int[] itemIds = widget.getItemIds(-363622433);
													if (null != itemIds) {
														if (opaque >= 0) {
															return;
														}
														// The field order below is part of the packet format
														// and must match what the receiver reads. itemIds
														// must hold at least three entries, because indices
														// 0, 1 and 2 are written.
														ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.dragPacket, client.packetWriter.isaacCipher, -1577579154);
														packet.packetBuffer.writeShort(itemIds[0], 1165332781);
														packet.packetBuffer.writeInt(-872148407 * widget.id, (byte) 7);
														packet.packetBuffer.writeShort(itemIds[1], 1165332781);
														packet.packetBuffer.writeShortAddLE(-1302105045 * widget.childIndex, 1534033283);
														packet.packetBuffer.writeShort(itemIds[2], 1165332781);
														packet.packetBuffer.writeShort(widget.getItemCount(1880183811), 1165332781);
														client.packetWriter.queueOutgoing(packet, -1678594332);
													}
												}
												break;
											default:
												break;
										}
									}
								}
							}
							if (1400 == -385248607 * widget.contentType) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								SampleDecimator.pendingState.updateButtons(pointerX, pointerY, mouseOver & mouseHeld, mouseOver & mouseClicked, 142385066);
							}
							// While some other widget is dragged, every hovered widget with flag
							// 20 becomes the drag target, so the last such widget in traversal
							// order wins.
							if (client.draggedWidget != null) {
								if (opaque >= 0) {
									return;
								}
								if (client.draggedWidget != widget) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (mouseOver) {
										if (opaque >= 0) {
											return;
										}
										if (WidgetFlags.isFlag20(WidgetFlag.getClickMask2(widget, 1838036367))) {
											if (opaque >= 0) {
												return;
											}
											client.dragTargetWidget = widget;
										}
									}
								}
							}
							if (client.pressedWidget == widget) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								client.pressedWidgetPositioned = true;
								client.pressedWidgetX = x * -1135994211;
								client.pressedWidgetY = y * 95483897;
							}
							if (widget.hasListeners) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								if (mouseOver) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									// A scroll request is queued before the suppression below, so
									// the wheel still reaches the widget during a drag or while a
									// menu is open.
									if (client.scrollDelta * -584786819 != 0) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										if (widget.onCreate != null) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											request.relY = client.scrollDelta * 1100108117;
											request.handler = widget.onCreate;
											client.scriptEvents.add(request);
										}
									}
								}
								// During a widget drag, an active DragState item or an open menu,
								// all three mouse flags are forced false, so the listener steps
								// below see no mouse interaction this pass.
								if (null == client.draggedWidget) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (null != DragState.activeItem || client.menuOpen) {
										mouseClicked = false;
										mouseHeld = false;
										mouseOver = false;
									}
								} else {
									mouseClicked = false;
									mouseHeld = false;
									mouseOver = false;
								}
								// hovered is set by mouseClicked and cleared whenever mouseHeld is
								// false. A click that is not also held therefore queues onEnter
								// and onLeave in the same pass.
								if (!widget.hovered) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (mouseClicked) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										widget.hovered = true;
										if (null != widget.onEnter) {
											if (opaque >= 0) {
												return;
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											// Drag-related coordinates are made relative to the
											// widget origin, using the drag position here and the
											// live mouse position in the later requests.
											request.relX = (MouseInput.dragX * 1831350435 - x) * 1408297843;
											request.relY = -982853703 * (1907624927 * MouseInput.dragY - y);
											request.handler = widget.onEnter;
											client.scriptEvents.add(request);
										}
									}
								}
								if (widget.hovered) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (mouseHeld) {
										if (opaque >= 0) {
											return;
										}
										if (null != widget.onHover) {
											if (opaque >= 0) {
												return;
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											request.relX = (1143719973 * MouseInput.mouseX - x) * 1408297843;
											request.relY = -982853703 * (-1287204919 * MouseInput.mouseY - y);
											request.handler = widget.onHover;
											client.scriptEvents.add(request);
										}
									}
								}
								if (widget.hovered) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (!mouseHeld) {
										if (opaque >= 0) {
											return;
										}
										widget.hovered = false;
										if (null != widget.onLeave) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											request.relX = 1408297843 * (1143719973 * MouseInput.mouseX - x);
											request.relY = -982853703 * (-1287204919 * MouseInput.mouseY - y);
											request.handler = widget.onLeave;
											// Leave and press-end requests go to leaveScriptEvents
											// rather than scriptEvents, so the block-through
											// flushing loops never run them.
											client.leaveScriptEvents.add(request);
										}
									}
								}
								if (mouseHeld) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.onDrag != null) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.ready = true;
										request.widget = widget;
										request.relX = 1408297843 * (1143719973 * MouseInput.mouseX - x);
										request.relY = (MouseInput.mouseY * -1287204919 - y) * -982853703;
										request.handler = widget.onDrag;
										client.scriptEvents.add(request);
									}
								}
								// pressed follows mouseOver: onPressStart queues on entry,
								// onPressHold then queues in the same pass and every pass after
								// it, and onPressEnd queues once the pointer leaves.
								if (!widget.pressed && mouseOver) {
									if (opaque >= 0) {
										return;
									}
									widget.pressed = true;
									if (widget.onPressStart != null) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.ready = true;
										request.widget = widget;
										request.relX = 1408297843 * (1143719973 * MouseInput.mouseX - x);
										request.relY = -982853703 * (MouseInput.mouseY * -1287204919 - y);
										request.handler = widget.onPressStart;
										client.scriptEvents.add(request);
									}
								}
								if (widget.pressed) {
									if (opaque >= 0) {
										return;
									}
									if (mouseOver) {
										if (opaque >= 0) {
											return;
										}
										if (null != widget.onPressHold) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											request.relX = 1408297843 * (MouseInput.mouseX * 1143719973 - x);
											request.relY = -982853703 * (MouseInput.mouseY * -1287204919 - y);
											request.handler = widget.onPressHold;
											client.scriptEvents.add(request);
										}
									}
								}
								if (widget.pressed) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (!mouseOver) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										widget.pressed = false;
										if (widget.onPressEnd != null) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											LoadRequest request = new LoadRequest();
											request.ready = true;
											request.widget = widget;
											request.relX = (MouseInput.mouseX * 1143719973 - x) * 1408297843;
											request.relY = -982853703 * (MouseInput.mouseY * -1287204919 - y);
											request.handler = widget.onPressEnd;
											client.leaveScriptEvents.add(request);
										}
									}
								}
								// onTick is queued on every pass without a ready flag, into the
								// separate tickScriptEvents list.
								if (widget.onTick != null) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									LoadRequest request = new LoadRequest();
									request.widget = widget;
									request.handler = widget.onTick;
									client.tickScriptEvents.add(request);
								}
								if (widget.onVarChange != null) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									// Change ids are read with the index masked to 0..31, so the
									// filtered scan is tried only when at most 32 changes have
									// accrued since seqA. For example, seqA 40 and count 43 read
									// slots 8, 9 and 10. A larger gap, or no filter, queues the
									// handler without checking.
									if (client.varChangeCount * -1032863153 > -347947965 * widget.seqA) {
										if (null != widget.filterA && -1032863153 * client.varChangeCount - -347947965 * widget.seqA <= 32) {
											int change = widget.seqA * -347947965;
											varScan: while (change < -1032863153 * client.varChangeCount) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												int changedId = client.varChanges[change & 0x1f];
												int filter = 0;
												while (true) {
													if (filter >= widget.filterA.length) {
														change++;
														break;
													}
													if (opaque >= 0) {
														return;
													}
													if (changedId == widget.filterA[filter]) {
														if (opaque >= 0) {
															throw new IllegalStateException();
														}
														LoadRequest request = new LoadRequest();
														request.widget = widget;
														request.handler = widget.onVarChange;
														client.scriptEvents.add(request);
														// One matching change is enough; the handler is
														// queued at most once per pass.
														break varScan;
													}
													filter++;
												}
											}
										} else {
											LoadRequest request = new LoadRequest();
											request.widget = widget;
											request.handler = widget.onVarChange;
											client.scriptEvents.add(request);
										}
										// Advancing the stamp to the current count makes each
										// change be considered only once per widget.
										widget.seqA = client.varChangeCount * 930006789;
									}
								}
								if (widget.onStatChange != null) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									// Same scan as the variable changes, over statChanges with
									// filterB and the seqB stamp.
									if (client.statChangeCount * -793051319 > widget.seqB * 797537099) {
										if (opaque >= 0) {
											return;
										}
										statBlock: {
											if (widget.filterB != null) {
												if (opaque >= 0) {
													return;
												}
												if (client.statChangeCount * -793051319 - 797537099 * widget.seqB <= 32) {
													int change = widget.seqB * 797537099;
													statScan: while (change < -793051319 * client.statChangeCount) {
														if (opaque >= 0) {
															return;
														}
														int changedId = client.statChanges[change & 0x1f];
														int filter = 0;
														while (true) {
															if (filter >= widget.filterB.length) {
																change++;
																break;
															}
															if (opaque >= 0) {
																return;
															}
															if (changedId == widget.filterB[filter]) {
																if (opaque >= 0) {
																	throw new IllegalStateException();
																}
																LoadRequest request = new LoadRequest();
																request.widget = widget;
																request.handler = widget.onStatChange;
																client.scriptEvents.add(request);
																break statScan;
															}
															filter++;
														}
													}
													break statBlock;
												}
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
											}
											LoadRequest request = new LoadRequest();
											request.widget = widget;
											request.handler = widget.onStatChange;
											client.scriptEvents.add(request);
										}
										widget.seqB = 391587643 * client.statChangeCount;
									}
								}
								// Same scan again, over invChanges with filterC and the seqC
								// stamp.
								if (widget.onInvChange != null && -1595421791 * client.invChangeCount > 252070443 * widget.seqC) {
									invBlock: {
										if (null != widget.filterC) {
											if (opaque >= 0) {
												return;
											}
											if (client.invChangeCount * -1595421791 - widget.seqC * 252070443 <= 32) {
												invScan: for (int change = widget.seqC * 252070443; change < -1595421791 * client.invChangeCount; change++) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													int changedId = client.invChanges[change & 0x1f];
													for (int filter = 0; filter < widget.filterC.length; filter++) {
														if (changedId == widget.filterC[filter]) {
															if (opaque >= 0) {
																return;
															}
															LoadRequest request = new LoadRequest();
															request.widget = widget;
															request.handler = widget.onInvChange;
															client.scriptEvents.add(request);
															break invScan;
														}
													}
												}
												break invBlock;
											}
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onInvChange;
										client.scriptEvents.add(request);
									}
									widget.seqC = -821176477 * client.invChangeCount;
								}
								// The eight cycle counters below all compare against the single
								// stamp seqD. Each handler fires when its counter has moved past
								// seqD, and seqD is then set from eventCycle for all of them at
								// once.
								if (client.playerDetectCycle * -1315170369 > widget.seqD * 344012705) {
									if (opaque >= 0) {
										return;
									}
									if (widget.onPlayerDetect != null) {
										if (opaque >= 0) {
											return;
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onPlayerDetect;
										client.scriptEvents.add(request);
									}
								}
								if (client.playerCountCycle * 1133823213 > widget.seqD * 344012705) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.onPlayerCount != null) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onPlayerCount;
										client.scriptEvents.add(request);
									}
								}
								if (2039857333 * client.cameraCycle > 344012705 * widget.seqD) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.onCamera != null) {
										if (opaque >= 0) {
											return;
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onCamera;
										client.scriptEvents.add(request);
									}
								}
								if (client.statusCycle * -1750917415 > widget.seqD * 344012705) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (null != widget.onStatus) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onStatus;
										client.scriptEvents.add(request);
									}
								}
								if (client.customCycle * -1220894383 > 344012705 * widget.seqD) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (null != widget.onCustom) {
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onCustom;
										client.scriptEvents.add(request);
									}
								}
								if (-312378233 * client.varpCycle > 344012705 * widget.seqD) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.onVarp != null) {
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onVarp;
										client.scriptEvents.add(request);
									}
								}
								if (client.soundCycle * -1530390561 > widget.seqD * 344012705) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (widget.onSound != null) {
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onSound;
										client.scriptEvents.add(request);
									}
								}
								if (655257345 * client.miscCycle > 344012705 * widget.seqD) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (null != widget.onMisc) {
										if (opaque >= 0) {
											return;
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.handler = widget.onMisc;
										client.scriptEvents.add(request);
									}
								}
								// Updated even when no handler fired, so a counter that lags
								// behind eventCycle can miss its firing.
								widget.seqD = -1008227777 * client.eventCycle;
								// One request per queued event, each carrying that event's value
								// and secondary field.
								if (null != widget.onVarpArray) {
									for (int event = 0; event < -2098122201 * client.queuedEventCount; event++) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.value = 636651951 * client.queuedEventValues[event];
										request.secondary = -348465609 * client.queuedEventSecondaries[event];
										request.handler = widget.onVarpArray;
										client.scriptEvents.add(request);
									}
								}
								if (widget.onArrayA != null) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									// One request per id returned, each with the id as its value;
									// an empty array queues nothing.
									int[] ids = VerticalAlignment.copyIntArray((byte) -78);
									for (int entry = 0; entry < ids.length; entry++) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.value = 636651951 * ids[entry];
										request.handler = widget.onArrayA;
										client.scriptEvents.add(request);
									}
								}
								if (widget.onArrayB != null) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									int[] ids = PacketType2.collectIds(-1572617485);
									for (int entry = 0; entry < ids.length; entry++) {
										if (opaque >= 0) {
											return;
										}
										LoadRequest request = new LoadRequest();
										request.widget = widget;
										request.value = 636651951 * ids[entry];
										request.handler = widget.onArrayB;
										client.scriptEvents.add(request);
									}
								}
							}
						}
						// A widget without hasScroll stops here, including its child recursion,
						// while anything is dragged or a menu is open.
						if (!widget.hasScroll) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (null != client.draggedWidget) {
								continue;
							}
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (null != DragState.activeItem) {
								continue;
							}
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							if (client.menuOpen) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								continue;
							}
							hoverCheck: {
								// A widget with a negative parentIndex and a zero noClickFlag
								// skips the hover record. Otherwise the pointer inside it makes
								// it, or the widget at its parentIndex in this array, the new
								// MapSceneRenderer.sceneTexture.
								if (widget.parentIndex * -520101461 < 0) {
									if (0 == 1678515983 * widget.noClickFlag) {
										break hoverCheck;
									}
									if (opaque >= 0) {
										return;
									}
								}
								if (MouseInput.mouseX * 1143719973 >= left) {
									if (opaque >= 0) {
										return;
									}
									if (MouseInput.mouseY * -1287204919 >= top && MouseInput.mouseX * 1143719973 < right && MouseInput.mouseY * -1287204919 < bottom) {
										if (opaque >= 0) {
											return;
										}
										if (widget.parentIndex * -520101461 >= 0) {
											MapSceneRenderer.sceneTexture = widgets[-520101461 * widget.parentIndex];
										} else {
											MapSceneRenderer.sceneTexture = widget;
										}
									}
								}
							}
							if (widget.type * -1424425987 == 8) {
								if (opaque >= 0) {
									return;
								}
								if (1143719973 * MouseInput.mouseX >= left && -1287204919 * MouseInput.mouseY >= top) {
									if (opaque >= 0) {
										return;
									}
									if (MouseInput.mouseX * 1143719973 < right && MouseInput.mouseY * -1287204919 < bottom) {
										OfferEvent.hoveredWidget = widget;
									}
								}
							}
							// A scrollbar is handled only when the content is taller than the
							// widget; it sits just right of the widget at x+width.
							if (1133487529 * widget.scrollHeight > widget.height * -1842398077) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								EnumRegistry.handleScrollbar(widget, 1859270101 * widget.width + x, y, widget.height * -1842398077, widget.scrollHeight * 1133487529,
										1143719973 * MouseInput.mouseX, -1287204919 * MouseInput.mouseY, 2090499864);
							}
						}
						if (widget.type * -1424425987 == 0) {
							if (opaque >= 0) {
								throw new IllegalStateException();
							}
							// Containers recurse twice: first over the same flat array with their
							// own id as the layer, then over their own children array. Both calls
							// use the container's clip and origin minus its scroll offsets.
							drawWidgetTree(widgets, -872148407 * widget.id, left, top, right, bottom, x - widget.scrollX * 351052235,
									y - -1379340147 * widget.scrollY, (byte) -8);
							if (widget.children != null) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								drawWidgetTree(widget.children, -872148407 * widget.id, left, top, right, bottom, x - 351052235 * widget.scrollX,
										y - -1379340147 * widget.scrollY, (byte) -17);
							}
							// A sub-interface mounted on this container is looked up by widget id.
							// In modal mode 0, the pointer inside flushes ready requests the same
							// way as blocksClickThrough before the sub-interface's own dispatch.
							SpriteModalWidget subInterface = (SpriteModalWidget) client.subInterfaces.get(widget.id * -872148407);
							if (subInterface != null) {
								if (opaque >= 0) {
									throw new IllegalStateException();
								}
								if (737701507 * subInterface.modalMode == 0) {
									if (opaque >= 0) {
										throw new IllegalStateException();
									}
									if (1143719973 * MouseInput.mouseX >= left) {
										if (opaque >= 0) {
											throw new IllegalStateException();
										}
										if (-1287204919 * MouseInput.mouseY >= top) {
											if (opaque >= 0) {
												throw new IllegalStateException();
											}
											if (MouseInput.mouseX * 1143719973 < right && (-1287204919 * MouseInput.mouseY < bottom && !client.menuOpen)) {
												if (opaque >= 0) {
													throw new IllegalStateException();
												}
												for (LoadRequest request = (LoadRequest) client.scriptEvents.firstLinkedNode(); null != request; request = (LoadRequest) client.scriptEvents.nextNode()) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													if (request.ready) {
														if (opaque >= 0) {
															throw new IllegalStateException();
														}
														request.run();
														request.widget.pressed = false;
													}
												}
												if (0 == LocationUtil.pendingCount * 2064904887) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													client.draggedWidget = null;
													client.pressedWidget = null;
												}
												if (!client.menuOpen) {
													if (opaque >= 0) {
														throw new IllegalStateException();
													}
													FloorOverlayDefinition.resetMenuState(1991600710);
												}
											}
										}
									}
								}
								LocationUtil.dispatchCommand(subInterface.id * 1737189293, left, top, right, bottom, x, y, -899670031);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure anywhere in the traversal, including in recursive calls, is
			// wrapped again with this label, so nested failures carry one label per level.
			throw Rectangle.wrapException(e, "a.kk(" + ')');
		}
	}

	public static int extractSceneFlags(long tag) {
		try {
			// Takes bits 14 and 15 of the tag, so the result is always in 0..3. For example, a tag
			// of 49152 (binary 11 followed by 14 zeros) gives 3, and 16384 gives 1. The unsigned
			// shift plus the mask keeps negative tags in range.
			return (int)(tag >>> 14 & 3L);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "a.n(" + ')');
		}
	}

	public void rehandshake() {
		throw new UnsupportedOperationException();
	}

	// Resolves the clicked menu entry (or an automated one), posts the click event and runs the action.
	static final void handleAutomatedMenuClick(int param0, int param1, int opcode, int identifier, int itemId, String option, String target, int clickX, int clickY, int opaque) {
		// Stays null unless one of the matching steps below finds or creates a slot.
		RSRuneLiteMenuEntry entry = null;

		int index;
		int actionId;
		// Searches from the last menu option down to the first; all seven fields must match
		// exactly, and the highest matching index wins.
		for(index = ((RSClient) ReferenceList.gameClient).getMenuOptionCount() - 1; index >= 0; --index) {
			if(((RSClient) ReferenceList.gameClient).getMenuOpcodes()[index] == opcode && ((RSClient) ReferenceList.gameClient).getMenuIdentifiers()[index] == identifier && ((RSClient) ReferenceList.gameClient).getMenuArguments1()[index] == param0 && ((RSClient) ReferenceList.gameClient).getMenuArguments2()[index] == param1 && ((RSClient) ReferenceList.gameClient).getMenuItemIds()[index] == itemId && option.equals(((RSClient) ReferenceList.gameClient).getMenuOptions()[index]) && target.equals(((RSClient) ReferenceList.gameClient).getMenuTargets()[index])) {
				entry = client.rl$menuEntries[index];
				break;
			}
		}

		boolean matchesTempAction = false;
		// The temporary menu action is compared on the same seven fields; it matters only when the
		// search above found nothing.
		if(((RSClient) ReferenceList.gameClient).getTempMenuAction() != null) {
			matchesTempAction = ((RSClient) ReferenceList.gameClient).getTempMenuAction().getOpcode() == opcode && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getIdentifier() == identifier && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getOption().equals(option) && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getTarget().equals(target) && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getParam0() == param0 && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getParam1() == param1 && ((RSClient) ReferenceList.gameClient).getTempMenuAction().getItemId() == itemId;
		}

		if(entry == null && matchesTempAction) {
			// Appends a slot while fewer than 500 options exist. At 500 or more, slot 0 is
			// overwritten instead, so the existing first option is lost.
			if(((RSClient) ReferenceList.gameClient).getMenuOptionCount() < 500) {
				index = ((RSClient) ReferenceList.gameClient).getMenuOptionCount();
				((RSClient) ReferenceList.gameClient).setMenuOptionCount(((RSClient) ReferenceList.gameClient).getMenuOptionCount() + 1);
			} else {
				index = 0;
			}

			((RSClient) ReferenceList.gameClient).getMenuOpcodes()[index] = opcode;
			((RSClient) ReferenceList.gameClient).getMenuIdentifiers()[index] = identifier;
			((RSClient) ReferenceList.gameClient).getMenuOptions()[index] = option;
			((RSClient) ReferenceList.gameClient).getMenuTargets()[index] = target;
			((RSClient) ReferenceList.gameClient).getMenuArguments1()[index] = param0;
			((RSClient) ReferenceList.gameClient).getMenuArguments2()[index] = param1;
			((RSClient) ReferenceList.gameClient).getMenuItemIds()[index] = itemId;
			((RSClient) ReferenceList.gameClient).getMenuForceLeftClick()[index] = false;
			// The wrapper object for a reused or new slot is created on demand, so entry is
			// non-null after this branch.
			entry = client.rl$menuEntries[index];
			if(entry == null) {
				entry = client.rl$menuEntries[index] = client.newRuneliteMenuEntry(index);
			}
		}

		MenuOptionClicked event;
		// With no entry, a detached MenuEntry is built. Its event is never posted and no consumer
		// runs, but the action is still dispatched below. The warning is skipped only when both
		// click coordinates are -1.
		if(entry == null) {
			MenuEntry createdEntry = ((RSClient) ReferenceList.gameClient).createMenuEntry(option, target, identifier, opcode, param0, param1, itemId, false);
			event = new MenuOptionClicked(createdEntry);
			if(clickX != -1 || clickY != -1) {
				((RSClient) ReferenceList.gameClient).getLogger().warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {} item {}", new Object[]{option, target, Integer.valueOf(opcode), Integer.valueOf(identifier), Integer.valueOf(param0), Integer.valueOf(param1), Integer.valueOf(itemId)});
			}
		} else {
			// getAndSet(null) takes the pending automated action and clears it in one step, so
			// each automated action rewrites exactly one resolved click.
			AutomatedMenu automated = client.automatedMenu.getAndSet(null);
			if(automated != null) {
				entry.setIdentifier(automated.getIdentifier());
				entry.setType(automated.getOpcode());
				entry.setParam0(automated.getParam0());
				entry.setParam1(automated.getParam1());
				entry.setItemId(automated.getItemId());
				entry.setOption(automated.getOption());
				entry.setTarget(automated.getTarget());
			}

			event = new MenuOptionClicked(entry);
			((RSClient) ReferenceList.gameClient).getCallbacks().post(Events.MENU_OPTION_CLICKED, event);
			event.setItemId(client.getItemId(event.getId(), event.getMenuAction().getId(), event.getParam0(), event.getParam1(), event.getItemId()));
			// A failing consumer is logged and does not stop the click. The consumer runs even
			// when a subscriber has already consumed the event.
			if(entry.getConsumer() != null) {
				try {
					entry.getConsumer().accept(entry);
				} catch (Exception e) {
					((RSClient) ReferenceList.gameClient).getLogger().warn("exception in menu callback", e);
				}
			}

			// A consumed event ends handling here, so no action is dispatched.
			if(event.getConsumed()) {
				return;
			}
		}

		// An "Automated" walk stores the target tile in the client's selected scene tile and
		// enables viewport walking. The action actually dispatched is CANCEL with zero arguments.
		if("Automated".equals(event.getMenuOption()) && event.getMenuAction() == MenuAction.WALK) {
			((RSClient) ReferenceList.gameClient).setSelectedSceneTileX(event.getParam0());
			((RSClient) ReferenceList.gameClient).setSelectedSceneTileY(event.getParam1());
			((RSClient) ReferenceList.gameClient).setViewportWalking(true);
			actionId = MenuAction.CANCEL.getId();
			// For "Automated" widget ops with a real item id, invokeWidgetAction receives param1
			// before param0.
			client.copy$menuAction(0, 0, actionId, 0, 0, "Automated", "", clickX, clickY, -2056199428);
		} else if("Automated".equals(event.getMenuOption()) && (event.getMenuAction() == MenuAction.CC_OP || event.getMenuAction() == MenuAction.CC_OP_LOW_PRIORITY) && event.getItemId() > -1) {
			((RSClient) ReferenceList.gameClient).invokeWidgetAction(event.getId(), event.getParam1(), event.getParam0(), event.getItemId(), event.getMenuTarget());
		} else {
			// An UNKNOWN menu action falls back to the raw opcode. All other fields come from the
			// event, so changes made by subscribers are what get dispatched.
			actionId = event.getMenuAction() == MenuAction.UNKNOWN?opcode:event.getMenuAction().getId();
			client.copy$menuAction(event.getParam0(), event.getParam1(), actionId, event.getId(), event.getItemId(), event.getMenuOption(), event.getMenuTarget(), clickX, clickY, -2056199428);
		}

	}
}
