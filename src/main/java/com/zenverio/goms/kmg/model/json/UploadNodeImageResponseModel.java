package com.zenverio.goms.kmg.model.json;

/**
 * Reply to adding a picture to a process node: the id the picture got.
 */
public class UploadNodeImageResponseModel {
    private int node_pic_id;

    public int getNode_pic_id() {
        return node_pic_id;
    }
}
