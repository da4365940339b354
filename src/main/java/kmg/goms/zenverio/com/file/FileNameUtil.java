package kmg.goms.zenverio.com.file;

/**
 * 文件名工具
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /**
     * The name of the last path segment of a path or URL without its extension: query and
     * fragment are dropped, then everything after the last '.'. "http://h/d/report.v2.doc?x=1"
     * gives "report.v2"; a null path gives null.
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (cut >= 0) name = name.substring(cut + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }
}
