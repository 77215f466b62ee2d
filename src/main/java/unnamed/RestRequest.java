/*
 * Wraps an asynchronous REST call as a pollable request whose state lives in two fields: a pending
 * Future, or a final message once the request was built from text, failed or was cancelled. The
 * done checks treat a request as finished when it has a message or no future, and the ready checks
 * add Future.isDone for pending ones. The result getters poll: they return null while the future
 * runs, the stored message as a Response once finished, or the future's Response, turning any
 * retrieval failure into an error message that cancels and drops the future. The class also holds
 * a static breadth-first path search over PathFinder's shared arrays and a conditional actor draw.
 */
package unnamed;

import java.util.concurrent.Future;

public class RestRequest {

	/**
	 * Non-null means the request is finished; setting it through setMessage, cancelWith or abort
	 * also clears future.
	 */
	String message;
	Future future;
	static final int MAX_RETRIES = 100;
	static final int STATE_LIMIT = 2;
	static CachedArchive pendingQueue;

	/**
	 * Callers must avoid the guard value -2024101434, which makes both non-error paths throw.
	 * Polling repeatedly works: after one failed get the message is set, so later calls take the
	 * first branch and return the same error text without touching the future.
	 */
	public final Response getResult(int guard) {
		try {
			if(this.isDone(-2112645500)) {
				if(guard == -2024101434) {
					throw new IllegalStateException();
				}

				return new Response(this.message);
			}

			// Returning null means the future is still running; because the check passed,
			// future.get below returns without waiting.
			if(!this.isFinishedNow(811022608)) {
				if(guard == -2024101434) {
					throw new IllegalStateException();
				}

				return null;
			}

			try {
				return (Response)this.future.get();
			} catch (Exception error) {
				String text = "Error retrieving REST request reply";
				System.err.println(text + "\r\n" + error);
				this.setMessage(text, 465411998);
				return new Response(text);
			}
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.k(" + ')');
		}
	}

	/**
	 * Building from text leaves future null, so the request counts as finished from the start.
	 */
	RestRequest(String message) {
		this.setMessage(message, 1444685049);
	}

	/**
	 * Breadth-first search from (startX, startY) until goal.isGoal accepts a tile. Callers must
	 * pass guard below -1766413082, since the queue always holds the start tile and the first loop
	 * pass would otherwise throw.
	 */
	public static final boolean findPath(int startX, int startY, GoalCheck goal, CollisionMap map, int guard) {
		try {
			int currentX = startX;
			int currentY = startY;
			// The start maps to cell (64, 64) of a 128 by 128 window: from (3200, 3200) the offset
			// is 3136, so tile (3199, 3200) lands in cell (63, 64).
			int localStartX = 64;
			int localStartY = 64;
			int offsetX = startX - localStartX;
			int offsetY = startY - localStartY;
			// Only the start cell is written here; every other directions cell must already be 0,
			// because a nonzero value marks a tile as reached and keeps it from being queued
			// again. 99 marks the start.
			PathFinder.directions[localStartX][localStartY] = 99;
			PathFinder.costs[localStartX][localStartY] = 0;
			int tail = 0;
			int head = 0;
			PathFinder.queueX[tail] = currentX;
			PathFinder.queueY[tail++] = currentY;
			int[][] flags = map.flags;

			// Breadth-first search over a 128x128 tile window centred on the start tile
			while(tail != head) {
				if(guard >= -1766413082) {
					throw new IllegalStateException();
				}

				currentX = PathFinder.queueX[head];
				currentY = PathFinder.queueY[head];
				// Head and tail wrap with mask 0xfff, making PathFinder.queueX and queueY a
				// 4096-slot ring.
				head = head + 1 & 0xfff;
				int localX = currentX - offsetX;
				int localY = currentY - offsetY;
				// Local indices address the search window, while flagX and flagY index map.flags
				// relative to the map's base, which is scaled by fixed multipliers.
				int flagX = currentX - map.baseX * -1851515471;
				int flagY = currentY - 476793255 * map.baseY;
				if(goal.isGoal(1, currentX, currentY, map, -385329000)) {
					// On success the goal tile is stored into two shared statics, each multiplied
					// by a fixed constant, and true is returned.
					Rectangle.instanceCount = currentX * 836053609;
					HeapNode.resultY = currentY * 1397591661;
					return true;
				}

				// Each tile costs one more than the tile it was reached from, so costs holds step
				// counts: cell (63, 64) gets 1 from the start.
				int nextCost = PathFinder.costs[localX][localY] + 1;
				if(localX > 0) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					// A straight step is taken only into an unreached cell whose flags clear that
					// direction's mask; the cell records a step code: 2 for x minus 1, 8 for x
					// plus 1, 1 for y minus 1 and 4 for y plus 1.
					if(PathFinder.directions[localX - 1][localY] == 0) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if((flags[flagX - 1][flagY] & 0x1240108) == 0) {
							PathFinder.queueX[tail] = currentX - 1;
							PathFinder.queueY[tail] = currentY;
							tail = tail + 1 & 0xfff;
							PathFinder.directions[localX - 1][localY] = 2;
							PathFinder.costs[localX - 1][localY] = nextCost;
						}
					}
				}

				if(localX < 127 && PathFinder.directions[localX + 1][localY] == 0 && (flags[flagX + 1][flagY] & 0x1240180) == 0) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					PathFinder.queueX[tail] = currentX + 1;
					PathFinder.queueY[tail] = currentY;
					tail = tail + 1 & 0xfff;
					PathFinder.directions[localX + 1][localY] = 8;
					PathFinder.costs[localX + 1][localY] = nextCost;
				}

				if(localY > 0) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					if(0 == PathFinder.directions[localX][localY - 1]) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if(0 == (flags[flagX][flagY - 1] & 0x1240102)) {
							if(guard >= -1766413082) {
								throw new IllegalStateException();
							}

							PathFinder.queueX[tail] = currentX;
							PathFinder.queueY[tail] = currentY - 1;
							tail = tail + 1 & 0xfff;
							PathFinder.directions[localX][localY - 1] = 1;
							PathFinder.costs[localX][localY - 1] = nextCost;
						}
					}
				}

				if(localY < 127) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					if(0 == PathFinder.directions[localX][1 + localY]) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if(0 == (flags[flagX][flagY + 1] & 0x1240120)) {
							PathFinder.queueX[tail] = currentX;
							PathFinder.queueY[tail] = currentY + 1;
							tail = tail + 1 & 0xfff;
							PathFinder.directions[localX][localY + 1] = 4;
							PathFinder.costs[localX][localY + 1] = nextCost;
						}
					}
				}

				if(localX > 0) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					// A diagonal step needs its target cell clear of a wider mask and both
					// orthogonal neighbours it passes clear of their straight masks. Its code is
					// the sum of the two straight codes, here 2 + 1 = 3.
					if(localY > 0 && 0 == PathFinder.directions[localX - 1][localY - 1]) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if(0 == (flags[flagX - 1][flagY - 1] & 0x124010e)) {
							if(guard >= -1766413082) {
								throw new IllegalStateException();
							}

							if((flags[flagX - 1][flagY] & 0x1240108) == 0 && 0 == (flags[flagX][flagY - 1] & 0x1240102)) {
								if(guard >= -1766413082) {
									throw new IllegalStateException();
								}

								PathFinder.queueX[tail] = currentX - 1;
								PathFinder.queueY[tail] = currentY - 1;
								tail = tail + 1 & 0xfff;
								PathFinder.directions[localX - 1][localY - 1] = 3;
								PathFinder.costs[localX - 1][localY - 1] = nextCost;
							}
						}
					}
				}

				if(localX < 127) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					if(localY > 0) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if(PathFinder.directions[localX + 1][localY - 1] == 0) {
							if(guard >= -1766413082) {
								throw new IllegalStateException();
							}

							if(0 == (flags[flagX + 1][flagY - 1] & 0x1240183)) {
								if(guard >= -1766413082) {
									throw new IllegalStateException();
								}

								if((flags[flagX + 1][flagY] & 0x1240180) == 0) {
									if(guard >= -1766413082) {
										throw new IllegalStateException();
									}

									if(0 == (flags[flagX][flagY - 1] & 0x1240102)) {
										if(guard >= -1766413082) {
											throw new IllegalStateException();
										}

										PathFinder.queueX[tail] = currentX + 1;
										PathFinder.queueY[tail] = currentY - 1;
										tail = tail + 1 & 0xfff;
										// 9 is 8 + 1; the later diagonals store 6 (2 + 4) and 12
										// (8 + 4).
										PathFinder.directions[localX + 1][localY - 1] = 9;
										PathFinder.costs[1 + localX][localY - 1] = nextCost;
									}
								}
							}
						}
					}
				}

				if(localX > 0 && localY < 127 && 0 == PathFinder.directions[localX - 1][localY + 1] && (flags[flagX - 1][flagY + 1] & 0x1240138) == 0 && (flags[flagX - 1][flagY] & 0x1240108) == 0) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					if((flags[flagX][flagY + 1] & 0x1240120) == 0) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						PathFinder.queueX[tail] = currentX - 1;
						PathFinder.queueY[tail] = currentY + 1;
						tail = tail + 1 & 0xfff;
						PathFinder.directions[localX - 1][1 + localY] = 6;
						PathFinder.costs[localX - 1][localY + 1] = nextCost;
					}
				}

				if(localX < 127 && localY < 127) {
					if(guard >= -1766413082) {
						throw new IllegalStateException();
					}

					if(0 == PathFinder.directions[localX + 1][1 + localY]) {
						if(guard >= -1766413082) {
							throw new IllegalStateException();
						}

						if((flags[flagX + 1][1 + flagY] & 0x12401e0) == 0) {
							if(guard >= -1766413082) {
								throw new IllegalStateException();
							}

							if(0 == (flags[flagX + 1][flagY] & 0x1240180)) {
								if(guard >= -1766413082) {
									throw new IllegalStateException();
								}

								if(0 == (flags[flagX][flagY + 1] & 0x1240120)) {
									if(guard >= -1766413082) {
										throw new IllegalStateException();
									}

									PathFinder.queueX[tail] = currentX + 1;
									PathFinder.queueY[tail] = 1 + currentY;
									tail = tail + 1 & 0xfff;
									PathFinder.directions[localX + 1][localY + 1] = 12;
									PathFinder.costs[localX + 1][localY + 1] = nextCost;
								}
							}
						}
					}
				}
			}

			// When the queue empties without a goal, the last dequeued tile is stored the same way
			// and false is returned.
			Rectangle.instanceCount = 836053609 * currentX;
			HeapNode.resultY = 1397591661 * currentY;
			return false;
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.c(" + ')');
		}
	}

	public final String getMessage(int ignored) {
		try {
			return this.message;
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.p(" + ')');
		}
	}

	/**
	 * A request is done when it has a message or its future is null. Callers must pass guard below
	 * -1621298046; otherwise a request without a message throws instead of answering.
	 */
	public boolean isDone(int guard) {
		try {
			if(this.message == null) {
				if(guard >= -1621298046) {
					throw new IllegalStateException();
				}

				if(null != this.future) {
					return false;
				}

				if(guard >= -1621298046) {
					throw new IllegalStateException();
				}
			}

			return true;
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.f(" + ')');
		}
	}

	/**
	 * Same polling as getResult, without the guard argument.
	 */
	public final Response fetchResult() {
		if(this.isDone(-2003615126)) {
			return new Response(this.message);
		} else if(!this.isFinishedNow(811022608)) {
			return null;
		} else {
			try {
				Response response = (Response)this.future.get();
				return response;
			} catch (Exception error) {
				String text = "Error retrieving REST request reply";
				System.err.println(text + "\r\n" + error);
				this.setMessage(text, 623792354);
				return new Response(text);
			}
		}
	}

	public final boolean isFinishedNow(int ignored) {
		try {
			// A finished request answers true without touching future, which is needed because
			// future is null once a message is set.
			return this.isDone(-1945668756)?true:this.future.isDone();
		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.n(" + ')');
		}
	}

	/**
	 * Same steps as setMessage: null becomes an empty string so the request stays finished, and a
	 * pending future is cancelled with interruption and dropped.
	 */
	void cancelWith(String message) {
		if(null == message) {
			message = "";
		}

		this.message = message;
		if(null != this.future) {
			this.future.cancel(true);
			this.future = null;
		}

	}

	/**
	 * Identical to cancelWith.
	 */
	void abort(String message) {
		if(null == message) {
			message = "";
		}

		this.message = message;
		if(null != this.future) {
			this.future.cancel(true);
			this.future = null;
		}

	}

	/**
	 * Same test as isDone: true for any message or a missing future, including a request built
	 * from text.
	 */
	public boolean isFailed() {
		return this.message != null || null == this.future;
	}

	public boolean isAborted() {
		return this.message != null || null == this.future;
	}

	/**
	 * Starts pending with no message; a null future here makes the request count as done
	 * immediately.
	 */
	RestRequest(Future future) {
		this.future = future;
	}

	/**
	 * isFutureDone, isResultReady and isSettled repeat isFinishedNow without its argument.
	 */
	public final boolean isFutureDone() {
		return this.isDone(-1894330642)?true:this.future.isDone();
	}

	/**
	 * Callers pass guard above -331727608; lower values throw when message is null or a future is
	 * pending.
	 */
	void setMessage(String message, int guard) {
		try {
			if(null == message) {
				if(guard <= -331727608) {
					throw new IllegalStateException();
				}

				message = "";
			}

			this.message = message;
			if(null != this.future) {
				if(guard <= -331727608) {
					throw new IllegalStateException();
				}

				// cancel(true) may interrupt the running task, and dropping the reference makes
				// isDone true from here on.
				this.future.cancel(true);
				this.future = null;
			}

		} catch (RuntimeException error) {
			throw Rectangle.wrapException(error, "e.c(" + ')');
		}
	}

	public final boolean isResultReady() {
		return this.isDone(-2022815315)?true:this.future.isDone();
	}

	/**
	 * Same polling as fetchResult.
	 */
	public final Response takeResult() {
		if(this.isDone(-1971838852)) {
			return new Response(this.message);
		} else if(!this.isFinishedNow(811022608)) {
			return null;
		} else {
			try {
				Response response = (Response)this.future.get();
				return response;
			} catch (Exception error) {
				String text = "Error retrieving REST request reply";
				System.err.println(text + "\r\n" + error);
				this.setMessage(text, -63216209);
				return new Response(text);
			}
		}
	}

	public final boolean isSettled() {
		return this.isDone(-2124899029)?true:this.future.isDone();
	}

	static final void drawActor2d(MovingEntity actor, int index, int x, int y, int width, int height, int ignored) {
		// The actor is drawn through SceneBuilder.copy$drawActor2d only when
		// SceneBuilder.shouldDraw accepts it with true as its second argument; otherwise nothing
		// happens.
		if(SceneBuilder.shouldDraw(actor, true)) {
			SceneBuilder.copy$drawActor2d(actor, index, x, y, width, height, 1306310032);
		}
	}
}
