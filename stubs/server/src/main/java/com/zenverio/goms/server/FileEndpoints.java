/*
 * Backend stand-in for the app's REST server (stubs/server): the document library (IFileApi
 * getFileList, getDirectory, collectFiles, ccancelCollectFiles, deleteFiles).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Files are kept in "files" ({id, client_name, directory_id, file_type word/excel/ppt, file_ext,
 * file_size in KB, user_id (a uid), add_time in seconds, file_path, content}), directories in "file_directories"
 * ({id, directory_name}), collections in "file_collects" ({key "uid:file_id", uid, file_id}). A file's
 * down_url is /document/files/{file_path} on this server, which sends its content (text, UTF-8).
 */
final class FileEndpoints {
    private static final int PAGE_SIZE = 20;
    private static final String FILES = "/document/files/";

    private FileEndpoints() {
    }

    static void register(Server server) {
        server.any("/document/file/file_index", FileEndpoints::list);
        server.any("/document/file/get_dir_list", FileEndpoints::directories);
        server.any("/document/file/collect", req -> collect(req, true));
        server.any("/document/file/cancel_collect", req -> collect(req, false));
        server.any("/document/file/delete_file", FileEndpoints::delete);
        server.files(FILES, FileEndpoints::download);
    }

    /**
     * List of FileModel. data_type: none (all), my_collect, my_file; file_type, dir_id, keyword (in
     * the name); sort 1 newest first, none oldest first; page from 1.
     */
    static Object list(Request req) {
        String uid = String.valueOf(req.session().uid);
        List<String> collected = collected(req, uid);
        String dataType = req.param("data_type", "");
        String keyword = req.param("keyword", "");
        List<JsonObject> files = new ArrayList<>();
        for (JsonObject file : Store.filter(req.store().list("files"), req.params(), "file_type")) {
            String id = file.get("id").getAsString();
            if ("my_collect".equals(dataType) && !collected.contains(id)
                    || "my_file".equals(dataType) && !uid.equals(file.get("user_id").getAsString())
                    || !req.param("dir_id", "").isEmpty() && !req.param("dir_id").equals(file.get("directory_id").getAsString())
                    || !file.get("client_name").getAsString().contains(keyword)) {
                continue;
            }
            files.add(file);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(f -> f.get("add_time").getAsLong());
        files.sort("1".equals(req.param("sort")) ? byTime.reversed() : byTime);
        JsonArray page = new JsonArray();
        for (JsonObject file : Store.page(files, req.params(), 1, PAGE_SIZE)) {
            String id = file.get("id").getAsString();
            String owner = file.get("user_id").getAsString();
            JsonObject user = req.store().find("users", "uid", owner);
            file.addProperty("truename", user == null ? null : user.get("truename").getAsString());
            file.addProperty("is_collect", collected.contains(id) ? 1 : 0);
            file.addProperty("is_self", uid.equals(owner) ? 1 : 0);
            file.addProperty("down_url", req.server().baseUrl() + FILES.substring(1) + file.get("file_path").getAsString());
            page.add(file);
        }
        return page;
    }

    /** List of DirectoryModel: {id, directory_name, file_count}. */
    static Object directories(Request req) {
        List<JsonObject> files = req.store().list("files");
        JsonArray list = new JsonArray();
        for (JsonObject dir : req.store().list("file_directories")) {
            int count = 0;
            for (JsonObject file : files) {
                count += file.get("directory_id").getAsString().equals(dir.get("id").getAsString()) ? 1 : 0;
            }
            dir.addProperty("file_count", count);
            list.add(dir);
        }
        return list;
    }

    /** files_id: comma-separated ids the session's user starts or stops collecting. */
    static Object collect(Request req, boolean add) {
        String uid = String.valueOf(req.session().uid);
        List<String> collected = collected(req, uid);
        for (String id : ids(req)) {
            if (add && !collected.contains(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("key", uid + ":" + id);
                item.addProperty("uid", uid);
                item.addProperty("file_id", id);
                req.store().insert("file_collects", null, item);
            } else if (!add) {
                req.store().remove("file_collects", "key", uid + ":" + id);
            }
        }
        return Reply.ok(add ? "收藏成功" : "取消收藏成功", new JsonObject());
    }

    /** files_id: comma-separated ids of the session's user's own uploads to delete. */
    static Object delete(Request req) {
        String uid = String.valueOf(req.session().uid);
        List<String> ids = ids(req);
        for (String id : ids) {
            JsonObject file = req.store().find("files", "id", id);
            if (file == null || !uid.equals(file.get("user_id").getAsString())) {
                throw new ApiError(ApiError.NO_PERMISSION, "只能删除自己上传的文件");
            }
        }
        for (String id : ids) {
            req.store().remove("files", "id", id);
            req.store().remove("file_collects", "file_id", id);
        }
        return Reply.ok("删除成功", new JsonObject());
    }

    /** The content of the file whose file_path ends the request's path, or null. */
    static Object download(Request req) {
        JsonObject file = req.store().find("files", "file_path", req.path().substring(FILES.length()));
        return file == null ? null : file.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<String> collected(Request req, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject item : req.store().list("file_collects")) {
            if (uid.equals(item.get("uid").getAsString())) {
                ids.add(item.get("file_id").getAsString());
            }
        }
        return ids;
    }

    private static List<String> ids(Request req) {
        List<String> ids = new ArrayList<>();
        for (String part : req.require("files_id").split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(part.trim());
            }
        }
        return ids;
    }
}
