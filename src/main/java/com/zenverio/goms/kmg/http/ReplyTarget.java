/*
 * Immutable pair of the commented post and its list position; both fields are final and set once
 * in the constructor, so each new comment target needs a new object.
 */
package com.zenverio.goms.kmg.http;

import com.zenverio.goms.kmg.model.json.ModelSuiPai;

/**
 * 随拍评论/回复的对象：被评论的那条随拍和它在列表里的位置；从列表点“评论”时生成，
 * 经输入框带到发送评论，发完按位置刷新那一行。
 */
public final class ReplyTarget {

    private final ModelSuiPai suiPai;
    private final int position;

    public ReplyTarget(ModelSuiPai suiPai, int position) {
        this.suiPai = suiPai;
        this.position = position;
    }

    public ModelSuiPai getSuiPai() {
        return suiPai;
    }

    public int getPosition() {
        return position;
    }
}
