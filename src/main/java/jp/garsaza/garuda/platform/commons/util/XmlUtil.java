/*
 * Offers DOM helpers that parse XML strings or files into Documents, build text-only elements,
 * write nodes out as strings or files, and read the first element or text value for a tag name.
 * One DocumentBuilder and one Transformer are created lazily and then shared by all calls; every
 * method that uses them is static synchronized, so they are only touched while the class lock is
 * held. The builder is set up not to resolve external entities or external DTDs. The lookup
 * helpers throw SystemException when a required tag or value is missing.
 */
package jp.garsaza.garuda.platform.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.garsaza.garuda.platform.commons.exception.FatalException;
import jp.garsaza.garuda.platform.commons.exception.SystemException;
import jp.garsaza.garuda.platform.commons.net.Connection;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML操作用ユーティリティ
 */
public class XmlUtil {

	/** ロガー */
	private static final Logger LOG = Logger.getLogger(Connection.class);

    /** XML定義文字列 */
    private static final String XML_DECLARATION = "<\\?xml.*\\?>";
  	
    /** 
     * ビルダクラス情報。<br>
     * インスタンスを保持し使いまわす。
     */
    private static DocumentBuilder builder_ = null;
    
    /** 
     * Transaformerクラス情報
     * インスタンスを保持し使いまわす。
     */
    private static Transformer transformer_ = null;

    /**
     * ビルダインスタンスを生成します。
     * @return ビルダ
     */
    private static DocumentBuilder getBuilder() {
    	    	
    	// Reached only from synchronized methods, so two threads cannot both see null and create
    	// two builders.
    	if (builder_ == null) {
    	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    LOG.debug("DocumentBuilderFactory="+factory.getClass().getName());
    	    // The three features switch off external general entities, external parameter entities
    	    // and loading an external DTD, so parsing does not pull in content that the document
    	    // only references.
    	    try {
    	    	// 外部エンティティ・外部DTDを読み込まない
    	    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	    	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	    	builder_ = factory.newDocumentBuilder();
    	    } catch (ParserConfigurationException e) {
    	    	// A factory that rejects one of these features ends up here; builder_ stays null,
    	    	// so the next call tries again and fails the same way.
    	    	throw new FatalException(e);
    	    }
    	    LOG.debug("DocumentBuilder="+builder_.getClass().getName());
    	}
    	
    	return builder_;
    }
    
    /**
     * Transformerインスタンスを生成します。
     * @return Transformerインスタンス
     */
    private static Transformer getTransformer() {
    	
    	// Created on first use under the same class lock as the builder, then reused with the
    	// output properties set below.
    	if (transformer_ == null) {
    	    
    		// TransformerFactoryオブジェクトを取得
        	TransformerFactory factory = TransformerFactory.newInstance();
        	LOG.debug("TransformerFactory="+factory.getClass().getName());
        	
        	//Transformerオブジェクトを作成
        	try {
        		// Output is XML with a declaration, standalone="yes", UTF-8 encoding and
        		// four-space indentation set through the Apache-specific indent-amount key; getXml
        		// decodes its bytes as UTF-8, which relies on this encoding setting.
        		transformer_ = factory.newTransformer();
        		// 単独ドキュメントの場合はstandaloneは”yes”を指定
        		transformer_.setOutputProperty("standalone", "yes");
        		// xml宣言の省略指定は”no”で出力する。
        		transformer_.setOutputProperty("omit-xml-declaration", "no");
        		// 出力形式をxmlに指定
        		transformer_.setOutputProperty("method", "xml");
        		// 整形するための指定
        		transformer_.setOutputProperty("indent", "yes");
        		// エンコードにUTF8を指定
        		transformer_.setOutputProperty("encoding", "UTF-8");
        		// インデント幅は4
        		transformer_.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        	} catch (TransformerConfigurationException e) {
        		// A failure to configure the transformer is fatal, and transformer_ stays null so
        		// a later call tries again.
        		throw new FatalException(e);
        	}
        	LOG.debug("Transformer="+transformer_.getClass().getName());
    	}
    	
    	return transformer_;
    }
    
    /**
     * ドキュメントを生成します。
     * @return ドキュメント
     */
    public static synchronized Document newDocument() {

        // The shared builder is only used under the class lock, since a DocumentBuilder is not
        // guaranteed to be safe for concurrent use.
        DocumentBuilder builder = getBuilder();
        
        //空のドキュメントを生成
        return builder.newDocument();
    }
    
    /**
     * 子を持たないElementを生成します。
     * @param	document
     *		ドキュメント
     * @param	tagName
     *		タグName
     * @param	value
     *		値
     * 
     * @return
     *		エレメント
     */
    public static Element createElementOnDocument(Document document, String tagName, String value) {
    	
        //Textノード
        Text text = document.createTextNode(value);

        //Elementノード
        Element element = document.createElement(tagName);
        
        //Elementノードにtextノードを子に追加
        element.appendChild(text);

        // The element belongs to the document but is not attached anywhere, so the caller has to
        // append it to a parent.
        return element;
    }

    /**
     * 子を持たないElementを生成します。
     * @param	document
     *		ドキュメント
     * @param	tagName
     *		タグName
     * @param	value
     *		値
     * 
     * @return
     *		エレメント
     */
    public static Element createElementOnDocument(Document document, String tagName, int value) {
    	// The int becomes its decimal text, so 42 turns into a text node "42".
    	return createElementOnDocument(document, tagName, String.valueOf(value));
    }

    /**
     * 指定されたXML文字列のドキュメントを生成します。
     * @param 	strXML XML文字列
     * @return ドキュメント
     * @throws SystemException XML文字列のパースにエラーがあった場合
     */
    public static synchronized Document parseXml(String strXML) throws SystemException {

    	// The reader is closed in finally whether parsing succeeds or fails.
    	StringReader sr = null;
        try {
        	sr = new StringReader(strXML);            
        	DocumentBuilder builder = getBuilder();
            // Malformed XML raises SAXException and read errors raise IOException; both come back
            // as SystemException.
            return builder.parse(new InputSource(sr));
            
        } catch (SAXException e) {
        	throw new SystemException(e);
        } catch (IOException e) {
        	throw new SystemException(e);
        } finally {
        	
	        if (sr != null) {
	        	sr.close();
	        }
	    }
    }

    /**
     * 指定されたファイルを含むドキュメントを生成します。
     * @param file file object
     * @return ドキュメント
     * @throws SystemException 異常終了
     */
    public static synchronized Document parseXml(File file) throws SystemException {
        DocumentBuilder builder = getBuilder();
        try {
        	
        	// A missing or unreadable file raises IOException, which is wrapped like a parse
        	// error.
        	return builder.parse (file);
            
        } catch (SAXException e) {
        	throw new SystemException(e);
        } catch (IOException e) {
        	throw new SystemException(e);
        }
    }
    
    /**ドキュメントノードからXML文字列を生成します。
     * @param node ノード
     * @param xmlDeclaration  xml宣言を行うかどうか。trueなら行う。
     * @return ノードのXML文字列
     * @throws SystemException 異常終了
     */
    public static synchronized String getXml(Node node, boolean xmlDeclaration) throws SystemException {
    	// The node is written into a byte buffer and then decoded as UTF-8 to match the
    	// transformer's encoding property.
    	Transformer transformer = getTransformer();
    	DOMSource dom = new DOMSource(node);
    	ByteArrayOutputStream baos = null;
    	try {
    		baos = new ByteArrayOutputStream();
    		StreamResult result = new StreamResult(baos);
    		transformer.transform(dom, result);
			String xml = new String(baos.toByteArray(), StandardCharsets.UTF_8);
			if (!xmlDeclaration) {
				// Removes only the first match of the regex; because . does not cross line breaks,
				// the match stops at the last ?> on that line. For example, <?xml version="1.0"
				// encoding="UTF-8" standalone="yes"?><root/> becomes <root/>.
				xml = xml.replaceFirst(XML_DECLARATION, "");
			}
			return xml;
    	} catch (TransformerException e) {
    		throw new SystemException(e);
    	} finally {
    		// A failure to close the buffer is ignored, because the string has already been built.
    		if (baos != null) {
    			try {
    				baos.close();
    			} catch (IOException e) {
    				// nop
    			}
    		}
    	}
    }
    
    /**ドキュメントノードからXMLを出力します。
     * 
     * @param node ノード
     * @param outPath 出力パス
     * @throws TransformerException　変換エラー
     */
    public static synchronized void writeXml(Node node, String outPath ) throws TransformerException {
    	
    	Transformer transformer = getTransformer();
        
    	File outfile = new File(outPath);
		// Uses the same shared output settings as getXml, but lets TransformerException reach the
		// caller instead of wrapping it.
		transformer.transform(new DOMSource(node), new StreamResult(outfile));
    }
    
    /**
     * 指定されたタグの最初の要素の値を取得します。
     * 
     * @param element 
     * @param tagName タグ名
     * @return 値。nullを考慮しない
     * @throws SystemException
     */
    public static String getValueByTagNameWithoutCheckigNull(Element element, String tagName) throws SystemException {
    	
    	// getElementsByTagName searches all descendants, and only the first child of the first
    	// match is read. So in <a><name>x</name></a>, "name" gives x, and <name>ab<b/>cd</name>
    	// gives ab. If no element has that tag, the result is null. An empty <name/> makes
    	// getFirstChild return null, and the resulting exception becomes SystemException.
    	String value = null;
    	NodeList nodeList = element.getElementsByTagName(tagName);
    	
    	if (nodeList.getLength() != 0) {
    		Node node = nodeList.item(0);
    		if (node != null) {
    			try {
			    	value = node.getFirstChild().getNodeValue();
    			} catch (Exception e) {
    				throw new SystemException(tagName + " has error.", e);
    			}
    		}
    	}
    	return value;
    }
  
    /**
     * 指定されたタグの最初の要素の値を取得します。
     * 
     * @param element 
     * @param tagName タグ名
     * @return 値。nullを考慮する。 nullの場合例外を発生。
     * @throws SystemException
     */
    public static String getValueByTagName(Element element, String tagName) throws SystemException {
    	
    	// Works like the method above, except that a null result is also rejected. A missing tag,
    	// or a first child with no node value such as an element, throws SystemException with the
    	// message tagName followed by " is null.".
    	String value = null;
    	NodeList nodeList = element.getElementsByTagName(tagName);
    	
    	if (nodeList.getLength() != 0) {
    		Node node = nodeList.item(0);
    		if (node != null) {
    			try {
			    	value = node.getFirstChild().getNodeValue();
    			} catch (Exception e) {
    				throw new SystemException(tagName + " has error.", e);
    			}
    			
    		}
    	}
    	
    	if (value == null) {
    		throw new SystemException(tagName + " is null.");
    	}

    	return value;
    }
  
    /**
     * 指定されたタグの最初の要素を取得します。
     * @param element 
     * @param tagName
     * @return element
     * @throws SystemException タグが存在しない場合
     */
    public static Element getFirstElementByTagName(Element element, String tagName) throws SystemException {

    	// Returns the first matching descendant in document order at any depth, not just a direct
    	// child.
    	NodeList nodeList = element.getElementsByTagName(tagName);

    	if (nodeList.getLength() < 1) {
    		throw new SystemException(tagName + " is absent.");
    	}
    	return (Element) nodeList.item(0);
    }

    /**
     * ルートエレメントを取得します。
     * 
     * @param	document
     *		ドキュメント
     * @param	tagName
     *		タグName
     * 
     * @return
     *		エレメント
     *　@throws SystemException ルートエレメントが存在しない場合
     */
    public static Element getRootElement(Document document, String tagName) throws SystemException {
			
	    // The search covers the whole document, so this passes only when exactly one element with
	    // the name exists anywhere, at any depth. If there are none, or two or more, it throws the
	    // same " is absent." error.
	    NodeList rootNodeList = document.getElementsByTagName(tagName);
	    
	    if (rootNodeList.getLength() != 1) {
	    	
	    	throw new SystemException(tagName + " is absent.");
	    }
	    return (Element) rootNodeList.item(0);
    }
}
