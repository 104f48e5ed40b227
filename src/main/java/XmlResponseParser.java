/*
 * Turns a UTF-8 XML response held in a byte array into the application's shared static data,
 * choosing the element layout and destination by an integer type code from 0 to 9. The constructor
 * allocates only the parallel string vectors that the given type uses. parseBody then builds a
 * node tree, walks down to the list of repeated elements and copies each field's first-child value
 * into those vectors at a shared index. A second loop converts the gathered strings, parsing
 * numeric fields with Integer.parseInt, into Item, AppEntry, Record or GameSettings state, so a
 * response is fully collected before any object is made. Type 8 instead sets AppEntry.loaded from
 * a status element.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlResponseParser 
{
	/**
	 * Selects both which vectors the constructor allocates and which branch parseBody runs; a code
	 * outside 0 to 9 allocates nothing and builds no tree.
	 */
	private int type=0;
	/**
	 * Passed unchanged as the first AppEntry constructor argument for content types 2, 3, 7 and 9;
	 * no other branch reads it.
	 */
	private int variant=0;
	/**
	 * Category fields kept as strings and indexed in step: entry i of each of the four category
	 * vectors comes from the same category element. They stay null unless the type is 0, 1 or 6.
	 */
	private Vector categoryIds=null;
	private Vector categoryTitles=null;
	private Vector categoryCounts=null;
	private Vector categoryFree=null;
	/**
	 * Content fields kept in parallel by element index; allocated for types 2, 3, 7 and 9 and null
	 * otherwise.
	 */
	private Vector contentIds=null;
	private Vector contentTitles=null;
	private Vector contentPrices=null;
	private Vector contentDescriptions=null;
	private Vector contentVoteCounts=null;
	private Vector contentVoteSums=null;
	private Vector contentUserVotes=null;
	private Vector contentProducers=null;
	private Vector contentCurrencies=null;
	private Vector contentReviewCounts=null;
	private Vector contentScreenCounts=null;	
	/**
	 * Filled only by type 9, the one branch that reads midletname and midletvendor; the other
	 * content types pass null for these AppEntry arguments.
	 */
	private Vector contentMidletNames=null;
	private Vector contentMidletVendors=null;	
	/**
	 * Data package fields kept in parallel by index; allocated only for type 4.
	 */
	private Vector packageIds=null;
	private Vector packageTitles=null;
	private Vector packageDescriptions=null;
	private Vector packagePrices=null;
	private Vector packageCurrencies=null;
	/**
	 * Text ids and bodies kept in parallel by index; allocated only for type 5.
	 */
	private Vector textIds=null;
	private Vector texts=null;
	/**
	 * Because vectors are allocated per type, parseBody has to run with the same type the
	 * constructor got; parse ensures this by building the instance and calling parseBody in one
	 * expression.
	 */
	XmlResponseParser(int type,int variant)
	{
		this.type=type;
		this.variant=variant;
		switch(this.type)
		{
			case 0:
			case 1:
			case 6:
			{
				this.categoryIds=new Vector();
				this.categoryTitles=new Vector();
				this.categoryCounts=new Vector();
				this.categoryFree=new Vector();
			}break;
			case 2:
			case 3:
			case 7:
			case 9:
			{
				this.contentIds=new Vector();
				this.contentTitles=new Vector();
				this.contentPrices=new Vector();
				this.contentDescriptions=new Vector();
				this.contentVoteCounts=new Vector();
				this.contentVoteSums=new Vector();
				this.contentUserVotes=new Vector();
				this.contentProducers=new Vector();
				this.contentCurrencies=new Vector();
				this.contentReviewCounts=new Vector();
				this.contentScreenCounts=new Vector();
				this.contentMidletNames=new Vector();
				this.contentMidletVendors=new Vector();				
			}break;
			case 4:
			{
				this.packageIds=new Vector();
				this.packageTitles=new Vector();
				this.packageDescriptions=new Vector();
				this.packagePrices=new Vector();
				this.packageCurrencies=new Vector();
			}break;
			case 5:
			{
				this.textIds=new Vector();
				this.texts=new Vector();
			}break;
			case 8:
			{
				// Cleared before parsing, so the vote flag ends true only when this response's
				// status reads success; any exception before that check leaves it false.
				AppEntry.loaded=false;
			}break;
		}
	}
	// Parses a server XML response of the given type into the shared data holders
	public static void parse(int type,byte[] data,int variant) throws IOException,XmlPullParserException
	{
		new XmlResponseParser(type,variant).parseBody(data);
	}
	/**
	 * Every branch builds the whole node tree first and then navigates it by element name.
	 * Exceptions from the parser, from navigation or from Integer.parseInt reach the caller,
	 * because the only catch here is around the package-list lookup in type 4.
	 */
	public final void parseBody(byte[] data) throws IOException,XmlPullParserException
	{
		// A new parser and tree builder are made for each call, so no parse state carries over
		// between responses; only the static destinations do.
		KXmlParser parser=new KXmlParser();
		// The encoding is given explicitly as UTF-8 rather than left for the parser to detect.
		parser.setInput(new ByteArrayInputStream(data),"UTF-8");
		XmlTreeBuilder treeBuilder=new XmlTreeBuilder();
		XmlNode node=null;
		XmlNode[] nodes=null;
		XmlNode tmpNode=null;
		// These case labels have to match the constructor's switch: a branch that reads a vector
		// the constructor left null for its type would throw NullPointerException.
		switch(this.type)
		{
			case 0:
			{
				// Expected path: categories, then its response child, then every category element
				// beneath that.
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"categories");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"category");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode countNode=XmlTreeBuilder.findChild(nodes[i],"count");
					XmlNode freeNode=XmlTreeBuilder.findChild(nodes[i],"free");
					// Each field is taken as the value of its element's first child, so the text
					// has to be that child; a field element with no children makes elementAt(0)
					// throw ArrayIndexOutOfBoundsException.
					this.categoryIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.categoryTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.categoryCounts.addElement(((XmlNode)countNode.children.elementAt(0)).value);
					this.categoryFree.addElement(((XmlNode)freeNode.children.elementAt(0)).value);
				}
				// Conversion starts only after every element is collected, so a malformed element
				// stops the parse before any Item is added. A non-numeric id, count or free value
				// instead throws NumberFormatException part way through this loop, leaving the
				// earlier Items already appended.
				for(int i=0;i<this.categoryIds.size();i++)
				{	
					// Example: a category with id 5, count 12, free 3 and title Games becomes
					// Item(0, 5, 0, 12, 3, "Games", image 14). The first argument is the branch
					// constant (0 here, 1 for type 1, 2 for type 6) and the third is 0. Items are
					// appended to the shared Item.items, which nothing here clears.
					Item.items.addElement(
						new Item(
							0,
							Integer.parseInt((String)this.categoryIds.elementAt(i)),
							0,
							Integer.parseInt((String)this.categoryCounts.elementAt(i)),
							Integer.parseInt((String)this.categoryFree.elementAt(i)),
							(String)this.categoryTitles.elementAt(i),
							GameImages.getItemImage(14)
						)
					);
				}				
			}break;
			// Same layout and conversion as type 0, but the Items get 1 as their first argument
			// and MenuItem.selectedCategory's id as their third, so that selection must be set
			// before this response is parsed.
			case 1:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"categories");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"category");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode countNode=XmlTreeBuilder.findChild(nodes[i],"count");
					XmlNode freeNode=XmlTreeBuilder.findChild(nodes[i],"free");
					this.categoryIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.categoryTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.categoryCounts.addElement(((XmlNode)countNode.children.elementAt(0)).value);
					this.categoryFree.addElement(((XmlNode)freeNode.children.elementAt(0)).value);
				}
				for(int i=0;i<this.categoryIds.size();i++)
				{	
					Item.items.addElement(
						new Item(
							1,
							Integer.parseInt((String)this.categoryIds.elementAt(i)),
							MenuItem.selectedCategory.id,
							Integer.parseInt((String)this.categoryCounts.elementAt(i)),
							Integer.parseInt((String)this.categoryFree.elementAt(i)),
							(String)this.categoryTitles.elementAt(i),
							GameImages.getItemImage(14)					
						)
					);
				}
			}break;
			// Content list under categoryContents/response; eleven fields per content element are
			// copied into the parallel vectors before any AppEntry is built.
			case 2:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"categoryContents");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"content");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode descriptionNode=XmlTreeBuilder.findChild(nodes[i],"description");
					XmlNode priceNode=XmlTreeBuilder.findChild(nodes[i],"price");
					XmlNode currencyNode=XmlTreeBuilder.findChild(nodes[i],"currency");
					XmlNode voteCountNode=XmlTreeBuilder.findChild(nodes[i],"votecount");
					XmlNode voteSumNode=XmlTreeBuilder.findChild(nodes[i],"votesum");
					XmlNode userVoteNode=XmlTreeBuilder.findChild(nodes[i],"uservote");
					XmlNode producerNode=XmlTreeBuilder.findChild(nodes[i],"producer");
					XmlNode screensCountNode=XmlTreeBuilder.findChild(nodes[i],"screenscount");
					XmlNode reviewsCountNode=XmlTreeBuilder.findChild(nodes[i],"reviewscount");
					this.contentIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.contentTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.contentDescriptions.addElement(((XmlNode)descriptionNode.children.elementAt(0)).value);
					this.contentPrices.addElement(((XmlNode)priceNode.children.elementAt(0)).value);
					this.contentCurrencies.addElement(((XmlNode)currencyNode.children.elementAt(0)).value);
 					this.contentVoteCounts.addElement(((XmlNode)voteCountNode.children.elementAt(0)).value);
					this.contentVoteSums.addElement(((XmlNode)voteSumNode.children.elementAt(0)).value);
					this.contentUserVotes.addElement(((XmlNode)userVoteNode.children.elementAt(0)).value);
					this.contentProducers.addElement(((XmlNode)producerNode.children.elementAt(0)).value);
					this.contentScreenCounts.addElement(((XmlNode)screensCountNode.children.elementAt(0)).value);
					this.contentReviewCounts.addElement(((XmlNode)reviewsCountNode.children.elementAt(0)).value);
				}
				for(int i=0;i<this.contentIds.size();i++)
				{	
					// AppEntry receives the variant and MenuItem.selectedSubcategory.id (which
					// must be set), then the content fields. Id, price, vote count, vote sum, user
					// vote, review count and screen count are parsed as int; midlet name and
					// vendor are null for this type. Price comes before description and review
					// count before screen count, unlike the lookup order above.
					AppEntry.entries.addElement(
						new AppEntry(
							this.variant, 
							MenuItem.selectedSubcategory.id, 
							Integer.parseInt((String)this.contentIds.elementAt(i)),
							(String)this.contentTitles.elementAt(i),
							Integer.parseInt((String)this.contentPrices.elementAt(i)),
							(String)this.contentDescriptions.elementAt(i),
							Integer.parseInt((String)this.contentVoteCounts.elementAt(i)),
							Integer.parseInt((String)this.contentVoteSums.elementAt(i)),
							Integer.parseInt((String)this.contentUserVotes.elementAt(i)),
							(String)this.contentProducers.elementAt(i),
							Integer.parseInt((String)this.contentReviewCounts.elementAt(i)),
							Integer.parseInt((String)this.contentScreenCounts.elementAt(i)),
							(String)this.contentCurrencies.elementAt(i),
							null,
							null
						)
					);
				}
			}break;
			// whatsHot holds a count element beside response. Its value goes into
			// Item.whatsHotCount before the content list is read, so an unparsable count throws
			// before any content is gathered.
			case 3:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"whatsHot");	
				tmpNode=XmlTreeBuilder.findChild(node,"count");
				Item.whatsHotCount=Integer.parseInt(((XmlNode)tmpNode.children.elementAt(0)).value);
				// The search for response starts again from the whatsHot node, not from the count
				// node found above.
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"content");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode descriptionNode=XmlTreeBuilder.findChild(nodes[i],"description");
					XmlNode priceNode=XmlTreeBuilder.findChild(nodes[i],"price");
					XmlNode currencyNode=XmlTreeBuilder.findChild(nodes[i],"currency");
					XmlNode voteCountNode=XmlTreeBuilder.findChild(nodes[i],"votecount");
					XmlNode voteSumNode=XmlTreeBuilder.findChild(nodes[i],"votesum");
					XmlNode userVoteNode=XmlTreeBuilder.findChild(nodes[i],"uservote");
					XmlNode producerNode=XmlTreeBuilder.findChild(nodes[i],"producer");
					XmlNode screensCountNode=XmlTreeBuilder.findChild(nodes[i],"screenscount");
					XmlNode reviewsCountNode=XmlTreeBuilder.findChild(nodes[i],"reviewscount");
					this.contentIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.contentTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.contentDescriptions.addElement(((XmlNode)descriptionNode.children.elementAt(0)).value);
					this.contentPrices.addElement(((XmlNode)priceNode.children.elementAt(0)).value);
					this.contentCurrencies.addElement(((XmlNode)currencyNode.children.elementAt(0)).value);
 					this.contentVoteCounts.addElement(((XmlNode)voteCountNode.children.elementAt(0)).value);
					this.contentVoteSums.addElement(((XmlNode)voteSumNode.children.elementAt(0)).value);
					this.contentUserVotes.addElement(((XmlNode)userVoteNode.children.elementAt(0)).value);
					this.contentProducers.addElement(((XmlNode)producerNode.children.elementAt(0)).value);
					this.contentScreenCounts.addElement(((XmlNode)screensCountNode.children.elementAt(0)).value);
					this.contentReviewCounts.addElement(((XmlNode)reviewsCountNode.children.elementAt(0)).value);
				}
				// Same AppEntry build as type 2, except that the second argument is 0 instead of a
				// selected subcategory id.
				for(int i=0;i<this.contentIds.size();i++)
				{	
					AppEntry.entries.addElement(
						new AppEntry(
							this.variant, 
							0, 
							Integer.parseInt((String)this.contentIds.elementAt(i)),
							(String)this.contentTitles.elementAt(i),
							Integer.parseInt((String)this.contentPrices.elementAt(i)),
							(String)this.contentDescriptions.elementAt(i),
							Integer.parseInt((String)this.contentVoteCounts.elementAt(i)),
							Integer.parseInt((String)this.contentVoteSums.elementAt(i)),
							Integer.parseInt((String)this.contentUserVotes.elementAt(i)),
							(String)this.contentProducers.elementAt(i),
							Integer.parseInt((String)this.contentReviewCounts.elementAt(i)),
							Integer.parseInt((String)this.contentScreenCounts.elementAt(i)),
							(String)this.contentCurrencies.elementAt(i),
							null,
							null
						)
					);
				}
			}break;
			// Package list under dataPackages/response; unlike the other branches, a failing
			// lookup of the datapackage elements is swallowed and treated as an empty list.
			case 4:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"dataPackages");	
				node=XmlTreeBuilder.findChild(node,"response");	
				// Starts empty so that, if findChildren throws, the loop runs zero times and
				// Record.EMPTY_RECORDS becomes a zero-length array.
				nodes=new XmlNode[0];
				try
				{
					nodes=XmlTreeBuilder.findChildren(node,"datapackage");
				}catch(Exception imn){}
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode descriptionNode=XmlTreeBuilder.findChild(nodes[i],"description");
					XmlNode priceNode=XmlTreeBuilder.findChild(nodes[i],"price");
					XmlNode currencyNode=XmlTreeBuilder.findChild(nodes[i],"currency");
					this.packageIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.packageTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.packageDescriptions.addElement(((XmlNode)descriptionNode.children.elementAt(0)).value);
					this.packagePrices.addElement(((XmlNode)priceNode.children.elementAt(0)).value);
					this.packageCurrencies.addElement(((XmlNode)currencyNode.children.elementAt(0)).value);
				}
				// The shared array is replaced rather than appended to, and it is sized to the
				// package count before filling. For example, three packages give a new Record[3]
				// with slots 0 to 2 filled in element order. If an id or price fails
				// Integer.parseInt, the new array is already installed and the remaining slots
				// stay null.
				Record.EMPTY_RECORDS=new Record[this.packageIds.size()];
				for(int i=0;i<this.packageIds.size();i++)
				{
					Record.EMPTY_RECORDS[i]=new Record(
						Integer.parseInt((String)this.packageIds.elementAt(i)),
						(String)this.packageTitles.elementAt(i),
						(String)this.packageDescriptions.elementAt(i),
						Integer.parseInt((String)this.packagePrices.elementAt(i)),
						(String)this.packageCurrencies.elementAt(i)
					);
				}
			}break;
			// The name text appears at three levels: the root's text child, its response child,
			// and then each text element, which holds an id child and a nested text child carrying
			// the body.
			case 5:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"text");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"text");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode textNode=XmlTreeBuilder.findChild(nodes[i],"text");
					this.textIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.texts.addElement(((XmlNode)textNode.children.elementAt(0)).value);
				}
				int textId=0;
				String textValue="";
				// Only ids 1 and 2 are used: 1 sets GameSettings.purchaseText and 2 sets
				// GameSettings.termsText. Other ids are still parsed, so they must be numeric, but
				// they are then ignored. If an id repeats, the later element wins, because the
				// assignments run in document order.
				for(int i=0;i<this.textIds.size();i++)
				{
					textId=Integer.parseInt((String)this.textIds.elementAt(i));
					textValue=(String)this.texts.elementAt(i);
					switch(textId)
					{
						case 1:
						{
							GameSettings.purchaseText=textValue;
						}break;
						case 2:
						{
							GameSettings.termsText=textValue;
						}break;
					}
				}
			}break;
			// Same as type 0 but read from searchCategories, with 2 as the Item's first argument
			// and 0 as its parent.
			case 6:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"searchCategories");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"category");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode countNode=XmlTreeBuilder.findChild(nodes[i],"count");
					XmlNode freeNode=XmlTreeBuilder.findChild(nodes[i],"free");
					this.categoryIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.categoryTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.categoryCounts.addElement(((XmlNode)countNode.children.elementAt(0)).value);
					this.categoryFree.addElement(((XmlNode)freeNode.children.elementAt(0)).value);
				}
				for(int i=0;i<this.categoryIds.size();i++)
				{	
					Item.items.addElement(
						new Item(
							2,
							Integer.parseInt((String)this.categoryIds.elementAt(i)),
							0,
							Integer.parseInt((String)this.categoryCounts.elementAt(i)),
							Integer.parseInt((String)this.categoryFree.elementAt(i)),
							(String)this.categoryTitles.elementAt(i),
							GameImages.getItemImage(14)							
						)
					);
				}				
			}break;
			// Search results under search/response, parsed like type 2; the second AppEntry
			// argument comes from MenuItem.selectedSearchCategory, which therefore has to be set.
			case 7:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"search");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"content");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode descriptionNode=XmlTreeBuilder.findChild(nodes[i],"description");
					XmlNode priceNode=XmlTreeBuilder.findChild(nodes[i],"price");
					XmlNode currencyNode=XmlTreeBuilder.findChild(nodes[i],"currency");
					XmlNode voteCountNode=XmlTreeBuilder.findChild(nodes[i],"votecount");
					XmlNode voteSumNode=XmlTreeBuilder.findChild(nodes[i],"votesum");
					XmlNode userVoteNode=XmlTreeBuilder.findChild(nodes[i],"uservote");
					XmlNode producerNode=XmlTreeBuilder.findChild(nodes[i],"producer");
					XmlNode screensCountNode=XmlTreeBuilder.findChild(nodes[i],"screenscount");
					XmlNode reviewsCountNode=XmlTreeBuilder.findChild(nodes[i],"reviewscount");
					this.contentIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.contentTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.contentDescriptions.addElement(((XmlNode)descriptionNode.children.elementAt(0)).value);
					this.contentPrices.addElement(((XmlNode)priceNode.children.elementAt(0)).value);
					this.contentCurrencies.addElement(((XmlNode)currencyNode.children.elementAt(0)).value);
 					this.contentVoteCounts.addElement(((XmlNode)voteCountNode.children.elementAt(0)).value);
					this.contentVoteSums.addElement(((XmlNode)voteSumNode.children.elementAt(0)).value);
					this.contentUserVotes.addElement(((XmlNode)userVoteNode.children.elementAt(0)).value);
					this.contentProducers.addElement(((XmlNode)producerNode.children.elementAt(0)).value);
					this.contentScreenCounts.addElement(((XmlNode)screensCountNode.children.elementAt(0)).value);
					this.contentReviewCounts.addElement(((XmlNode)reviewsCountNode.children.elementAt(0)).value);
				}
				for(int i=0;i<this.contentIds.size();i++)
				{	
					AppEntry.entries.addElement(
						new AppEntry(
							this.variant, 
							MenuItem.selectedSearchCategory.id, 
							Integer.parseInt((String)this.contentIds.elementAt(i)),
							(String)this.contentTitles.elementAt(i),
							Integer.parseInt((String)this.contentPrices.elementAt(i)),
							(String)this.contentDescriptions.elementAt(i),
							Integer.parseInt((String)this.contentVoteCounts.elementAt(i)),
							Integer.parseInt((String)this.contentVoteSums.elementAt(i)),
							Integer.parseInt((String)this.contentUserVotes.elementAt(i)),
							(String)this.contentProducers.elementAt(i),
							Integer.parseInt((String)this.contentReviewCounts.elementAt(i)),
							Integer.parseInt((String)this.contentScreenCounts.elementAt(i)),
							(String)this.contentCurrencies.elementAt(i),
							null,
							null
						)
					);
				}
			}break;
			// Reads addVote/status directly, with no response element. The comparison is exact and
			// case-sensitive, so only the value success sets AppEntry.loaded to true; any other
			// status keeps the false set by the constructor.
			case 8:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"addVote");
				node=XmlTreeBuilder.findChild(node,"status");
				if(((XmlNode)node.children.elementAt(0)).value.equals("success"))
				{
					AppEntry.loaded=true;
				}
			}break;
			// Preinstalled content carries two extra fields, midletname and midletvendor, looked
			// up with the others; each of them, like every other field, has to have a first child
			// holding its text.
			case 9:
			{
				node=treeBuilder.parse(parser,true);
				node=XmlTreeBuilder.findChild(node,"preinstalled");	
				node=XmlTreeBuilder.findChild(node,"response");	
				nodes=XmlTreeBuilder.findChildren(node,"content");
				for(int i=0;i<nodes.length;i++)
				{
					XmlNode idNode=XmlTreeBuilder.findChild(nodes[i],"id");
					XmlNode titleNode=XmlTreeBuilder.findChild(nodes[i],"title");
					XmlNode descriptionNode=XmlTreeBuilder.findChild(nodes[i],"description");
					XmlNode priceNode=XmlTreeBuilder.findChild(nodes[i],"price");
					XmlNode currencyNode=XmlTreeBuilder.findChild(nodes[i],"currency");
					XmlNode voteCountNode=XmlTreeBuilder.findChild(nodes[i],"votecount");
					XmlNode voteSumNode=XmlTreeBuilder.findChild(nodes[i],"votesum");
					XmlNode userVoteNode=XmlTreeBuilder.findChild(nodes[i],"uservote");
					XmlNode producerNode=XmlTreeBuilder.findChild(nodes[i],"producer");
					XmlNode screensCountNode=XmlTreeBuilder.findChild(nodes[i],"screenscount");
					XmlNode reviewsCountNode=XmlTreeBuilder.findChild(nodes[i],"reviewscount");
					XmlNode midletNameNode=XmlTreeBuilder.findChild(nodes[i],"midletname");
					XmlNode midletVendorNode=XmlTreeBuilder.findChild(nodes[i],"midletvendor");
					this.contentIds.addElement(((XmlNode)idNode.children.elementAt(0)).value);
					this.contentTitles.addElement(((XmlNode)titleNode.children.elementAt(0)).value);
					this.contentDescriptions.addElement(((XmlNode)descriptionNode.children.elementAt(0)).value);
					this.contentPrices.addElement(((XmlNode)priceNode.children.elementAt(0)).value);
					this.contentCurrencies.addElement(((XmlNode)currencyNode.children.elementAt(0)).value);
 					this.contentVoteCounts.addElement(((XmlNode)voteCountNode.children.elementAt(0)).value);
					this.contentVoteSums.addElement(((XmlNode)voteSumNode.children.elementAt(0)).value);
					this.contentUserVotes.addElement(((XmlNode)userVoteNode.children.elementAt(0)).value);
					this.contentProducers.addElement(((XmlNode)producerNode.children.elementAt(0)).value);
					this.contentScreenCounts.addElement(((XmlNode)screensCountNode.children.elementAt(0)).value);
					this.contentReviewCounts.addElement(((XmlNode)reviewsCountNode.children.elementAt(0)).value);
					this.contentMidletNames.addElement(((XmlNode)midletNameNode.children.elementAt(0)).value);
					this.contentMidletVendors.addElement(((XmlNode)midletVendorNode.children.elementAt(0)).value);
				}
				for(int i=0;i<this.contentIds.size();i++)
				{	
					// The only AppEntry build that passes real midlet name and vendor strings as
					// the last two arguments; the second argument is 0, as in type 3.
					AppEntry.entries.addElement(
						new AppEntry(
							this.variant, 
							0, 
							Integer.parseInt((String)this.contentIds.elementAt(i)),
							(String)this.contentTitles.elementAt(i),
							Integer.parseInt((String)this.contentPrices.elementAt(i)),
							(String)this.contentDescriptions.elementAt(i),
							Integer.parseInt((String)this.contentVoteCounts.elementAt(i)),
							Integer.parseInt((String)this.contentVoteSums.elementAt(i)),
							Integer.parseInt((String)this.contentUserVotes.elementAt(i)),
							(String)this.contentProducers.elementAt(i),
							Integer.parseInt((String)this.contentReviewCounts.elementAt(i)),
							Integer.parseInt((String)this.contentScreenCounts.elementAt(i)),
							(String)this.contentCurrencies.elementAt(i),
							(String)this.contentMidletNames.elementAt(i),
							(String)this.contentMidletVendors.elementAt(i)
						)
					);
				}								
			}break;
		}
	}
}
