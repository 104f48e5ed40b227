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
					if ((!MenuItem.isCurrent(MenuItem.TAB_MAIN) || Item.isPhaseComplete())
							&& (!MenuItem.isCurrent(MenuItem.TAB_SEARCH) || Item.isModeDone())
							&& (!MenuItem.isCurrent(MenuItem.TAB_GRID) || !MenuItem.menuItems[MenuItem.TAB_GRID].gridView.empty)
							&& (!MenuItem.isCurrent(MenuItem.TAB_LIST) || MenuItem.menuItems[MenuItem.TAB_LIST].ready)) {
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
				switch (item.type) {
				case 1:
					if (item.entryScreen.confirming) {
						if (keySixPressed) {
							item.entryScreen.confirming = false;
							keySixHeld = false;
							item.entryScreen.applyChange();
						} else if (keyTwoPressed) {
							if (item.entryScreen.choice > 0) {
								item.entryScreen.choice--;
								item.entryScreen.applyChange();
							}
						} else if (keyFivePressed) {
							// Choice stays within 0..1 while confirming.
							if (item.entryScreen.choice < 1) {
								item.entryScreen.choice++;
								item.entryScreen.applyChange();
							}
						} else if (keyTwoPressed) {
							item.entryScreen.commitChange();
						} else if (backPressed) {
							item.entryScreen.confirming = false;
							item.entryScreen.applyChange();
						}
					} else {
						if (firePressed) {
							if (item.entryScreen.editing) {
								item.entryScreen.closeButton();
							} else if (item.entryScreen.buttonPressed) {
								item.entryScreen.openButton();
							} else {
								ActionDispatcher.runCommand(item.fireCommand);
							}
						} else if (backPressed) {
							ActionDispatcher.runCommand(item.backCommand);
						} else if (keyOnePressed || keyOneHeld) {
							if (item.entryScreen.ratingTicks == 0 && MenuItem.isCurrent(MenuItem.TAB_LIST)) {
								MenuController.firstRun = true;
							} else if (item.entryScreen.ratingTicks == 0 && item.entryScreen.canRate) {
								// default selected choice
								item.entryScreen.confirming = true;
								item.entryScreen.choice = 0;
								item.entryScreen.applyChange();
							} else {
								if (!item.entryScreen.stepDown()) {
									keyOneHeld = false;
								}
							}
						} else if (keySixHeld || keySixPressed) {
							if (!item.entryScreen.stepUp()) {
								keySixHeld = false;
							}
						} else if (keyTwoPressed) {
							// The level stays within 1..5.
							if (item.entryScreen.hasRatingRow && MenuItem.level > 1) {
								MenuItem.level--;
							}
						} else if (keyFivePressed) {
							if (item.entryScreen.hasRatingRow && MenuItem.level < 5) {
								MenuItem.level++;
							}
						}
					}
					break;
				case 2:
					if (!item.tabMenu.isBusy()) {
						if (item.tabMenu.editing) {
							if (keyOnePressed) {
								item.tabMenu.editing = false;
								keyOneHeld = false;
								MenuController.firstRun = true;
								item.tabMenu.refresh();
							} else if (keySixPressed) {
								item.tabMenu.editing = false;
								keySixHeld = false;
								item.tabMenu.refresh();
							} else if (keyTwoPressed) {
								if (item.tabMenu.subIndex > 0) {
									item.tabMenu.subIndex--;
									item.tabMenu.refresh();
								}
							} else if (keyFivePressed) {
								if (item.tabMenu.subIndex < 1) {
									item.tabMenu.subIndex++;
									item.tabMenu.refresh();
								}
							} else if (firePressed) {
								item.tabMenu.beginEdit();
							} else if (backPressed) {
								item.tabMenu.editing = false;
								MenuController.firstRun = true;
								item.tabMenu.refresh();
							}
						} else {
							if (item.tabMenu.active) {
								if (keySixPressed) {
									item.tabMenu.active = false;
									keySixHeld = false;
									item.tabMenu.expand();
								} else if (keyTwoPressed) {
									if (item.tabMenu.tabIndex > 0) {
										item.tabMenu.tabIndex--;
									}
								} else if (keyFivePressed) {
									if (item.tabMenu.tabIndex < 2) {
										item.tabMenu.tabIndex++;
									}
								} else if (firePressed) {
									item.tabMenu.confirm();
								} else if (backPressed) {
									item.tabMenu.active = false;
									item.tabMenu.expand();
									item.tabMenu.collapse();
									ActionDispatcher.runCommand(item.backCommand);
								}
							} else if (item.tabMenu.locked == false && firePressed) {
								ActionDispatcher.runCommand(item.tabMenu.commandIds[item.tabMenu.selected]);
							} else if (backPressed) {
								item.tabMenu.collapse();
								ActionDispatcher.runCommand(item.backCommand);
							} else if (keyOnePressed || keyOneHeld) {
								// The selected==0 actions need a fresh press, so holding the key
								// only moves focus.
								if (keyOnePressed && item.tabMenu.hasExtra && item.tabMenu.selected == 0) {
									item.tabMenu.editing = true;
									item.tabMenu.subIndex = 0;
									item.tabMenu.collapse();
									item.tabMenu.refresh();
								} else if (keyOnePressed && item.pointerLocked && item.tabMenu.selected == 0) {
									MenuController.firstRun = true;
									item.tabMenu.collapse();
								} else if (keyOnePressed && item.tabMenu.hasOptions && item.tabMenu.selected == 0) {
									item.tabMenu.active = true;
									item.tabMenu.collapse();
									item.tabMenu.expand();
								} else {
									if (!item.tabMenu.canMoveFocus()) {
										keyOneHeld = false;
									}
								}
							} else if (keySixHeld || keySixPressed) {
								if (!item.tabMenu.isIdle()) {
									keySixHeld = false;
								}
							}
						}
					}
					break;
				case 3:
					if (firePressed && !item.gridView.empty) {
						if (item.gridView.active) {
							item.gridView.active = false;
						} else {
							ActionDispatcher.runCommand(item.gridView.values[item.gridView.selectedIndex()]);
						}
					} else if (backPressed) {
						if (item.gridView.active) {
							item.gridView.active = false;
						} else {
							item.gridView.refreshDetail();
							ActionDispatcher.runCommand(item.backCommand);
						}
					} else if (keyOnePressed || keyOneHeld) {
						if (keyOnePressed && item.gridView.selectedRow == 0 && item.pointerLocked && MenuItem.isCurrent(MenuItem.TAB_GRID) && !item.gridView.active) {
							item.gridView.refreshDetail();
							ActionDispatcher.runCommand(4);
						} else {
							// selectCell returns false at the grid edge, which ends the held
							// repeat.
							if (!item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow - 1, true)) {
								keyOneHeld = false;
							}
							Stamina.restoreStamina();
						}
					} else if (keySixHeld || keySixPressed) {
						if (!item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow + 1, true)) {
							keySixHeld = false;
						}
						Stamina.restoreStamina();
					} else if (keyTwoPressed || keyTwoHeld) {
						if (!item.gridView.selectCell(item.gridView.selectedCol - 1, item.gridView.selectedRow, true)) {
							keyTwoHeld = false;
						}
					} else if (keyFivePressed || keyFiveHeld) {
						if (!item.gridView.selectCell(item.gridView.selectedCol + 1, item.gridView.selectedRow, true)) {
							keyFiveHeld = false;
						}
					} else if (keyEightHeld && keyEightFrames >= 10 && MenuItem.isCurrent(MenuItem.TAB_GRID) && !item.gridView.active) {
						item.gridView.active = true;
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
				if (MenuItem.menuItems != null && MenuItem.currentItem().canSwipeRight && !MenuController.firstRun
						&& ((MenuItem.currentItem().tabMenu == null || !MenuItem.currentItem().tabMenu.active))
						&& ((MenuItem.currentItem().tabMenu == null || !MenuItem.currentItem().tabMenu.editing))
						&& (MenuItem.currentItem().entryScreen == null || !MenuItem.currentItem().entryScreen.confirming)) {
					backPressed = true;
				} else {
					keyTwoPressed = true;
				}
				break;
			case 5:
				// Same rule as key 2, but key 5 becomes fire when a swipe is allowed.
				keyFiveHeld = true;
				if (MenuItem.menuItems != null && MenuItem.currentItem().canSwipeLeft && !MenuController.firstRun
						&& ((MenuItem.currentItem().tabMenu == null || !MenuItem.currentItem().tabMenu.active))
						&& ((MenuItem.currentItem().tabMenu == null || !MenuItem.currentItem().tabMenu.editing))
						&& (MenuItem.currentItem().entryScreen == null || !MenuItem.currentItem().entryScreen.confirming)) {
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
				if (MenuItem.menuItems != null && MenuItem.currentItem().hasSoftMenu || MenuController.firstRun) {
					if (MenuItem.isCurrent(MenuItem.TAB_GRID)) {
						if (MenuItem.currentItem().gridView.active) {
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
				if (MenuItem.menuItems != null && MenuItem.isCurrent(MenuItem.TAB_GRID) && !MenuItem.currentItem().gridView.active) {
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

			if (MenuItem.isCurrent(MenuItem.TAB_GRID)) {
				if (yPos >= item.listTop && yPos < item.listTop + item.listHeight) {
					final int scroll = item.gridView.scrollY();
					IntPair[] targets = item.gridView.layoutCells(scroll);
					for (int i = 0; i < targets.length; i++) {
						// The cell size is taken from item image 14. A press on the cell that is
						// already selected starts the same long-press count as key 8.
						if (xPos >= targets[i].first && xPos < targets[i].first + GameImages.getItemImage(14).getWidth() && yPos >= targets[i].second && yPos < targets[i].second + GameImages.getItemImage(14).getHeight()) {
							if (i == item.gridView.selectedIndex()) {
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
				if (yPos >= Display2.canvasHeight - MenuItem.currentItem().footerY) {
					// In the footer, the left half (x up to half the width) fires and the right
					// half goes back. With a width of 240, x ≤ 120 fires.
					if (xPos <= Display2.canvasWidth / 2) {
						firePressed = true;
					} else {
						backPressed = true;
					}
				} else if (yPos <= GameImages.getItemImage(Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getHeight() && MenuItem.currentItem().pointerLocked) {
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
					switch (item.type) {
					case 2:
						if (!item.tabMenu.isBusy()) {
							if (item.tabMenu.hasOptions) {
								// Option icons run right to left: the rightmost is tabIndex 2,
								// then 1, then 0, with optionIconSpacing between them.
								if (xPos >= Display2.canvasWidth - Layout.optionIconMargin - GameImages.getItemImage(47).getWidth()
										&& xPos < Display2.canvasWidth - Layout.optionIconMargin
										&& yPos >= item.contentTop + Layout.headerHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.contentTop + Layout.headerHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									// The first tap only activates the menu. A tap on the tab
									// already shown fires, and a tap on another tab switches to it
									// and confirms.
									boolean pressFire = true;
									if (!item.tabMenu.active) {
										item.tabMenu.active = true;
										pressFire = false;
									}
									if (item.tabMenu.tabIndex == 2) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.tabMenu.tabIndex = 2;
										item.tabMenu.confirm();
									}
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.optionIconMargin - 2 * GameImages.getItemImage(47).getWidth() - Layout.optionIconSpacing
										&& xPos < Display2.canvasWidth - Layout.optionIconMargin - GameImages.getItemImage(47).getWidth() - Layout.optionIconSpacing
										&& yPos >= item.contentTop + Layout.headerHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.contentTop + Layout.headerHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									boolean pressFire = true;
									if (!item.tabMenu.active) {
										item.tabMenu.active = true;
										pressFire = false;
									}
									if (item.tabMenu.tabIndex == 1) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.tabMenu.tabIndex = 1;
										item.tabMenu.confirm();
									}
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.optionIconMargin - 3 * GameImages.getItemImage(47).getWidth() - 2 * Layout.optionIconSpacing
										&& xPos < Display2.canvasWidth - Layout.optionIconMargin - 2 * GameImages.getItemImage(47).getWidth() - 2 * Layout.optionIconSpacing
										&& yPos >= item.contentTop + Layout.headerHeight / 2 - GameImages.getItemImage(47).getHeight() / 2
										&& yPos < item.contentTop + Layout.headerHeight / 2 + GameImages.getItemImage(47).getHeight() / 2) {
									boolean pressFire = true;
									if (!item.tabMenu.active) {
										item.tabMenu.active = true;
										pressFire = false;
									}
									if (item.tabMenu.tabIndex == 0) {
										if (pressFire) {
											firePressed = true;
										}
									} else {
										item.tabMenu.tabIndex = 0;
										item.tabMenu.confirm();
									}
									return;
								}
							}

							if (item.tabMenu.hasExtra) {
								// The left button spans from buttonMargin to width -
								// 3·buttonMargin - image width. The right button sits buttonMargin
								// in from the right edge. They set subIndex 0 and 1.
								if (xPos >= Layout.buttonMargin && xPos < Display2.canvasWidth - 3 * Layout.buttonMargin - GameImages.getItemImage(48).getWidth()
										&& yPos >= item.contentTop + Layout.buttonTop && yPos < item.contentTop + Layout.buttonTop + GameImages.getItemImage(48).getHeight()) {
									MenuController.firstRun = false;
									item.tabMenu.subIndex = 0;
									item.tabMenu.editing = true;
									item.tabMenu.beginEdit();
									item.tabMenu.refresh();
									return;
								} else if (xPos >= Display2.canvasWidth - Layout.buttonMargin - GameImages.getItemImage(48).getWidth()
										&& xPos < Display2.canvasWidth - Layout.buttonMargin
										&& yPos >= item.contentTop + Layout.buttonTop && yPos < item.contentTop + Layout.buttonTop + GameImages.getItemImage(48).getHeight()) {
									MenuController.firstRun = false;
									item.tabMenu.subIndex = 1;
									item.tabMenu.editing = true;
									item.tabMenu.beginEdit();
									item.tabMenu.refresh();
									return;
								}
							}
							if (yPos >= item.listTop && yPos < item.listTop + item.listHeight && !item.tabMenu.locked) {
								final int slot = item.tabMenu.selectedSlot();
								final int[] positions = item.tabMenu.slotPositions(slot);
								for (int i = 0; i < positions.length; i++) {
									// The first three rows of a wrapped menu are one body line
									// plus padding tall. All other rows are as tall as image 14.
									if (yPos >= positions[i] && yPos < positions[i] + (item.tabMenu.wrap && i < 3 ? TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.wrappedRowPadding : GameImages.getItemImage(14).getHeight())) {
										boolean newSelect = false;
										if (item.tabMenu.selected != i) {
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

										item.tabMenu.active = false;
										item.tabMenu.editing = false;
										item.tabMenu.selected = i;
										item.tabMenu.refresh();

										if (newSelect) {
											item.tabMenu.collapse();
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
							final int scroll = item.gridView.scrollY();
							final IntPair[] TARGETS = item.gridView.layoutCells(scroll);
							for (int i = 0; i < TARGETS.length; i++) {
								if (xPos >= TARGETS[i].first && xPos < TARGETS[i].first + GameImages.getItemImage(14).getWidth() && yPos >= TARGETS[i].second && yPos < TARGETS[i].second + GameImages.getItemImage(14).getHeight()) {
									// The cell index maps row-major. With 4 columns, i = 9 gives
									// column 1, row 2.
									int newCol = i % item.gridView.columns;
									int newRow = i / item.gridView.columns;

									if (newRow != item.gridView.selectedRow) {
										Stamina.restoreStamina();
									}
									boolean exec = true;
									if (MenuController.firstRun) {
										MenuController.firstRun = false;
										exec = false;
									}
									if (newCol == item.gridView.selectedCol && newRow == item.gridView.selectedRow) {
										if (exec) {
											firePressed = true;
										}
									} else {
										item.gridView.selectCell(newCol, newRow, false);
									}
									break;
								}
							}
						}
						break;
					case 1:
						if (item.entryScreen.hasButtonRow) {
							int startY = Display2.canvasHeight - item.footerY - item.entryScreen.rowsOffset + (Layout.rowListMarginTop + Layout.rowListPaddingTop);
							for (int i = 0; i < item.entryScreen.labelRows.length; i++) {
								if (yPos >= startY && yPos < startY + (2 * Layout.rowPadding) + TextUtils.fontHeight(TextRenderer.labelFont)) {
									item.entryScreen.editing = true;
									if (item.entryScreen.selectedRow == i) {
										item.entryScreen.closeButton();
									} else {
										item.entryScreen.selectedRow = i;
										item.entryScreen.selectCurrent();
									}
									return;
								}
								// Each label row advances by two paddings, one font line and one
								// pixel. With a padding of 3 and a font of 12, that is 19.
								startY += Layout.rowPadding + TextUtils.fontHeight(TextRenderer.labelFont) + Layout.rowPadding;
								startY++;
							}
						}

						if (item.entryScreen.hasFooterButtons) {
							// The bottom footer button is index 0. Index 1 is one footer line
							// above it, and records continue upward as indices 2 and up. The first
							// tap selects and a second tap opens.
							int startY = GameImages.getItemImage(24).getHeight();
							startY = Display2.canvasHeight - item.footerY - Layout.footerButtonMargin - startY;

							if (yPos >= startY && yPos < startY + GameImages.getItemImage(24).getHeight()) {
								item.entryScreen.buttonPressed = true;
								if (item.entryScreen.buttonIndex == 0) {
									item.entryScreen.openButton();
								} else {
									item.entryScreen.buttonIndex = 0;
									item.entryScreen.refreshButtons();
								}
								return;
							}
							startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.footerLineSpacing;
							if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
								item.entryScreen.buttonPressed = true;
								if (item.entryScreen.buttonIndex == 1) {
									item.entryScreen.openButton();
								} else {
									item.entryScreen.buttonIndex = 1;
									item.entryScreen.refreshButtons();
								}
								return;
							}

							if (AppEntry.current.type == 1) {
								for (int i = 0; i < Record.EMPTY_RECORDS.length; i++) {
									startY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.footerLineSpacing;
									if (yPos >= startY && yPos < startY + TextUtils.fontHeight(TextRenderer.footerFont)) {
										item.entryScreen.buttonPressed = true;
										if (item.entryScreen.buttonIndex == i + 2) {
											item.entryScreen.openButton();
										} else {
											item.entryScreen.buttonIndex = i + 2;
											item.entryScreen.refreshButtons();
										}
										return;
									}
								}
							}
						}

						if (item.entryScreen.hasRatingRow && yPos >= item.contentTop + Layout.ratingBarTop && yPos < item.contentTop + Layout.ratingBarTop + GameImages.getItemImage(38).getHeight()) {
							// Five rating images are centred. With a width of 240 and an image
							// width of 30, the start is at 45. Tapping the current level fires.
							int startX = (Display2.canvasWidth - (5 * GameImages.getItemImage(38).getWidth())) / 2;
							for (int i = 0; i < 5; i++) {
								if (xPos >= startX && xPos < startX + GameImages.getItemImage(38).getWidth()) {
									if (MenuItem.level == 1 + i) {
										firePressed = true;
									} else {
										MenuItem.level = 1 + i;
									}
									return;
								} else {
									startX += GameImages.getItemImage(38).getWidth();
								}
							}
						}

						if (item.entryScreen.canRate) {
							// The left button sets choice 0 and the right sets choice 1. Both
							// commit and then apply at once.
							if (xPos >= Layout.buttonMargin && xPos < Display2.canvasWidth - 3 * Layout.buttonMargin - GameImages.getItemImage(51).getWidth() && yPos >= item.contentTop + Layout.buttonTop && yPos < item.contentTop + Layout.buttonTop + GameImages.getItemImage(51).getHeight()) {
								item.entryScreen.choice = 0;
								item.entryScreen.confirming = true;
								item.entryScreen.commitChange();
								item.entryScreen.applyChange();
								return;
							} else if (xPos >= Display2.canvasWidth - Layout.buttonMargin - GameImages.getItemImage(51).getWidth() && xPos < Display2.canvasWidth - Layout.buttonMargin
									&& yPos >= item.contentTop + Layout.buttonTop && yPos < item.contentTop + Layout.buttonTop + GameImages.getItemImage(51).getHeight()) {
								item.entryScreen.choice = 1;
								item.entryScreen.confirming = true;
								item.entryScreen.commitChange();
								item.entryScreen.applyChange();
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
			switch (item.type) {
			case 2:
				if (dragStartX != -1 && dragStartY != -1 && y >= item.listTop && y < item.listTop + item.listHeight) {
					// Vertical moves need more than 15 pixels and horizontal swipes more than 30.
					// Clearing dragActive keeps the release from acting as a tap.
					if (y < dragStartY - 15) {
						// This counter is only visible to code that reads it before the next
						// update, which zeroes it unless key 6 is held.
						keySixFrames = 5;
						item.tabMenu.isIdle();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						keyOneFrames = 5;
						item.tabMenu.canMoveFocus();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						if (item.canSwipeLeft && !MenuController.firstRun) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.canSwipeRight && !item.pointerLocked) {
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
					if (MenuItem.currentItem().gridView.active) {
						// On an active grid, 15 pixels sideways or 7 vertically moves one cell and
						// deactivates the grid.
						if (dragStartX > x + 15) {
							item.gridView.selectCell(item.gridView.selectedCol - 1, item.gridView.selectedRow, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.gridView.active = false;
						} else if (dragStartX < x - 15) {
							item.gridView.selectCell(item.gridView.selectedCol + 1, item.gridView.selectedRow, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.gridView.active = false;
						} else if (dragStartY > y + 7) {
							item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow - 1, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.gridView.active = false;
						} else if (dragStartY < y - 7) {
							item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow + 1, true);
							MenuController.firstRun = false;
							dragActive = false;
							keyEightHeld = false;
							item.gridView.active = false;
						}
					} else {
						// Moving the finger up moves the selection down a row.
						if (dragStartY > y + 15) {
							item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow + 1, true);
							MenuController.firstRun = false;
							dragActive = false;
						} else if (dragStartY < y - 15) {
							item.gridView.selectCell(item.gridView.selectedCol, item.gridView.selectedRow - 1, true);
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
						item.entryScreen.stepUp();
						dragActive = false;
					} else if (y > dragStartY + 15) {
						keyOneFrames = 5;
						item.entryScreen.stepDown();
						dragActive = false;
					} else if (x < dragStartX - 30) {
						if (item.canSwipeLeft) {
							firePressed = true;
						}
						dragActive = false;
					} else if (x > dragStartX + 30) {
						if (item.canSwipeRight) {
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
