/**
 * Event callbacks only record held and pressed flags. update() acts on them once per frame and
 * then clears the one-shot presses.
 */
class InputHandler {
	private static boolean keyOneHeld = false;
	private static boolean keySixHeld = false;
	private static boolean keyTwoHeld = false;
	private static boolean keyFiveHeld = false;
	private static boolean keyEightHeld = false;

	private static boolean keyOnePressed = false;
	private static boolean keySixPressed = false;
	private static boolean keyTwoPressed = false;
	private static boolean keyFivePressed = false;
	private static boolean firePressed = false;
	private static boolean backPressed = false;

	public static int keyEightFrames = 0;
	public static int keyOneFrames = 0;
	public static int keySixFrames = 0;

	private static boolean keyEightLatched = false;

	private static int dragStartX = 0;
	private static int dragStartY = 0;
	private static boolean dragActive = false;

	public static final void update() {
		// count the frames keys 8, 1 and 6 have been held
		keyEightFrames = keyEightHeld ? keyEightFrames + 1 : 0;
		keyOneFrames = keyOneHeld ? keyOneFrames + 1 : 0;
		keySixFrames = keySixHeld ? keySixFrames + 1 : 0;

		if (Stamina.isFrozen()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			if (MenuController.firstRun) {
				if (keyTwoPressed) {
					// The tab index wraps within 0..2. From 0 it goes to -1, which wraps to 2.
					MenuController.currentTab--;
					if (MenuController.currentTab < 0) {
						MenuController.currentTab = 2;
					}
					ActionDispatcher.runCommand(31);
				} else if (keyFivePressed) {
					MenuController.currentTab++;
					if (MenuController.currentTab > 2) {
						MenuController.currentTab = 0;
					}
					ActionDispatcher.runCommand(31);
				} else if (firePressed || keySixPressed) {
					// Each clause only applies when its tab is current. firstRun ends only once
					// the current tab's condition holds.
					if ((!MenuItem.isCurrent(MenuItem.MENU_2) || Item.isPhaseComplete())
							&& (!MenuItem.isCurrent(MenuItem.MENU_6) || Item.isModeDone())
							&& (!MenuItem.isCurrent(MenuItem.MENU_4) || !MenuItem.menus[MenuItem.MENU_4].grid.empty)
							&& (!MenuItem.isCurrent(MenuItem.MENU_5) || MenuItem.menus[MenuItem.MENU_5].scrollable)) {
						MenuController.firstRun = false;
						// Clearing the held flag stops the press that left firstRun from also
						// stepping on the next update through the held branch.
						keySixHeld = false;
					}
				} else if (backPressed) {
					ActionDispatcher.runCommand(1);
				}
			} else {
				// normal key handling
				final MenuItem item = MenuItem.currentItem();
				switch (item.kind) {
				case 1:
					if (item.panel.toggleFocused) {
						if (keySixPressed) {
							item.panel.toggleFocused = false;
							keySixHeld = false;
							item.panel.updateToggleHint();
						} else if (keyTwoPressed) {
							if (item.panel.toggleSelection > 0) {
								item.panel.toggleSelection--;
								item.panel.updateToggleHint();
							}
						} else if (keyFivePressed) {
							// Choice stays within 0..1 while confirming.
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
						if (firePressed) {
							if (item.panel.detailsFocused) {
								item.panel.selectEntry();
							} else if (item.panel.optionsFocused) {
								item.panel.activate();
							} else {
								ActionDispatcher.runCommand(item.fireCommand);
							}
						} else if (backPressed) {
							ActionDispatcher.runCommand(item.backCommand);
						} else if (keyOnePressed || keyOneHeld) {
							if (item.panel.scrollOffset == 0 && MenuItem.isCurrent(MenuItem.MENU_5)) {
								MenuController.firstRun = true;
							} else if (item.panel.scrollOffset == 0 && item.panel.showToggle) {
								// default selected choice
								item.panel.toggleFocused = true;
								item.panel.toggleSelection = 0;
								item.panel.updateToggleHint();
							} else {
								if (!item.panel.scrollDown()) {
									keyOneHeld = false;
								}
							}
						} else if (keySixHeld || keySixPressed) {
							if (!item.panel.scrollUp()) {
								keySixHeld = false;
							}
						} else if (keyTwoPressed) {
							// The level stays within 1..5.
							if (item.panel.showCover && MenuItem.ratingSize > 1) {
								MenuItem.ratingSize--;
							}
						} else if (keyFivePressed) {
							if (item.panel.showCover && MenuItem.ratingSize < 5) {
								MenuItem.ratingSize++;
							}
						}
					}
					break;
				case 2:
					if (!item.list.isBlocked()) {
						if (item.list.bottomActive) {
							if (keyOnePressed) {
								item.list.bottomActive = false;
								keyOneHeld = false;
								MenuController.firstRun = true;
								item.list.updateStatusText();
							} else if (keySixPressed) {
								item.list.bottomActive = false;
								keySixHeld = false;
								item.list.updateStatusText();
							} else if (keyTwoPressed) {
								if (item.list.bottomSelection > 0) {
									item.list.bottomSelection--;
									item.list.updateStatusText();
								}
							} else if (keyFivePressed) {
								if (item.list.bottomSelection < 1) {
									item.list.bottomSelection++;
									item.list.updateStatusText();
								}
							} else if (firePressed) {
								item.list.playBottomSound();
							} else if (backPressed) {
								item.list.bottomActive = false;
								MenuController.firstRun = true;
								item.list.updateStatusText();
							}
						} else {
							if (item.list.toggled) {
								if (keySixPressed) {
									item.list.toggled = false;
									keySixHeld = false;
									item.list.updateTitle();
								} else if (keyTwoPressed) {
									if (item.list.topSelection > 0) {
										item.list.topSelection--;
									}
								} else if (keyFivePressed) {
									if (item.list.topSelection < 2) {
										item.list.topSelection++;
									}
								} else if (firePressed) {
									item.list.playTopSound();
								} else if (backPressed) {
									item.list.toggled = false;
									item.list.updateTitle();
									item.list.buildItemViews();
									ActionDispatcher.runCommand(item.backCommand);
								}
							} else if (item.list.isEmpty == false && firePressed) {
								ActionDispatcher.runCommand(item.list.extraValues[item.list.selectedIndex]);
							} else if (backPressed) {
								item.list.buildItemViews();
								ActionDispatcher.runCommand(item.backCommand);
							} else if (keyOnePressed || keyOneHeld) {
								// The selected==0 actions need a fresh press, so holding the key
								// only moves focus.
								if (keyOnePressed && item.list.hasBottomBar && item.list.selectedIndex == 0) {
									item.list.bottomActive = true;
									item.list.bottomSelection = 0;
									item.list.buildItemViews();
									item.list.updateStatusText();
								} else if (keyOnePressed && item.useTabs && item.list.selectedIndex == 0) {
									MenuController.firstRun = true;
									item.list.buildItemViews();
								} else if (keyOnePressed && item.list.hasTopBar && item.list.selectedIndex == 0) {
									item.list.toggled = true;
									item.list.buildItemViews();
									item.list.updateTitle();
								} else {
									if (!item.list.moveUp()) {
										keyOneHeld = false;
									}
								}
							} else if (keySixHeld || keySixPressed) {
								if (!item.list.moveDown()) {
									keySixHeld = false;
								}
							}
						}
					}
					break;
				case 3:
					if (firePressed && !item.grid.empty) {
						if (item.grid.active) {
							item.grid.active = false;
						} else {
							ActionDispatcher.runCommand(item.grid.values[item.grid.selectedIndex()]);
						}
					} else if (backPressed) {
						if (item.grid.active) {
							item.grid.active = false;
						} else {
							item.grid.refreshDetail();
							ActionDispatcher.runCommand(item.backCommand);
						}
					} else if (keyOnePressed || keyOneHeld) {
						if (keyOnePressed && item.grid.selectedRow == 0 && item.useTabs && MenuItem.isCurrent(MenuItem.MENU_4) && !item.grid.active) {
							item.grid.refreshDetail();
							ActionDispatcher.runCommand(4);
						} else {
							// selectCell returns false at the grid edge, which ends the held
							// repeat.
							if (!item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true)) {
								keyOneHeld = false;
							}
							Stamina.restoreStamina();
						}
					} else if (keySixHeld || keySixPressed) {
						if (!item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true)) {
							keySixHeld = false;
						}
						Stamina.restoreStamina();
					} else if (keyTwoPressed || keyTwoHeld) {
						if (!item.grid.selectCell(item.grid.selectedCol - 1, item.grid.selectedRow, true)) {
							keyTwoHeld = false;
						}
					} else if (keyFivePressed || keyFiveHeld) {
						if (!item.grid.selectCell(item.grid.selectedCol + 1, item.grid.selectedRow, true)) {
							keyFiveHeld = false;
						}
					} else if (keyEightHeld && keyEightFrames >= 10 && MenuItem.isCurrent(MenuItem.MENU_4) && !item.grid.active) {
						item.grid.active = true;
						InputHandler.reset();
					}
					break;
				default:
					break;
				}
			}
		}

		// One-shot press flags are cleared every update, even while frozen or scrolling. A press
		// that is not handled in this update is dropped, not queued.
		keyOnePressed = false;
		keySixPressed = false;
		keyTwoPressed = false;
		keyFivePressed = false;
		firePressed = false;
		backPressed = false;
	}

	public static final void onKeyChanged(boolean keyDown, int key) {
		if (keyDown) {
			switch (key) {
			case 1:
				keyOneHeld = true;
				keyOnePressed = true;
				break;
			case 2:
				// When the item allows a swipe and no tab menu, edit or confirm mode is open, key
				// 2 acts as back instead of as a key-2 press. The held flag is set either way.
				keyTwoHeld = true;
				if (MenuItem.menus != null && MenuItem.currentItem().flagE && !MenuController.firstRun
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.toggled))
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.bottomActive))
						&& (MenuItem.currentItem().panel == null || !MenuItem.currentItem().panel.toggleFocused)) {
					backPressed = true;
				} else {
					keyTwoPressed = true;
				}
				break;
			case 5:
				// Same rule as key 2, but key 5 becomes fire when a swipe is allowed.
				keyFiveHeld = true;
				if (MenuItem.menus != null && MenuItem.currentItem().flagD && !MenuController.firstRun
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.toggled))
						&& ((MenuItem.currentItem().list == null || !MenuItem.currentItem().list.bottomActive))
						&& (MenuItem.currentItem().panel == null || !MenuItem.currentItem().panel.toggleFocused)) {
					firePressed = true;
				} else {
					keyFivePressed = true;
				}
				break;
			case 6:
				keySixHeld = true;
				keySixPressed = true;
				break;
			case 8:
				// && binds tighter than ||, so firstRun alone is enough here, whether or not
				// menuItems is null.
				if (MenuItem.menus != null && MenuItem.currentItem().flagC || MenuController.firstRun) {
					if (MenuItem.isCurrent(MenuItem.MENU_4)) {
						if (MenuItem.currentItem().grid.active) {
							firePressed = true;
							// The latch marks that this press already fired, so the release does
							// not fire again.
							keyEightLatched = true;
						}
					} else {
						firePressed = true;
					}
					keyEightHeld = true;
				}
				break;
			}
		} else {
			switch (key) {
			case 1:
				keyOneHeld = false;
				break;
			case 2:
				keyTwoHeld = false;
				break;
			case 5:
				keyFiveHeld = false;
				break;
			case 6:
				keySixHeld = false;
				break;
			// When key 8 is let go on an inactive grid, a tap shorter than 10 updates fires. A
			// long press does not, because it has already made the grid active. A press that fired
			// at once on an active grid sets the latch, so its release fires no second time.
			case 8:
				keyEightHeld = false;
				if (MenuItem.menus != null && MenuItem.isCurrent(MenuItem.MENU_4) && !MenuItem.currentItem().grid.active) {
					if (keyEightLatched) {
						keyEightLatched = false;
					} else if (keyEightFrames < 10) {
						firePressed = true;
					}
				}

				break;
			}
		}
	}

	public static final void onSoftKeyChanged(boolean left) {
		if (left) {
			firePressed = true;
		} else {
			backPressed = true;
		}
	}

	public static final void onPointerPressed(int xPos, int yPos) {
		if (Stamina.isFrozen()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			final MenuItem item = MenuItem.currentItem();
			// -1 means the next drag event only records a start point and compares nothing.
			// dragActive lets the release count as a tap unless a drag gesture clears it first.
			dragStartX = -1;
			dragStartY = -1;
			dragActive = true;

			if (MenuItem.isCurrent(MenuItem.MENU_4)) {
				if (yPos >= item.listTop && yPos < item.listTop + item.listHeight) {
					final int scroll = item.grid.scrollY();
					IntPair[] targets = item.grid.layoutCells(scroll);
					for (int i = 0; i < targets.length; i++) {
						// The cell size is taken from item image 14. A press on the cell that is
						// already selected starts the same long-press count as key 8.
						if (xPos >= targets[i].first && xPos < targets[i].first + GameImages.getItemImage(14).getWidth() && yPos >= targets[i].second && yPos < targets[i].second + GameImages.getItemImage(14).getHeight()) {
							if (i == item.grid.selectedIndex()) {
								keyEightHeld = true;
							}
							break;
						}
					}
				}
			}
		}
	}

	public static final void onPointerReleased(int xPos, int yPos) {
		if (Stamina.isFrozen()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			// Always cleared on release, which ends any long press begun by the pointer.
			keyEightHeld = false;

			if (dragActive) {
				if (yPos >= Display2.canvasHeight - MenuItem.currentItem().footerHeight) {
					// In the footer, the left half (x up to half the width) fires and the right
					// half goes back. With a width of 240, x ≤ 120 fires.
					if (xPos <= Display2.canvasWidth / 2) {
						firePressed = true;
					} else {
						backPressed = true;
					}
				} else if (yPos <= GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getHeight() && MenuItem.currentItem().useTabs) {
					if (xPos <= GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getWidth()) {
						// selected first tab
						MenuController.firstRun = true;
						MenuController.currentTab = 0;
						MenuController.updateState();
					} else if (xPos <= 2 * GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getWidth()) {
						// selected second tab
						MenuController.firstRun = true;
						MenuController.currentTab = 1;
						MenuController.updateState();
					} else {
						// selected third tab
						MenuController.firstRun = true;
						MenuController.currentTab = 2;
						MenuController.updateState();
					}
				} else {
					final MenuItem item = MenuItem.currentItem();
					switch (item.kind) {
					case 2:
						if (!item.list.isBlocked()) {
							if (item.list.hasTopBar) {
								// Option icons run right to left: the rightmost is tabIndex 2,
								// then 1, then 0, with optionIconSpacing between them.
								if (xPos >= Display2.canvasWidth - Layout.padding - GameImages.getItemImage(47).getWidth()
										&& xPos < Display2.canvasWidth - Layout.padding
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									// The first tap only activates the menu. A tap on the tab
									// already shown fires, and a tap on another tab switches to it
									// and confirms.
									boolean pressFire = true;
									if (!item.list.toggled) {
										item.list.toggled = true;
										pressFire = false;
									}
									if (item.list.topSelection == 2) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 2;
										item.list.playTopSound();
									}
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.padding - 2 * GameImages.getItemImage(47).getWidth() - Layout.iconGap
										&& xPos < Display2.canvasWidth - Layout.padding - GameImages.getItemImage(47).getWidth() - Layout.iconGap
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									boolean pressFire = true;
									if (!item.list.toggled) {
										item.list.toggled = true;
										pressFire = false;
									}
									if (item.list.topSelection == 1) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 1;
										item.list.playTopSound();
									}
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.padding - 3 * GameImages.getItemImage(47).getWidth() - 2 * Layout.iconGap
										&& xPos < Display2.canvasWidth - Layout.padding - 2 * GameImages.getItemImage(47).getWidth() - 2 * Layout.iconGap
										&& yPos >= item.topY + Layout.topBarHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.topY + Layout.topBarHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									boolean pressFire = true;
									if (!item.list.toggled) {
										item.list.toggled = true;
										pressFire = false;
									}
									if (item.list.topSelection == 0) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.list.topSelection = 0;
										item.list.playTopSound();
									}
									return;
								}
							}

							if (item.list.hasBottomBar) {
								// The left button spans from buttonMargin to width -
								// 3·buttonMargin - image width. The right button sits buttonMargin
								// in from the right edge. They set subIndex 0 and 1.
								if (xPos >= Layout.smallGap && xPos < Display2.canvasWidth - 3 * Layout.smallGap - GameImages.getItemImage(48).getWidth()
										&& yPos >= item.topY + Layout.barSpacing && yPos < item.topY + Layout.barSpacing + GameImages.getItemImage(48).getHeight()) {
									MenuController.firstRun = false;
									item.list.bottomSelection = 0;
									item.list.bottomActive = true;
									item.list.playBottomSound();
									item.list.updateStatusText();
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.smallGap - GameImages.getItemImage(48).getWidth()
										&& xPos < Display2.canvasWidth - Layout.smallGap
										&& yPos >= item.topY + Layout.barSpacing && yPos < item.topY + Layout.barSpacing + GameImages.getItemImage(48).getHeight()) {
									MenuController.firstRun = false;
									item.list.bottomSelection = 1;
									item.list.bottomActive = true;
									item.list.playBottomSound();
									item.list.updateStatusText();
									return;
								}
							}
							if (yPos >= item.listTop && yPos < item.listTop + item.listHeight && !item.list.isEmpty) {
								final int slot = item.list.getSelectedY();
								final int[] positions = item.list.computeItemYs(slot);
								for (int i = 0; i < positions.length; i++) {
									// The first three rows of a wrapped menu are one body line
									// plus padding tall. All other rows are as tall as image 14.
									if (yPos >= positions[i] && yPos < positions[i] + (item.list.compact && i < 3 ? TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad : GameImages.getItemImage(14).getHeight())) {
										boolean newSelect = false;
										if (item.list.selectedIndex != i) {
											Stamina.restoreStamina();
											newSelect = true;
										}

										// A tap that only ends firstRun selects the row and does
										// not fire.
										boolean exec = true;
										if (MenuController.firstRun) {
											MenuController.firstRun = false;
											exec = false;
										}

										item.list.toggled = false;
										item.list.bottomActive = false;
										item.list.selectedIndex = i;
										item.list.updateStatusText();

										if (newSelect) {
											item.list.buildItemViews();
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
							final IntPair[] TARGETS = item.grid.layoutCells(scroll);
							for (int i = 0; i < TARGETS.length; i++) {
								if (xPos >= TARGETS[i].first && xPos < TARGETS[i].first + GameImages.getItemImage(14).getWidth() && yPos >= TARGETS[i].second && yPos < TARGETS[i].second + GameImages.getItemImage(14).getHeight()) {
									// The cell index maps row-major. With 4 columns, i = 9 gives
									// column 1, row 2.
									int newCol = i % item.grid.columns;
									int newRow = i / item.grid.columns;

									if (newRow != item.grid.selectedRow) {
										Stamina.restoreStamina();
									}
									boolean exec = true;
									if (MenuController.firstRun) {
										MenuController.firstRun = false;
										exec = false;
									}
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
							int startY = Display2.canvasHeight - item.footerHeight - item.panel.optionsHeight + (Layout.listInset + Layout.itemPadding);
							for (int i = 0; i < item.panel.options.length; i++) {
								if (yPos >= startY && yPos < startY + (2 * Layout.itemVPadding) + TextUtils.fontHeight(TextRenderer.labelFont)) {
									item.panel.detailsFocused = true;
									if (item.panel.selectedOption == i) {
										item.panel.selectEntry();
									} else {
										item.panel.selectedOption = i;
										item.panel.updateSelectedHint();
									}
									return;
								}
								// Each label row advances by two paddings, one font line and one
								// pixel. With a padding of 3 and a font of 12, that is 19.
								startY += Layout.itemVPadding + TextUtils.fontHeight(TextRenderer.labelFont) + Layout.itemVPadding;
								startY++;
							}
						}

						if (item.panel.showOptions) {
							// The bottom footer button is index 0. Index 1 is one footer line
							// above it, and records continue upward as indices 2 and up. The first
							// tap selects and a second tap opens.
							int startY = GameImages.getItemImage(24).getHeight();
							startY = Display2.canvasHeight - item.footerHeight - Layout.gap - startY;

							if (yPos >= startY && yPos < startY + GameImages.getItemImage(24).getHeight()) {
								item.panel.optionsFocused = true;
								if (item.panel.focusIndex == 0) {
									item.panel.activate();
								} else {
									item.panel.focusIndex = 0;
									item.panel.updateFocusHint();
								}
								return;
							}
							startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin;
							if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
								item.panel.optionsFocused = true;
								if (item.panel.focusIndex == 1) {
									item.panel.activate();
								} else {
									item.panel.focusIndex = 1;
									item.panel.updateFocusHint();
								}
								return;
							}

							if (AppEntry.current.type == 1) {
								for (int i = 0; i < Record.EMPTY_RECORDS.length; i++) {
									startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin;
									if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
										item.panel.optionsFocused = true;
										if (item.panel.focusIndex == i + 2) {
											item.panel.activate();
										} else {
											item.panel.focusIndex = i + 2;
											item.panel.updateFocusHint();
										}
										return;
									}
								}
							}
						}

						if (item.panel.showCover && yPos >= item.topY + Layout.topGap && yPos < item.topY + Layout.topGap + GameImages.getItemImage(38).getHeight()) {
							// Five rating images are centred. With a width of 240 and an image
							// width of 30, the start is at 45. Tapping the current level fires.
							int startX = (Display2.canvasWidth - (5 * GameImages.getItemImage(38).getWidth())) / 2;
							for (int i = 0; i < 5; i++) {
								if (xPos >= startX && xPos < startX + GameImages.getItemImage(38).getWidth()) {
									if (MenuItem.ratingSize == 1 + i) {
										firePressed = true;
									} else {
										MenuItem.ratingSize = 1 + i;
									}
									return;
								} else {
									startX += GameImages.getItemImage(38).getWidth();
								}
							}
						}

						if (item.panel.showToggle) {
							// The left button sets choice 0 and the right sets choice 1. Both
							// commit and then apply at once.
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

	public static final void onPointerDragged(int x, int y) {
		if (Stamina.isFrozen()) {
		} else if (Stamina.isScrolling()) {
			// do nothing
		} else {
			final MenuItem item = MenuItem.currentItem();
			switch (item.kind) {
			case 2:
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					// Vertical moves need more than 15 pixels and horizontal swipes more than 30.
					// Clearing dragActive keeps the release from acting as a tap.
					if (y < dragStartY - 15) {
						// This counter is only visible to code that reads it before the next
						// update, which zeroes it unless key 6 is held.
						keySixFrames = 5;
						item.list.moveDown();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						keyOneFrames = 5;
						item.list.moveUp();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						if (item.flagD && !MenuController.firstRun) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.flagE && !item.useTabs) {
							backPressed = true;
						}
						dragActive = false;
					}
				}
				// The start point moves to every drag event, so the thresholds apply to the motion
				// between two events, not to the distance from the press.
				dragStartX = x;
				dragStartY = y;
				break;
			case 3:
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					if (MenuItem.currentItem().grid.active) {
						// On an active grid, 15 pixels sideways or 7 vertically moves one cell and
						// deactivates the grid.
						if (dragStartX > x + 15) {
							item.grid.selectCell(item.grid.selectedCol - 1, item.grid.selectedRow, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.grid.active = false;
						} else if (dragStartX < x - 15) {
							item.grid.selectCell(item.grid.selectedCol + 1, item.grid.selectedRow, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.grid.active = false;
						} else if (dragStartY > y + 7) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.grid.active = false;
						} else if (dragStartY < y - 7) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.grid.active = false;
						}
					} else {
						// Moving the finger up moves the selection down a row.
						if (dragStartY > y + 15) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow + 1, true);
							MenuController.firstRun = false;
							dragActive = false;
						} else if (dragStartY < y - 15) {
							item.grid.selectCell(item.grid.selectedCol, item.grid.selectedRow - 1, true);
							MenuController.firstRun = false;
							dragActive = false;
						}
					}
				}
				dragStartX = x;
				dragStartY = y;
				break;
			case 1:
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					if (y < dragStartY - 15) {
						keySixFrames = 5;
						item.panel.scrollUp();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						keyOneFrames = 5;
						item.panel.scrollDown();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						if (item.flagD) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.flagE) {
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
	 * Clears held state and counters only. Pressed flags and the key-8 latch stay as they are.
	 */
	public static final void reset() {
		keyOneHeld = false;
		keySixHeld = false;
		keyTwoHeld = false;
		keyFiveHeld = false;
		keyEightHeld = false;
		keyEightFrames = 0;
		keyOneFrames = 0;
		keySixFrames = 0;
	}

}
