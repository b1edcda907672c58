/*
 * Serializable holder pairing a related thread's ID with its title; the title starts as an empty
 * string and the ID as 0 until the setters are called.
 */
package com.gallador.model.bbsEntity;

import java.io.Serializable;

public class RelatedReplies implements Serializable {
    private int relatedThreadID;
    private String relatedTitle = "";

    public int getRelatedThreadID() {
        return relatedThreadID;
    }

    public void setRelatedThreadID(int relatedThreadID) {
        this.relatedThreadID = relatedThreadID;
    }

    public String getRelatedTitle() {
        return relatedTitle;
    }

    public void setRelatedTitle(String relatedTitle) {
        this.relatedTitle = relatedTitle;
    }
}
