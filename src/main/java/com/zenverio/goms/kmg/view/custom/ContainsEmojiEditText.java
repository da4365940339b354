package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

public final class ContainsEmojiEditText extends AppCompatEditText {
    public static final ContainsEmojiEditText.EmojiChecker Companion = new ContainsEmojiEditText.EmojiChecker();

    private int lastSelection;
    private String previousText;
    private boolean suppressWatch;
    private Context context;

    private void installTextWatcher() {
        this.lastSelection = this.getSelectionEnd();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ContainsEmojiEditText.this.suppressWatch) {
                    ContainsEmojiEditText.this.lastSelection = ContainsEmojiEditText.this.getSelectionEnd();
                    ContainsEmojiEditText.this.previousText = s.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ContainsEmojiEditText.this.suppressWatch) {
                    if (before != 0 && count == 0) {
                        return;
                    }

                    if (count >= 2) {
                        CharSequence content = s.subSequence(start, start + count);
                        if (ContainsEmojiEditText.Companion.containsEmoji(content.toString())) {
                            ContainsEmojiEditText.this.suppressWatch = true;
                            Toast.makeText(ContainsEmojiEditText.this.context, "\u4e0d\u652f\u6301\u8f93\u5165\u8868\u60c5\u7b26\u53f7", Toast.LENGTH_SHORT).show();
                            ContainsEmojiEditText.this.setText(ContainsEmojiEditText.this.previousText);
                            Editable editable = ContainsEmojiEditText.this.getText();
                            if (editable instanceof Spannable) {
                                Selection.setSelection((Spannable)editable, editable.length());
                            }
                        }
                    }
                } else {
                    ContainsEmojiEditText.this.suppressWatch = false;
                }

            }
        });
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.installTextWatcher();
    }

    public static final class EmojiChecker {
        private EmojiChecker() {
        }

        private final boolean isAllowedChar(char ch) {
            return ch == '\u0000' || ch == '\t' || ch == '\n' || ch == '\r' || ' ' <= ch && '\ud7ff' >= ch || '\ue000' <= ch && '\ufffd' >= ch || 65536 <= ch && 1114111 >= ch;
        }

        public final boolean containsEmoji(String source) {
            int i = 0;

            for(int length = source.length(); i < length; ++i) {
                char ch = source.charAt(i);
                if (!this.isAllowedChar(ch)) {
                    return true;
                }
            }

            return false;
        }
    }
}
