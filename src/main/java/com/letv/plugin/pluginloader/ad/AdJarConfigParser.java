/*
 * Reads the bundled asset ad_jars/ad_jarsconfig.xml with a SAX parser and turns each item element
 * into a JarEntity holding name, package name, version, title and description. parse() builds a
 * namespace-aware parser, feeds the asset stream to ConfigHandler and returns the handler's list.
 * ConfigHandler keeps currentItem and currentTag between callbacks: startElement picks which field
 * the next text goes to, characters() stores that text, and endElement appends the finished
 * entity. Any failure while opening or parsing makes parse() return null rather than a partial
 * list.
 */
package com.letv.plugin.pluginloader.ad;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdJarConfigParser {
	/**
	 * Used only to reach the application's assets when parse() runs.
	 */
	private Context context;

	public AdJarConfigParser(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns null on any exception, including version text that Integer.valueOf cannot read.
	 * Returns an empty list when the document has no item elements. Each call opens and parses the
	 * asset again.
	 */
	public ArrayList<JarEntity> parse() {

		ArrayList<JarEntity> jarList = null;

		try {
			// 创建出一个SAXParserFactory对象
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the handler matches local names, which only a namespace-aware parser reports
			factory.setNamespaceAware(true);
			// 获取SAXParser 实例
			SAXParser parser = factory.newSAXParser();
			// 创建出自定义SAX 处理器对象
			ConfigHandler handler = new ConfigHandler();
			// 解析配置文件
			parser.parse(context.getResources().getAssets()
					.open("ad_jars" + File.separator + "ad_jarsconfig.xml"), handler);
			// 获取解析得到信息
			jarList = handler.getItems();

		} catch (Exception e) {
			// 解析出错
			return null;
		}

		return jarList;
	}
	
	/**
	 * An inner (non-static) class, so each instance is tied to an AdJarConfigParser. Fields stay
	 * null or 0 when their element is absent from the item.
	 */
	public class JarEntity {
		private String name;
		private String packageName;
		private int version;
		private String title;
		private String desc;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public int getVersion() {
			return version;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
	}
	
	/**
	 *SAX 处理器. 
	 */
	private class ConfigHandler extends DefaultHandler {

	    /**
	     * Created fresh in startDocument, so the list exists before any item closes and each parse
	     * starts empty.
	     */
	    private ArrayList<JarEntity> items;
	    private JarEntity currentItem;
	    private final int TAG_NAME = 1;
	    private final int TAG_PACKAGE_NAME = 2;
	    private final int TAG_VERSION = 3;
	    private final int TAG_TITLE = 4;
	    private final int TAG_DESC = 5;
	    /**
	     * Which field the next text belongs to; 0 means text is ignored. characters() resets it to
	     * 0 after storing, so whitespace between elements is not written into the item.
	     */
	    private int currentTag = 0;
	    
	    
	    public ArrayList<JarEntity> getItems(){
	    	return items;
	    }
	    
	    
	    /**
	     * 获得在解析过程中获得的标签内容
	     */
	    @Override
	    public void characters(char[] ch, int start, int length) {
	        //获得解析到的配置文件标签内容
	        String str = new String(ch, start, length);
	 
	        switch (currentTag) {
			case TAG_NAME:
		    	  currentItem.setName(str);
		    	  currentTag = 0;
		    	  break;
			case TAG_PACKAGE_NAME:
		    	  currentItem.setPackageName(str);
		    	  currentTag = 0;
		    	  break;
			case TAG_VERSION:
		    	  // Integer.valueOf throws NumberFormatException on non-numeric or space-padded
		    	  // text. The exception leaves the handler and makes parse() return null.
		    	  currentItem.setVersion(Integer.valueOf(str));
		    	  currentTag = 0;
		    	  break;
			case TAG_TITLE:
		    	  currentItem.setTitle(str);
		    	  currentTag = 0;
		    	  break;
			case TAG_DESC:
		    	  currentItem.setDesc(str);
		    	  currentTag = 0;
		    	  break;
			default:
				break;
			}
	     
	    }
	    @Override
	    public void endDocument() throws SAXException {
            super.endDocument();
	    }
	 
	    /**
	     * 解析完一个项目元素。
	     */
	    @Override
	    public void endElement(String uri, String localName, String name) {
		 // startElement creates a new JarEntity for each item, so every list entry is a separate
		 // object.
		 if (localName.equals("item")) {
	            if (this.items != null) {
	            	items.add(currentItem);
	            }
	        }
	    }
	    /**
	     * 开始解析文档
	     */
	    @Override
	    public void startDocument() {
	        
	        this.items = new ArrayList<JarEntity>();

	    }
	    /**
	     * 开始解析一个标签。
	     */
	    @Override
	    public void startElement(String uri, String localName, String name, Attributes attributes) {
	 
	      // Branches on local name only. Unlisted element names reset currentTag so their text is
	      // skipped, while item leaves currentTag as it is.
	      if (localName.equals("jars")) {
	    	  
	    	  currentTag = 0;
	    	  
	      } else if (localName.equals("item")) {
	          currentItem = new JarEntity();
	          
	      } else if (localName.equals("name")) {
	      	  currentTag = TAG_NAME;
	      	  
	      } else if (localName.equals("packagename")) {
	      	  currentTag = TAG_PACKAGE_NAME;
	      	  
	      } else if (localName.equals("version")) {
	      	  currentTag = TAG_VERSION;
	      	  
	      } else if (localName.equals("title")) {
	      	  currentTag = TAG_TITLE;
	      	  
	      } else if (localName.equals("desc")) {
	      	  currentTag = TAG_DESC;
	      	  
	      } else {
	          currentTag = 0;
	      }
	 
	    }
	}
}
