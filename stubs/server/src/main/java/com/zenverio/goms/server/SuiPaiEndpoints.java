/*
 * Backend stand-in for the app's REST server (stubs/server): photo posts (ApiUrls.getContentCenter,
 * getContentHome, getContentNotice, getNotReadDynamicNum, getTextDetailById, postContentText,
 * postContentImage, completeContent, postSuiPaiComment).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Posts are kept in "suipai_posts" ({id, uid, username, userphoto, text, has_picture, image_data
 * [{number, img, thumb, bytes}], create_time, upload_time in seconds, complete}); a post sent by the
 * app's upload task starts incomplete (text first, then each image by number) and shows in the
 * lists once completed. Comments are kept in "suipai_comments" ({id, text_id, uid, username,
 * userphoto, content, reply_id, replier_uid, create_time, read}); a comment is news for the post's
 * author (and for the one replied to) until that user opens "about me".
 */
final class SuiPaiEndpoints {
    private static final int PAGE_SIZE = 10;

    private SuiPaiEndpoints() {
    }

    static void register(Server server) {
        server.any("/suipai/content/center", SuiPaiEndpoints::center);
        server.any("/suipai/content/home", SuiPaiEndpoints::home);
        server.any("/suipai/content/notice", SuiPaiEndpoints::notice);
        server.any("/suipai/not/read/dynamic/num", SuiPaiEndpoints::unreadCount);
        server.any("/suipai/text/detail/by/id", SuiPaiEndpoints::detail);
        server.any("/suipai/post/content/text", SuiPaiEndpoints::postText);
        server.any("/suipai/post/content/image", SuiPaiEndpoints::postImage);
        server.any("/suipai/complete/content", SuiPaiEndpoints::complete);
        server.any("/suipai/post/comment", SuiPaiEndpoints::comment);
    }

    /** ModelSuiPai list: everyone's completed posts, newest first, one page (from 1). */
    static Object center(Request req) {
        return Store.page(posts(req, null), req.params(), 1, PAGE_SIZE);
    }

    /** ModelSuiPai list: the user's own completed posts, newest first, one page (from 1). */
    static Object home(Request req) {
        return Store.page(posts(req, String.valueOf(req.session().uid)), req.params(), 1, PAGE_SIZE);
    }

    /** A one-item list: the completed post text_id, with its comments oldest first in comment_list. */
    static Object detail(Request req) {
        JsonObject post = req.store().find("suipai_posts", "id", req.require("text_id"));
        if (post == null || !post.get("complete").getAsBoolean()) {
            throw new ApiError(ApiError.NOT_FOUND, "随拍不存在或已删除");
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : req.store().list("suipai_comments")) {
            if (comment.get("text_id").getAsString().equals(post.get("id").getAsString())) {
                comment.remove("read");
                comments.add(comment);
            }
        }
        comments.sort((a, b) -> Long.compare(a.get("create_time").getAsLong(), b.get("create_time").getAsLong()));
        JsonObject item = reply(req, post);
        JsonArray commentList = new JsonArray();
        comments.forEach(commentList::add);
        item.add("comment_list", commentList);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /**
     * ModelSuiPaiAboutMe: one page of the comments that concern the user (on their posts or replying
     * to them, not their own), newest first, with the posts they belong to; reading marks them read.
     */
    static Object notice(Request req) {
        String uid = String.valueOf(req.session().uid);
        List<JsonObject> mine = aboutMe(req.store(), uid);
        mine.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray dynamics = new JsonArray();
        JsonArray texts = new JsonArray();
        Set<String> textIds = new HashSet<>();
        for (JsonObject comment : Store.page(mine, req.params(), 1, PAGE_SIZE)) {
            JsonObject read = new JsonObject();
            read.addProperty("read", true);
            req.store().update("suipai_comments", "id", comment.get("id").getAsString(), read);
            String textId = comment.get("text_id").getAsString();
            comment.remove("read");
            dynamics.add(comment);
            JsonObject post = req.store().find("suipai_posts", "id", textId);
            if (post != null && textIds.add(textId)) {
                texts.add(reply(req, post));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dynamic_list", dynamics);
        data.add("textInfo_list", texts);
        return data;
    }

    /** ModelMySuiPaiNewMsgNum: how many comments concerning the user are unread. */
    static Object unreadCount(Request req) {
        int num = 0;
        for (JsonObject comment : aboutMe(req.store(), String.valueOf(req.session().uid))) {
            if (!comment.has("read") || !comment.get("read").getAsBoolean()) {
                num++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", num);
        return data;
    }

    /** ModelSuipaiText {id}: a new, incomplete post holding the text. */
    static Object postText(Request req) {
        JsonObject user = req.session().user;
        JsonObject post = new JsonObject();
        post.addProperty("uid", req.session().uid);
        post.addProperty("username", user.get("truename").getAsString());
        post.addProperty("userphoto", user.has("image") ? user.get("image").getAsString() : "");
        post.addProperty("text", req.param("text", ""));
        post.addProperty("has_picture", req.intParam("has_picture", 0));
        post.add("image_data", new JsonArray());
        post.addProperty("create_time", System.currentTimeMillis() / 1000);
        post.addProperty("upload_time", 0);
        post.addProperty("complete", false);
        JsonObject stored = req.store().insert("suipai_posts", "id", post);
        JsonObject data = new JsonObject();
        data.addProperty("id", stored.get("id").getAsInt());
        return data;
    }

    /** Image number (from 1) of the user's incomplete post text_id: "image/jpg,<base64>". */
    static Object postImage(Request req) {
        JsonObject post = ownIncomplete(req);
        int number = req.intParam("number", 0);
        String image = req.require("image");
        int comma = image.indexOf(',');
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "图片数据不对");
        }
        if (number < 1 || bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "图片序号或数据不对");
        }
        String url = req.server().baseUrl() + "suipai/image/" + post.get("id").getAsString() + "/" + number + ".jpg";
        JsonArray images = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("image_data")) {
            if (e.getAsJsonObject().get("number").getAsInt() != number) {
                images.add(e);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("number", number);
        entry.addProperty("img", url);
        entry.addProperty("thumb", url);
        entry.addProperty("bytes", bytes.length);
        images.add(entry);
        JsonObject changes = new JsonObject();
        changes.add("image_data", images);
        req.store().update("suipai_posts", "id", post.get("id").getAsString(), changes);
        return Reply.ok("上传成功", null);
    }

    /** Completes the user's post text_id: it needs an image when it said it has pictures. */
    static Object complete(Request req) {
        JsonObject post = ownIncomplete(req);
        if (post.get("has_picture").getAsInt() == 1 && post.getAsJsonArray("image_data").size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "图片还没有上传");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("complete", true);
        changes.addProperty("upload_time", System.currentTimeMillis() / 1000);
        req.store().update("suipai_posts", "id", post.get("id").getAsString(), changes);
        return Reply.ok("发布成功", null);
    }

    /** A comment on post text_id, or a reply to comment reply_id (0: none) by replier_uid. */
    static Object comment(Request req) {
        JsonObject post = req.store().find("suipai_posts", "id", req.require("text_id"));
        if (post == null || !post.get("complete").getAsBoolean()) {
            throw new ApiError(ApiError.NOT_FOUND, "随拍不存在或已删除");
        }
        String content = req.require("content").trim();
        JsonObject user = req.session().user;
        JsonObject comment = new JsonObject();
        comment.addProperty("text_id", post.get("id").getAsInt());
        comment.addProperty("uid", req.session().uid);
        comment.addProperty("username", user.get("truename").getAsString());
        comment.addProperty("userphoto", user.has("image") ? user.get("image").getAsString() : "");
        comment.addProperty("content", content);
        comment.addProperty("reply_id", Long.parseLong(req.param("reply_id", "0")));
        comment.addProperty("replier_uid", Long.parseLong(req.param("replier_uid", "0")));
        comment.addProperty("create_time", System.currentTimeMillis() / 1000);
        comment.addProperty("read", false);
        req.store().insert("suipai_comments", "id", comment);
        return Reply.ok("评论成功", null);
    }

    private static List<JsonObject> posts(Request req, String uid) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : req.store().list("suipai_posts")) {
            if (post.get("complete").getAsBoolean() && (uid == null || uid.equals(post.get("uid").getAsString()))) {
                posts.add(reply(req, post));
            }
        }
        posts.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return posts;
    }

    /** A post as ModelSuiPai reads it: images in number order, with img and thumb only. */
    private static JsonObject reply(Request req, JsonObject post) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement e : post.getAsJsonArray("image_data")) {
            images.add(e.getAsJsonObject());
        }
        images.sort((a, b) -> Integer.compare(a.get("number").getAsInt(), b.get("number").getAsInt()));
        JsonArray imageData = new JsonArray();
        for (JsonObject image : images) {
            JsonObject entry = new JsonObject();
            entry.add("img", image.get("img"));
            entry.add("thumb", image.get("thumb"));
            imageData.add(entry);
        }
        JsonObject data = post.deepCopy();
        data.add("image_data", imageData);
        data.remove("complete");
        data.remove("has_picture");
        return data;
    }

    private static JsonObject ownIncomplete(Request req) {
        JsonObject post = req.store().find("suipai_posts", "id", req.require("text_id"));
        if (post == null || post.get("uid").getAsInt() != req.session().uid) {
            throw new ApiError(ApiError.NOT_FOUND, "随拍不存在");
        }
        if (post.get("complete").getAsBoolean()) {
            throw new ApiError(ApiError.BAD_PARAMS, "随拍已发布");
        }
        return post;
    }

    /** Comments by others on the user's posts or replying to the user. */
    private static List<JsonObject> aboutMe(Store store, String uid) {
        Set<String> myPosts = new HashSet<>();
        for (JsonObject post : store.list("suipai_posts")) {
            if (uid.equals(post.get("uid").getAsString())) {
                myPosts.add(post.get("id").getAsString());
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject comment : store.list("suipai_comments")) {
            boolean concerns = myPosts.contains(comment.get("text_id").getAsString())
                    || uid.equals(comment.get("replier_uid").getAsString());
            if (concerns && !uid.equals(comment.get("uid").getAsString())) {
                mine.add(comment);
            }
        }
        return mine;
    }
}
