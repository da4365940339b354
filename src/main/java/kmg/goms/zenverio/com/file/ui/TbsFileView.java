/*
 * Shows a file's name and its size in readable units as centred text that fills the frame, in
 * place of a rendered preview. openFile fills the text and release empties it.
 */
package kmg.goms.zenverio.com.file.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 文件预览区：没有 X5 内核，只显示文件名和大小。
 */
public class TbsFileView extends FrameLayout {

    private final TextView infoView;

    public TbsFileView(Context context) {
        this(context, null);
    }

    public TbsFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示文件名和大小；文件不存在时提示。
     */
    public void openFile(File file) {
        // Directories fail isFile as well as missing files, so both show the not-found message.
        if (file == null || !file.isFile()) {
            infoView.setText("文件不存在");
            return;
        }
        // Formatter.formatFileSize turns the byte count into a short unit string suited to the
        // context's locale.
        infoView.setText(file.getName() + "\n" + Formatter.formatFileSize(getContext(), file.length()));
    }

    /**
     * 清空显示。
     */
    public void release() {
        infoView.setText("");
    }
}
