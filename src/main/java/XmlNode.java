/*
 * Holds one XML tree node: a type code, name, text value, a child list and an attribute table.
 */
import java.util.Hashtable;
import java.util.Vector;

public class XmlNode 
{
	public int type=0;
	public String name=null;
	public String value=null;
	public Vector children=null;
	public Hashtable attributes=null;
	public XmlNode(int type)
	{
		this.type=type;
		this.children=new Vector();
		this.attributes=new Hashtable();
	}
	public void putAttribute(String key,String value)
	{
		this.attributes.put(key,value);
	}
	public void addChild(XmlNode child)
	{
		this.children.addElement(child);
	}
	/**
	 * Only a childless node gets a type-0 child with value "", so children.elementAt(0).value then
	 * succeeds.
	 */
	public void ensureEmptyValue()
	{
		if(this.children.size()==0)
		{
			this.children.addElement(new XmlNode(0));
			((XmlNode)this.children.elementAt(0)).value="";
		}
	}
}
