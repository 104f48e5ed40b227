/*
 * Lays out and paints a vertical list of labelled, iconned rows for a MenuItem screen, with an
 * optional view-switch bar and search bar above it, and handles selection moves and bar actions.
 * The constructor only stores the parallel row arrays. attach must run before anything else,
 * because it binds the screen, sets the screen's list band, and computes row positions and the
 * total content height that every later call reads. paint draws the bars and then, unless the
 * screen's data is still loading, the highlight, the visible rows and the scrollbar, all offset
 * from getSelectedY. In compact mode the first three rows sit in a titled header box instead of
 * icon rows, and each y computation branches for that.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListPanel {
    /**
     * When true, rows 0 to 2 are drawn as text lines inside the header box by paintHeader and are
     * skipped by the row loop in paint.
     */
    public boolean compact = false;
    public boolean hasTopBar = false;
    public boolean topBarActive = false;
    public int topSelection = 0;
    public int topBarHeight = 0;
    public boolean hasBottomBar = false;
    public boolean bottomActive = false;
    public int bottomSelection = 0;
    public int bottomBarHeight = 0;
    public int selectedIndex = 0;
    public boolean isEmpty = false;
    public boolean hasDetails = false;
    /**
     * labels, subLabels, ratings, icons and commands are parallel arrays indexed by row. labels
     * sets the row count, and an empty array stands for an absent column.
     */
    public String[] labels = null;
    public String[] subLabels = null;
    public int[] ratings = null;
    public Image[] icons = null;
    public int[] commands = null;
    private MenuItem screen = null;
    /**
     * Centre of each row measured from the top of the content, filled by attach and read by
     * getSelectedY. Compact header rows keep 0.
     */
    private int[] itemPositions = null;
    /**
     * Total scrolled height in pixels, built up by attach and passed to drawScrollbar.
     */
    private int contentHeight = 0;

    public ListPanel(String[] labels, String[] subLabels, int[] ratings, int[] commands, Image[] icons, boolean compact, boolean hasTopBar, boolean hasBottomBar) {
        this.compact = compact;
        this.hasTopBar = hasTopBar;
        this.hasBottomBar = hasBottomBar;
        this.contentHeight = 0;
        this.selectedIndex = 0;
        this.topBarActive = false;
        this.topBarHeight = this.hasTopBar ? Layout.topBarHeight : 0;
        this.topSelection = 0;
        this.bottomActive = false;
        // Bottom bar height is the height of image 48 plus one barSpacing; paintBottomBar draws
        // the box at that image's height.
        this.bottomBarHeight = this.hasBottomBar ? GameImages.getItemImage(48).getHeight() + Layout.barSpacing : 0;
        this.bottomSelection = 0;
        // Nulls become empty arrays so the length checks in attach, paint and paintItemExtras work
        // without null tests.
        this.labels = labels == null ? new String[0] : labels;
        this.subLabels = subLabels == null ? new String[0] : subLabels;
        this.commands = commands == null ? new int[0] : commands;
        this.icons = icons == null ? new Image[0] : icons;
        this.ratings = ratings == null ? new int[0] : ratings;
        this.itemPositions = new int[this.labels.length];
    }

    public void attach(MenuItem screen) {
        this.screen = screen;
        // Both bars sit above the list, so the list starts below the top bar, the bottom bar and
        // one spacing.
        this.screen.listTop = this.screen.topY + this.topBarHeight + this.bottomBarHeight + Layout.barSpacing;
        // The list band is what is left of the canvas after the screen top, the footer, both bars
        // and two spacings.
        this.screen.listHeight = Display2.canvasHeight - this.screen.topY - this.screen.footerHeight - this.topBarHeight - this.bottomBarHeight - 2 * Layout.barSpacing;
        this.isEmpty = this.labels.length == 0;
        this.hasDetails = this.subLabels.length > 0;
        // In compact mode the header box takes footerHeight at the start of the content.
        if (this.compact) {
            this.contentHeight += Layout.footerHeight;
        }

        for(int index = 0; index < this.labels.length; ++index) {
            if (this.compact && index < 3) {
                this.itemPositions[index] = 0;
            } else {
                // Stores the row centre: the height so far plus half a row. Example: rows 40 high
                // with rowSpacing 4 give centres 20, 64 and 108 and a contentHeight of 128, since
                // no spacing follows the last row.
                this.itemPositions[index] = this.contentHeight + GameImages.getItemImage(19).getHeight() / 2;
                this.contentHeight += GameImages.getItemImage(19).getHeight();
                if (index < this.labels.length - 1) {
                    this.contentHeight += Layout.rowSpacing;
                }
            }
        }

        // If the content fits, scrollable is false and getSelectedY pins the content to listTop.
        this.screen.scrollable = this.contentHeight > this.screen.listHeight;
        this.buildSelectedTicker();
    }

    public void paint(Graphics graphics) {
        if (this.hasTopBar) {
            this.paintTopBar(graphics);
        }

        if (this.hasBottomBar) {
            this.paintBottomBar(graphics);
        }

        // The bars are still drawn while loading; the rows, highlight and scrollbar wait for
        // isBlocked to clear and need at least one row.
        if (!this.isBlocked() && !this.isEmpty) {
            int lineY = 0;
            ClipManager.clipToScreen(graphics, this.screen);
            int top = this.getSelectedY();
            // getSelectedY clamps top to at most listTop, so this offset is zero or negative,
            // giving how far the content has scrolled up.
            int scrollOffset = top - this.screen.listTop;
            // The header is drawn at the content top and the highlight is placed past it. top is
            // then restored because computeItemYs adds the header height itself.
            if (this.compact) {
                this.paintHeader(graphics, top);
                top += Layout.footerHeight;
            }

            this.paintHighlight(graphics, top);
            if (this.compact) {
                top -= Layout.footerHeight;
            }

            int[] itemYs = this.computeItemYs(top);

            for(int index = 0; index < itemYs.length; ++index) {
                // Draws only rows whose top lies within one row pitch above the band and no lower
                // than its bottom edge; compact header rows are drawn by paintHeader instead.
                if ((!this.compact || index >= 3) && itemYs[index] >= this.screen.listTop - GameImages.getItemImage(19).getHeight() - Layout.rowSpacing && itemYs[index] <= this.screen.listTop + this.screen.listHeight) {
                    GameImages.drawAligned(graphics, GameImages.getItemImage(17), Layout.iconX, itemYs[index], 0);
                    GameImages.drawAligned(graphics, this.icons[index], Layout.iconX, itemYs[index], 0);
                    ClipManager.clipToScreen(graphics, this.screen);
                    this.paintItem(graphics, itemYs[index], index);
                    this.paintItemExtras(graphics, itemYs[index], index);
                    lineY = itemYs[index] + GameImages.getItemImage(19).getHeight();
                    // A two-line separator, in two colours, runs under each row from the right of
                    // its icon to the right margin.
                    Display2.drawColoredLine(graphics, Layout.iconX + Layout.smallGap + this.icons[index].getWidth(), lineY + 0, Display2.canvasWidth - 2 * Layout.smallGap - Layout.rightInset, lineY + 0, 11382189);
                    Display2.drawColoredLine(graphics, Layout.iconX + Layout.smallGap + this.icons[index].getWidth(), lineY + 1, Display2.canvasWidth - 2 * Layout.smallGap - Layout.rightInset, lineY + 1, 11645361);
                }
            }

            // The clip is reset before the scrollbar because the scrollbar is drawn outside the
            // list clip.
            ClipManager.resetClip(graphics);
            this.screen.drawScrollbar(graphics, this.contentHeight, scrollOffset, Layout.barSpacing);
        }

    }

    public void paintTopBar(Graphics graphics) {
        Display2.drawBorderedRect(graphics, Layout.inset, this.screen.topY + Layout.inset, Display2.canvasWidth - 2 * Layout.inset, Layout.topBarHeight - 2 * Layout.inset, 11382189, 13421772);
        int width = GameImages.getItemImage(45).getWidth();
        int midY = this.screen.topY + Layout.topBarHeight / 2;
        int rightX = Display2.canvasWidth - Layout.padding;
        // The three view buttons are laid out right to left for viewMode 5, 4 and 3, one
        // image-width plus iconGap apart. Each button uses one image when its mode is active,
        // another when the top bar has focus on it, and a third otherwise. topSelection 0 is the
        // leftmost button.
        GameImages.drawAligned(graphics, GameImages.getItemImage(AppEntry.viewMode == 5 ? 47 : (this.topBarActive && this.topSelection == 2 ? 46 : 45)), rightX, midY, 7);
        int middleX = rightX - (width + Layout.iconGap);
        GameImages.drawAligned(graphics, GameImages.getItemImage(AppEntry.viewMode == 4 ? 44 : (this.topBarActive && this.topSelection == 1 ? 43 : 42)), middleX, midY, 7);
        int leftX = middleX - (width + Layout.iconGap);
        GameImages.drawAligned(graphics, GameImages.getItemImage(AppEntry.viewMode == 3 ? 41 : (this.topBarActive && this.topSelection == 0 ? 40 : 39)), leftX, midY, 7);
        int textX = Layout.inset + Layout.textInset;
        int textY = this.screen.topY + Layout.topBarHeight / 2;
        TextRenderer.drawAlignedString(graphics, Config.getConfigLine(41), TextRenderer.valueFont, 16777215, textX, textY, 1);
    }

    public void paintBottomBar(Graphics graphics) {
        int buttonX = Display2.canvasWidth - Layout.smallGap;
        int barY = this.screen.topY + Layout.barSpacing;
        // The search button is anchored at the right edge. The field box fills the space to its
        // left and is stroked twice, one pixel inset, which gives a two-pixel border whose colour
        // changes when the field has focus.
        GameImages.drawAligned(graphics, GameImages.getItemImage(this.bottomActive && this.bottomSelection == 1 ? 49 : 48), buttonX, barY, 6);
        Display2.drawBorderedRect(graphics, Layout.smallGap, barY, Display2.canvasWidth - 3 * Layout.smallGap - GameImages.getItemImage(48).getWidth(), GameImages.getItemImage(48).getHeight(), this.bottomActive && this.bottomSelection == 0 ? 11718766 : 11382189, 16777215);
        Display2.drawBorderedRect(graphics, Layout.smallGap + 1, barY + 1, Display2.canvasWidth - 3 * Layout.smallGap - GameImages.getItemImage(48).getWidth() - 2, GameImages.getItemImage(48).getHeight() - 2, this.bottomActive && this.bottomSelection == 0 ? 11718766 : 11382189, 16777215);
        int textY = this.screen.topY + Layout.barSpacing + (this.bottomBarHeight - Layout.barSpacing) / 2;
        TextRenderer.drawAlignedString(graphics, AppEntry.searchText, TextRenderer.buttonFont, 11382189, 2 * Layout.smallGap, textY, 1);
    }

    /**
     * topSelection 0, 1 and 2 run commands 14, 15 and 16, matching the buttons from left to right;
     * any other value does nothing.
     */
    public void fireTopBar() {
        switch(this.topSelection) {
            case 0:
                ActionDispatcher.runCommand(14);
                break;
            case 1:
                ActionDispatcher.runCommand(15);
                break;
            case 2:
                ActionDispatcher.runCommand(16);
        }

    }

    /**
     * bottomSelection 0 (the field) runs command 32 and 1 (the button) runs 33.
     */
    public void fireBottomBar() {
        switch(this.bottomSelection) {
            case 0:
                ActionDispatcher.runCommand(32);
                break;
            case 1:
                ActionDispatcher.runCommand(33);
        }

    }

    /**
     * Positions the ticker at exactly the y where paintHeader or paintItem will draw the selected
     * label, so both must change together. A compact header row sits below the title at one header
     * pitch per index, which is a body line plus 2 rowPad plus a 1-pixel separator. A list row
     * uses its centre. A rated row gets a narrower ticker to leave room for five star images.
     */
    public void buildSelectedTicker() {
        if (!this.isEmpty) {
            int top = this.getSelectedY();
            if (this.compact && this.selectedIndex < 3) {
                top += TextUtils.fontHeight(TextRenderer.hottestFont) + 2 * Layout.headerPad;
                this.screen.ticker = new ScrollingText(this.labels[this.selectedIndex], Layout.innerPad + Layout.contentInset + Layout.smallGap, Display2.canvasWidth - GameImages.getItemImage(15).getWidth() - 2 * Layout.innerPad - 2 * Layout.contentInset - 4 * Layout.smallGap - Layout.rightInset, top + this.selectedIndex * (TextUtils.fontHeight(TextRenderer.bodyFont) + 1 + 2 * Layout.rowPad) + (TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad) / 2, TextRenderer.bodyFont, 10271566, 1);
            } else {
                int textY;
                if (this.compact) {
                    top += Layout.footerHeight;
                    if (this.selectedIndex < 3) {
                        textY = top;
                    } else {
                        // Compact list rows are counted from index 3, the first row below the
                        // header box.
                        top += (this.selectedIndex - 3) * (GameImages.getItemImage(19).getHeight() + Layout.rowSpacing);
                        textY = top + GameImages.getItemImage(19).getHeight() / 2;
                    }
                } else {
                    // Example: index 2, rows 40 high and rowSpacing 4 give top + 88 and a ticker y
                    // of top + 108.
                    top += this.selectedIndex * (GameImages.getItemImage(19).getHeight() + Layout.rowSpacing);
                    textY = top + GameImages.getItemImage(19).getHeight() / 2;
                }

                if (this.hasDetails && this.ratings.length > 0 && this.ratings[this.selectedIndex] != -1) {
                    this.screen.ticker = new ScrollingText(this.labels[this.selectedIndex], GameImages.getItemImage(19).getWidth() + Layout.smallGap + Layout.iconX, Display2.canvasWidth - Layout.iconX - 4 * Layout.smallGap - GameImages.getItemImage(19).getWidth() - 5 * GameImages.getItemImage(33).getWidth() - Layout.rightInset, textY, TextRenderer.detailFont, 10271566, 1);
                } else {
                    this.screen.ticker = new ScrollingText(this.labels[this.selectedIndex], GameImages.getItemImage(19).getWidth() + Layout.smallGap + Layout.iconX, Display2.canvasWidth - Layout.iconX - 3 * Layout.smallGap - GameImages.getItemImage(19).getWidth() - Layout.rightInset, textY, TextRenderer.detailFont, 10271566, 1);
                }
            }
        }

    }

    /**
     * Returns whether the move should scroll the list. On MENU_6 the header rows never scroll:
     * mode 1 is set only when the new index is 3 or more, and true is returned only above 3, so a
     * move from 4 to 3 sets the mode but returns false. At index 0 nothing changes.
     */
    public boolean moveUp() {
        boolean scrolled = false;
        if (this.selectedIndex > 0) {
            --this.selectedIndex;
            Stamina.showScrollbar();
            if (MenuItem.isCurrent(MenuItem.MENU_6)) {
                if (this.selectedIndex >= 3) {
                    Stamina.setMode(1);
                }

                if (this.selectedIndex > 3) {
                    scrolled = true;
                }
            } else {
                Stamina.setMode(1);
                scrolled = true;
            }

            this.buildSelectedTicker();
        }

        return scrolled;
    }

    /**
     * At the last row nothing changes. On MENU_6 a move into the header or onto index 3 neither
     * sets a Stamina mode nor reports scrolling.
     */
    public boolean moveDown() {
        boolean scrolled = false;
        if (this.selectedIndex < this.labels.length - 1) {
            ++this.selectedIndex;
            Stamina.showScrollbar();
            if (!MenuItem.isCurrent(MenuItem.MENU_6) || this.selectedIndex > 3) {
                Stamina.setMode(2);
                scrolled = true;
            }

            this.buildSelectedTicker();
        }

        return scrolled;
    }

    /**
     * True while the data the current screen lists has not reached state 2. MENU_3 checks the
     * selected category, and MENU_19 checks the selected search category's default page. For
     * MENU_8 the page checked follows viewMode 2 to 5; any other viewMode does not block.
     */
    public boolean isBlocked() {
        return this.screen.id == MenuItem.MENU_2 && !Item.isCategoriesLoaded() || this.screen.id == MenuItem.MENU_3 && !Item.areSubcategoriesLoaded(MenuItem.selectedCategory) || this.screen.id == MenuItem.MENU_6 && !Item.isWhatsHotLoaded() || this.screen.id == MenuItem.MENU_20 && !Item.isSearchLoaded() || this.screen.id == MenuItem.MENU_8 && (AppEntry.viewMode == 2 && MenuItem.selectedSubcategory.defaultPageState != 2 || AppEntry.viewMode == 3 && MenuItem.selectedSubcategory.azPageState != 2 || AppEntry.viewMode == 4 && MenuItem.selectedSubcategory.rankingPageState != 2 || AppEntry.viewMode == 5 && MenuItem.selectedSubcategory.freePageState != 2) || this.screen.id == MenuItem.MENU_19 && MenuItem.selectedSearchCategory.defaultPageState != 2;
    }

    public void updateTopBarHint() {
        if (this.topBarActive) {
            this.screen.hintText = Config.getConfigLine(17);
        } else {
            this.screen.hintText = Config.getConfigLine(16);
        }

    }

    /**
     * Places the content so the selected row's centre sits mid-list, less the
     * Stamina.verticalScrollDelta offset for one row pitch. It then clamps so no gap shows above
     * the first row or below the last. Example: listTop 40, listHeight 200, contentHeight 500,
     * centre 250 and offset 0 give 40 - 250 + 100 = -110, inside the range -260 to 40.
     */
    public int getSelectedY() {
        int selectedPos = this.itemPositions[this.selectedIndex];
        int top;
        if (this.screen.scrollable) {
            top = this.screen.listTop - this.itemPositions[this.selectedIndex] + this.screen.listHeight / 2 - Stamina.verticalScrollDelta(GameImages.getItemImage(19).getHeight() + Layout.rowSpacing);
            if (top > this.screen.listTop) {
                top = this.screen.listTop;
            } else if (top < this.screen.listTop + this.screen.listHeight - this.contentHeight) {
                top = this.screen.listTop + this.screen.listHeight - this.contentHeight;
            }
        } else {
            top = this.screen.listTop;
        }

        return top;
    }

    public void paintHighlight(Graphics graphics, int top) {
        // No highlight while the tabs have focus, while focus is on either bar, or while a compact
        // header row is selected; paintHeader marks those rows.
        if (!MenuController.tabsFocused && !this.topBarActive && !this.bottomActive && (!this.compact || this.selectedIndex >= 3)) {
            int rowHeight = GameImages.getItemImage(19).getHeight();
            // Adds the same scroll delta getSelectedY subtracts. In compact mode, three row
            // pitches are removed because the header rows take no list slots. Example: index 5
            // with pitch 44 gives top + 220 - 132 = top + 88, the third list row.
            int highlightY = top + this.selectedIndex * (rowHeight + Layout.rowSpacing) + Stamina.verticalScrollDelta(rowHeight + Layout.rowSpacing);
            if (this.compact) {
                highlightY -= 3 * (rowHeight + Layout.rowSpacing);
            }

            // A flat fill, then a gradient over the top quarter and another over the bottom half
            // of the row.
            Display2.drawFilledRect(graphics, 0, highlightY, Display2.canvasWidth, rowHeight, 16053492);
            Display2.fillGradient(graphics, 0, highlightY, Display2.canvasWidth, rowHeight / 4, 14343132, 16053492);
            Display2.fillGradient(graphics, 0, highlightY + rowHeight - rowHeight / 2, Display2.canvasWidth, rowHeight / 2, 16053492, 16777215);
        }
    }

    public void paintHeader(Graphics graphics, int y) {
        Display2.drawBorderedRect(graphics, Layout.innerPad, y + Layout.innerPad, Display2.canvasWidth - Layout.smallGap - Layout.rightInset - 2 * Layout.innerPad, Layout.footerHeight - 2 * Layout.innerPad, 11382189, 13421772);
        GameImages.drawAligned(graphics, GameImages.getItemImage(18), Display2.canvasWidth - Layout.smallGap - Layout.rightInset - Layout.innerPad - Layout.contentInset, y + Layout.innerPad + Layout.contentInset, 6);
        // The header icon follows the selected header row; when a list row is selected, index 2 is
        // used.
        GameImages.drawAligned(graphics, MenuItem.hotEntries[this.selectedIndex < 3 ? this.selectedIndex : 2].hottestIcon, Display2.canvasWidth - Layout.smallGap - Layout.rightInset - Layout.innerPad - Layout.contentInset, y + Layout.innerPad + Layout.contentInset, 6);
        TextRenderer.drawAlignedString(graphics, "Hottest", TextRenderer.hottestFont, 16777215, Layout.innerPad + Layout.contentInset + Layout.smallGap, y + Layout.innerPad + Layout.contentInset, 0);
        y += TextUtils.fontHeight(TextRenderer.hottestFont) + 2 * Layout.headerPad;
        if (this.selectedIndex < 3 && !MenuController.tabsFocused) {
            // A header row is one body line plus 2 rowPad high, followed by a 1-pixel separator,
            // as buildSelectedTicker expects.
            Display2.drawFilledRect(graphics, Layout.innerPad + Layout.contentInset, y + (TextUtils.fontHeight(TextRenderer.bodyFont) + 1 + 2 * Layout.rowPad) * this.selectedIndex, Display2.canvasWidth - GameImages.getItemImage(15).getWidth() - 2 * Layout.innerPad - 2 * Layout.contentInset - 2 * Layout.smallGap - Layout.rightInset + 1, TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad, 16777215);
            Display2.fillGradient(graphics, Layout.innerPad + Layout.contentInset, y + (TextUtils.fontHeight(TextRenderer.bodyFont) + 1 + 2 * Layout.rowPad) * this.selectedIndex, Display2.canvasWidth - GameImages.getItemImage(15).getWidth() - 2 * Layout.innerPad - 2 * Layout.contentInset - 2 * Layout.smallGap - Layout.rightInset, (TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad) / 2, 14737890, 16777215);
        }

        // Draws at most three header lines. The selected one draws the ticker, and each other one
        // draws a static label clipped to the box width.
        for(int row = 0; row < this.labels.length && row < 3; ++row) {
            if (this.selectedIndex == row && !MenuController.tabsFocused) {
                this.screen.ticker.drawText(graphics);
                ClipManager.clipToScreen(graphics, this.screen);
            } else {
                ClipManager.intersectClip(graphics, Layout.innerPad + Layout.contentInset + Layout.smallGap, 0, Display2.canvasWidth - GameImages.getItemImage(15).getWidth() - 2 * Layout.innerPad - 2 * Layout.contentInset - 4 * Layout.smallGap - Layout.rightInset, Display2.canvasHeight);
                TextRenderer.drawAlignedString(graphics, this.labels[row], TextRenderer.bodyFont, 16777215, Layout.innerPad + Layout.contentInset + Layout.smallGap, y + (TextUtils.fontHeight(TextRenderer.bodyFont) + 2 * Layout.rowPad) / 2, 1);
                ClipManager.clipToScreen(graphics, this.screen);
            }

            y = y + 2 * Layout.rowPad + TextUtils.fontHeight(TextRenderer.bodyFont);
            // Separators go only between header lines, not after the third.
            if (row < 2) {
                Display2.drawColoredLine(graphics, Layout.innerPad + Layout.contentInset, y, Display2.canvasWidth - GameImages.getItemImage(15).getWidth() - Layout.innerPad - Layout.contentInset - 2 * Layout.smallGap - Layout.rightInset, y, 11382189);
            }

            ++y;
        }

    }

    public void paintItem(Graphics graphics, int y, int index) {
        // The selected row draws the ticker at the row centre for this frame. The other rows draw
        // a static label, clipped narrower when the row is rated so it ends before the stars.
        if (this.selectedIndex == index && !MenuController.tabsFocused && !this.topBarActive && !this.bottomActive) {
            this.screen.ticker.drawTextAt(graphics, y + GameImages.getItemImage(19).getHeight() / 2);
            ClipManager.clipToScreen(graphics, this.screen);
        } else {
            if (this.hasDetails && this.ratings.length > 0 && this.ratings[index] != -1) {
                ClipManager.intersectClip(graphics, GameImages.getItemImage(19).getWidth() + Layout.iconX + Layout.smallGap, 0, Display2.canvasWidth - 4 * Layout.smallGap - Layout.iconX - GameImages.getItemImage(19).getWidth() - 5 * GameImages.getItemImage(33).getWidth() - Layout.rightInset, Display2.canvasHeight);
            } else {
                ClipManager.intersectClip(graphics, GameImages.getItemImage(19).getWidth() + Layout.iconX + Layout.smallGap, 0, Display2.canvasWidth - 3 * Layout.smallGap - Layout.iconX - GameImages.getItemImage(19).getWidth() - Layout.rightInset, Display2.canvasHeight);
            }

            TextRenderer.drawAlignedString(graphics, this.labels[index], TextRenderer.detailFont, 16777215, Layout.iconX + Layout.smallGap + GameImages.getItemImage(17).getWidth(), y + GameImages.getItemImage(19).getHeight() / 2, 1);
            ClipManager.clipToScreen(graphics, this.screen);
        }

    }

    public void paintItemExtras(Graphics graphics, int y, int index) {
        // Badge, sub-label and stars appear only when the row has a non-empty sub-label. The stars
        // are highlighted when this row is selected and neither the tabs nor a bar has focus.
        if (this.subLabels.length > 0 && this.subLabels[index].length() > 0) {
            GameImages.drawAligned(graphics, GameImages.getItemImage(31), Display2.canvasWidth - Layout.smallGap * 2 - Layout.rightInset, y + GameImages.getItemImage(19).getHeight() - Layout.headerPad, 8);
            TextRenderer.drawAlignedString(graphics, this.subLabels[index], TextRenderer.subtitleFont, 16777215, Display2.canvasWidth - Layout.smallGap * 2 - Layout.rightInset - GameImages.getItemImage(31).getWidth() / 2, y + GameImages.getItemImage(19).getHeight() - Layout.headerPad - GameImages.getItemImage(31).getHeight() / 2, 4);
            if (this.ratings.length > 0) {
                Display2.drawRatingStars(graphics, Display2.canvasWidth - Layout.smallGap * 2 - Layout.rightInset - 5 * GameImages.getItemImage(36).getWidth(), y + Layout.headerPad, this.ratings[index], !MenuController.tabsFocused && !this.topBarActive && !this.bottomActive && this.selectedIndex == index, false);
                ClipManager.clipToScreen(graphics, this.screen);
            }
        }

    }

    public int[] computeItemYs(int y) {
        int[] ys = new int[this.labels.length];

        for(int index = 0; index < this.labels.length; ++index) {
            if (this.compact && index < 3) {
                // Header lines are stacked below the title at one header pitch each. After index
                // 2, y moves by footerHeight so that row 3 starts below the box.
                ys[index] = y + TextUtils.fontHeight(TextRenderer.hottestFont) + 2 * Layout.headerPad + index * (TextUtils.fontHeight(TextRenderer.bodyFont) + 1 + 2 * Layout.rowPad);
                if (index == 2) {
                    y += Layout.footerHeight;
                }
            } else {
                // List rows get their top edge, not their centre. Example: y 40 and pitch 44 give
                // 40, 84, 128.
                ys[index] = y;
                y += GameImages.getItemImage(19).getHeight() + Layout.rowSpacing;
            }
        }

        return ys;
    }

    public static String countLabel(Item item, int kind) {
        int remaining = 0;
        switch(kind) {
            case 1:
                remaining = Item.whatsHotCount - Item.whatsHotLoaded;
                break;
            case 2:
                remaining = item.count - item.defaultLoaded;
                break;
            case 3:
                remaining = item.count - item.azLoaded;
                break;
            case 4:
                remaining = item.count - item.rankingLoaded;
                break;
            case 5:
                remaining = item.freeCount - item.freeLoaded;
                break;
            case 6:
                remaining = item.count - item.defaultLoaded;
        }

        return remaining > 10 ? TextUtils.replaceAll(Config.getConfigLine(76), "{count}", String.valueOf(10)) : TextUtils.replaceAll(Config.getConfigLine(77), "{count}", String.valueOf(remaining));
    }

    /**
     * Writes the soft-key hint; a bottomSelection other than 0 or 1 leaves it unchanged.
     */
    public final void updateBottomBarHint() {
        if (this.bottomActive) {
            switch(this.bottomSelection) {
                case 0:
                    this.screen.hintText = Config.getConfigLine(109);
                    break;
                case 1:
                    this.screen.hintText = Config.getConfigLine(110);
            }
        } else {
            this.screen.hintText = Config.getConfigLine(4);
        }

    }
}
