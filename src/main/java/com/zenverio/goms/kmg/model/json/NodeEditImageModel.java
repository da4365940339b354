package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture row of the node editor. It keeps the pictures the node had when the editor opened,
 * so that on submit it can tell whether they changed and which ones were removed.
 */
public class NodeEditImageModel {
    /**
     * A node holds at most this many pictures; below it the row ends with a "take a photo" cell.
     */
    public static final int MAX_IMAGE_COUNT = 2;

    private ArrayList<NodeImageItemModel> imageList = new ArrayList<>();
    private final ArrayList<NodeImageItemModel> originalList = new ArrayList<>();
    private final ArrayList<NodeImageItemModel> deletedList = new ArrayList<>();

    public void setImageList(ArrayList<NodeImageItemModel> imageList) {
        this.imageList = imageList != null ? imageList : new ArrayList<NodeImageItemModel>();
        originalList.clear();
        originalList.addAll(this.imageList);
        deletedList.clear();
    }

    /**
     * New pictures go first, as in ProcessNodeModel.onAddImage.
     */
    public void onAddImage(NodeImageItemModel image) {
        if (image != null) {
            imageList.add(0, image);
        }
    }

    public void deleteImage(NodeImageItemModel image) {
        if (image != null && imageList.remove(image)) {
            deletedList.add(image);
        }
    }

    /**
     * The pictures, then the "take a photo" cell while there is room for another.
     */
    public List<NodeImageItemModel> getDisplayImageList() {
        ArrayList<NodeImageItemModel> list = new ArrayList<>(imageList);
        if (list.size() < MAX_IMAGE_COUNT) {
            list.add(new NodeImageItemModel());
        }
        return list;
    }

    public ArrayList<ImageBrowseModel> getBrowseImageList() {
        ArrayList<ImageBrowseModel> list = new ArrayList<>();
        for (NodeImageItemModel image : imageList) {
            list.add(new ImageBrowseModel(image.getDisplayImage(), null));
        }
        return list;
    }

    /**
     * The node_pic value to send: the URLs of the pictures now kept, joined with ",". Null when
     * the pictures are the same as when the editor opened.
     */
    public String getImageChangedMsg() {
        if (imageList.size() == originalList.size() && imageList.containsAll(originalList)) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (NodeImageItemModel image : imageList) {
            if (!TextUtils.isEmpty(image.getImageUrl())) {
                urls.add(image.getImageUrl());
            }
        }
        return TextUtils.join(",", urls);
    }

    /**
     * URLs of the pictures removed in the editor, to delete from storage once the server has
     * accepted the change.
     */
    public List<String> getDeleteImageList() {
        ArrayList<String> urls = new ArrayList<>();
        for (NodeImageItemModel image : deletedList) {
            if (!TextUtils.isEmpty(image.getImageUrl())) {
                urls.add(image.getImageUrl());
            }
        }
        return urls;
    }
}
