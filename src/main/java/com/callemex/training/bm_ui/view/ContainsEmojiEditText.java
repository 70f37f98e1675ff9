/*
 * An EditText that rejects inserted text containing characters outside the allowed ranges, which
 * include emoji. beforeTextChanged saves the text before each edit. onTextChanged inspects the
 * inserted chunk; on a rejected character it shows a toast, restores the saved text and moves the
 * cursor to the end. The ignoreChange flag makes the watcher skip the callbacks caused by that
 * restoring setText.
 */
package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditText{

    private Context context;//上下文对象
    private String lastText;//文本内容
    private boolean ignoreChange;//忽略输入
    private int selectionEnd;//结束位置

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWatcher();
    }

    /**
     * 监听内容变化，若带有emoji表情则撤回原来内容
     */
    private void initWatcher() {
        // Registered from each constructor, so every instance filters its own input.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if (!ignoreChange) {
                    // Single-character inserts skip the check entirely; a character above U+FFFF
                    // arrives as two chars, so it still reaches containsEmoji.
                    if (count >= 2) {// 表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(
                                start, start + count);//截取变化的内容
                        if (containsEmoji(input.toString())) {
                            // Set before setText so the nested callbacks from the restore neither
                            // overwrite lastText nor re-check; the nested onTextChanged clears the
                            // flag again.
                            ignoreChange = true;
                            Toast.makeText(context,"不支持输入Emoji表情符号",Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Moves the cursor to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                if (!ignoreChange) {
                    selectionEnd = getSelectionEnd();
                    lastText=s.toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 判断是否含有emoji等
     *
     * @param str 要检查的字符串
     * @return 是否含有
     */
    public static boolean containsEmoji(String str) {
        // Stops at the first rejected char; an empty string returns false.
        int len = str.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            //判断添加字符是否合法
            if (!isValidChar(str.charAt(i))) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    private static boolean isValidChar(char c) {
        // Surrogate code units 0xD800 to 0xDFFF fall outside every range, so the halves of any
        // character above U+FFFF, where most emoji lie, are rejected. Control characters other
        // than NUL, tab, line feed and carriage return are rejected too, as are 0xFFFE and 0xFFFF.
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));

    }

}
