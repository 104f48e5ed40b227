import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Fills the data of the fixed menu slots from Item and AppEntry, then rebuilds each slot through
 * refreshItem so the new arrays take effect.
 */
class MenuBuilder extends MenuItem {

	// Recreates the menu at the given index from its current data
	public static final void refreshItem(int i)
	{
		// Only the panel that matches kind is copied (1 detail, 2 list, 3 grid); the other two
		// are passed as null. Callers must store their new arrays in menus[i] before calling,
		// because the rebuilt item reads them from there.
		MenuItem item = new MenuItem(menus[i].id, menus[i].kind, menus[i].title, menus[i].useTabs, menus[i].fireKeyEnabled, menus[i].rightKeyFires, menus[i].leftKeyGoesBack, menus[i].slidesOnLeave,
				menus[i].hintText, menus[i].footerRight, menus[i].fireCommand, menus[i].backCommand,
				menus[i].kind == 1
				? new MenuPanel(menus[i].panel.title, menus[i].panel.body, menus[i].panel.images, menus[i].panel.options, menus[i].panel.optionCommands, menus[i].panel.showDetails,
				menus[i].panel.showBadges, menus[i].panel.showRating, menus[i].panel.showTextLines, menus[i].panel.showToggle) : null,
				menus[i].kind == 2
				? new ListPanel(menus[i].list.labels, menus[i].list.subLabels, menus[i].list.ratings, menus[i].list.commands, menus[i].list.icons,
				menus[i].list.compact, menus[i].list.hasTopBar, menus[i].list.hasBottomBar) : null,
				menus[i].kind == 3
				? new ItemGrid(menus[i].grid.names, menus[i].grid.images, menus[i].grid.commands, menus[i].grid.uids, menus[i].grid.descriptions,
				menus[i].grid.hints) : null, menus[i].ticker);
		// The slot gets a new object, so any reference kept to the old MenuItem stops tracking
		// this menu.
		menus[i] = item;
	}

	/**
	 * Builds the installed grid from stored records. The six vectors stay parallel because every
	 * branch that adds anything adds exactly one element to each.
	 */
	public static final void buildInstalledList()
	{
		String[] recordUids = new String[FileStore.countRecords()];
		String[] recordTypes = new String[recordUids.length];
		String[] recordNames = new String[recordUids.length];
		String[] recordDescriptions = new String[recordUids.length];
		String[] recordHints = new String[recordUids.length];

		// Each array is filled per record index, so recordUids[i] through recordHints[i] describe
		// the same record.
		FileStore.loadRecords(recordUids, recordTypes, recordNames, recordDescriptions, recordHints);

		Vector names = new Vector();
		Vector commands = new Vector();
		Vector images = new Vector();
		Vector uids = new Vector();
		Vector descriptions = new Vector();
		Vector hints = new Vector();
		// Walks the records backwards, so the grid shows them in reverse of their stored order.
		// Removing a record inside the loop does not shift it, because it only reads the arrays
		// loaded above.
		for(int i = recordUids.length - 1; i >= 0; i -= 1)
		{
			// A "uid" record is listed only if its id appears in CarrierInfo.appNames; otherwise
			// the record is deleted.
			if(recordTypes[i].equals("uid"))
			{
				boolean found = false;
				for(int j = 0; j < CarrierInfo.appNames.length; j += 1)
				{
					if(recordUids[i].equals(CarrierInfo.appNames[j]))
					{
						found = true;
						Image image = AppStorage.getContentIcon(recordUids[i]);
						names.addElement(recordNames[i]);
						// Descriptions and hints are null for these rows, so fillGridImages can only
						// match them to an entry by uid.
						commands.addElement(new Integer(19));
						images.addElement(image);
						uids.addElement(recordUids[i]);
						descriptions.addElement(null);
						hints.addElement(null);
						break;
					}
				}

				if(!found)
				{
					FileStore.removeRecord(recordUids[i]);
				}
			}
			else if(recordTypes[i].equals("preinstalled"))
			{
				boolean found = false;
				for(int j = 0; j < AppEntry.entries.size(); j += 1)
				{
					AppEntry entry = (AppEntry)AppEntry.entries.elementAt(j);
					// parseInt throws NumberFormatException if the stored id is not a decimal
					// integer.
					if(entry.kind == 7 && entry.uid == Integer.parseInt(recordUids[i]))
					{
						found = true;
						// These rows keep both a description and a hint, which fillGridImages treats
						// as a product.
						names.addElement(recordNames[i]);
						commands.addElement(new Integer(47));
						images.addElement(entry.icon);
						uids.addElement(recordUids[i]);
						descriptions.addElement(recordDescriptions[i]);
						hints.addElement(recordHints[i]);
						break;
					}
				}

				// A "preinstalled" record with no kind 7 entry of the same uid is deleted.
				if(!found) FileStore.removeRecord(recordUids[i]);
			}
			else if(recordTypes[i].equals("embedded"))
			{
				boolean found = false;

				if(found)
				{
					names.addElement(recordNames[i]);
					commands.addElement(new Integer(20));
					images.addElement(AppStorage.getProductImage(recordUids[i]));
					uids.addElement(recordUids[i]);
					descriptions.addElement(recordDescriptions[i]);
					hints.addElement(recordHints[i]);
				}
			}
			else if(recordTypes[i].equals("url_shortcut"))
			{
				// A description with a null hint marks this row as a bookmark in fillGridImages, which
				// reloads its image from the description.
				names.addElement(recordNames[i]); // name
				commands.addElement(new Integer(46)); // command
				images.addElement(AppStorage.loadProductImage(recordDescriptions[i])); // image
				uids.addElement(recordUids[i]); // id
				descriptions.addElement(recordDescriptions[i]); // description
				hints.addElement(null);
			}
		}

		// All six arrays get the same length because the vectors grew together.
		menus[MENU_4].grid.names = new String[names.size()];
		menus[MENU_4].grid.images = new Image[images.size()];
		menus[MENU_4].grid.commands = new int[commands.size()];
		menus[MENU_4].grid.uids = new String[uids.size()];
		menus[MENU_4].grid.descriptions = new String[descriptions.size()];
		menus[MENU_4].grid.hints = new String[hints.size()];

		for(int i = 0; i < names.size(); i += 1)
		{
			menus[MENU_4].grid.names[i] = (String)names.elementAt(i);
		}
		for(int i = 0; i < images.size(); i += 1)
		{
			menus[MENU_4].grid.images[i] = (Image)images.elementAt(i);
		}
		for(int i = 0; i < commands.size(); i += 1)
		{
			menus[MENU_4].grid.commands[i] = ((Integer)(commands.elementAt(i))).intValue();
		}
		for(int i = 0; i < uids.size(); i += 1)
		{
			menus[MENU_4].grid.uids[i] = (String)uids.elementAt(i);
		}
		for(int i = 0; i < descriptions.size(); i += 1)
		{
			menus[MENU_4].grid.descriptions[i] = (String)descriptions.elementAt(i);
		}
		for(int i = 0; i < hints.size(); i += 1)
		{
			menus[MENU_4].grid.hints[i] = (String)hints.elementAt(i);
		}

		// Reinitialize the menu
		refreshItem(MENU_4);
	}

	/**
	 * Two passes with the same state == 0 filter. The first sizes the arrays and the second fills
	 * them, so the filters must stay identical or rows end up null or out of bounds.
	 */
	public static final void buildCategoryList()
	{
		int total = 0;
		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 0) total += 1;
		}

		menus[MENU_2].list.labels = new String[total];
		menus[MENU_2].list.commands = new int[total];
		menus[MENU_2].list.icons = new Image[total];
		// categories is index-aligned with the list rows so refreshCategoryImages can copy
		// icons by position.
		categories = new Item[total];

		int k = 0;
		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 0)
			{
				categories[k] = (Item)Item.items.elementAt(i);
				menus[MENU_2].list.labels[k] = ((Item)Item.items.elementAt(i)).name;
				menus[MENU_2].list.commands[k] = 7;
				menus[MENU_2].list.icons[k] = ((Item)Item.items.elementAt(i)).icon;
				k += 1;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_2);
	}

	/**
	 * l is the entry kind shown (2 to 5). Each kind has its own loaded counter; kind 5 compares
	 * against total, the others against count.
	 */
	public static final void buildContentList(int l)
	{
		// Set the section title
		menus[MENU_8].title = selectedSubcategory.name;

		// Num entries for this section
		int entriesTotal = 0;
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).parentId == selectedSubcategory.id && ((AppEntry)AppEntry.entries.elementAt(i)).kind == l)
			{
				entriesTotal += 1;
			}
		}

		// Holds only real entries. The optional "Get more" row exists only in the list arrays, so
		// it is never in categoryEntries.
		categoryEntries = new AppEntry[entriesTotal];
		int k = 0;

		// Adds entries for this section
		if(entriesTotal > 0)
		{
			// This test must match the one that adds the "Get more" row below. If only this one
			// passes, the last row stays empty; if only that one passes, the write goes out of
			// bounds.
			if((l == 2 && selectedSubcategory.defaultLoaded < selectedSubcategory.count) || (l == 3 && selectedSubcategory.azLoaded < selectedSubcategory.count) || (l == 4 && selectedSubcategory.rankingLoaded < selectedSubcategory.count) || (l == 5 && selectedSubcategory.freeLoaded < selectedSubcategory.freeCount)) {
				entriesTotal++;
			}
		}

		menus[MENU_8].list.labels = new String[entriesTotal];
		menus[MENU_8].list.subLabels = new String[entriesTotal];
		menus[MENU_8].list.commands = new int[entriesTotal];
		menus[MENU_8].list.icons = new Image[entriesTotal];
		menus[MENU_8].list.ratings = new int[entriesTotal];

		// List entries
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).parentId == selectedSubcategory.id && ((AppEntry)AppEntry.entries.elementAt(i)).kind == l)
			{
				categoryEntries[k] = (AppEntry)AppEntry.entries.elementAt(i);
				menus[MENU_8].list.labels[k] = ((AppEntry)AppEntry.entries.elementAt(i)).title;
				menus[MENU_8].list.subLabels[k] = TextRenderer.formatNumber(((AppEntry)AppEntry.entries.elementAt(i)).price, Config.getConfigLine(89), ((AppEntry)AppEntry.entries.elementAt(i)).currency);
				menus[MENU_8].list.commands[k] = 11;
				menus[MENU_8].list.icons[k] = ((AppEntry)AppEntry.entries.elementAt(i)).icon;
				// Rating is ten times the average, e.g. voteSum 37 over voteCount 10 gives 37. A
				// voteCount of zero or less gives 0, which avoids dividing by zero.
				menus[MENU_8].list.ratings[k] = ((AppEntry)AppEntry.entries.elementAt(i)).voteCount <= 0 ? 0 : 10 * ((AppEntry)AppEntry.entries.elementAt(i)).voteSum / ((AppEntry)AppEntry.entries.elementAt(i)).voteCount;
				k += 1;
			}
		}
		// Adds "Get more" entry for this section
		if(menus[MENU_8].list.labels.length > 0 && ((l == 2 && selectedSubcategory.defaultLoaded < selectedSubcategory.count) || (l == 3 && selectedSubcategory.azLoaded < selectedSubcategory.count) || (l == 4 && selectedSubcategory.rankingLoaded < selectedSubcategory.count) || (l == 5 && selectedSubcategory.freeLoaded < selectedSubcategory.freeCount)))
		{
			String moreLabel = ListPanel.countLabel(selectedSubcategory, l);
			menus[MENU_8].list.labels[k] = moreLabel;
			menus[MENU_8].list.subLabels[k] = "";
			menus[MENU_8].list.icons[k] = GameImages.getItemImage(14);
			// -1 marks the "Get more" row instead of a rating.
			menus[MENU_8].list.ratings[k] = -1;

			switch(l)
			{
				// Commands 26 to 29 correspond to kinds 2 to 5.
				case 2: menus[MENU_8].list.commands[k] = 26; break;
				case 3: menus[MENU_8].list.commands[k] = 27; break;
				case 4: menus[MENU_8].list.commands[k] = 28; break;
				case 5: menus[MENU_8].list.commands[k] = 29; break;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_8);
	}

	/**
	 * Copies icons by position. This relies on list.icons being at least as long as categories,
	 * which buildCategoryList guarantees.
	 */
	public static final void refreshCategoryImages()
	{
		if(categories == null) return;
		for(int i = 0; i < categories.length; i += 1)
		{
			menus[MENU_2].list.icons[i] = categories[i].icon;
		}
	}

	public static final void buildSubcategoryList()
	{
		// Shows items of kind 1 whose parentId equals the selected item's id.
		if(MenuItem.selectedCategory == null) return;

		int total = 0;
		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 1 && ((Item)Item.items.elementAt(i)).parentId == MenuItem.selectedCategory.id)
			{
				total += 1;
			}
		}

		menus[MENU_3].title = MenuItem.selectedCategory.name;

		subcategories = new Item[total];

		int k = 0;

		menus[MENU_3].list.labels = new String[total];
		menus[MENU_3].list.commands = new int[total];
		menus[MENU_3].list.icons = new Image[total];

		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 1 && ((Item)Item.items.elementAt(i)).parentId == MenuItem.selectedCategory.id)
			{
				subcategories[k] = (Item)Item.items.elementAt(i);
				menus[MENU_3].list.labels[k] = ((Item)Item.items.elementAt(i)).name;
				menus[MENU_3].list.commands[k] = 13;
				menus[MENU_3].list.icons[k] = ((Item)Item.items.elementAt(i)).icon;
				k += 1;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_3);
	}

	public static final void refreshSubcategoryImages()
	{
		if(subcategories == null) return;
		for(int i = 0; i < subcategories.length; i += 1)
		{
			menus[MENU_3].list.icons[i] = subcategories[i].icon;
		}
	}

	public static final void refreshContentImages()
	{
		if(categoryEntries == null) return;
		for(int i = 0; i < categoryEntries.length; i += 1)
		{
			// Only the first categoryEntries.length rows are updated, so the "Get more" icon is left
			// unchanged.
			menus[MENU_8].list.icons[i] = categoryEntries[i].icon;
		}
	}

	public static final void buildWhatsHotList()
	{
		int total = 0;
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).kind == 1) total += 1;
		}

		int k = 0;
		MenuItem.hotEntries = new AppEntry[total];

		// Adds "Get more" entry for this section
		if(total > 0)
		{
			// Reserves the "Get more" row only when at least one entry is listed and
			// Item.whatsHotLoaded < Item.whatsHotCount; the same test fills it below.
			if(Item.whatsHotLoaded < Item.whatsHotCount) { total += 1; }
		}

		menus[MENU_6].list.labels = new String[total];
		menus[MENU_6].list.subLabels = new String[total];
		menus[MENU_6].list.commands = new int[total];
		menus[MENU_6].list.icons = new Image[total];
		menus[MENU_6].list.ratings = new int[total];

		// List entries
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).kind == 1)
			{
				MenuItem.hotEntries[k] = (AppEntry)AppEntry.entries.elementAt(i);
				menus[MENU_6].list.labels[k] = ((AppEntry)AppEntry.entries.elementAt(i)).title;
				menus[MENU_6].list.subLabels[k] = TextRenderer.formatNumber(((AppEntry)AppEntry.entries.elementAt(i)).price, Config.getConfigLine(89), ((AppEntry)AppEntry.entries.elementAt(i)).currency);
				menus[MENU_6].list.commands[k] = 10;
				menus[MENU_6].list.icons[k] = ((AppEntry)AppEntry.entries.elementAt(i)).icon;
				menus[MENU_6].list.ratings[k] = ((AppEntry)AppEntry.entries.elementAt(i)).voteCount <= 0 ? 0 : 10 * ((AppEntry)AppEntry.entries.elementAt(i)).voteSum / ((AppEntry)AppEntry.entries.elementAt(i)).voteCount;
				k += 1;
			}
		}

		// Adds "Get more" entry for this section
		if(total > 0)
		{
			if(Item.whatsHotLoaded < Item.whatsHotCount) {

				String moreLabel = ListPanel.countLabel(null, 1);
				menus[MENU_6].list.labels[k] = moreLabel;
				menus[MENU_6].list.subLabels[k] = "";
				menus[MENU_6].list.icons[k] = GameImages.getItemImage(14);
				menus[MENU_6].list.ratings[k] = -1;
				menus[MENU_6].list.commands[k] = 25;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_6);
	}

	public static final void refreshWhatsHotImages()
	{
		if(MenuItem.hotEntries == null) return;
		for(int i = 0; i < MenuItem.hotEntries.length; i += 1)
		{
			menus[MENU_6].list.icons[i] = MenuItem.hotEntries[i].icon;
		}
	}

	public static final void updateDetailView()
	{
		// currentKind chooses which index-aligned array the current list selection is looked up
		// in.
		switch(AppEntry.currentKind)
		{
			case 0: // selected in the what's hot list
			AppEntry.current = hotEntries[menus[MENU_6].list.selectedIndex];
				menus[MENU_7].title = Config.getConfigLine(93);
				break;
			case 1: // selected in a category's contents
			AppEntry.current = categoryEntries[menus[MENU_8].list.selectedIndex];
				menus[MENU_7].title = selectedSubcategory.name;
				break;
			case 2: // selected in the search results
			AppEntry.current = searchEntries[menus[MENU_19].list.selectedIndex];
				menus[MENU_7].title = selectedSearchCategory.name;
				break;
			case 3: // selected in the installed grid
			{
				// map the selected uid to AppEntry.current
				int myUid = Integer.parseInt(menus[MENU_4].grid.uids[menus[MENU_4].grid.selectedIndex()]);

				for(int i = 0; i < AppEntry.entries.size(); i += 1)
				{
					final AppEntry e = (AppEntry)AppEntry.entries.elementAt(i);
					if(e.kind == 7 && e.uid == myUid)
					{
						AppEntry.current = e;
						break;
					}
				}

				menus[MENU_7].title = "";
			}
				break;
		}

		// Sets the content name
		menus[MENU_7].panel.title = AppEntry.current.description;

		// Options available for the detail screen
		menus[MENU_7].panel.options = new String[AppEntry.current.userVote == 0 ? 3 : 2];

		// A price of zero changes the label of the first option.
		if(AppEntry.current.price == 0) menus[MENU_7].panel.options[0] = Config.getConfigLine(83);
		else
			menus[MENU_7].panel.options[0] = Config.getConfigLine(82);
		menus[MENU_7].panel.options[1] = Config.getConfigLine(84);

		if(AppEntry.current.userVote == 0)
		{
			menus[MENU_7].panel.options[2] = Config.getConfigLine(85);
		}

		// Commands for the options menu
		menus[MENU_7].panel.optionCommands = new int[AppEntry.current.userVote == 0 ? 3 : 2];

		menus[MENU_7].panel.optionCommands[0] = 17;

		menus[MENU_7].panel.optionCommands[1] = 21;

		if(AppEntry.current.userVote == 0)
		{
			menus[MENU_7].panel.optionCommands[2] = 22;
		}

		menus[MENU_7].panel.createTitleTicker();

		refreshItem(MENU_7);
	}

	public static final void showScreenshots()
	{
		menus[MENU_11].panel.body = AppEntry.current.title;
		menus[MENU_11].panel.images = AppEntry.current.screenshots;
		refreshItem(MENU_11);
	}

	public static final void updateScreenshots()
	{
		// Replaces only the image array on the existing panel, without rebuilding the menu.
		menus[MENU_11].panel.images = AppEntry.current.screenshots;
	}

	public static final void buildNoticeText()
	{
		menus[MENU_1].panel.title = Config.getConfigLine(3);

		refreshItem(MENU_1);
	}

	public static final void buildDescriptionText()
	{
		// Replaces every "{contentname}" in the template with the current entry's title.
		String body = TextUtils.replaceAll(GameSettings.purchaseText, "{contentname}", AppEntry.current.title);
		// Appends the extra note for type 1 content
		if (AppEntry.current.type == 1 && Record.EMPTY_RECORDS.length > 0)
		{
			String helpText = GameSettings.extraNote;
			body = body + "\n\n" + helpText;
		}
		menus[MENU_9].panel.title = body;
		refreshItem(MENU_9);
	}

	public static final void buildSearchCategoryList()
	{
		// Sets the section title
		StringBuffer favoritesTitle = new StringBuffer(Config.getConfigLine(70));
		// The title becomes config line 70, a space, then searchText in double quotes.
		favoritesTitle.append(" ");
		favoritesTitle.append("\"");
		favoritesTitle.append(AppEntry.searchText);
		favoritesTitle.append("\"");

		menus[MENU_20].title = favoritesTitle.toString();

		int total = 0;
		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 2) total += 1;
		}

		menus[MENU_20].list.labels = new String[total];
		menus[MENU_20].list.commands = new int[total];
		menus[MENU_20].list.icons = new Image[total];

		int k = 0;
		searchCategories = new Item[total];

		for(int i = 0; i < Item.items.size(); i += 1)
		{
			if(((Item)Item.items.elementAt(i)).kind == 2)
			{
				searchCategories[k] = (Item)Item.items.elementAt(i);

				StringBuffer buf = new StringBuffer();
				{
					// The label is the count, a space, then the name, e.g. 3 and "Maps" give "3
					// Maps".
					buf.append(((Item)Item.items.elementAt(i)).count);
					buf.append(" ");
					buf.append(((Item)Item.items.elementAt(i)).name);
				}
				menus[MENU_20].list.labels[k] = buf.toString();
				menus[MENU_20].list.commands[k] = 37;
				menus[MENU_20].list.icons[k] = ((Item)Item.items.elementAt(i)).icon;
				k += 1;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_20);
	}

	public static final void refreshSearchCategoryImages()
	{
		if(searchCategories == null) return;
		for(int i = 0; i < searchCategories.length; i += 1)
		{
			menus[MENU_20].list.icons[i] = searchCategories[i].icon;
		}
	}

	public static final void buildSearchResultList()
	{
		// Set the section title
		menus[MENU_19].title = selectedSearchCategory.name;

		// Num entries for this section
		int entriesTotal = 0;
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).parentId == selectedSearchCategory.id &&
			   ((AppEntry)AppEntry.entries.elementAt(i)).kind == 6)
			{
				entriesTotal += 1;
			}
		}

		searchEntries = new AppEntry[entriesTotal];

		int k = 0;

		// Adds entries for this section
		if(entriesTotal > 0)
		{
			// Reserves the "Get more" row only when entries exist and more are available; the test
			// at the end fills it and must stay the same.
			if(selectedSearchCategory.defaultLoaded < selectedSearchCategory.count) { entriesTotal++; }
		}

		menus[MENU_19].list.labels = new String[entriesTotal];
		menus[MENU_19].list.subLabels = new String[entriesTotal];
		menus[MENU_19].list.commands = new int[entriesTotal];
		menus[MENU_19].list.icons = new Image[entriesTotal];
		menus[MENU_19].list.ratings = new int[entriesTotal];

		// List entries
		for(int i = 0; i < AppEntry.entries.size(); i += 1)
		{
			if(((AppEntry)AppEntry.entries.elementAt(i)).parentId == selectedSearchCategory.id &&
			   ((AppEntry)AppEntry.entries.elementAt(i)).kind == 6)
			{
				searchEntries[k] = (AppEntry)AppEntry.entries.elementAt(i);
				menus[MENU_19].list.labels[k] = ((AppEntry)AppEntry.entries.elementAt(i)).title;
				menus[MENU_19].list.subLabels[k] = TextRenderer.formatNumber(((AppEntry)AppEntry.entries.elementAt(i)).price, Config.getConfigLine(89), ((AppEntry)AppEntry.entries.elementAt(i)).currency);
				menus[MENU_19].list.commands[k] = 12;
				menus[MENU_19].list.icons[k] = ((AppEntry)AppEntry.entries.elementAt(i)).icon;
				menus[MENU_19].list.ratings[k] = ((AppEntry)AppEntry.entries.elementAt(i)).voteCount <= 0 ? 0 : 10 * ((AppEntry)AppEntry.entries.elementAt(i)).voteSum / ((AppEntry)AppEntry.entries.elementAt(i)).voteCount;
				k += 1;
			}
		}

		// Adds "Get more" entry for this section
		if(menus[MENU_19].list.labels.length > 0)
		{
			if(selectedSearchCategory.defaultLoaded < selectedSearchCategory.count)
			{
				String moreLabel = ListPanel.countLabel(selectedSearchCategory, 6);

				menus[MENU_19].list.labels[k] = moreLabel;
				menus[MENU_19].list.subLabels[k] = "";
				menus[MENU_19].list.icons[k] = GameImages.getItemImage(14);
				menus[MENU_19].list.ratings[k] = -1;
				menus[MENU_19].list.commands[k] = 36;
			}
		}

		// Reinitialize the menu
		refreshItem(MENU_19);
	}

	public static final void refreshSearchResultImages()
	{
		if(searchEntries == null) return;
		for(int i = 0; i < searchEntries.length; i += 1)
		{
			menus[MENU_19].list.icons[i] = searchEntries[i].icon;
		}
	}

	public static final void fillGridImages()
	{
		// Reassigns grid images by matching each label to an entry uid as text. The first match of
		// any kind wins.
		for(int k = 0; k < MenuItem.menus[MenuItem.MENU_4].grid.uids.length; k += 1)
		{
			AppEntry match = null;
			for(int i = 0; i < AppEntry.entries.size(); i += 1)
			{
				AppEntry entry = (AppEntry)AppEntry.entries.elementAt(i);
				if(String.valueOf(entry.uid).equals(MenuItem.menus[MenuItem.MENU_4].grid.uids[k]))
				{
					match = entry;
					break;
				}
			}

			if(match != null)
			{
				MenuItem.menus[MenuItem.MENU_4].grid.images[k] = match.icon;
			}
			else if(MenuItem.menus[MenuItem.MENU_4].grid.descriptions[k] != null && MenuItem.menus[MenuItem.MENU_4].grid.hints[k] == null)
			{
				// bookmark
				MenuItem.menus[MenuItem.MENU_4].grid.images[k] = AppStorage.loadProductImage(MenuItem.menus[MenuItem.MENU_4].grid.descriptions[k]);
			}
			else if(MenuItem.menus[MenuItem.MENU_4].grid.descriptions[k] != null && MenuItem.menus[MenuItem.MENU_4].grid.hints[k] != null)
			{
				// product
				MenuItem.menus[MenuItem.MENU_4].grid.images[k] = AppStorage.loadProductImage(MenuItem.menus[MenuItem.MENU_4].grid.uids[k]);
			}
		}
	}

	public static final void showTermsText()
	{
		menus[MENU_27].panel.title = GameSettings.termsText;

		refreshItem(MENU_27);
	}

	/**
	 * Re-applies icons for the AppEntry lists and the installed grid after images have changed.
	 */
	public static final void refreshAll()
	{
		refreshWhatsHotImages();
		refreshContentImages();
		refreshSearchResultImages();
		fillGridImages();
	}

}
