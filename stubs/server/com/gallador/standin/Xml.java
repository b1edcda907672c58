package com.gallador.standin;

/*
 * Stand-in for the app's servers: builds the XML replies of the older screens' servers, with no
 * whitespace between elements (the app's SAX handlers take every text chunk as the value of the
 * element last opened).
 */
final class Xml {

	private final StringBuilder mOut = new StringBuilder();

	/** With the GB2312 declaration; pull=true leaves the encoding out (those parsers re-read the text as UTF-8). */
	Xml(boolean pull) {
		mOut.append(pull ? "<?xml version=\"1.0\"?>" : "<?xml version=\"1.0\" encoding=\"gb2312\"?>");
	}

	Xml() {
		this(false);
	}

	Xml open(String name) {
		mOut.append('<').append(name).append('>');
		return this;
	}

	Xml close(String name) {
		mOut.append("</").append(name).append('>');
		return this;
	}

	/** A leaf; empty values give an empty element (no text event). */
	Xml leaf(String name, Object value) {
		String v = value == null ? "" : String.valueOf(value);
		if (v.isEmpty()) {
			mOut.append('<').append(name).append("/>");
			return this;
		}
		mOut.append('<').append(name).append('>');
		for (char c : v.toCharArray()) {
			switch (c) {
			case '<': mOut.append("&lt;"); break;
			case '>': mOut.append("&gt;"); break;
			case '&': mOut.append("&amp;"); break;
			default: mOut.append(c);
			}
		}
		mOut.append("</").append(name).append('>');
		return this;
	}

	/** Result and Message, the pair most replies start with. */
	Xml result(boolean ok, String message) {
		return leaf("Result", ok ? "true" : "false").leaf("Message", message);
	}

	@Override
	public String toString() {
		return mOut.toString();
	}
}
