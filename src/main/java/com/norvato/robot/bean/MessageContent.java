/*
 * Carries one shared message as a plain mutable holder: an int share id, two boolean flags that
 * start false, an untyped content payload, and an image link string that starts null.
 */
package com.norvato.robot.bean;

public class MessageContent {
    private int shareId;
    private boolean affirmed;
    //信息内容
    private Object content;
    private boolean agreed;
    // 分享图片
    private String imgUrl;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public boolean isAffirmed() {
        return affirmed;
    }

    public void setAffirmed(boolean affirmed) {
        this.affirmed = affirmed;
    }

    /**
     * Returns whatever object was stored, so callers must check its type before casting.
     */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
