/*
 * Turns key, soft-key and pointer events into input flags and applies them to the tab bar or the
 * current menu item: a panel (kind 1), a list (kind 2) or a grid (kind 3). The event callbacks
 * mostly set one-shot pressed flags and held flags. update() reads them, advances the held-frame
 * counters and clears every pressed flag at its end. Held flags make update() repeat a move on
 * each call until the move reports failure, which clears the flag. On MENU_4, fire uses fireFrames
 * and fireLatched to tell a tap, which fires on release, from a long press of 10 or more updates,
 * which activates the grid.
 */
import javax.microedition.lcdui.Canvas;

class InputHandler {
	/**
	 * Held flags are set on key down and cleared on key up. update() also clears one when its
	 * repeated move fails, and reset() clears them all, so holding a key repeats a move only until
	 * it hits an edge.
	 */
	private static boolean upHeld = false;
	private static boolean downHeld = false;
	private static boolean leftHeld = false;
	private static boolean rightHeld = false;
	private static boolean fireHeld = false;

	/**
	 * One-shot flags set by the callbacks and consumed by the next update(), which clears them all
	 * whether or not they were used.
	 */
	private static boolean upPressed = false;
	private static boolean downPressed = false;
	private static boolean leftPressed = false;
	private static boolean rightPressed = false;
	private static boolean firePressed = false;
	private static boolean backPressed = false;

	/**
	 * Counts consecutive update() calls with the matching held flag set, and drops to 0 on the
	 * first call without it. fireFrames is compared against 10 to separate a tap from a long
	 * press.
	 */
	public static int fireFrames = 0;
	public static int upFrames = 0;
	public static int downFrames = 0;

	/**
	 * Set when a key-down fire acts at once on an active MENU_4 grid. It is cleared on a release
	 * while the grid is inactive, so that release does not fire a second time.
	 */
	private static boolean fireLatched = false;

	/**
	 * Last pointer position seen by onPointerDragged. A pointer press sets both to -1, meaning
	 * there is no earlier point yet.
	 */
	private static int dragStartX = 0;
	private static int dragStartY = 0;
	/**
	 * True from a pointer press until a drag gesture is recognised. While it stays true, the
	 * release is handled as a tap.
	 */
	private static boolean dragActive = false;

	/**
	 * Applies the flags gathered since the last call. Each call advances the held counters by one,
	 * so fire held across 10 calls gives fireFrames 10, the long-press threshold used below.
	 */
	public static final void update() {
		// count the frames fire, up and down have been held
		fireFrames = fireHeld ? fireFrames + 1 : 0;
		upFrames = upHeld ? upFrames + 1 : 0;
		downFrames = downHeld ? downFrames + 1 : 0;

		// During a transition or scrolling no input is applied, but the pressed flags are still
		// cleared at the end.
		if (Stamina.inTransition()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			// Left and right wrap currentTab through 0, 1 and 2. For example, left on tab 0 gives
			// -1, which wraps to 2, and right on tab 2 wraps to 0. Command 31 runs after either
			// change.
			if (MenuController.tabsFocused) {
				if (leftPressed) {
					MenuController.currentTab--;
					if (MenuController.currentTab < 0) {
						MenuController.currentTab = 2;
					}
					ActionDispatcher.runCommand(31);
				} else if (rightPressed) {
					MenuController.currentTab++;
					if (MenuController.currentTab > 2) {
						MenuController.currentTab = 0;
					}
					ActionDispatcher.runCommand(31);
				} else if (firePressed || downPressed) {
					// Each clause only applies when its tab is current. The tabs keep focus until
					// the current tab's condition holds.
					if ((!MenuItem.isCurrent(MenuItem.MENU_2) || Item.isCategoriesLoaded())
							&& (!MenuItem.isCurrent(MenuItem.MENU_6) || Item.isWhatsHotLoaded())
							&& (!MenuItem.isCurrent(MenuItem.MENU_4) || !MenuItem.menus[MenuItem.MENU_4].grid.empty)
							&& (!MenuItem.isCurrent(MenuItem.MENU_5) || MenuItem.menus[MenuItem.MENU_5].scrollable)) {
						MenuController.tabsFocused = false;
						// Clearing the held flag stops the press that left the tabs from also
						// stepping on the next update through the held branch.
						downHeld = false;
					}
				} else if (backPressed) {
					// Back while the tabs have focus runs command 1.
					ActionDispatcher.runCommand(1);
				}
			} else {
				// normal key handling
				final MenuItem item = MenuItem.currentItem();
				// The item kind picks the handler: 1 uses panel, 2 uses list and 3 uses grid. Any
				// other kind ignores the input.
				switch (item.kind) {
				case 1:
					// While the toggle has focus, left and right keep toggleSelection within 0 to
					// 1. Down or back hand focus back to the panel, and down also clears downHeld
					// so the same key does not scroll on the next update.
					if (item.panel.toggleFocused) {
						if (downPressed) {
							item.panel.toggleFocused = false;
							downHeld = false;
							item.panel.updateToggleHint();
						} else if (leftPressed) {
							if (item.panel.toggleSelection > 0) {
								item.panel.toggleSelection--;
								item.panel.updateToggleHint();
							}
						} else if (rightPressed) {
							if (item.panel.toggleSelection < 1) {
								item.panel.toggleSelection++;
								item.panel.updateToggleHint();
							}
						} else if (firePressed) {
							item.panel.triggerToggle();
						} else if (backPressed) {
							item.panel.toggleFocused = false;
							item.panel.updateToggleHint();
						}
					} else {
						// Fire goes to the focused options first, then to the focused badges, and
						// otherwise runs the item's fireCommand.
						if (firePressed) {
							if (item.panel.optionsFocused) {
								item.panel.fireOption();
							} else if (item.panel.badgesFocused) {
								item.panel.fireBadge();
							} else {
								ActionDispatcher.runCommand(item.fireCommand);
							}
						} else if (backPressed) {
							ActionDispatcher.runCommand(item.backCommand);
						} else if (upPressed || upHeld) {
							if (item.panel.scrollOffset == 0 && MenuItem.isCurrent(MenuItem.MENU_5)) {
								MenuController.tabsFocused = true;
							} else if (item.panel.scrollOffset == 0 && item.panel.showToggle) {
								// default selected choice
								item.panel.toggleFocused = true;
								item.panel.toggleSelection = 0;
								item.panel.updateToggleHint();
							} else {
								if (!item.panel.scrollDown()) {
									upHeld = false;
								}
							}
						} else if (downHeld || downPressed) {
							if (!item.panel.scrollUp()) {
								downHeld = false;
							}
						} else if (leftPressed) {
							// voteStars stays within 1 to 5 and changes only when the panel shows
							// a rating.
							if (item.panel.showRating && MenuItem.voteStars > 1) {
								MenuItem.voteStars--;
							}
						} else if (rightPressed) {
							if (item.panel.showRating && MenuItem.voteStars < 5) {
								MenuItem.voteStars++;
							}
						}
					}
					break;
				case 2:
					// A blocked list ignores all key input, and its pressed flags are still
					// dropped at the end of update.
					if (!item.list.isBlocked()) {
						// The bottom bar has two choices, 0 and 1. Up leaves it for the tabs,
						// while down returns to the list; both clear their held flag so the press
						// does not also move.
						if (item.list.bottomActive) {
							if (upPressed) {
								item.list.bottomActive = false;
								upHeld = false;
								MenuController.tabsFocused = true;
								item.list.updateBottomBarHint();
							} else if (downPressed) {
								item.list.bottomActive = false;
								downHeld = false;
								item.list.updateBottomBarHint();
							} else if (leftPressed) {
								if (item.list.bottomSelection > 0) {
									item.list.bottomSelection--;
									item.list.updateBottomBarHint();
								}
							} else if (rightPressed) {
								if (item.list.bottomSelection < 1) {
									item.list.bottomSelection++;
									item.list.updateBottomBarHint();
								}
							} else if (firePressed) {
								item.list.fireBottomBar();
							} else if (backPressed) {
								item.list.bottomActive = false;
								MenuController.tabsFocused = true;
								item.list.updateBottomBarHint();
							}
						} else {
							// The top bar has three choices, 0 to 2, clamped at both ends.
							if (item.list.topBarActive) {
								if (downPressed) {
									item.list.topBarActive = false;
									downHeld = false;
									item.list.updateTopBarHint();
								} else if (leftPressed) {
									if (item.list.topSelection > 0) {
										item.list.topSelection--;
									}
								} else if (rightPressed) {
									if (item.list.topSelection < 2) {
										item.list.topSelection++;
									}
								} else if (firePressed) {
									item.list.fireTopBar();
								} else if (backPressed) {
									item.list.topBarActive = false;
									item.list.updateTopBarHint();
									item.list.buildSelectedTicker();
									ActionDispatcher.runCommand(item.backCommand);
								}
							} else if (item.list.isEmpty == false && firePressed) {
								// Fire runs the command stored for the selected row. An empty list
								// ignores fire here.
								ActionDispatcher.runCommand(item.list.commands[item.list.selectedIndex]);
							} else if (backPressed) {
								item.list.buildSelectedTicker();
								ActionDispatcher.runCommand(item.backCommand);
							} else if (upPressed || upHeld) {
								// Only a fresh press at row 0 leaves the list: to the bottom bar
								// if there is one, else to the tabs, else to the top bar. A held
								// repeat only calls moveUp, so holding up stops at the first row.
								if (upPressed && item.list.hasBottomBar && item.list.selectedIndex == 0) {
									item.list.bottomActive = true;
									item.list.bottomSelection = 0;
									item.list.buildSelectedTicker();
									item.list.updateBottomBarHint();
								} else if (upPressed && item.useTabs && item.list.selectedIndex == 0) {
									MenuController.tabsFocused = true;
									item.list.buildSelectedTicker();
								} else if (upPressed && item.list.hasTopBar && item.list.selectedIndex == 0) {
									item.list.topBarActive = true;
									item.list.buildSelectedTicker();
									item.list.updateTopBarHint();
								} else {
									if (!item.list.moveUp()) {
										upHeld = false;
									}
								}
							} else if (downHeld || downPressed) {
								if (!item.list.moveDown()) {
									downHeld = false;
								}
							}
						}
					}
					break;
				case 3:
					// On an active grid, fire only makes it inactive again. On an inactive grid it
					// runs the command of the selected cell. An empty grid ignores fire.
					if (firePressed && !item.grid.empty) {
						if (item.grid.active) {
							item.grid.active = false;
						} else {
							ActionDispatcher.runCommand(item.grid.commands[item.grid.selectedIndex()]);
						}
					} else if (backPressed) {
						if (item.grid.active) {
							item.grid.active = false;
						} else {
							item.grid.buildSelectedTicker();
							ActionDispatcher.runCommand(item.backCommand);
						}
					} else if (upPressed || upHeld) {
						// A fresh up press on row 0 of an inactive, tabbed MENU_4 grid runs
						// command 4. Held repeats only move the selection.
						if (upPressed && item.grid.selectedRow == 0 && item.useTabs && MenuItem.isCurrent(MenuItem.MENU_4) && !item.grid.active) {
							item.grid.buildSelectedTicker();
							ActionDispatcher.runCommand(4);
						} else {
							// A failed move clears the held flag. Only vertical moves call
							// showScrollbar.
							if (!item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true)) {
								upHeld = false;
							}
							Stamina.showScrollbar();
						}
					} else if (downHeld || downPressed) {
						if (!item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true)) {
							downHeld = false;
						}
						Stamina.showScrollbar();
					} else if (leftPressed || leftHeld) {
						if (!item.grid.selectCell(item.grid.selectedCol - 1, item.grid.selectedRow, true)) {
							leftHeld = false;
						}
					} else if (rightPressed || rightHeld) {
						if (!item.grid.selectCell(item.grid.selectedCol + 1, item.grid.selectedRow, true)) {
							rightHeld = false;
						}
					} else if (fireHeld && fireFrames >= 10 && MenuItem.isCurrent(MenuItem.MENU_4) && !item.grid.active) {
						item.grid.active = true;
						InputHandler.reset();
					}
					break;
				default:
					break;
				}
			}
		}

		// One-shot press flags are cleared every update, even during a transition or scrolling. A
		// press that is not handled in this update is dropped, not queued.
		upPressed = false;
		downPressed = false;
		leftPressed = false;
		rightPressed = false;
		firePressed = false;
		backPressed = false;
	}

	/**
	 * Key codes are compared with the Canvas game-action constants. Key down sets both flags, and
	 * key up clears only the held flag, except for fire, which can also set a press on release.
	 */
	public static final void onKeyChanged(boolean keyDown, int key) {
		if (keyDown) {
			switch (key) {
			case Canvas.UP:
				upHeld = true;
				upPressed = true;
				break;
			case Canvas.LEFT:
				// When the item allows a swipe and no tab menu, edit or confirm mode is open, left
				// acts as back instead of as a left press. The held flag is set either way.
				leftHeld = true;
				// If menus is still null, the key is always taken as a plain left press.
				if (MenuItem.menus != null && MenuItem.currentItem().leftKeyGoesBack && !MenuController.tabsFocused
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.topBarActive))
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.bottomActive))
						&& (MenuItem.currentItem().panel == null || !MenuItem.currentItem().panel.toggleFocused)) {
					backPressed = true;
				} else {
					leftPressed = true;
				}
				break;
			case Canvas.RIGHT:
				// Same rule as left, but right becomes fire when a swipe is allowed.
				rightHeld = true;
				if (MenuItem.menus != null && MenuItem.currentItem().rightKeyFires && !MenuController.tabsFocused
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.topBarActive))
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.bottomActive))
						&& (MenuItem.currentItem().panel == null || !MenuItem.currentItem().panel.toggleFocused)) {
					firePressed = true;
				} else {
					rightPressed = true;
				}
				break;
			case Canvas.DOWN:
				downHeld = true;
				downPressed = true;
				break;
			case Canvas.FIRE:
				// && binds tighter than ||, so tabsFocused alone is enough here, whether or not
				// menus is null.
				if (MenuItem.menus != null && MenuItem.currentItem().fireKeyEnabled || MenuController.tabsFocused) {
					// On MENU_4, a key-down fire counts at once only when the grid is already
					// active, and it then sets the latch. On an inactive grid the tap is left to
					// the release. fireHeld is set either way, so fireFrames counts toward a long
					// press.
					if (MenuItem.isCurrent(MenuItem.MENU_4)) {
						if (MenuItem.currentItem().grid.active) {
							firePressed = true;
							fireLatched = true;
						}
					} else {
						firePressed = true;
					}
					fireHeld = true;
				}
				break;
			}
		} else {
			switch (key) {
			case Canvas.UP:
				upHeld = false;
				break;
			case Canvas.LEFT:
				leftHeld = false;
				break;
			case Canvas.RIGHT:
				rightHeld = false;
				break;
			case Canvas.DOWN:
				downHeld = false;
				break;
			// When fire is let go on an inactive grid, a tap shorter than 10 updates fires. A
			// long press does not, because it has already made the grid active. A press that fired
			// at once on an active grid sets the latch, so its release fires no second time.
			case Canvas.FIRE:
				fireHeld = false;
				// Trace: a press on an active grid sets firePressed, update makes the grid
				// inactive, and the release then finds the latch set and only clears it. Outside
				// MENU_4, a release just clears fireHeld.
				if (MenuItem.menus != null && MenuItem.isCurrent(MenuItem.MENU_4) && !MenuItem.currentItem().grid.active) {
					if (fireLatched) {
						fireLatched = false;
					} else if (fireFrames < 10) {
						firePressed = true;
					}
				}

				break;
			}
		}
	}

	/**
	 * The left soft key acts as fire and the other as back on the next update. No held flag is
	 * set, so soft keys never repeat.
	 */
	public static final void onSoftKeyChanged(boolean left) {
		if (left) {
			firePressed = true;
		} else {
			backPressed = true;
		}
	}

	/**
	 * Selects nothing by itself; selection happens on release. It arms tap handling, marks the
	 * drag start as unknown and, on MENU_4, starts a long-press count when the selected cell is
	 * pressed.
	 */
	public static final void onPointerPressed(int xPos, int yPos) {
		if (Stamina.inTransition()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			final MenuItem item = MenuItem.currentItem();
			dragStartX = -1;
			dragStartY = -1;
			dragActive = true;

			if (MenuItem.isCurrent(MenuItem.MENU_4)) {
				if (yPos >= item.listTop && yPos < item.listTop + item.listHeight) {
					final int scroll = item.grid.scrollY();
					// layoutCells returns each cell's top-left corner at the current scroll, in
					// the same order as the grid's cell indices.
					IntPair[] targets = item.grid.layoutCells(scroll);
					for (int i = 0; i < targets.length; i++) {
						// The cell size is taken from item image 14. A press on the cell that is
						// already selected starts the same long-press count as fire.
						if (xPos >= targets[i].first && xPos < targets[i].first + GameImages.getItemImage(14).getWidth() && yPos >= targets[i].second && yPos < targets[i].second + GameImages.getItemImage(14).getHeight()) {
							if (i == item.grid.selectedIndex()) {
								fireHeld = true;
							}
							break;
						}
					}
				}
			}
		}
	}

	public static final void onPointerReleased(int xPos, int yPos) {
		if (Stamina.inTransition()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			// Any release ends a pointer long press, so fireFrames drops to 0 on the next update.
			fireHeld = false;

			// A recognised drag cleared dragActive, so the release that ends it is not also taken
			// as a tap.
			if (dragActive) {
				// Taps in the footer act as soft keys: the left half, x up to canvasWidth / 2,
				// fires and the right half goes back. For example, with width 240, x 120 fires and
				// x 121 goes back.
				if (yPos >= Display2.canvasHeight - MenuItem.currentItem().footerHeight) {
					if (xPos <= Display2.canvasWidth / 2) {
						firePressed = true;
					} else {
						backPressed = true;
					}
				} else if (yPos <= GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getHeight() && MenuItem.currentItem().useTabs) {
					// Each tab is one header image wide; image 2 is used in portrait and 56 in
					// landscape. With an 80-wide image, x 0 to 80 picks tab 0, x 81 to 160 picks
					// tab 1, and anything further right picks tab 2.
					if (xPos <= GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getWidth()) {
						// selected first tab
						MenuController.tabsFocused = true;
						MenuController.currentTab = 0;
						MenuController.updateState();
					} else if (xPos <= 2 * GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getWidth()) {
						// selected second tab
						MenuController.tabsFocused = true;
						MenuController.currentTab = 1;
						MenuController.updateState();
					} else {
						// selected third tab
						MenuController.tabsFocused = true;
						MenuController.currentTab = 2;
						MenuController.updateState();
					}
				} else {
					final MenuItem item = MenuItem.currentItem();
					switch (item.kind) {
					case 2:
						if (!item.list.isBlocked()) {
							if (item.list.hasTopBar) {
								// Option icons run right to left: the rightmost is topSelection
								// 2, then 1, then 0, with iconGap between them.
								if (xPos >= Display2.canvasWidth - Layout.padding - GameImages.getItemImage(47).getWidth()
										&& xPos < Display2.canvasWidth - Layout.padding
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									// A tap on an inactive bar activates it. Tapping a different
									// icon selects it and calls fireTopBar at once. Tapping the
									// already selected icon on an active bar sets firePressed for
									// update to handle.
									boolean pressFire = true;
									if (!item.list.topBarActive) {
										item.list.topBarActive = true;
										pressFire = false;
									}
									if (item.list.topSelection == 2) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 2;
										item.list.fireTopBar();
									}
									// Returning stops the tap from also reaching the row hit test
									// below.
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.padding - 2 * GameImages.getItemImage(47).getWidth() - Layout.iconGap
										&& xPos < Display2.canvasWidth - Layout.padding - GameImages.getItemImage(47).getWidth() - Layout.iconGap
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									// With width 240, padding 4, icon width 30 and iconGap 6, this
									// middle icon covers x 170 to 199, the rightmost 206 to 235
									// and the leftmost 134 to 163.
									boolean pressFire = true;
									if (!item.list.topBarActive) {
										item.list.topBarActive = true;
										pressFire = false;
									}
									if (item.list.topSelection == 1) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 1;
										item.list.fireTopBar();
									}
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.padding - 3 * GameImages.getItemImage(47).getWidth() - 2 * Layout.iconGap
										&& xPos < Display2.canvasWidth - Layout.padding - 2 * GameImages.getItemImage(47).getWidth() - 2 * Layout.iconGap
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									boolean pressFire = true;
									if (!item.list.topBarActive) {
										item.list.topBarActive = true;
										pressFire = false;
									}
									if (item.list.topSelection == 0) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 0;
										item.list.fireTopBar();
									}
									return;
								}
							}

							if (item.list.hasBottomBar) {
								// The left button spans from smallGap to width - 3·smallGap -
								// image width. The right button sits smallGap in from the right
								// edge. They set bottomSelection 0 and 1.
								if (xPos >= Layout.smallGap && xPos < Display2.canvasWidth - 3 * Layout.smallGap - GameImages.getItemImage(48).getWidth()
										&& yPos >= item.topY + Layout.barSpacing && yPos < item.topY + Layout.barSpacing + GameImages.getItemImage(48).getHeight()) {
									// Bottom-bar taps take focus from the tabs and fire at once,
									// with no select-then-fire step. With width 240, smallGap 4
									// and a 100-wide image, the left button covers x 4 to 127 and
									// the right one x 136 to 235.
									MenuController.tabsFocused = false;
									item.list.bottomSelection = 0;
									item.list.bottomActive = true;
									item.list.fireBottomBar();
									item.list.updateBottomBarHint();
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.smallGap - GameImages.getItemImage(48).getWidth()
										&& xPos < Display2.canvasWidth - Layout.smallGap
										&& yPos >= item.topY + Layout.barSpacing && yPos < item.topY + Layout.barSpacing + GameImages.getItemImage(48).getHeight()) {
									MenuController.tabsFocused = false;
									item.list.bottomSelection = 1;
									item.list.bottomActive = true;
									item.list.fireBottomBar();
									item.list.updateBottomBarHint();
									return;
								}
							}
							if (yPos >= item.listTop && yPos < item.listTop + item.listHeight && !item.list.isEmpty) {
								// computeItemYs gives each row's top from the selected row's y. In
								// compact lists, the first three rows are a body-font line plus
								// 2·rowPad tall, so font 14 and rowPad 3 give 20; other rows are
								// as tall as item image 14.
								final int slot = item.list.getSelectedY();
								final int[] positions = item.list.computeItemYs(slot);
								for (int i = 0; i < positions.length; i++) {
									if (yPos >= positions[i] && yPos < positions[i] + (item.list.compact && i < 3 ? TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad : GameImages.getItemImage(14).getHeight())) {
										boolean newSelect = false;
										// The first tap on a row selects it and rebuilds the
										// ticker. A second tap on the selected row fires, unless
										// the tap only took focus off the tabs.
										if (item.list.selectedIndex != i) {
											Stamina.showScrollbar();
											newSelect = true;
										}

										// A tap that only takes focus off the tabs selects the row and
										// does not fire.
										boolean exec = true;
										if (MenuController.tabsFocused) {
											MenuController.tabsFocused = false;
											exec = false;
										}

										item.list.topBarActive = false;
										item.list.bottomActive = false;
										item.list.selectedIndex = i;
										item.list.updateBottomBarHint();

										if (newSelect) {
											item.list.buildSelectedTicker();
										} else if (exec) {
											// if clicked same item
											firePressed = true;
										}
										return;
									}
								}
							}
						}
						break;
					case 3:
						if (yPos >= item.listTop && yPos < item.listTop + item.listHeight) {
							final int scroll = item.grid.scrollY();
							final IntPair[] targets = item.grid.layoutCells(scroll);
							for (int i = 0; i < targets.length; i++) {
								if (xPos >= targets[i].first && xPos < targets[i].first + GameImages.getItemImage(14).getWidth() && yPos >= targets[i].second && yPos < targets[i].second + GameImages.getItemImage(14).getHeight()) {
									// Cells are numbered row by row. With 3 columns, index 7 is
									// column 1 of row 2.
									int newCol = i % item.grid.columns;
									int newRow = i / item.grid.columns;

									if (newRow != item.grid.selectedRow) {
										Stamina.showScrollbar();
									}
									boolean exec = true;
									if (MenuController.tabsFocused) {
										MenuController.tabsFocused = false;
										exec = false;
									}
									// Tapping the selected cell fires through update. Any other
									// cell is only selected.
									if (newCol == item.grid.selectedCol && newRow == item.grid.selectedRow) {
										if (exec) {
											firePressed = true;
										}
									} else {
										item.grid.selectCell(newCol, newRow, false);
									}
									break;
								}
							}
						}
						break;
					case 1:
						if (item.panel.showDetails) {
							// Option rows start above the footer by optionsHeight, shifted down by
							// listInset + itemPadding. Each row is 2·itemVPadding plus a label
							// line tall, and the next row starts one pixel lower still; with
							// itemVPadding 4 and a 16-high font, rows are 24 tall and start 25
							// apart.
							int startY = Display2.canvasHeight - item.footerHeight - item.panel.optionsHeight + (Layout.listInset + Layout.itemPadding);
							for (int i = 0; i < item.panel.options.length; i++) {
								if (yPos >= startY && yPos < startY + (2 * Layout.itemVPadding) + TextUtils.fontHeight(TextRenderer.labelFont)) {
									item.panel.optionsFocused = true;
									// The first tap focuses and selects an option, and a second
									// tap on it fires.
									if (item.panel.selectedOption == i) {
										item.panel.fireOption();
									} else {
										item.panel.selectedOption = i;
										item.panel.updateOptionHint();
									}
									return;
								}
								startY += Layout.itemVPadding + TextUtils.fontHeight(TextRenderer.labelFont) + Layout.itemVPadding;
								startY++;
							}
						}

						if (item.panel.showBadges) {
							// Badge targets stack upward from just above the footer. Index 0 is
							// the image 24 row, and index 1 is a footer-font line one line plus
							// margin higher.
							int startY = GameImages.getItemImage(24).getHeight();
							startY = Display2.canvasHeight - item.footerHeight - Layout.gap - startY;

							if (yPos >= startY && yPos < startY + GameImages.getItemImage(24).getHeight()) {
								item.panel.badgesFocused = true;
								if (item.panel.focusIndex == 0) {
									item.panel.fireBadge();
								} else {
									item.panel.focusIndex = 0;
									item.panel.updateBadgeHint();
								}
								return;
							}
							startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin;
							if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
								item.panel.badgesFocused = true;
								if (item.panel.focusIndex == 1) {
									item.panel.fireBadge();
								} else {
									item.panel.focusIndex = 1;
									item.panel.updateBadgeHint();
								}
								return;
							}

							// When the current entry's type is 1, one more line per
							// Record.EMPTY_RECORDS entry stacks higher still, with focus indices
							// from 2 up.
							if (AppEntry.current.type == 1) {
								for (int i = 0; i < Record.EMPTY_RECORDS.length; i++) {
									startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin;
									if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
										item.panel.badgesFocused = true;
										if (item.panel.focusIndex == i + 2) {
											item.panel.fireBadge();
										} else {
											item.panel.focusIndex = i + 2;
											item.panel.updateBadgeHint();
										}
										return;
									}
								}
							}
						}

						if (item.panel.showRating && yPos >= item.topY + Layout.topGap && yPos < item.topY + Layout.topGap + GameImages.getItemImage(38).getHeight()) {
							// Five stars are centred on the canvas. With width 240 and 40-wide
							// stars, startX is 20, so x 100 falls on the third star and sets
							// voteStars to 3. Tapping the star equal to the current vote fires
							// instead.
							int startX = (Display2.canvasWidth - (5 * GameImages.getItemImage(38).getWidth())) / 2;
							for (int i = 0; i < 5; i++) {
								if (xPos >= startX && xPos < startX + GameImages.getItemImage(38).getWidth()) {
									if (MenuItem.voteStars == 1 + i) {
										firePressed = true;
									} else {
										MenuItem.voteStars = 1 + i;
									}
									return;
								} else {
									startX += GameImages.getItemImage(38).getWidth();
								}
							}
						}

						if (item.panel.showToggle) {
							// Each toggle button selects its choice, 0 on the left and 1 on the
							// right, and triggers it at once.
							if (xPos >= Layout.sidePadding && xPos < Display2.canvasWidth - 3 * Layout.sidePadding - GameImages.getItemImage(51).getWidth() && yPos >= item.topY + Layout.toggleGap && yPos < item.topY + Layout.toggleGap + GameImages.getItemImage(51).getHeight()) {
								item.panel.toggleSelection = 0;
								item.panel.toggleFocused = true;
								item.panel.triggerToggle();
								item.panel.updateToggleHint();
								return;
							} else if (xPos >= Display2.canvasWidth - Layout.sidePadding - GameImages.getItemImage(51).getWidth() && xPos < Display2.canvasWidth - Layout.sidePadding
									&& yPos >= item.topY + Layout.toggleGap && yPos < item.topY + Layout.toggleGap + GameImages.getItemImage(51).getHeight()) {
								item.panel.toggleSelection = 1;
								item.panel.toggleFocused = true;
								item.panel.triggerToggle();
								item.panel.updateToggleHint();
								return;
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Thresholds are measured from the previous drag event, not from the press, because the start
	 * point moves on every call. Moving up by more than 15 pixels calls moveDown. For example,
	 * from y 200 to 180 goes past 185 and moves down. A recognised gesture clears dragActive so
	 * the release is not a tap.
	 */
	public static final void onPointerDragged(int x, int y) {
		if (Stamina.inTransition()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			final MenuItem item = MenuItem.currentItem();
			switch (item.kind) {
			case 2:
				// The first drag after a press only records the point, because both start values
				// are -1.
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					if (y < dragStartY - 15) {
						// This counter is only visible to code that reads it before the next
						// update, which zeroes it unless down is held.
						downFrames = 5;
						item.list.moveDown();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						upFrames = 5;
						item.list.moveUp();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						// A leftward swipe of more than 30 pixels counts as fire when the item
						// lets the right key fire and the tabs lack focus. A rightward swipe
						// counts as back only on items without tabs.
						if (item.rightKeyFires && !MenuController.tabsFocused) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.leftKeyGoesBack && !item.useTabs) {
							backPressed = true;
						}
						dragActive = false;
					}
				}
				dragStartX = x;
				dragStartY = y;
				break;
			case 3:
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					// On an active grid, a horizontal move of more than 15 pixels or a vertical
					// one of more than 7 moves one cell against the finger. Each of these also
					// makes the grid inactive and ends the long press.
					if (MenuItem.currentItem().grid.active) {
						if (dragStartX > x + 15) {
							item.grid.selectCell(item.grid.selectedCol - 1, item.grid.selectedRow, true);
							MenuController.tabsFocused = false;
							dragActive = false;
							fireHeld = false;
							item.grid.active = false;
						} else if (dragStartX < x - 15) {
							item.grid.selectCell(item.grid.selectedCol + 1, item.grid.selectedRow, true);
							MenuController.tabsFocused = false;
							dragActive = false;
							fireHeld = false;
							item.grid.active = false;
						} else if (dragStartY > y + 7) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true);
							MenuController.tabsFocused = false;
							dragActive = false;
							fireHeld = false;
							item.grid.active = false;
						} else if (dragStartY < y - 7) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true);
							MenuController.tabsFocused = false;
							dragActive = false;
							fireHeld = false;
							item.grid.active = false;
						}
					} else {
						// On an inactive grid only vertical drags of more than 15 pixels count: an
						// upward drag moves to the next row down and a downward drag to the row
						// above.
						if (dragStartY > y + 15) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true);
							MenuController.tabsFocused = false;
							dragActive = false;
						} else if (dragStartY < y - 15) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true);
							MenuController.tabsFocused = false;
							dragActive = false;
						}
					}
				}
				dragStartX = x;
				dragStartY = y;
				break;
			case 1:
				// Panels follow the list rules, except that a swipe is read as fire or back
				// without checking the tabs.
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					if (y < dragStartY - 15) {
						downFrames = 5;
						item.panel.scrollUp();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						upFrames = 5;
						item.panel.scrollDown();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						if (item.rightKeyFires) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.leftKeyGoesBack) {
							backPressed = true;
						}
						dragActive = false;
					}
				}

				dragStartX = x;
				dragStartY = y;
				break;
			}
		}
	}

	/**
	 * Clears held state and counters only. Pressed flags and the fire latch stay as they are.
	 */
	public static final void reset() {
		// update() calls this after a long press activates the grid, so neither the held keys nor
		// the counter carry over into the active grid.
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
		fireHeld = false;
		fireFrames = 0;
		upFrames = 0;
		downFrames = 0;
	}

}
