/*
 * Lays icons out row by row in a grid, keeps the selection as a column and row, and scrolls so
 * that the selected row stays centred where the content allows. The column and row counts come
 * from the screen size and the size of icon 14. attachScreen must run before drawing or selecting,
 * because it sets the screen and all cell sizes. The name, image, uid, command, description and
 * hint arrays are parallel by index. In active mode, moveItemToSelection reorders all six
 * together.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable grid of icons with a name line above it. While active,
 * moving the selection carries the previously selected item to the new
 * cell and the new order is passed on to FileStore.
 */
class ItemGrid {
	public int columns = 0;
	public int rows = 0;
	public boolean empty = false;
	public boolean active = false;
	public int selectedCol = 0;
	public int selectedRow = 0;
	public int prevCol = 0;
	public int prevRow = 0;
	public String[] uids = null;
	public String[] names = null;
	public Image[] images = null;
	public int[] commands = null;
	public String[] descriptions = null;
	public String[] hints = null;
	public int itemHeight = 0;
	private MenuItem screen = null;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int contentHeight = 0;
	private int shakeCounter = 0;
	private int shakeX = 0;
	private int shakeY = 0;
	
	public ItemGrid(String[] names, Image[] images, int[] commands, String[] uids, String[] descriptions, String[] hints) {
		this.active = false;
		// Null arrays become empty ones. moveItemToSelection still needs every array to be at
		// least as long as names.
		this.commands = (commands == null) ? new int[0] : commands;
		this.names = (names == null) ? new String[0] : names;
		this.images = (images == null) ? new Image[0] : images;
		this.uids = (uids == null) ? new String[0] : uids;
		this.descriptions = (descriptions == null) ? new String[0] : descriptions;
		this.hints = (hints == null) ? new String[0] : hints;
		// One small-font line plus padding and a border gap above and below; this is the height of
		// the name bar drawn above the grid.
		this.itemHeight = TextUtils.fontHeight(TextRenderer.smallFont) + (2 * Layout.padY) + (2 * Layout.borderGap);
	}
	
	void attachScreen(MenuItem screen) {
		this.screen = screen;
		// The list starts below the name bar and one section gap. Its height is what remains of
		// the canvas after the top, the footer, the name bar and two gaps.
		this.screen.listTop = this.screen.topY + this.itemHeight + Layout.sectionGap;
		this.screen.listHeight = (Display2.canvasHeight - this.screen.topY - this.screen.footerHeight - this.itemHeight) - (2 * Layout.sectionGap);
		// Each column needs 125% of icon 14's width; for example, 220 usable pixels and a 32-pixel
		// icon give 220 / 40 = 5 columns. Rows use 110% of its height in the same way. The
		// following divisions need both counts to be at least 1.
		this.columns = (Display2.canvasWidth - Layout.padding - Layout.rightInset - (2 * Layout.sideGap)) / ((125 * GameImages.getItemImage(14).getWidth()) / 100);
		this.rows = this.screen.listHeight / ((110 * GameImages.getItemImage(14).getHeight()) / 100);
		// The spare width is spread over the columns: 220 / 5 gives 44-pixel cells.
		this.cellWidth = (Display2.canvasWidth - Layout.padding - Layout.rightInset - (2 * Layout.sideGap)) / this.columns;
		this.cellHeight = this.screen.listHeight / this.rows;
		// The row count is rounded up: 11 names in 5 columns give 2 full rows plus 1, so
		// contentHeight is 3 * cellHeight.
		this.contentHeight = this.cellHeight * ((this.names.length / this.columns) + ((this.names.length % this.columns == 0)? 0 : 1));
		// When this is false, scrollY leaves the content pinned at listTop.
		this.screen.scrollable = this.contentHeight > this.screen.listHeight;
		this.selectedCol = 0;
		this.selectedRow = 0;
		this.empty = this.names.length == 0;
		
		if (this.empty == false) {
			// Starts on cell 0 without setting a Stamina mode, and builds the ticker for that
			// name.
			this.selectCell(this.selectedCol, this.selectedRow, false);
		}
	}
	
	void drawGrid(Graphics g) {
		if (this.empty == false) {
			Display2.drawFilledRect(g, Layout.padding, this.screen.topY + Layout.borderGap, Display2.canvasWidth - (2 * Layout.padding), this.itemHeight - (2 * Layout.borderGap), 11119017);
			Display2.fillGradient(g, Layout.padding + 1, this.screen.topY + Layout.borderGap + 1, Display2.canvasWidth - (2 * Layout.padding) - 3, this.itemHeight - (2 * Layout.borderGap) - 2, 14737890, 16777215);
			this.screen.ticker.drawText(g);
			ClipManager.clipToScreen(g, this.screen);
			
			// The list's top y after scrolling; it is never above listTop.
			int contentY = this.scrollY();
			// Zero or negative; drawScrollbar uses it together with contentHeight to place the
			// thumb.
			int offsetY = contentY - this.screen.listTop;
			
			// The highlight (item 23) is centred on the selected cell and moved by the animation
			// deltas. It is hidden while the tabs have focus.
			if (!MenuController.tabsFocused) {
				int animationX = Stamina.horizontalScrollDelta(this.cellHeight);
				int animationY = Stamina.verticalScrollDelta(this.cellHeight);
				
				GameImages.drawAligned(g, GameImages.getItemImage(23), Layout.padding + ((this.cellWidth * this.selectedCol) + (this.cellWidth / 2)) + animationX, (contentY + (this.cellHeight * this.selectedRow) + (this.cellHeight / 2)) + animationY, 4);
			}
			
			IntPair[] positions = this.layoutCells(contentY);
			
			for (int i = 0; i < positions.length; ++i) {
				// A cell is drawn if its top lies from one image-19 height above listTop down to
				// the list's bottom edge, so the top row can still draw partly under the clip.
				if (positions[i].second >= (this.screen.listTop - GameImages.getItemImage(19).getHeight())) {
					if (positions[i].second <= (this.screen.listTop + this.screen.listHeight)) {
						int cellX = positions[i].first;
						int cellY = positions[i].second;
						
						if (this.active == true) {
							if (this.selectedIndex() == i) {
								// In active mode the selected icon gets a new random offset from
								// TextUtils.randomInt(-4, 4) on every third draw. The counter runs
								// 1, 2, 3, then resets.
								++this.shakeCounter;
								
								if (this.shakeCounter > 2) {
									this.shakeCounter = 0;
									this.shakeX = TextUtils.randomInt(-4, 4);
									this.shakeY = TextUtils.randomInt(-4, 4);
								}
								
								cellX += this.shakeX;
								cellY += this.shakeY;
							}
						}
						
						// Frame image 17 is drawn first and the icon over it, both anchored
						// top-left at the position layoutCells gave, which centres image 17 in its
						// cell.
						GameImages.drawAligned(g, GameImages.getItemImage(17), cellX, cellY, 0);
						GameImages.drawAligned(g, this.images[i], cellX, cellY, 0);
					}
				}
			}
			
			ClipManager.resetClip(g);
			this.screen.drawScrollbar(g, this.contentHeight, offsetY, 0);
		}
	}
	
	boolean selectCell(int col, int row, boolean animate) {
		boolean valid = false;
		
		// Rejects negative coordinates, columns past the last, and cells beyond the end of a
		// partial last row. With 11 names in 5 columns, (0, 2) is index 10 and accepted, while (1,
		// 2) is index 11 and rejected. A rejected cell changes nothing and returns false.
		if ((col >= 0) && (row >= 0) && (col < this.columns)) {
			if (((row * this.columns) + col) < this.names.length) {
				// Moving right sets mode 4, left 3, down 2 and up 1. When both column and row
				// change, the vertical call is made last.
				if (animate) {
					if (this.selectedCol < col) {
						Stamina.setMode(4);
					}
					
					if (this.selectedCol > col) {
						Stamina.setMode(3);
					}
					
					if (this.selectedRow < row) {
						Stamina.setMode(2);
					}
					
					if (this.selectedRow > row) {
						Stamina.setMode(1);
					}
				}
				
				if (this.active) {
					// The previous cell is saved only in active mode, so previousIndex is the cell
					// the item is being moved from.
					this.prevCol = this.selectedCol;
					this.prevRow = this.selectedRow;
				}
				
				this.selectedCol = col;
				this.selectedRow = row;
				
				// The reorder comes before buildSelectedTicker, so the ticker shows the moved item's
				// name.
				if (this.active) {
					this.moveItemToSelection();
				}
				
				this.buildSelectedTicker();
				
				valid = true;
			}
		}
		
		return valid;
	}
	
	void buildSelectedTicker() {
		if (this.empty == false) {
			String text = this.names[this.selectedIndex()];
			
			// The ticker spans the name bar less two paddings on each side, and its y is the bar's
			// vertical middle.
			this.screen.ticker = new ScrollingText(text, 2 * Layout.padding, Display2.canvasWidth - (4 * Layout.padding), this.screen.topY + (this.itemHeight / 2), TextRenderer.smallFont, 10271566, 1);
		}
	}
	
	public final int scrollY() {
		// listY is the selected row's centre in content coordinates. For example, with listTop 40,
		// listHeight 200, cellHeight 50, contentHeight 300 and row 3: listY = 175, so scrollY = 40
		// - (175 - 100) = -35. That lies within the lower bound 40 - 300 + 200 = -60, so it is
		// kept when there is no delta.
		int listY = this.selectedRow * this.cellHeight + this.cellHeight / 2;
		int scrollY = this.screen.listTop;
		
		if (this.screen.scrollable) {
			scrollY -= listY - (this.screen.listHeight / 2);
			scrollY -= Stamina.verticalScrollDelta(this.cellHeight);
			
			// The clamps stop the content's top from moving below listTop, and its bottom from
			// rising above the list's bottom edge.
			if (scrollY > this.screen.listTop) {
				scrollY = this.screen.listTop;
			} else if (scrollY < (this.screen.listTop - this.contentHeight) + this.screen.listHeight) {
				scrollY = (this.screen.listTop - this.contentHeight) + this.screen.listHeight;
			}
		}
		
		return scrollY;
	}
	
	IntPair[] layoutCells(int scrollY) {
		IntPair[] positions = new IntPair[this.names.length];
		int offsetY = scrollY;
		
		for (int i = 0; i < this.names.length; ++i) {
			// A new row starts whenever i is a positive multiple of columns; x centres image 17
			// within its column.
			if (i > 0 && i % this.columns == 0) {
				offsetY += this.cellHeight;
			}
			
			positions[i] = new IntPair(Layout.padding + (this.cellWidth * (i % this.columns) + this.cellWidth / 2) - (GameImages.getItemImage(17).getWidth() / 2), offsetY + this.cellHeight / 2 - (GameImages.getItemImage(17).getHeight() / 2));
		}
		
		return positions;
	}
	
	int selectedIndex() {
		return (this.selectedRow * this.columns) + this.selectedCol;
	}
	
	int previousIndex() {
		return (this.prevRow * this.columns) + this.prevCol;
	}
	
	/**
	 * Removes the entry at previousIndex from each array and reinserts it at selectedIndex,
	 * shifting the entries in between. For example, A B C D moved from 0 to 2 becomes B C A D.
	 * Both indices are below names.length, so the insert after the removal stays in range.
	 */
	void moveItemToSelection() {
		int previousIndex = this.previousIndex();
		int selectedIndex = this.selectedIndex();
		String movedName = this.names[previousIndex];
		Image movedImage = this.images[previousIndex];
		String movedUid = this.uids[previousIndex];
		// The command is boxed because a Vector holds only objects.
		Integer movedCommand = new Integer(this.commands[previousIndex]);
		String movedDescription = this.descriptions[previousIndex];
		String movedHint = this.hints[previousIndex];
		Vector namesVector = new Vector();
		Vector imagesVector = new Vector();
		Vector uidsVector = new Vector();
		Vector commandsVector = new Vector();
		Vector descriptionsVector = new Vector();
		Vector hintsVector = new Vector();
		
		for (int i = 0; i < this.names.length; i++) {
			namesVector.addElement(this.names[i]);
		}
		for (int i = 0; i < this.images.length; i++) {
			imagesVector.addElement(this.images[i]);
		}
		for (int i = 0; i < this.uids.length; i++) {
			uidsVector.addElement(this.uids[i]);
		}
		for (int i = 0; i < this.commands.length; i++) {
			commandsVector.addElement(new Integer(this.commands[i]));
		}
		for (int i = 0; i < this.descriptions.length; i++) {
			descriptionsVector.addElement(this.descriptions[i]);
		}
		for (int i = 0; i < this.hints.length; i++) {
			hintsVector.addElement(this.hints[i]);
		}
		
		namesVector.removeElementAt(previousIndex);
		imagesVector.removeElementAt(previousIndex);
		uidsVector.removeElementAt(previousIndex);
		commandsVector.removeElementAt(previousIndex);
		descriptionsVector.removeElementAt(previousIndex);
		hintsVector.removeElementAt(previousIndex);
		namesVector.insertElementAt(movedName, selectedIndex);
		imagesVector.insertElementAt(movedImage, selectedIndex);
		uidsVector.insertElementAt(movedUid, selectedIndex);
		commandsVector.insertElementAt(movedCommand, selectedIndex);
		descriptionsVector.insertElementAt(movedDescription, selectedIndex);
		hintsVector.insertElementAt(movedHint, selectedIndex);
		
		this.names = new String[namesVector.size()];
		this.images = new Image[imagesVector.size()];
		this.uids = new String[uidsVector.size()];
		this.commands = new int[commandsVector.size()];
		this.descriptions = new String[descriptionsVector.size()];
		this.hints = new String[hintsVector.size()];
		
		for (int i = 0; i < namesVector.size(); i++) {
			this.names[i] = (String)namesVector.elementAt(i);
		}
		for (int i = 0; i < imagesVector.size(); i++) {
			this.images[i] = (Image)imagesVector.elementAt(i);
		}
		for (int i = 0; i < uidsVector.size(); i++) {
			this.uids[i] = (String)uidsVector.elementAt(i);
		}
		for (int i = 0; i < commandsVector.size(); i++) {
			this.commands[i] = ((Integer)commandsVector.elementAt(i)).intValue();
		}
		for (int i = 0; i < descriptionsVector.size(); i++) {
			this.descriptions[i] = (String)descriptionsVector.elementAt(i);
		}
		for (int i = 0; i < hintsVector.size(); i++) {
			this.hints[i] = (String)hintsVector.elementAt(i);
		}
		
		// The new uid order is handed to FileStore after every move.
		FileStore.removeRecords(this.uids);
	}
}
