/*
 * Builds and drives one detail or info screen inside a MenuItem owner. The constructor wraps the
 * title and body to the screen width and measures each optional area. attach must run next,
 * because it stores the owner and turns those heights into the owner's listTop, listHeight and
 * scrollable, and every paint, scroll and hint method reads owner. The up and down keys move a
 * single focus among the scrolled content, the option list below it, the badge area and the
 * owner's tabs. The fire methods pass the focused choice to ActionDispatcher.runCommand, each
 * focus change writes the matching prompt into owner.hintText, and painting reads AppEntry.current
 * for the header, price, votes and badges.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays out and paints one menu screen: text lines, toggle, header, rating stars, scrollable
 * content, option list and badge area. The constructor fixes the heights, and attach turns them
 * into the owner's content area.
 */
class MenuPanel
{
    /**
     * Stays null until attach, so attach has to run before any paint, scroll or hint method.
     */
    private MenuItem owner = null;
    public boolean showBadges = false;
    public boolean showDetails = false;
    public boolean showRating = false;
    public boolean showTextLines = false;
    /**
     * While true, the up and down keys move selectedOption within the option list instead of
     * scrolling the content.
     */
    public boolean optionsFocused = false;
    /**
     * While true, the keys move focusIndex among the badge rows instead of scrolling the content.
     */
    public boolean badgesFocused = false;
    public String title = null;
    public String body = null;
    private String[] titleLines = null;
    private String[] bodyLines = null;
    public String[] options = null;
    public int[] optionCommands = null;
    /**
     * When non-empty, the scrolled content is these images stacked vertically. When empty, it is
     * the wrapped title lines.
     */
    public Image[] images = null;
    private int ratingHeight = 0;
    private int contentHeight = 0;
    private int textHeight = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;
    private int detailsPadding = 0;
    public int optionsHeight = 0;
    public int scrollOffset = 0;
    public int selectedOption = 0;
    /**
     * The badge row under focus: 0 is the purchase image, 1 is the line above it, and 2 onward is
     * one row per record of Record.EMPTY_RECORDS, rising up the screen.
     */
    public int focusIndex = 0;
    /**
     * 0 when no record is chosen, otherwise the focusIndex of the chosen record row. fireBadge
     * reads it to choose between commands 18 and 23.
     */
    public int chosenIndex = 0;
    private int badgesHeight = 0;
    public boolean showToggle = false;
    public int toggleHeight = 0;
    /**
     * 0 or 1. triggerToggle maps 0 to command 45 and 1 to command 44.
     */
    public int toggleSelection = 0;
    public boolean toggleFocused = false;
    
    public MenuPanel(String mainTitle, String message, Image[] imageList, String[] subTitles, int[] cmdIds, boolean hasDetails, boolean hasBadges, boolean hasRating, boolean hasTextLines, boolean hasToggle)
    {
        // showDetails is the details header with its option list; showBadges is the badge area.
        showDetails = hasDetails;
        showBadges = hasBadges;
        showRating = hasRating;
        showTextLines = hasTextLines;
        showToggle = hasToggle;
        title = mainTitle;
        // The wrap width leaves room for the left padding, both side paddings and the scrollbar,
        // the same span paintContent centres its images in.
        titleLines = TextUtils.wrapText(title, TextRenderer.infoFont, Display2.canvasWidth - Layout.padding - (2 * Layout.sidePadding) - Layout.scrollbarWidth);
        body = message;
        bodyLines = TextUtils.wrapText(body, TextRenderer.plainMediumFont, Display2.canvasWidth - (2 * Layout.padding));
        scrollOffset = 0;
        selectedOption = 0;
        chosenIndex = 0;
        if (showBadges)
        {
        	if (AppEntry.current == null || AppEntry.current.type != 0)
        	{
        		// Focus starts on the topmost badge row: with two records that is 1 + 2 = 3, the
        		// second record's row. The height covers the gap, the purchase image, and one
        		// footer-font row plus margin for the line above the image and for each record.
        		focusIndex = 1 + Record.EMPTY_RECORDS.length;
	        	badgesHeight = Layout.gap + GameImages.getItemImage(24).getHeight() + (Record.EMPTY_RECORDS.length + 1) * (TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin);
        	}
        	else
        	{
        		// Type 0 entries reserve only the single line above the purchase image, and focus
        		// starts on that line.
        		focusIndex = 1;
	        	badgesHeight = Layout.gap + GameImages.getItemImage(24).getHeight() + (1) * (TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin);
        	}
        }
        else
        {
        	badgesHeight = 0;
        }
        // Null arrays become empty ones, so the length-based loops and height sums below need no
        // null checks.
        options = subTitles == null ? new String[0] : subTitles;
        optionCommands = cmdIds == null ? new int[0] : cmdIds;
        images = imageList == null ? new Image[0] : imageList;
		if (images.length > 0)
        {
            contentHeight = 0;
            // Images are stacked with imageGap between neighbours and none after the last: heights
            // 40 and 60 with a gap of 5 give 105.
            for (int idx = 0; idx < images.length; idx++)
            {
                contentHeight += images[idx].getHeight();
                if (idx < images.length - 1)
                    contentHeight += Layout.imageGap;
            }
        }
        else
        {
        	// Text content is one infoFont line per wrapped title line, plus itemSpacing between
        	// lines: 3 lines of height 12 with spacing 2 give 40.
        	contentHeight = titleLines.length * TextUtils.fontHeight(TextRenderer.infoFont) + (titleLines.length - 1) * Layout.itemSpacing;
        }
		if (showTextLines)
        {
        	// The body block adds bodyLineGap between its lines, plus bodyTopInset above and
        	// below.
        	textHeight = bodyLines.length * TextUtils.fontHeight(TextRenderer.plainMediumFont) + (bodyLines.length - 1) * Layout.bodyLineGap + (2 * Layout.bodyTopInset);
        }
		else
		{
			textHeight = 0;
		}
		if (showDetails)
        {
            // With details, the header takes headerHeight above the content in place of topGap.
            topPadding = 0;
            bottomPadding = Layout.topGap;
            detailsPadding = Layout.headerHeight;
            // Each option row is the labelFont height plus itemVPadding above and below, rows are
            // split by one-pixel lines, and the box adds itemPadding and listInset on both sides.
            // Three rows of 12 with padding 2 give 3 * 16 + 2 = 50 before the insets, and
            // paintListItems walks the same measures.
            optionsHeight = 2 * Layout.itemPadding + 2 * Layout.listInset + options.length * (TextUtils.fontHeight(TextRenderer.labelFont) + (2 * Layout.itemVPadding)) + (options.length - 1) * 1;
        }
        else
        {
            topPadding = Layout.topGap;
            bottomPadding = Layout.topGap;
            detailsPadding = 0;
            optionsHeight = 0;
        }
        if (showRating)
            ratingHeight = GameImages.getItemImage(37).getHeight() + Layout.topGap;
        else
        	ratingHeight = 0;
        if (showToggle)
        {
        	toggleHeight = GameImages.getItemImage(51).getHeight() + Layout.toggleGap;
        }
        else
        {
        	toggleHeight = 0;
        }
        toggleFocused = false;
        toggleSelection = 0;
    }
    
    public void attach(MenuItem canvas)
    {
        owner = canvas;
        // Content starts below every area stacked above it. listHeight is whatever remains
        // after all areas, top and bottom.
        owner.listTop = owner.topY + textHeight + detailsPadding + ratingHeight + topPadding + toggleHeight;
        owner.listHeight = Display2.canvasHeight - owner.topY - owner.footerHeight - textHeight - detailsPadding - optionsHeight - badgesHeight - topPadding - bottomPadding - ratingHeight - toggleHeight;
        // The options or badges take focus at once only when the content fits within listHeight,
        // since then there is nothing to scroll through first.
        optionsFocused = showDetails && contentHeight <= owner.listHeight;
        badgesFocused = showBadges && contentHeight <= owner.listHeight;
        if (optionsFocused)
            updateOptionHint();
        if (showBadges)
            updateBadgeHint();
        // Content taller than listHeight enables the scrolling branches of scrollUp and
        // scrollDown.
        owner.scrollable = contentHeight > owner.listHeight;
        // The title ticker is rebuilt only when the owner already holds one, using the owner's
        // topY now that owner is set.
        if (owner.ticker != null)
            createTitleTicker();
    }

    public final void paintContent(Graphics g)
    {
        ClipManager.clipToScreen(g, owner);
        // scrollOffset runs from listHeight - contentHeight up to 0, so content only ever
        // shifts upward.
        int currentY = owner.listTop + scrollOffset;
        if (images.length > 0)
        {
            for (int i = 0; i < images.length; i++)
            {
                // Each image is centred on the middle of the span between the left padding and the
                // scrollbar.
                GameImages.drawAligned(g, images[i], Layout.padding + (Display2.canvasWidth - Layout.padding - (2 * Layout.sidePadding) - Layout.scrollbarWidth) / 2, currentY, 3);
                // Image 16 gets an animated overlay centred on its middle, with the frame chosen
                // by Stamina.cycleFrameValue on each paint.
                if (images[i] == GameImages.getItemImage(16))
                {
                    GameImages.drawAligned(g, GameImages.getItemImage(Stamina.cycleFrameValue()), Layout.padding + (Display2.canvasWidth - Layout.padding - (2 * Layout.sidePadding) - Layout.scrollbarWidth) / 2, currentY + GameImages.getItemImage(16).getHeight() / 2, 4);
                }
                currentY = currentY + images[i].getHeight() + Layout.imageGap;
            }
        }
        else
        {
            for (int i = 0; i < titleLines.length; i++)
            {
                TextRenderer.drawAlignedString(g, titleLines[i], TextRenderer.listFont, 0xFFFFFF, Layout.padding, currentY, 0);
                currentY += TextUtils.fontHeight(TextRenderer.listFont) + Layout.itemSpacing;
            }
        }
        ClipManager.resetClip(g);
        // The scrollbar is drawn after the clip is reset, from contentHeight and scrollOffset.
        owner.drawScrollbar(g, contentHeight, scrollOffset, 0);
    }

    /**
     * Moves the view toward the lower areas: the option selection goes to the next index, the
     * badge focus goes down one row toward the purchase image, or the content moves upward.
     * Returns true only when the content scrolled without reaching its end.
     */
    public final boolean scrollUp()
    {
        boolean updated = false;
        if (optionsFocused)
        {
            if (selectedOption < options.length - 1)
            {
                selectedOption++;
                updateOptionHint();
            }
        }
        else if (badgesFocused)
        {
        	if (focusIndex > 0)
            {
                focusIndex--;
                updateBadgeHint();
            }
        }
        else if (owner.scrollable)
        {
            // At the end of the content, the next press hands focus to the option list, or to the
            // badges when there is no option list, instead of scrolling further.
            if (showDetails && scrollOffset == owner.listHeight - contentHeight)
            {
                optionsFocused = true;
                updateOptionHint();
            }
            else if (showBadges && scrollOffset == owner.listHeight - contentHeight)
            {
                badgesFocused = true;
                updateBadgeHint();
            }
            else
            {
            	// The step grows while the key is held: 1 under 5 frames, 2 under 10 frames, then
            	// 4.
            	int value = 1;
            	if (InputHandler.downFrames < 5)
            	{
            		value = 1;
            	}
            	else if (InputHandler.downFrames < 10)
            	{
            		value = 2;
            	}
            	else
            	{
            		value = 4;
            	}
                // Images move by scrollStep per unit. For text only the font height is multiplied
                // and itemSpacing is added once: value 2, font height 12 and spacing 2 move 26.
                if (images.length > 0)
                    scrollOffset -= value * Layout.scrollStep;
                else
                    scrollOffset -= value * TextUtils.fontHeight(TextRenderer.infoFont) + Layout.itemSpacing;
                // Passing the end clamps the offset to listHeight - contentHeight and returns
                // false, even though the offset moved.
                if (scrollOffset < owner.listHeight - contentHeight)
                    scrollOffset = owner.listHeight - contentHeight;
                else
                	updated = true;
                
                // Every scroll step shows the scrollbar again for 30 frames.
                Stamina.showScrollbar();
            }
        }
        
        return updated;
    }

    /**
     * The reverse of scrollUp: toward the tabs, lower option indices, higher badge rows and the
     * top of the content.
     */
    public final boolean scrollDown()
    {
    	boolean updated = false;
    	// This is checked before any focus, so at offset 0 on a tabbed screen the key goes to the
    	// tabs even when the options or badges are focused.
    	if (scrollOffset == 0 && owner.useTabs)
        {
            MenuController.tabsFocused = true;
        }
        else if (optionsFocused)
        {
            if (selectedOption > 0)
            {
                selectedOption--;
                updateOptionHint();
            }
            else if (owner.scrollable)
            {
                // Leaving the first option hands the keys back to the content only when it can
                // scroll. Otherwise the selection stays on index 0.
                optionsFocused = false;
                updateOptionHint();
                Stamina.showScrollbar();                
            }
        }
        else if (badgesFocused)
        {
        	// The top row is Record.EMPTY_RECORDS.length + 1 for type 1 entries and 1 otherwise,
        	// so two records allow focus up to 3.
        	if (focusIndex < (AppEntry.current.type == 1 ? (Record.EMPTY_RECORDS.length + 1) : 1))
            {
                focusIndex++;
                updateBadgeHint();
            }
	        else if (contentHeight > owner.listHeight)
	        {
	            // The badges give up focus only when the content overflows, the same test attach
	            // uses.
	            badgesFocused = false;
	            updateBadgeHint();
	            Stamina.showScrollbar();                
	        }
        }
        else if (owner.scrollable)
        {
        	int value = 1;
        	if (InputHandler.upFrames < 5)
        	{
        		value = 1;
        	}
        	else if (InputHandler.upFrames < 10)
        	{
        		value = 2;
        	}
        	else
        	{
        		value = 4;
        	}
            if (images.length > 0)
                scrollOffset += value * Layout.scrollStep;
            else
                scrollOffset += value * TextUtils.fontHeight(TextRenderer.infoFont) + Layout.itemSpacing;
            // The offset is clamped at 0, the top of the content, and updated then stays false.
            if (scrollOffset > 0)
                scrollOffset = 0;
            else
            	updated = true;
            
            Stamina.showScrollbar();
        }
        
        return updated;
    }

    public final void paintListItems(Graphics g)
    {
        // The panel sits directly above footerHeight, is optionsHeight tall, and is inset by
        // listInset.
        int panelY = Display2.canvasHeight - owner.footerHeight - optionsHeight + Layout.listInset;
        Display2.drawBorderedRect(g, Layout.listInset, panelY, Display2.canvasWidth - (2 * Layout.listInset), optionsHeight - (2 * Layout.listInset), 0xADADAD, 0xCCCCCC);
        int rowY = panelY + Layout.itemPadding;
        for (int i = 0; i < options.length; i++)
        {
            // The selected row gets a white fill and a gradient behind green text. The other rows
            // stay unfilled with white text.
            if (optionsFocused && i == selectedOption)
            {
                Display2.drawFilledRect(g, Layout.listInset + Layout.itemPadding, rowY, Display2.canvasWidth - (2 * Layout.listInset) - (2 * Layout.itemPadding), TextUtils.fontHeight(TextRenderer.labelFont) + (2 * Layout.itemVPadding), 0xFFFFFF);
                Display2.fillGradient(g, Layout.listInset + Layout.itemPadding, rowY, Display2.canvasWidth - (2 * Layout.listInset) - (2 * Layout.itemPadding), TextUtils.fontHeight(TextRenderer.labelFont) + (2 * Layout.itemVPadding), 0xE0E1E2, 0xFFFFFF);
            }
            rowY += Layout.itemVPadding;
            TextRenderer.drawAlignedString(g, options[i], TextRenderer.labelFont, optionsFocused && i == selectedOption ? 0x9CBB4E : 0xFFFFFF, Layout.listInset + Layout.itemPadding + Layout.sidePadding, rowY, 0);
            rowY += TextUtils.fontHeight(TextRenderer.labelFont) + Layout.itemVPadding;
            // A one-pixel separator between rows, matching the (options.length - 1) * 1 term in
            // optionsHeight.
            if (i < options.length - 1)
            {
                Display2.drawColoredLine(g, Layout.listInset + Layout.itemPadding, rowY, Display2.canvasWidth - Layout.listInset - Layout.itemPadding, rowY, 0xADADAD);
                rowY++;
            }
        }
    }

    public final void paintBadges(Graphics g)
    {
        int panelImageWidth = GameImages.getItemImage(24).getWidth();
        int panelImageHeight = GameImages.getItemImage(24).getHeight();
        // The purchase image sits gap above the footer. The rows above it climb one footer-font
        // height plus margin each, the same rows counted into badgesHeight.
        int panelImageY = Display2.canvasHeight - owner.footerHeight - Layout.gap - panelImageHeight;
        String panelLabel = Config.getConfigLine(22);
        // Image 24 marks the purchase image as focused, and 25 as unfocused.
        GameImages.drawAligned(g, GameImages.getItemImage(badgesFocused && focusIndex == 0 ? 24 : 25), Layout.padding, panelImageY, 0);
        TextRenderer.drawAlignedString(g, panelLabel, TextRenderer.labelFont, 0xFFFFFF, Layout.padding + panelImageWidth / 2, panelImageY + panelImageHeight / 2, 4);
        int textY = panelImageY - (TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin);
        TextRenderer.drawAlignedString(g, Config.getConfigLine(99), TextRenderer.footerFont, badgesFocused && focusIndex == 1 ? 0x9CBB4E : 0xFFFFFF, Layout.padding, textY, 0);
        // Only type 1 entries list the records, with record i at focus index i + 2.
        if (AppEntry.current.type == 1)
        {
        	for (int i = 0; i < Record.EMPTY_RECORDS.length; i++)
            {
            	textY -= TextUtils.fontHeight(TextRenderer.footerFont) + Layout.margin;
            	// Image 29 marks the chosen record and 28 the others. The title is drawn on the
            	// left and the display text right-aligned.
            	GameImages.drawAligned(g, GameImages.getItemImage(chosenIndex == i + 2 ? 29 : 28), Layout.padding, textY + TextUtils.fontHeight(TextRenderer.footerFont) / 2, 1);
                TextRenderer.drawAlignedString(g, Record.EMPTY_RECORDS[i].title, TextRenderer.footerFont, badgesFocused && focusIndex == i + 2 ? 0x9CBB4E : 0xFFFFFF, Layout.padding + GameImages.getItemImage(29).getWidth() + Layout.sidePadding, textY, 0);
                TextRenderer.drawAlignedString(g, Record.EMPTY_RECORDS[i].display, TextRenderer.footerFont, badgesFocused && focusIndex == i + 2 ? 0x9CBB4E : 0xFFFFFF, Display2.canvasWidth - Layout.padding, textY, 6);
            }
        }
    }

    public final void fireBadge()
    {
    	// The purchase image runs command 18 when no record is chosen and 23 when one is. The line
    	// above it runs command 41.
    	if (focusIndex == 0)
    	{
    		if (chosenIndex == 0)
    		{
    			ActionDispatcher.runCommand(18);
    		}
    		else
    		{
    			ActionDispatcher.runCommand(23);
    		}
    	}
    	else if (focusIndex == 1)
    	{
    		ActionDispatcher.runCommand(41);
    	}
    	else
    	{
    		// A record row toggles: firing the chosen row clears the choice, and any other row
    		// becomes chosen. With chosenIndex 3, firing row 3 gives 0 and firing row 2 gives 2.
    		if (chosenIndex == focusIndex)
    		{
    			chosenIndex = 0;    			
    		}
    		else
    		{
    			chosenIndex = focusIndex;
    		}
    		updateBadgeHint();
    	}
    }
    
    public final void fireOption()
    {
        // optionCommands must hold an entry for each option, since selectedOption indexes it
        // directly.
        ActionDispatcher.runCommand(optionCommands[selectedOption]);
    }

    public final void paintHeader(Graphics g)
    {
        int rightEdgeX = Display2.canvasWidth - Layout.padding;
        int currentY = owner.topY + Layout.topGap;
        // Frame image 17 and the app icon are drawn at the same point, the icon over the frame.
        GameImages.drawAligned(g, GameImages.getItemImage(17), Layout.padding, currentY, 0);
        GameImages.drawAligned(g, AppEntry.current.icon, Layout.padding, currentY, 0);
        GameImages.drawAligned(g, GameImages.getItemImage(31), rightEdgeX, currentY, 6);
        TextRenderer.drawAlignedString(g, TextRenderer.formatNumber(AppEntry.current.price, Config.getConfigLine(89), AppEntry.current.currency), TextRenderer.subtitleFont, 0xFFFFFF, rightEdgeX - GameImages.getItemImage(31).getWidth() / 2, currentY + GameImages.getItemImage(31).getHeight() / 2, 4);
        currentY = currentY + GameImages.getItemImage(31).getHeight() + Layout.sectionGap;
        // The text lines start to the right of image 14's width plus sidePadding.
        int textX = Layout.padding + GameImages.getItemImage(14).getWidth() + Layout.sidePadding;
        int textY = owner.topY + Layout.topGap;
        owner.ticker.drawText(g);
        ClipManager.resetClip(g);
        textY = textY + TextUtils.fontHeight(TextRenderer.boldFont) + Layout.lineSpacing;
        TextRenderer.drawAlignedString(g, "PRODUCER: " + AppEntry.current.producer, TextRenderer.captionFont, 0xFFFFFF, textX, textY, 0);
        textY = textY + TextUtils.fontHeight(TextRenderer.captionFont) + Layout.lineSpacing;
        // Config line 14 is used for a vote count of exactly 1, and line 15 otherwise.
        TextRenderer.drawAlignedString(g, AppEntry.current.voteCount + " " + Config.getConfigLine(AppEntry.current.voteCount == 1 ? 14 : 15), TextRenderer.captionFont, 0xFFFFFF, textX, textY, 0);
        int starsRight = Display2.canvasWidth - Layout.padding;
        // The stars sit below the price badge and sectionGap, right-aligned: their left edge is
        // five star widths before the right padding.
        int starsY = owner.topY + Layout.topGap + (GameImages.getItemImage(31).getHeight() + Layout.sectionGap);
        // The average is scaled by ten, and is 0 when voteCount is 0, so there is no division by
        // zero: voteSum 7 over voteCount 2 gives 35.
        int rating = AppEntry.current.voteCount > 0 ? 10 * AppEntry.current.voteSum / AppEntry.current.voteCount : 0;
        Display2.drawRatingStars(g, starsRight - 5 * GameImages.getItemImage(35).getWidth(), starsY, rating, false, false);
    }

    public final void triggerToggle()
    {
    	// Selection 0 runs command 45 and selection 1 runs command 44. Any other value does
    	// nothing.
    	switch (toggleSelection)
    	{
    		case 0:
    		{
    			ActionDispatcher.runCommand(45);
    			break;
    		}
    		case 1:
    		{
    			ActionDispatcher.runCommand(44);
    			break;
    		}
    	}
    }
    
    public final void paintTextLines(Graphics g)
    {
        // offsetX holds a y coordinate. Lines start bodyTopInset below topY and step by the font
        // height plus bodyLineGap, the measures counted into textHeight.
        int offsetX = owner.topY + Layout.bodyTopInset;
        for (int i = 0; i < bodyLines.length; i++)
        {
            TextRenderer.drawAlignedString(g, bodyLines[i], TextRenderer.plainMediumFont, 0xFFFFFF, Layout.padding, offsetX, 0);
            offsetX += TextUtils.fontHeight(TextRenderer.plainMediumFont) + Layout.bodyLineGap;
        }
    }
    
    /**
     * Each area paints only when its constructor flag is set, and the scrolled content paints
     * last.
     */
    public final void paintAll(Graphics g)
    {
    	if (showTextLines)
    		paintTextLines(g);
    	if (showToggle)
    		paintToggle(g);
        if (showDetails)
        {
            paintHeader(g);
            paintListItems(g);
        }
        if (showRating)
        {
            paintRating(g);
        }
        if (showBadges)
        {
            paintBadges(g);
        }
        paintContent(g);
    }

    public final void paintRating(Graphics g)
    {
        // Five stars centred across the screen. voteStars 3 gives a value of 30.
        Display2.drawRatingStars(g, (Display2.canvasWidth - 5 * GameImages.getItemImage(38).getWidth()) / 2, owner.topY + Layout.topGap, MenuItem.voteStars * 10, false, true);
    }
    
    public final void paintToggle(Graphics g)
    {
    	int posX = Display2.canvasWidth - Layout.sidePadding;
    	int posY = owner.topY + Layout.toggleGap;
    	// Image 52 replaces 51 while the toggle is focused on selection 1.
    	GameImages.drawAligned(g, GameImages.getItemImage(toggleFocused && toggleSelection == 1 ? 52 : 51), posX, posY, 6);
        // Two nested bordered boxes one pixel apart form a double outline, which is green while
        // selection 0 is focused.
        Display2.drawBorderedRect(g, Layout.sidePadding, posY, Display2.canvasWidth - 3 * Layout.sidePadding - GameImages.getItemImage(51).getWidth(), GameImages.getItemImage(51).getHeight(), toggleFocused && toggleSelection == 0 ? 0xB2D06E : 0xADADAD, 0xFFFFFF);
        Display2.drawBorderedRect(g, Layout.sidePadding + 1, posY + 1, Display2.canvasWidth - 3 * Layout.sidePadding - GameImages.getItemImage(51).getWidth() - 2, GameImages.getItemImage(51).getHeight() - 2, toggleFocused && toggleSelection == 0 ? 0xB2D06E : 0xADADAD, 0xFFFFFF);
        // The status text is placed halfway down the toggle image: toggleHeight minus its gap,
        // halved.
        posY += ((toggleHeight - Layout.toggleGap) / 2);
        TextRenderer.drawAlignedString(g, AppEntry.statusText, TextRenderer.noteFont, 0xADADAD, 2 * Layout.sidePadding, posY, 1);
    }
    
    public final void updateToggleHint()
    {
        if (toggleFocused)
        {
        	switch (toggleSelection)
        	{
        		case 0:
        		{
        			owner.hintText = Config.getConfigLine(107);
        			break;
        		}
        		case 1:
        		{
        			owner.hintText = Config.getConfigLine(108);
        			break;
        		}
        	}
        }
        else
        {
        	owner.hintText = "";
        }
    }    
    
    public final void createTitleTicker()
    {
        // The ticker spans from the right of image 19 to the left of price badge image 31, on the
        // header's first text line.
        owner.ticker = new ScrollingText(AppEntry.current.title, Layout.padding + (GameImages.getItemImage(19)).getWidth() + Layout.sidePadding, Display2.canvasWidth - 2 * Layout.padding - 2 * Layout.sidePadding - GameImages.getItemImage(19).getWidth() - GameImages.getItemImage(31).getWidth(), owner.topY + Layout.topGap, TextRenderer.boldFont, 0xFFFFFF, 0);
    }

    public final void updateOptionHint()
    {
        if (optionsFocused)
            owner.hintText = Config.getConfigLine(12);
        else
            owner.hintText = "";
    }

    public final void updateBadgeHint()
    {
        if (badgesFocused)
        {
        	if (focusIndex == 0)
            {
        		if (AppEntry.current.price == 0)
        		{
        			owner.hintText = Config.getConfigLine(83);
        		}
        		else
        		{
        			owner.hintText = Config.getConfigLine(86);
        		}
            }
        	else if (focusIndex == 1)
        	{
        		owner.hintText = Config.getConfigLine(100);
        	}
            else
            {
            	owner.hintText = chosenIndex == focusIndex ? Config.getConfigLine(87) : Config.getConfigLine(88);
            }
        }
        else
        	owner.hintText = "";
    }
    

}
