/*
 * Builds a BlockTree of forum groups, each holding its forums. A FORUMGROUP start opens a
 * BlockTreeLeaf and a FORUM start opens a BaseForumDetail; text fills both through
 * BBSEntitySAXUtil. A FORUM end adds the forum to the open group and a FORUMGROUP end adds the
 * group to the tree. All text and end handling needs an open group, so forums outside a group are
 * dropped.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlockTreeSAXHandler extends BaseSAXHandler {

	private BaseForumDetail fDetail = null;
	private BlockTreeLeaf tree = null;
	/**
	 * Created in the constructor and kept across documents, so a reused handler appends further
	 * groups.
	 */
	private BlockTree trees = null;
	
	public BlockTreeSAXHandler() {
		trees = new BlockTree();
	}
	
	public BlockTree getBlockTree() {
		return trees;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Only the in-progress references are cleared; the finished tree is kept for getBlockTree.
		tree = null;
		fDetail = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch (tmpToken) {
		case EntityXMLToken.FORUMGROUP:
			tree = new BlockTreeLeaf();
			break;
		case EntityXMLToken.FORUM:
				fDetail = new BaseForumDetail();
			break;
		}

	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (null != tree) {
			switch (tmpToken) {
			case EntityXMLToken.FORUMGROUP:
				trees.getTrees().add(tree);
				tree = null;
				break;
			case EntityXMLToken.FORUM:
				if(null != fDetail) {
					// 跳过ID为67的论坛
					if(fDetail.getForumID() != 67)
					tree.getForums().add(fDetail);
					// Cleared even when the forum is skipped, so text after this end tag cannot
					// reach a finished forum.
					fDetail = null;
				}
				break;
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (null != tree) {
			// Each helper ignores tokens it does not handle, so group id and name fill only the
			// group and forum id and name fill only the forum.
			BBSEntitySAXUtil.fillBaseBlockDetail(tree, tmpToken, contentStr);
			if(null != fDetail) {
				BBSEntitySAXUtil.fillBaseForumDetail(fDetail, tmpToken, contentStr);
			}
		}
	}

}
